/*
 * Drives the shared game screen through Phone with keys and touches, and checks its state, the
 * strings that paint draws and private fields read by reflection. The screen is started once in
 * startTheGame and kept across tests, so each test first puts it in a known place: the menu, a
 * running race, or a held race whose clock is stopped so that step moves it one update at a time.
 * States seen here are 0 race, 1 help, 2 sound, 3 about, 8 logo, 9 menu, 10 splash and 11 language
 * picker. T is the game's own label array, so after a language change its entries hold that
 * language's words.
 */
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GameTest {
  private static final String[] T = BikeGameBase.labels;
  private static BikeRaceScreen screen;

  @BeforeClass
  public static void startTheGame() {
    screen = Phone.start();
  }

  /**
   * True for either of the two colours the tests treat as the bike's; the alpha byte is masked off
   * because getRGB returns ARGB.
   */
  private static boolean bike(int rgb) {
    return (rgb & 0xFFFFFF) == 0x14A03C || (rgb & 0xFFFFFF) == 0x28C878;
  }

  /** The lanes in which the bike stands still (its left edge at 50, 105 or 157 px). */
  private static String lane() {
    // Row 300 is drawn into an off-screen 240 by 320 image and sampled there.
    int[] row = Phone.row(300);
    String lane = "";
    int[] xs = {50, 105, 157};
    String[] names = {"left", "mid", "right"};
    for (int i = 0; i < xs.length; i++) {
      // A lane matches only where its pixel is bike-coloured and the one to its left is not, so a
      // bike caught between lanes matches none and the result is an empty string.
      if (bike(row[xs[i]]) && !bike(row[xs[i] - 1])) {
        lane += names[i];
      }
    }
    return lane;
  }

  /** Drops the yellow car onto the bike in the middle lane and moves the race one step. */
  private static void crash() {
    // At x 105 and y 240 the car sits in the middle lane above the sampled row, so one step must
    // end the race; callers use this while the bike is in the middle lane.
    Sprite car = (Sprite) Phone.get("yellowCarSprite");
    car.setVisible(true);
    car.setPosition(105, 240);
    Phone.step(1);
    assertTrue(screen.gameOver);
  }

  @Test
  public void languageIsChosenByKeysAndByTouch() throws Exception {
    Phone.menu();
    screen.screenState = 11;
    Phone.set("langIdx", 0);
    // With langIdx at 0 (English), key 8 moves down one row to German, whose labels are in T at
    // once, before 5 confirms and the game goes on to the menu.
    Phone.press(Canvas.KEY_NUM8);
    assertEquals("Sprache wählen", T[15]);
    Phone.press(Canvas.KEY_NUM5);
    Phone.waitFor("the menu", () -> screen.screenState == 9);
    assertTrue(Phone.shown().startsWith("Spielen\nHilfe\nTon\nInfo\nBeenden\n"));

    screen.screenState = 11;
    // Picker rows start at y 84 and are lineSpacing apart, so half a spacing more lands mid-row;
    // row 4 is French, and a touch chooses at once and goes to the logo, state 8.
    Phone.touch(120, 84 + 4 * screen.lineSpacing + screen.lineSpacing / 2);
    assertEquals(8, screen.screenState);
    assertEquals("Jouer", T[0]);
    screen.screenState = 11;
    // Row 0 is English, which brings back the English menu.
    Phone.touch(120, 84 + screen.lineSpacing / 2);
    Phone.waitFor("the menu", () -> screen.screenState == 9);
    assertTrue(Phone.shown().startsWith("Play\nHelp\nSound\nAbout\nExit\n"));

    String[] languages = (String[]) Phone.get("LANGUAGES");
    Method loadLanguages = BikeGameBase.class.getDeclaredMethod("loadLanguages");
    loadLanguages.setAccessible(true);
    // A language whose file can't be loaded drops out of the picker, so after this reload five
    // languages are listed and row 1 becomes Spanish.
    languages[1] = "/lan/missing";
    loadLanguages.invoke(screen);
    // The path is put back here, but the picker keeps the list from the last load until
    // loadLanguages runs again.
    languages[1] = "/lan/lang.de";
    screen.screenState = 11;
    assertEquals("Select language\nEnglish\nEspañol\nportuguês\nFrançais\nItaliano\n", Phone.shown());
    Phone.touch(120, 84 + screen.lineSpacing + screen.lineSpacing / 2);
    assertEquals("Jugar", T[0]);
    // Reloading with the real path brings German back for later tests, which share this screen.
    loadLanguages.invoke(screen);
    Phone.waitFor("the menu", () -> screen.screenState == 9);
  }

  @Test
  public void menuOpensItsItemsByKeysAndTouchAndShowsTheBestScore() {
    Phone.menu();
    screen.selectedItem = 0;
    // From item 0, key 8 selects Help and 5 opens it, state 1.
    Phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM5);
    assertEquals(1, screen.screenState);
    Phone.press(Canvas.KEY_POUND);
    // The selection stays on Help after #, so DOWN moves it to Sound and FIRE, by game action,
    // opens it.
    Phone.press(screen.getKeyCode(Canvas.DOWN), screen.getKeyCode(Canvas.FIRE));
    assertEquals(2, screen.screenState);
    Phone.press(Canvas.KEY_POUND);
    // Touches at menuRow open items 0 to 3 (Play, Help, Sound, About), each left again by #; Exit
    // is not touched, as it would end the MIDlet.
    for (int item = 0; item < 4; item++) {
      Phone.touch(120, Phone.menuRow(item));
      assertEquals(item, screen.screenState);
      Phone.press(Canvas.KEY_POUND);
      assertEquals(9, screen.screenState);
    }
    // With the best score forced to 42, the menu must draw it after the Best Score label and " :
    // ".
    screen.bestScore = 42;
    screen.score = 0;
    assertTrue(Phone.shown().contains(T[3] + " : 42"));
  }

  @Test
  public void raceMovesTenStepsASecondAndSteersBetweenThreeLanes() {
    Phone.menu();
    // Timing starts before 5; the first point comes after nine steps, so at ten steps a second it
    // should take about 900 ms, and 800 to 3000 ms allows for start-up.
    long start = System.currentTimeMillis();
    screen.selectedItem = 0;
    Phone.press(Canvas.KEY_NUM5);
    Phone.waitFor("the first point", () -> screen.score >= 1);
    long took = System.currentTimeMillis() - start;
    assertTrue("9 steps took " + took + " ms", took >= 800 && took < 3000);
    assertEquals("mid", lane());

    // Key 4 steers left, a touch on the right half (x 200) steers right, and RIGHT by game action
    // steers right again; each waits because the bike takes several steps to reach a lane.
    Phone.press(Canvas.KEY_NUM4);
    Phone.waitFor("the left lane", () -> lane().equals("left"));
    Phone.touch(200, 150);
    Phone.waitFor("the middle lane", () -> lane().equals("mid"));
    Phone.press(screen.getKeyCode(Canvas.RIGHT));
    Phone.waitFor("the right lane", () -> lane().equals("right"));
    assertFalse(screen.gameOver);
  }

  @Test
  public void pauseAndResumeByStarAndByTheButton() {
    Phone.race();
    // Star pauses, which drops the timer and draws the pause label; a second star resumes, and the
    // score must then rise again.
    Phone.press(Canvas.KEY_STAR);
    assertTrue(screen.pause);
    assertNull(screen.timer);
    assertTrue(Phone.shown().contains(T[8]));
    Phone.press(Canvas.KEY_STAR);
    assertFalse(screen.pause);
    int score = screen.score;
    Phone.waitFor("the race to go on", () -> screen.score > score);

    // The button in the lower-left corner, at 10 and 310, toggles pause the same way and brings a
    // timer back.
    Phone.touch(10, 310);
    assertTrue(screen.pause);
    assertNull(screen.timer);
    Phone.touch(10, 310);
    assertFalse(screen.pause);
    assertNotNull(screen.timer);
  }

  @Test
  public void gameOverShowsTheScoresAndRetriesOrGoesToTheMenu() {
    Phone.heldRace();
    // With the score at 7, the game-over screen must show the score label followed by 7 and the
    // best score.
    screen.score = 7;
    crash();
    String shown = Phone.shown();
    assertTrue(shown.contains(T[9]));
    assertTrue(shown.contains(T[2] + " 7"));
    assertTrue(shown.contains(T[3] + ": " + screen.bestScore));

    // After a crash, 5 retries with the score back at 0, a lower-left touch does the same, and #
    // goes to the menu, from which a new race also starts clean.
    Phone.press(Canvas.KEY_NUM5);
    assertFalse(screen.gameOver);
    assertEquals(0, screen.score);
    crash();
    Phone.touch(10, 310);
    assertFalse(screen.gameOver);
    crash();
    Phone.press(Canvas.KEY_POUND);
    assertEquals(9, screen.screenState);
    Phone.race();
    assertFalse(screen.gameOver);
    assertEquals(0, screen.score);
  }

  @Test
  public void newBestScoreBlinksIsStoredAndReadBack() {
    Phone.heldRace();
    // best is at least 3, and with frameTicks at 8, one short of the nine-step count, one step
    // awards a point, so the score becomes best + 1 and must be flagged as a new best.
    int best = Math.max(screen.bestScore, 3);
    screen.bestScore = best;
    screen.score = best;
    Phone.set("frameTicks", 8);
    Phone.step(1);
    assertTrue(screen.newBestScore);
    assertTrue(Phone.shown().contains(T[3]));
    crash();

    // Clearing the best in memory and calling initGame shows that the value read back from the
    // store is best + 1, saved at the crash.
    screen.bestScore = 0;
    screen.initGame();
    assertEquals(best + 1, screen.bestScore);
  }

  @Test
  public void bestScoreStoreKeepsTheLargerScoreInOneRecord() {
    Phone.heldRace();
    // A score five above the stored best sets a new record; the next race ends at 1, which must
    // not replace it, and the store must still hold one record, written as decimal text.
    int best = screen.bestScore + 5;
    screen.score = best;
    crash();
    Phone.press(Canvas.KEY_NUM5);
    screen.score = 1;
    crash();
    assertEquals(best, screen.bestScore);

    BestScoreStore store = new BestScoreStore();
    store.open("BestScore");
    Vector scores = store.readScores();
    store.close();
    assertEquals(1, scores.size());
    assertEquals(String.valueOf(best), scores.elementAt(0));
  }

  @Test
  public void helpAndAboutScrollAndGoBack() {
    // Help shows T[1] and the first wrapped line; DOWN scrolls that line out of view, UP brings it
    // back and 5 goes back to the menu.
    Phone.open(1);
    assertTrue(Phone.shown().contains(T[1]));
    String first = ((String[]) Phone.get("wrappedLines"))[0];
    assertTrue(Phone.shown().contains(first));
    Phone.press(screen.getKeyCode(Canvas.DOWN));
    assertFalse(Phone.shown().contains(first));
    Phone.press(screen.getKeyCode(Canvas.UP));
    assertTrue(Phone.shown().contains(first));
    Phone.press(Canvas.KEY_NUM5);
    assertEquals(9, screen.screenState);

    // About, menu row 3, shows T[5], and a touch at the lower-right corner, 235 and 315, goes
    // back.
    Phone.touch(120, Phone.menuRow(3));
    assertEquals(3, screen.screenState);
    assertTrue(Phone.shown().contains(T[5]));
    Phone.touch(235, 315);
    assertEquals(9, screen.screenState);
  }

  @Test
  public void soundVolumeStepsByKeysAndTouchesAndGoesBack() {
    Phone.open(2);
    // Volume is 5 on entry; key 4 and a left-edge touch each lower it by one, a right-edge touch
    // and RIGHT each raise it from 3 back to 5, and FIRE returns to the menu.
    assertEquals(5, screen.m_volume);
    Phone.press(Canvas.KEY_NUM4);
    assertEquals(4, screen.m_volume);
    Phone.touch(10, 160);
    assertEquals(3, screen.m_volume);
    Phone.touch(230, 160);
    Phone.press(screen.getKeyCode(Canvas.RIGHT));
    assertEquals(5, screen.m_volume);
    Phone.press(screen.getKeyCode(Canvas.FIRE));
    assertEquals(9, screen.screenState);
  }

  @Test
  public void poundOrTheMenuButtonLeavesTheRace() {
    Phone.race();
    // # leaves the race for the menu and drops the timer; the lower-right button at 235 and 315
    // does the same.
    Phone.press(Canvas.KEY_POUND);
    assertEquals(9, screen.screenState);
    assertNull(screen.timer);
    Phone.race();
    Phone.touch(235, 315);
    assertEquals(9, screen.screenState);
  }

  @Test
  public void hiddenWhilePlayingShowsTheDialogAndResumes() {
    Phone.race();
    // hideNotify during a race opens a dialog and stops the timer; star resumes the race, and so
    // does a lower-left touch.
    screen.hideNotify();
    assertTrue(screen.dialogShown);
    assertNull(screen.timer);
    String shown = Phone.shown();
    assertTrue(shown.contains(T[7]) && shown.contains(T[12]) && shown.contains(T[13]));
    Phone.press(Canvas.KEY_STAR);
    assertFalse(screen.dialogShown);
    Phone.waitFor("the race to go on", () -> screen.score > 0);

    screen.hideNotify();
    Phone.touch(10, 310);
    assertFalse(screen.dialogShown);
    assertNotNull(screen.timer);
  }

  @Test
  public void laneChangesStopAtTheEdgesAndAHeldKeyCrossesTheMiddle() {
    // Both cars are then parked far above the road so that no crash cuts the steering short.
    Phone.heldRace();
    ((Sprite) Phone.get("yellowCarSprite")).setPosition(105, -3000);
    ((Sprite) Phone.get("blackCarSprite")).setPosition(105, -3000);
    // Fifteen steps let each lane change finish: two lefts stop at the left edge, and three rights
    // pass the middle and stop at the right edge.
    int[] keys = {Canvas.KEY_NUM4, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6};
    String[] lanes = {"left", "left", "mid", "right", "right"};
    for (int i = 0; i < keys.length; i++) {
      Phone.press(keys[i]);
      Phone.step(15);
      assertEquals(lanes[i], lane());
    }

    // Holding 4 for 30 steps from the right lane carries the bike across the middle into the left
    // lane.
    screen.keyPressed(Canvas.KEY_NUM4);
    Phone.step(30);
    screen.keyReleased(Canvas.KEY_NUM4);
    assertEquals("left", lane());
  }

  @Test
  public void fuelBarFillsShrinksWithPetrolAndEndsTheRaceWhenFull() {
    Phone.heldRace();
    // Eleven steps leave timeBarFill at 1.
    Phone.step(11);
    assertEquals(1, Phone.get("timeBarFill"));

    // A petrol can placed at 110 and 260 is picked up in one step: it is hidden and the fill drops
    // from 20 to 14.
    Phone.set("timeBarFill", 20);
    Sprite petrol = (Sprite) Phone.get("petrolAltSprite");
    petrol.setVisible(true);
    petrol.setPosition(110, 260);
    Phone.step(1);
    assertEquals(14, Phone.get("timeBarFill"));
    assertFalse(petrol.isVisible());

    // With the fill at 99 and tickCounter at 10, one step is enough to end the race.
    Phone.set("timeBarFill", 99);
    Phone.set("tickCounter", 10);
    Phone.step(1);
    assertTrue(screen.gameOver);
  }

  @Test
  public void scoreRisesEveryNineStepsAndSpeedsUpAtFiftyAndAHundredOnly() {
    Phone.heldRace();
    // frameTicks at 0 makes the count exact: eight steps give no point and the ninth gives the
    // first.
    Phone.set("frameTicks", 0);
    Phone.step(8);
    assertEquals(0, screen.score);
    Phone.step(1);
    assertEquals(1, screen.score);
    int scroll = (Integer) Phone.get("scrollSpeed");
    int laneSpeed = (Integer) Phone.get("laneMoveSpeed");

    // Each case starts one below a mark so that nine steps reach it: 50 adds one to the scroll
    // speed, 100 adds another and one to the lane speed, and 150 changes neither.
    int[] scores = {49, 99, 149};
    int[] scrolls = {scroll + 1, scroll + 2, scroll + 2};
    int[] laneSpeeds = {laneSpeed, laneSpeed + 1, laneSpeed + 1};
    for (int i = 0; i < scores.length; i++) {
      screen.score = scores[i];
      Phone.step(9);
      assertEquals(scores[i] + 1, screen.score);
      assertEquals(scrolls[i], Phone.get("scrollSpeed"));
      assertEquals(scrolls[i], Phone.get("currentScroll"));
      assertEquals(laneSpeeds[i], Phone.get("laneMoveSpeed"));
    }
  }

  @Test
  public void menuAndPickerWrapAround() {
    Phone.menu();
    screen.selectedItem = 0;
    // From item 0, key 2 wraps up to Exit, item 4, and 8 wraps back to Play.
    Phone.press(Canvas.KEY_NUM2);
    assertEquals(4, screen.selectedItem);
    Phone.press(Canvas.KEY_NUM8);
    assertEquals(0, screen.selectedItem);

    screen.screenState = 11;
    // In the picker, 2 from English wraps to the last language, Italian, and 8 wraps back; state 9
    // is then set directly.
    Phone.set("langIdx", 0);
    Phone.press(Canvas.KEY_NUM2);
    assertEquals("Scegli la lingua", T[15]);
    Phone.press(Canvas.KEY_NUM8);
    assertEquals("Select language", T[15]);
    screen.screenState = 9;
  }

  @Test
  public void wrappedTextFitsTheScreenAndScrollsWithinItsLines() {
    Phone.open(1);
    // Painting once fills wrappedLines.
    Phone.shown();
    String[] lines = (String[]) Phone.get("wrappedLines");
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    StringBuffer joined = new StringBuffer();
    for (int i = 0; i < lines.length; i++) {
      // Every wrapped line must fit 210 px in the bold small system font, and the lines joined by
      // spaces must equal label 18 with each '&' read as a space.
      assertTrue(lines[i], font.stringWidth(lines[i]) <= 210);
      joined.append(i == 0 ? "" : " ").append(lines[i]);
    }
    assertEquals(T[18].replace('&', ' '), joined.toString());

    // last is the line count less m_bl; three DOWN presses more than needed must leave flagInt at
    // last, and as many UP presses must leave it at 0.
    int last = lines.length - (Integer) Phone.get("m_bl");
    assertTrue(last > 0);
    for (int i = 0; i < last + 3; i++) {
      Phone.press(screen.getKeyCode(Canvas.DOWN));
    }
    assertEquals(last, Phone.get("flagInt"));
    for (int i = 0; i < last + 3; i++) {
      Phone.press(screen.getKeyCode(Canvas.UP));
    }
    assertEquals(0, Phone.get("flagInt"));
    Phone.press(Canvas.KEY_POUND);

    Phone.touch(120, Phone.menuRow(3));
    Phone.shown();
    // On About, DOWN must leave flagInt at 0.
    Phone.press(screen.getKeyCode(Canvas.DOWN));
    assertEquals(0, Phone.get("flagInt"));
    Phone.press(Canvas.KEY_POUND);
  }

  @Test
  public void volumeStaysWithinZeroToFiveAndZeroKeepsTheMusicOff() {
    Phone.open(2);
    // Key 6 at 5 keeps the volume at 5 and six presses of 4 stop it at 0; a race started at 0 must
    // not start the music, while after five presses of 6 it must play.
    Phone.press(Canvas.KEY_NUM6);
    assertEquals(5, screen.m_volume);
    for (int i = 0; i < 6; i++) {
      Phone.press(Canvas.KEY_NUM4);
    }
    assertEquals(0, screen.m_volume);
    Phone.race();
    assertTrue(screen.playerBgm.getState() != Player.STARTED);

    Phone.open(2);
    for (int i = 0; i < 5; i++) {
      Phone.press(Canvas.KEY_NUM6);
    }
    assertEquals(5, screen.m_volume);
    Phone.race();
    assertEquals(Player.STARTED, screen.playerBgm.getState());
    // Going back to the menu leaves the race through #.
    Phone.menu();
  }
}
