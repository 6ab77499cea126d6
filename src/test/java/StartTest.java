/*
 * Checks the first run: the game opens on the language picker, state 11, with six languages, and
 * choosing English with 5 passes through the logo and splash to the English menu with a best score
 * of 0.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {
  @Test
  public void startShowsTheLanguagePickerThenLogoSplashAndMenu() {
    BikeRaceScreen screen = Phone.start();
    assertEquals(11, screen.screenState);
    assertEquals("Select language\nEnglish\nDeutsch\nEspañol\nportuguês\nFrançais\nItaliano\n", Phone.shown());

    Phone.press(Canvas.KEY_NUM5);
    Phone.waitFor("the logo", () -> screen.screenState == 8);
    Phone.waitFor("the splash", () -> screen.screenState == 10);
    Phone.waitFor("the menu", () -> screen.screenState == 9);
    assertTrue(Phone.shown().startsWith("Play\nHelp\nSound\nAbout\nExit\nPlay\nBest Score : 0\n"));
  }
}
