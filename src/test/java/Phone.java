import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Runs the game once per JVM in MicroEmulator's headless mode and drives it as the phone does:
 * keys, touches and what the screen draws.
 */
final class Phone {
  static BikeRaceScreen screen;

  static BikeRaceScreen start() {
    return start("320");
  }

  /** Starts the game on a phone 240 px wide and this many px high. */
  static BikeRaceScreen start(String height) {
    // Only the first call starts the emulator; later calls return that screen and ignore the
    // height.
    if (screen == null) {
      // The system class loader lets tests reach the game classes; memory RMS starts every run
      // with no scores.
      Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", height, "EMidlet"});
      waitFor("the game screen", () -> Display.getDisplay(midlet()).getCurrent() instanceof BikeRaceScreen);
      screen = (BikeRaceScreen) Display.getDisplay(midlet()).getCurrent();
    }
    return screen;
  }

  static MIDlet midlet() {
    return MIDletBridge.getCurrentMIDlet();
  }

  /** Polls until done, for at most ten seconds. */
  static void waitFor(String what, BooleanSupplier done) {
    long end = System.currentTimeMillis() + 10000;
    while (!done.getAsBoolean()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

  static void press(int... keys) {
    for (int key : keys) {
      // Press and release in one call, so a key counts as a tap, not a hold.
      screen.keyPressed(key);
      screen.keyReleased(key);
    }
  }

  static void touch(int x, int y) {
    screen.pointerPressed(x, y);
    screen.pointerReleased(x, y);
  }

  /** Goes to the menu the way a player does (a choice in the language picker, else '#') and waits until it is drawn. */
  static void menu() {
    start();
    if (screen.screenState == 11) {
      press(Canvas.KEY_NUM5);
    } else if (screen.screenState != 9) {
      press(Canvas.KEY_POUND);
    }
    waitFor("the menu on the screen", () -> screen.screenState == 9 && get("menuItemCount").equals(5));
  }

  /** Opens a menu item with FIRE: 0 Play, 1 Help, 2 Sound, 3 About, 4 Exit. */
  static void open(int item) {
    menu();
    screen.selectedItem = item;
    press(Canvas.KEY_NUM5);
  }

  /** A y inside the drawn row of a menu item. */
  static int menuRow(int item) {
    // Rows are 22 px apart from y 163, whatever the screen height; About (3) is at y 229.
    return 163 + 22 * item;
  }

  static void race() {
    open(0);
    waitFor("the race", () -> screen.screenState == 0);
  }

  /** Starts a race and stops its clock, so that the test moves it step by step. */
  static void heldRace() {
    race();
    // pauseGame drops the timer, so only step() moves the race; ticks restarts from 0.
    screen.pauseGame();
    screen.ticks = 0;
  }

  static void step(int steps) {
    // Stops early once the race is over, so extra steps after a crash do nothing.
    for (int i = 0; i < steps && !screen.gameOver; i++) {
      screen.updateGame();
      screen.updateCars();
    }
  }

  /** The strings that the screen draws now, one a line. */
  static String shown() {
    TextGraphics g = new TextGraphics();
    // Painting on a text-only Graphics records the drawString calls in order.
    screen.paint(g);
    return g.text.toString();
  }

  /** The colours of one row of the race as it is drawn now. */
  static int[] row(int y) {
    // Always 240 by 320 whatever the phone's size, so y must stay below 320.
    Image image = Image.createImage(240, 320);
    screen.drawScreen(image.getGraphics());
    int[] rgb = new int[240];
    image.getRGB(rgb, 0, 240, 0, y, 240, 1);
    return rgb;
  }

  /** A field of the screen that the game keeps private. */
  static Field field(String name) throws NoSuchFieldException {
    Field field;
    try {
      // getDeclaredField sees only one class, so the base class is tried next.
      field = BikeRaceScreen.class.getDeclaredField(name);
    } catch (NoSuchFieldException e) {
      field = BikeGameBase.class.getDeclaredField(name);
    }
    field.setAccessible(true);
    return field;
  }

  static Object get(String name) {
    try {
      return field(name).get(screen);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  static void set(String name, Object value) {
    try {
      field(name).set(screen, value);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /** Keeps the strings drawn on it; draws nothing. */
  static final class TextGraphics extends Graphics {
    final StringBuffer text = new StringBuffer();

    public void drawString(String s, int x, int y, int anchor) {
      text.append(s).append('\n');
    }

    public void setFont(Font f) {
    }

    public void setColor(int rgb) {
    }

    public void fillRect(int x, int y, int w, int h) {
    }

    public void setClip(int x, int y, int w, int h) {
    }

    public void drawImage(Image img, int x, int y, int anchor) {
    }

    public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {
    }
  }
}
