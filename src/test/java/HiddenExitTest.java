/*
 * Checks that # in the dialog that hideNotify brings up during a race ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HiddenExitTest {
  @Test
  public void poundInTheHiddenWhilePlayingDialogEndsTheMidlet() {
    BikeRaceScreen screen = Phone.start();
    Phone.race();
    screen.hideNotify();
    Phone.press(Canvas.KEY_POUND);
    Phone.waitFor("the MIDlet to end", () -> !(Phone.midlet() instanceof EMidlet));
  }
}
