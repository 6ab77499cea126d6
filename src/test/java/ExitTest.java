/*
 * Checks that from the first menu item, key 2 wraps up to Exit and 5 then ends the MIDlet.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ExitTest {
  @Test
  public void exitInTheMenuEndsTheMidlet() {
    BikeRaceScreen screen = Phone.start();
    Phone.menu();
    screen.selectedItem = 0;
    Phone.press(Canvas.KEY_NUM2, Canvas.KEY_NUM5);
    Phone.waitFor("the MIDlet to end", () -> !(Phone.midlet() instanceof EMidlet));
  }
}
