import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it makes one BikeRaceScreen and shows it.
 */
public class EMidlet extends MIDlet {
  private BikeRaceScreen screen;

  protected void startApp() {
    // startApp also runs after a pause, so the screen is made only once and its state is kept.
    if(this.screen == null) {
      this.screen = new BikeRaceScreen(this);
    }
    Display.getDisplay(this).setCurrent(this.screen);
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }
}
