/*
 * Runs a full-screen canvas as a state machine of screens keyed by screenState, leaving the game
 * itself to the abstract methods. The constructor calls initGame, reads the screen size, finds
 * which language files exist, picks the first state, loads images and starts its own thread on
 * run. That loop moves from logo to splash to menu on 2-second timers and, in state 0, calls tick,
 * drawScreen, flushGraphics and afterFrame. Key and pointer handlers change screenState and the
 * pause flags, and pass game input to onKeyPressed and onKeyReleased. The event thread and the
 * loop thread share screenState, pause, resumePending and gameOver, which are volatile.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Base canvas that drives every screen from the state in screenState: 0 game, 1 help, 2 sound, 3
 * about, 4 exit, 5 high score, 8 logo, 9 menu, 10 splash, 11 language choice. Subclasses supply
 * the game itself, and this class runs its own loop thread.
 */
public abstract class BikeGameBase extends GameCanvas implements Runnable {
	/**
	 * Set in the constructor after initGame returns, and used by every drawing and hit-test rule
	 * below.
	 */
	int screenWidth;
	int screenHeight;

	/**
	 * Filled by loadStrings in file order. The shown code reads indices 0, 1, 3, 4, 5, 6, 7, 8,
	 * 11, 12, 13, 15 and 18.
	 */
	protected static final String[] labels = new String[20];/* language specific text */

	/**
	 * Resource paths. The language screen labels its entries by position in this array, so its
	 * name list must keep the same order.
	 */
	private static String[] LANGUAGES = { "/lan/lang.en", "/lan/lang.de",
			"/lan/lang.es", "/lan/lang.pt", "/lan/lang.fr", "/lan/lang.it" };
	/* languages supported */
	private int[] LANGAUGE_INDEXES = { -1, -1, -1, -1, -1, -1 };

	/**
	 * Number of language files found. LANGAUGE_INDEXES[0..LANG_COUNT-1] holds their positions in
	 * LANGUAGES, in order. For example, if only the first and fifth files exist, it starts {0, 4}
	 * and LANG_COUNT is 2.
	 */
	private int LANG_COUNT = 0;

	/**
	 * Volume bar images. maxIm is drawn whole, and imRight is drawn through a clip whose width
	 * grows with m_volume.
	 */
	private Image maxIm;
	private Image imRight;
	Image backgroundImage;
	Image menuImage;
	Image imageRightArrow;
	Image imageLeftArrow;
	Image pauseImage;
	Image retryImage;
	Image titleImage;
	Sprite backgroundSprite;
	Sprite pauseSprite;

	Graphics graphics;
	public BestScoreStore scoreStore;
	Vector scoreList;
	Player playerBgm = null;
	Player playerSfx = null;

	Timer timer;
	TimerTask timerTask;
	/**
	 * Menu row index 0..4. Confirming it copies the value straight into screenState.
	 */
	int selectedItem = 1;
	/**
	 * textTop and lineSpacing are menu layout values that pointerPressed reuses to hit-test menu
	 * and language rows.
	 */
	int textTop = 140;
	int lineSpacing = 28;

	/**
	 * Cleared to 0 after every drawn frame in run.
	 */
	int X_var;
	private int menuItemCount = 0;
	int checkOpCount;
	int TouchedValue = 0;
	int score;
	int bestScore;
	/**
	 * Written by the key and pointer handlers on the event thread and read by the loop thread, so
	 * it is volatile.
	 */
	volatile int screenState;
	/**
	 * Volume step 0..5. Player levels are set to m_volume * 20, giving 0..100.
	 */
	int m_volume = 5;

	private int red_screenButton_tag = 0x0A0721;

	/**
	 * Counts loop passes in state 0. Frames are drawn only once it passes 50.
	 */
	int gameCounter;
	int var;
	/**
	 * Cleared when the volume reaches 0 and set again on the first raise. While it is false,
	 * startBgm and startSfx stop their players instead of starting them.
	 */
	private boolean isGameOn = true;
	/**
	 * pause is the user pause. resumePending blocks all work in run and marks that a resume is
	 * awaited. dialogShown marks a pause caused by hideNotify.
	 */
	volatile boolean pause = false;
	volatile boolean resumePending;
	boolean dialogShown;
	volatile boolean gameOver;
	/**
	 * Cleared by exitGame, which ends the run loop after its current pass.
	 */
	private volatile boolean gameRunning = true;

	boolean newBestScore = false;
	/**
	 * Set by a press in state 0 on a bottom-corner strip, or on any press while dialogShown. While
	 * it is set, presses and releases do not steer.
	 */
	private boolean command_action = false;

	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM);
	VolumeControl m_bgm_volume;
	VolumeControl m_sfx_volume;
	/**
	 * Index into LANGAUGE_INDEXES, meaning a position among the found languages, not a position in
	 * LANGUAGES.
	 */
	private int langIdx;

	/**
	 * Result of the last drawWrappedText call, used together with flagInt and m_bl to limit
	 * scrolling.
	 */
	private String[] wrappedLines;
	private int lineCount;
	/**
	 * flagInt is how many lines the help or about text is scrolled up. m_bl is how many lines fit,
	 * computed on each wrap.
	 */
	private int flagInt;
	private int m_bl;

	public BikeGameBase() {
		// With false, key events are not suppressed, so keyPressed and keyReleased receive them.
		super(false);

		this.setFullScreenMode(true);
		graphics = getGraphics();
		scoreStore = new BestScoreStore();
		scoreList = new Vector();
		try {
			// initGame runs before the screen size is read and before any text is loaded, so the
			// subclass sees 0 for the size fields and null in labels. Its exceptions are dropped.
			initGame();
		} catch (Exception e) {
		}

		screenWidth = this.getWidth();
		screenHeight = this.getHeight();

		loadLanguages();

		// With a single language the choice screen is skipped and the logo shows first. run()
		// repeats this choice when it starts.
		if (LANG_COUNT == 1) {
			screenState = 8;
		} else {
			screenState = 11;
		}

		// If the volume images fail to load, the failure is only printed and loadAssets still
		// runs. Any exception from loadAssets is dropped.
		try {
			try {
				this.maxIm = Image.createImage("/vol0.png");
				this.imRight = Image.createImage("/vol1.png");
			} catch (Exception ef) {
				ef.printStackTrace();
			}
			loadAssets();
		} catch (Exception e) {
		}

		// The menu opens with row 0 highlighted.
		selectedItem = 0;

		// The loop thread starts last, after the size, text and images are set.
		Thread job = new Thread(this);
		job.start();

	}

	/**
	 * Reads exactly labels.length UTF strings in order. If the file is missing or short, reading
	 * stops, and the entries not yet read keep the previous language's text.
	 */
	private void loadStrings(String path) {

		try {
			InputStream tempInputStream1 = this.getClass()
					.getResourceAsStream(path);
			final DataInputStream dataInputStream1 = new DataInputStream(
					tempInputStream1);
			// Each readUTF reads a two-byte length and then modified UTF-8. If the resource is
			// missing, the null stream makes the first read throw, and the catch leaves labels as
			// it was.
			for (int i = 0; i < labels.length; i++) {

				labels[i] = dataInputStream1.readUTF();
			}
			dataInputStream1.close();

		} catch (Exception e) {
		}
	}

	/**
	 * Probes each path by reading one byte. getResourceAsStream returns null for a missing file,
	 * so read() throws and that path is skipped. LANGUAGES[0] is then loaded as the default text,
	 * whether or not it was found.
	 */
	private void loadLanguages() {
		int count = 0;

		for (int i = 0; i < LANGUAGES.length; i++) {
			try {
				// only checks that the language file exists
				InputStream is = getClass().getResourceAsStream(LANGUAGES[i]);
				is.read();
				is.close();
			} catch (Exception e) {
				continue;
			}

			LANGAUGE_INDEXES[count++] = i;
		}

		LANG_COUNT = count;
		loadStrings(LANGUAGES[0]);
	}

	/**
	 * Splits textString into lines no wider than screenWidth - nLineSpacing, breaking at spaces
	 * and forcing a break at each '&'. A word too wide for a line is cut and ends with "-". The
	 * lines are drawn in white from y = j, shifted up by flagInt lines. Lines above j or below
	 * screenHeight - 50 are skipped, and the graphics font and colour are left changed. For
	 * example, with screenWidth 240 and nLineSpacing 30, lines may be 210 px wide.
	 */
	private void drawWrappedText(Graphics graphics, String textString,
			Font wrfont, int i, int j, int nLineSpacing, int col, int anchor) {
		int xwidth = (screenWidth - nLineSpacing);
		int length;
		int ii;
		int index = 0;
		boolean wordBreakFlag = false;
		int tempIndex = 0;
		int lineStart = 0;
		int value = (length = textString.length());

		// Rough line-array size: the total width divided by the line width, times 3, at least 5.
		// For example, 700 px of text at 210 px gives 3 * 3 = 9 slots. It doubles below when full.
		int lineSlots = ((wrfont.stringWidth(textString)) / xwidth) * 3;
		if (lineSlots < 5) {
			lineSlots = 5;
		}
		String[] str = new String[lineSlots];

		int hashindex;
		// hashindex tracks the next '&', or length when none is left.
		if (-1 == (hashindex = textString.indexOf('&'))) {
			hashindex = length;
		}

		int linecount = 0;
		do {
			// getting the index of the next word
			index = textString.indexOf(' ', index + 1);
			if (-1 == index) { // no more spaces, getting ready to
				// process the last word
				index = length;
			} else { // not the last word
				// tempIndex is the end of the word after index, cut short at an earlier '&'. It is
				// used to test whether that next word still fits on the line.
				tempIndex = textString.indexOf(' ', index + 1);
				if (-1 == tempIndex) {
					tempIndex = length;
				}
				if (hashindex != value) {
					ii = textString.indexOf('&', index + 1);
					if (ii < tempIndex) {

						tempIndex = ii;
					}
				}
			}
			if (hashindex <= index) {
				wordBreakFlag = true;
				index = hashindex;
				hashindex = textString.indexOf('&', hashindex + 1);
				if (-1 == hashindex) {
					hashindex = length;
				}
			}
			// Closes the line at index when a break is forced or the next word would overflow.
			if (true == wordBreakFlag
					|| (xwidth < wrfont.substringWidth(textString, lineStart,
							tempIndex - lineStart))) {
				wordBreakFlag = false;
				if (xwidth < wrfont.substringWidth(textString, lineStart, index
						- lineStart)) {
					while (xwidth - 10 < wrfont.substringWidth(textString,
							lineStart, --index - lineStart))
						;
					str[linecount] = textString.substring(lineStart, index)
							+ "-";
					--index;
				} else {
					str[linecount] = textString.substring(lineStart, index);
				}

				if (++linecount >= str.length) {
					String[] Temp = new String[str.length];
					System.arraycopy(str, 0, Temp, 0, str.length);
					str = new String[str.length << 1];
					System.arraycopy(Temp, 0, str, 0, Temp.length);
				}
				// Skips the separator (a space or an '&') so the next line does not start with it.
				lineStart = ++index;
			}
		} while (index < length);

		// Trims the array to the lines actually filled.
		String[] Str1 = new String[linecount];
		System.arraycopy(str, 0, Str1, 0, linecount);
		wrappedLines = Str1;
		lineCount = wrappedLines.length;

		// Whole lines that fit between the top y and 50 px above the bottom. For example, a height
		// of 320, a top of 80 and a 15 px font give 190 / 15 = 12 lines.
		m_bl = (screenHeight - j - 50)
				/ wrfont.getHeight();
		graphics.setFont(wrfont);
		graphics.setColor(0xFFFFFF);
		// The start y is moved up by flagInt steps of height + 1, matching the spacing in
		// drawLines, so scrolling hides lines above j.
		drawLines(graphics, j, screenHeight - 50, wrfont, wrappedLines, i, j
				- (flagInt * (wrfont.getHeight() + 1)), anchor);

	}

	/**
	 * Draws each string at y, then moves y down by the font height + 1, drawing only lines whose y
	 * lies in [topLimit, bottomLimit). Returns the y after the last line, whether or not that line
	 * was drawn.
	 */
	private static int drawLines(Graphics g, int topLimit, int bottomLimit,
			Font f, String[] text, int x, int y, int a) {
		int spc = f.getHeight() + 1;
		g.setFont(f);
		for (int i = 0; i < text.length; i++) {
			if (topLimit <= y && y < bottomLimit) {
				g.drawString(text[i] + "", x, y, a);
			}

			y += spc;
		}

		return y;
	}

	/**
	 * Loads the arrow images on every call. Up shows when scrolled down, and down shows while more
	 * than m_bl lines remain below. Anchor 33 is HCENTER | BOTTOM. A load failure draws nothing
	 * further.
	 */
	private void drawArrowFlags(Graphics g, int i, int top, int bottom,
			int itemCount) {
		try {
			if (flagInt > 0) {
				g.drawImage(Image.createImage("/up.png"), screenWidth / 2, 50, 33);
			}
			if (flagInt < lineCount - m_bl) {
				g.drawImage(Image.createImage("/down.png"), screenWidth / 2, screenHeight,
						33);
			}
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * With volume at 0, isGameOn is false and this stops the player instead of starting it.
	 * Without a player it does nothing.
	 */
	public final void startBgm() {
		try {
			if (!isGameOn) {
				if (playerBgm != null) {
					playerBgm.stop();

				}
			} else {
				if (playerBgm != null) {
					playerBgm.start();// start playback
				} else {
					return;
				}
			}
		} catch (javax.microedition.media.MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void startSfx() {
		try {
			if (!isGameOn) {
				if (playerSfx != null) {
					playerSfx.stop();

				}
			} else {
				if (playerSfx != null) {
					playerSfx.start();// start playback
				} else {
					return;
				}
			}
		} catch (javax.microedition.media.MediaException me) {
			System.out.println("************2**************" + me);
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void stopBgm() {
		try {
			if (playerBgm != null) {
				playerBgm.stop();
			}
		} catch (javax.microedition.media.MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also clears TouchedValue, as does stopSfx.
		TouchedValue = 0;
	}

	public final void stopSfx() {
		try {
			if (playerSfx != null) {
				playerSfx.stop();
			}
		} catch (javax.microedition.media.MediaException me) {
			me.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		TouchedValue = 0;
	}

	public abstract void startGame();

	public abstract void resetGame();

	public abstract void initGame();

	/**
	 * Draws the screen for the current screenState. Several cases call repaint() at their end so
	 * the screen is painted again continuously while it stays open.
	 */
	public void paint(Graphics g) {

		int i;
		switch (screenState) {
		case 0:
			drawScreen(g);
			return;
		case 9:
			try {
				g.setColor(red_screenButton_tag);
				g.fillRect(0, 0, screenWidth, screenHeight);
				// The position of each item matches the state it opens: 0 game, 1 help, 2 sound, 3
				// about, 4 exit. Selecting an item sets screenState = selectedItem, so reordering
				// these entries breaks navigation.
				String[] imp = { labels[0], labels[1], labels[4], labels[5], labels[6] };
				try {

					g.drawImage(Image.createImage("/title.png"), 0, 0, Graphics.TOP | Graphics.LEFT);

				} catch (Exception h) {

				}
				// Used by keyPressed to wrap menu selection, e.g. down from row 4 of 5 goes to row
				// 0.
				menuItemCount = imp.length;

				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_SMALL));
				textTop = 150;

				// The row spacing lineSpacing is shared with pointer hit-testing. The language screen and
				// its hit-testing use the initial 28, because the menu has not yet painted and set
				// it to 22.
				lineSpacing = 22;

				for (i = 0; i < imp.length; i++) {
					g.setColor(0xffffff);
					g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
							Font.SIZE_MEDIUM));
					g.drawString(imp[i], screenWidth / 2, textTop
							+ (lineSpacing * i), Graphics.HCENTER | Graphics.TOP);
				}

				g.setColor(0xFF7F2A);
				g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
				// The selected row is drawn again in orange over its white copy.
				g.drawString(imp[selectedItem] + "", screenWidth / 2, textTop + (lineSpacing * selectedItem),
						Graphics.HCENTER | Graphics.TOP);
				g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
						Font.SIZE_MEDIUM));
				g.setColor(0xFFD42A);
				// The best-score line sits at row 6, leaving row 5 empty below the last item: 150
				// + 6 * 22 = 282.
				g.drawString(labels[3] + " : " + bestScore, screenWidth / 2 - 3, textTop
						+ (6 * lineSpacing), Graphics.HCENTER | Graphics.TOP);
			} catch (Exception h) {
				h.printStackTrace();

			}

			if (TouchedValue == 0) {
				TouchedValue = 1;
			}
			return;

		case 1:
			g.setColor(red_screenButton_tag);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setFont(smallFont);
			try {
				g.drawImage(menuImage, getWidth(), getHeight(),
						Graphics.BOTTOM | Graphics.RIGHT);
			} catch (Exception e2) {
			}

			// The help text is wrapped with a 30 px total margin, starting at a quarter of the
			// height.
			drawWrappedText(g, labels[18], smallFont, (screenWidth / 2),
					screenHeight / 4, 30, 0xffffff, Graphics.BASELINE
							| Graphics.HCENTER);
			drawArrowFlags(g, screenHeight - 100, m_bl * flagInt, m_bl * flagInt
					+ m_bl - 1, lineCount);
			g.setColor(textColor);
			g.drawString(labels[1], screenWidth / 2, 16, Graphics.HCENTER | Graphics.TOP);
			break;

		case 2:
			g.setColor(red_screenButton_tag);
			g.fillRect(0, 0, screenWidth, screenHeight);
			try {
				g.setColor(0x000000);
				g.setFont(font);
				g.setColor(0x000000);
				g.drawImage(menuImage, getWidth(), getHeight(),
						Graphics.BOTTOM | Graphics.RIGHT);
				g.drawImage(imageRightArrow, getWidth(), (getHeight() / 2),
						Graphics.RIGHT | Graphics.TOP);
				g.drawImage(imageLeftArrow, 0, (getHeight() / 2), Graphics.LEFT
						| Graphics.TOP);

				g.setColor(textColor);
				g.drawString(labels[4] + "", screenWidth / 2, 20, Graphics.HCENTER | Graphics.TOP);

				// The bar's fill is drawn through a clip m_volume * 16 px wide, so at volume 3
				// only 48 px of imRight shows.
				g.drawImage(Image.createImage("/vol.png"), ((screenWidth) / 2)
						- ((maxIm.getWidth()) / 2), (screenHeight) / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				g.drawImage(maxIm, ((screenWidth) / 2)
						+ ((maxIm.getWidth()) / 3), (screenHeight) / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				g.setClip(((screenWidth) / 2)
						- (maxIm.getWidth() / 5), (screenHeight / 2)
						- 25, m_volume * 16, 55);
				g.drawImage(imRight, ((screenWidth) / 2)
						+ ((maxIm.getWidth()) / 3), (screenHeight) / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				repaint();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return;

		case 3:
			g.setColor(red_screenButton_tag);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setFont(font);
			g.setColor(0x000000);

			try {
				g.drawImage(menuImage, getWidth(), getHeight(),
						Graphics.BOTTOM | Graphics.RIGHT);
			} catch (Exception e) {
			}
			g.setColor(textColor);
			g.drawString(labels[5] + "", screenWidth / 2, 16, Graphics.HCENTER | Graphics.TOP);

			g.setFont(smallFont);

			// The about text uses the same wrapping and scroll arrows as help.
			drawWrappedText(g, labels[11], smallFont, (screenWidth / 2),
					screenHeight / 4, 30, 0xffffff, Graphics.BASELINE
							| Graphics.HCENTER);
			drawArrowFlags(g, screenHeight - 100, m_bl * flagInt, m_bl * flagInt
					+ m_bl - 1, lineCount);

			repaint();
			return;

		// Logo screen. run() switches it to the splash after 2 s.
		case 8:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			try {
				Image titleImage = Image.createImage("/logo.png");
				g.drawImage(titleImage, screenWidth / 2,
						screenHeight / 2, Graphics.HCENTER
								| Graphics.VCENTER);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// State 5 draws nothing here. keyPressed still returns from it to the menu.
		case 5:

			return;
		// Splash screen. run() moves on to the menu after 2 s.
		case 10:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, screenWidth, screenHeight);
			try {
				Image temp = Image.createImage("/splash.png");
				g.drawImage(temp, 0, 0, 0);
				g.drawImage(Image.createImage("/title.png"), 0, 
					screenHeight - titleImage.getHeight(), Graphics.TOP | Graphics.LEFT);
			} catch (Exception e) {
				e.printStackTrace();
			}
			TouchedValue = 0;
			break;
		// Painting state 4 ends the program. The menu reaches it by confirming row 4.
		case 4:
			exitGame();
			break;
		// One box per found language, each lineSpacing - 5 px tall, starting at a quarter of the
		// height. The box at langIdx is red. Names are looked up through LANGAUGE_INDEXES, so str
		// must follow the LANGUAGES order.
		case 11:
			try {
				g.setColor(red_screenButton_tag);
				g.fillRect(0, 0, screenWidth, screenHeight);
				String[] str = { "English", "Deutsch", "Español",
						"português", "Français", "Italiano" };
				g.setFont(smallFont);
				g.setColor(0xff7f00);
				drawWrappedText(g, labels[15], font, (screenWidth / 2),
						screenHeight / 12, 0, 0xffffff, Graphics.HCENTER
								| Graphics.TOP);
				for (i = 0; i < LANG_COUNT; i++) {
					if (i == langIdx) {
						g.setColor(0xfc0a0a);
					} else {
						g.setColor(0xffb93d);
					}
					g.fillRect(screenWidth / 4, screenHeight / 4 + i
							* lineSpacing, screenWidth / 2, lineSpacing - 5);
					g.setColor(0x000000);
					g.drawString(str[LANGAUGE_INDEXES[i]], screenWidth / 2, screenHeight
							/ 4 + i * lineSpacing, Graphics.HCENTER
							| Graphics.TOP);

				}
			} catch (Exception k) {

			}
			repaint();
			return;

		default:
			return;
		}
	}

	abstract void resumeGame();

	private int textColor = 0xff6f0f;

	private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	/**
	 * Full-screen message with labels[7] centred, labels[12] at the bottom right and labels[13] at
	 * the bottom left. Those corners match the handlers while dialogShown: bottom-left or '*'
	 * resumes, and bottom-right or '#' exits.
	 */
	public final void drawDialog(Graphics g) {
		try {
			g.setColor(red_screenButton_tag);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM));

			g.setColor(0xffffff);
			g.setColor(255, 255, 255);
			g.drawString(labels[7] + "", screenWidth / 2, screenHeight / 2
					- (font.getHeight() / 2), Graphics.HCENTER
					| Graphics.TOP);

			g.drawString(labels[12] + "", screenWidth, screenHeight,
					Graphics.RIGHT | Graphics.BOTTOM);
			g.drawString(labels[13] + "", 0, screenHeight,
					Graphics.LEFT | Graphics.BOTTOM);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The pause sprite is drawn only while there is no game over and no dialog. Its position is
	 * reset to the bottom left only while not paused.
	 */
	public final void drawPauseScreen(Graphics g) {
		try {

			g.setColor(0x0A0721);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xFF6F0F);
			g.setFont(font);
			g.drawString(labels[8] + "", screenWidth / 2, screenHeight / 2,
					Graphics.BASELINE | Graphics.HCENTER);
			g.drawImage(menuImage, getWidth(), getHeight(),
					Graphics.BOTTOM | Graphics.RIGHT);
			if (!gameOver && !dialogShown) {
				if (pauseSprite != null && !pause) {
					pauseSprite.setPosition(0, this.getHeight()
							- pauseImage.getHeight());
				}
				pauseSprite.paint(g);
			}
		} catch (Exception e) {
		}
	}

	abstract void loadAssets();

	abstract void pauseGame();

	abstract void drawScreen(Graphics g);

	abstract void tick();

	/**
	 * A failing pauseGame is printed, but onExit still runs. Clearing gameRunning stops the run
	 * loop at its next check.
	 */
	private void exitGame() {
		try {

			pauseGame();
			gameRunning = false;

		} catch (Exception e) {
			e.printStackTrace();
		}

		onExit();
	}

	abstract void onExit();

	/**
	 * The platform calls this when the canvas is hidden. During play it stops the sound and sets
	 * dialogShown, so only '*' or a touch on the bottom-left corner resumes.
	 */
	public void hideNotify() {
		try {

			// Runs on every hide, whatever the state, before the check for state 0.
			resetGame();
			if (screenState == 0) {
				resumePending = true;
				dialogShown = true;
				stopBgm();
				stopSfx();

				pauseGame();

			}
			TouchedValue = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles a touch in three passes: a language-row hit on state 11, the pause toggle in state
	 * 0, then a per-state switch. The switch sees the state as the first passes left it.
	 */
	protected void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		getGraphics();
		int c_ix = this.getWidth() / 4;
		// Language rows are hit-tested from c_Y in lineSpacing steps. With a height of 320 and
		// spacing 28, row 0 covers y 85..111. Bounds are exclusive, so a touch on a boundary
		// selects nothing.
		int c_Y = (this.getHeight() / 5) + 20;
		if (screenState == 11) {

			boolean flag = false;
			int lastIdx = langIdx;

			if (x >= c_ix && x < this.getWidth() / 2 + this.getWidth() / 4) {

				if (y > c_Y && y < c_Y + lineSpacing) {
					langIdx = 0;
					flag = true;
				}

				else if (y > c_Y + lineSpacing && y < c_Y + (2 * lineSpacing)) {
					langIdx = 1;
					flag = true;
				}

				else if (y > c_Y + (2 * lineSpacing) && y < c_Y + (3 * lineSpacing)) {
					langIdx = 2;
					flag = true;
				} else if (y > c_Y + (3 * lineSpacing) && y < c_Y + (4 * lineSpacing)) {
					langIdx = 3;
					flag = true;
				} else if (y > c_Y + (4 * lineSpacing) && y < c_Y + (5 * lineSpacing)) {
					langIdx = 4;
					flag = true;
				} else if (y > c_Y + (5 * lineSpacing) && y < c_Y + (6 * lineSpacing)) {
					langIdx = 5;
					flag = true;
				}
				// A row past the last found language is ignored and langIdx is restored.
				if (langIdx >= 0 && langIdx < LANG_COUNT && flag == true) {
					loadStrings(LANGUAGES[LANGAUGE_INDEXES[langIdx]]);

					screenState = 8;
					this.repaint();
				} else if (flag == true) {
					langIdx = lastIdx;
				}
			}
		}
		// The pause toggle is the bottom-left strip, up to the pause sprite width plus 4 px.
		// resumePending keeps a second press from pausing again.
		if (!dialogShown) {

			if (screenState == 0) {
				// The toggle strip starts at y >= 8 * menuImage height - height / 20. For example,
				// a 40 px image on a 320 px screen gives y >= 304.
				if (screenState == 0
						&& (x > 0 && x <= ((pauseSprite.getWidth()) + 4)
								&& (y >= ((8 * menuImage.getHeight()) - ((this
										.getHeight()) / 20))) && !pause
								&& !gameOver && !dialogShown)) {

					System.out.println("game paused..............................");
					// A press here only pauses. The second branch below handles resume once pause
					// is set.
					if (!resumePending && pauseSprite.isVisible()) {
						resumePending = true;

						pause = true;

						pauseSprite.setFrame(1);

						pauseGame();
						stopBgm();

						this.repaint();

					}
				} else if (x > 0 && x <= ((pauseSprite.getWidth()) + 4)
						&& (y >= ((8 * menuImage.getHeight()) - ((this.getHeight()) / 20)))
						&& !dialogShown && !gameOver && pause) {

					{
						System.out.println("X====" + x + "&& Y====" + y);

						if ((pauseSprite.isVisible()) && pause) {

							System.out.println("play button is pressed to continue");
							pauseSprite.setFrame(0);
							pause = false;
							resumePending = false;
							resumeGame();
							TouchedValue = 0;
							startBgm();
						}
					}
				}

			}
		}

		// Menu rows are hit-tested where the menu draws them, lineSpacing px apart from textTop. The row just
		// below buttonY is item 4, and each row above it is one index lower.
		int buttonIdx = this.getWidth() / 4 + 5;
		// With textTop 150 and spacing 22, buttonY is 238: row 4 covers y 239..259 and row 0
		// covers y 151..171.
		int buttonY = textTop + 4 * lineSpacing;
		System.out.println("X::" + x + "Y::" + y);
		switch (screenState) {
		case 9:

			boolean flag = false;

			if (x >= buttonIdx && x < this.getWidth() / 2 + this.getWidth() / 4) {

				if (y > buttonY && y < buttonY + lineSpacing) {
					selectedItem = 4;
					flag = true;
				} else if (y > buttonY - lineSpacing && y < buttonY) {
					selectedItem = 3;
					flag = true;
				} else if (y > buttonY - (2 * lineSpacing) && y < buttonY - lineSpacing) {
					selectedItem = 2;
					flag = true;
				} else if (y > buttonY - (3 * lineSpacing) && y < buttonY - (2 * lineSpacing)) {
					selectedItem = 1;
					flag = true;
				} else if (y > buttonY - (4 * lineSpacing) && y < buttonY - (3 * lineSpacing)) {
					selectedItem = 0;
					flag = true;
				}

				// The row number becomes the state. Row 0 also restarts the game, clears every
				// pause flag and starts music.
				if (selectedItem >= 0 && flag == true) {

					screenState = selectedItem;

					if (screenState == 0) {
						pause = false;
						startGame();
						pause = false;
						pauseSprite.setFrame(0);
						resumePending = false;
						resumeGame();
						startBgm();

					}

				}

			}
			this.repaint();
			break;
		case 0:
			// The bottom-right corner leaves the game for the menu, resetting it and stopping
			// music.
			if (x >= screenWidth - menuImage.getWidth()
					&& y >= screenHeight - menuImage.getHeight()) {

				flagInt = 0;
				resetGame();
				screenState = 9;

				stopBgm();
			}
			// Presses on the bottom-left or bottom-right strip are soft-key presses and must not
			// steer.
			if (((x > 0 && x <= menuImage.getWidth()) && (y >= ((8 * menuImage
					.getHeight()) - ((this.getHeight()) / 22))
					&& y < this.getHeight()))
					|| ((x >= ((6 * menuImage.getWidth()) - 2)) && (x < this
							.getWidth())
							&& (y >= ((8 * menuImage.getHeight()) - (this
									.getHeight() / 22)) && y < this.getHeight()))) {

				command_action = true;

			} else {
				command_action = false;
			}

			// The left half sends 52 (KEY_NUM4) and the right half 54 (KEY_NUM6) to the game.
			// pointerReleased sends the matching releases.
			if (!gameOver && !pause && !command_action
					&& (x > 0 && (x <= this.getWidth() / 2))
					&& ((y > 0 && y <= this.getHeight()))) {
				onKeyPressed(52);

			} else if (!gameOver && !pause && !command_action
					&& (x > this.getWidth() / 2 && (x <= this.getWidth()))
					&& ((y > 0 && y <= this.getHeight()))) {
				onKeyPressed(54);

			}

			// While the hide dialog shows, bottom-left resumes only if resumePending is set, and
			// bottom-right exits. Any press marks command_action so its release does not steer.
			if (dialogShown) {

				if (screenState == 0
						&& (x <= menuImage.getWidth() && y >= screenHeight
								- menuImage.getHeight()) && resumePending) {

					System.out.println("hide bool..........................................");
					resumeGame();
					TouchedValue = 0;
					resumePending = false;
					dialogShown = false;
					pauseSprite.setFrame(0);
					pause = false;
					if (!gameOver) {
						startBgm();
					}

				}

				else if (x >= screenWidth - menuImage.getWidth()
						&& y >= screenHeight - menuImage.getHeight()) {

					exitGame();

				}
				if (x > 0 && x < screenWidth && y > 0 && y < screenHeight) {
					command_action = true;

				}

			}

			else {
				// After game over, the bottom-left corner sends KEY_NUM5 (53) to the game.
				if (gameOver && x < menuImage.getWidth()
						&& y >= screenHeight - menuImage.getHeight()) {
					System.out.println("e gameover........................................");
					onKeyPressed(53);

				}
			}
			break;
		case 1:

			// The bottom-right corner returns to the menu. Touches at the top or bottom centre are
			// sent on as key codes 50 and 56, which scroll only if getGameAction maps them to UP
			// or DOWN.
			if (x >= screenWidth - pauseSprite.getWidth()
					&& y >= screenHeight - pauseSprite.getHeight()) {
				flagInt = 0;
				screenState = 9;

			}
			if ((x >= (this.getWidth() / 2) - imageRightArrow.getWidth())
					&& (x <= (this.getWidth() / 2) + imageRightArrow.getWidth())
					&& ((y <= (this.getHeight() / 3)))) {
				keyPressed(50);
			}
			if ((x >= (this.getWidth() / 2) - (imageRightArrow.getWidth() * 2))
					&& (x <= (this.getWidth() / 2)
							+ (imageRightArrow.getWidth() * 2))
					&& ((y >= (2 * this.getHeight() / 3)))) {
				keyPressed(56);
			}
			this.repaint();
			break;
		case 3:
			if (x >= screenWidth - pauseSprite.getWidth()
					&& y >= screenHeight - pauseSprite.getHeight()) {
				flagInt = 0;
				screenState = 9;

			}
			if ((x >= (this.getWidth() / 2) - (imageRightArrow.getWidth() * 2))
					&& (x <= (this.getWidth() / 2)
							+ (imageRightArrow.getWidth() * 2))
					&& ((y <= (this.getHeight() / 3)))) {
				keyPressed(50);
			}
			if ((x >= (this.getWidth() / 2) - (imageRightArrow.getWidth() * 2))
					&& (x <= (this.getWidth() / 2)
							+ (imageRightArrow.getWidth() * 2))
					&& ((y >= (2 * this.getHeight() / 3)))) {
				keyPressed(56);
			}
			this.repaint();
			break;
		case 2:

			// The bottom-right corner leaves the sound screen. A touch on the right band sends 54
			// (raise), and one on the left band sends 52 (lower).
			if (x >= screenWidth - pauseSprite.getWidth()
					&& y >= screenHeight - pauseSprite.getHeight()) {
				screenState = 9;
				break;
			}
			if ((x >= ((this.getWidth() - (3 * imageRightArrow.getWidth())))
					&& (y >= this.getHeight() / 2 - (3 * imageRightArrow
							.getHeight())) && ((y <= (this.getHeight() / 2) + (3 * imageRightArrow
					.getHeight()))))) {
				keyPressed(54);
				this.repaint();
				break;
			}
			if ((x <= 3 * imageRightArrow.getWidth()
					&& (y >= this.getHeight() / 2 - (3 * imageRightArrow
							.getHeight())) && ((y <= (this.getHeight() / 2) + (3 * imageRightArrow
					.getHeight()))))) {
				keyPressed(52);
				this.repaint();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Ends the steering started in pointerPressed, using the same half-screen split and the same
	 * command_action guard.
	 */
	protected void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (screenState == 0) {
			if (!gameOver && !pause && !command_action && (x > this.getWidth() / 2)
					&& (x <= this.getWidth()) && ((y > 0 && y <= this.getHeight()))) {
				onKeyReleased(54);
			}
			if (!gameOver && !pause && !command_action && (x > 0)
					&& (x <= this.getWidth() / 2) && ((y > 0 && y <= this.getHeight()))) {
				onKeyReleased(52);
			}

		}
	}

	/**
	 * Game-action codes used here are UP 1, LEFT 2, RIGHT 5, DOWN 6 and FIRE 8. 50, 52, 53, 54 and
	 * 56 are the number keys 2, 4, 5, 6 and 8.
	 */
	public void keyPressed(int args) {

		int gameAction = this.getGameAction(args);

		getGraphics();
		try {
			if (screenState == 11) {
				if (gameAction == 6 || args == 56) {
					System.out.println("count:::" + langIdx);
					// Wraps forward, e.g. with 3 languages index 2 goes to 0. Text reloads at
					// once, so the screen previews the new language.
					if (langIdx > LANG_COUNT - 2) {
						langIdx = 0;
					} else {
						langIdx++;
					}
					loadStrings(LANGUAGES[LANGAUGE_INDEXES[langIdx]]);
				}
				if (gameAction == 1 || args == 50) {
					langIdx--;
					if (langIdx < 0)
						langIdx = LANG_COUNT - 1;
					loadStrings(LANGUAGES[LANGAUGE_INDEXES[langIdx]]);
				}
				// FIRE or '5' confirms the language and goes to the logo.
				if (gameAction == 8 || args == 53) {
					loadStrings(LANGUAGES[LANGAUGE_INDEXES[langIdx]]);
					screenState = 8;
				}
				this.repaint();
			}

			// With the hide dialog up, '*' resumes and '#' exits. Other keys go no further unless
			// the game is over, in which case sound stops.
			if (dialogShown) {
				if (screenState == 0 && args == KEY_STAR && resumePending) {

					resumeGame();
					TouchedValue = 0;
					resumePending = false;
					pause = false;
					dialogShown = false;
					if (!gameOver) {
						startBgm();
					}

				} else if (args == KEY_POUND) {

					System.out.println(".....state hide bool...");
					resetGame();
					exitGame();

				}
				if (!gameOver) {
					return;
				}

				stopBgm();
				stopSfx();
			} else {
				// Without a dialog, '*' toggles pause in play and '#' leaves for the menu. The
				// switch below then reads the possibly updated state.
				if (!resumePending && !pause && screenState == 0 && args == KEY_STAR
						&& !gameOver) {
					pause = true;
					resumePending = true;
					stopBgm();
					stopSfx();
					pauseGame();
					repaint();
				}

				else if (pause && args == KEY_STAR && screenState == 0 && !gameOver) {

					resumeGame();
					pause = false;
					resumePending = false;
					TouchedValue = 0;
					repaint();
					startBgm();
				}

				else if (args == KEY_POUND && screenState == 0 && !gameOver) {
					try {
						System.out.println(".....state hide bool1...");
						if (screenState == 0) {
							pauseGame();
							resetGame();
							stopSfx();
							stopBgm();
						}
						TouchedValue = 0;
						screenState = 9;
						repaint();
					} catch (Exception e3) {

					}
				}
				switch (screenState) {
				case 1:
					if (gameAction == 8 || args == 53 || args == KEY_POUND) {
						System.out.println(".....state help...");
						screenState = 9;
						TouchedValue = 0;
						repaint();
					}
					if ((gameAction == UP) && ((m_bl * flagInt) > 0)) {
						flagInt -= 1;
					} else if ((gameAction == DOWN)
							&& (flagInt < lineCount - m_bl)) {
						flagInt += 1;
					}
					this.repaint();
					break;
				case 0:
					onKeyPressed(args);
					return;

				case 3:
					if (gameAction == 8 || args == 53 || args == KEY_POUND) {
						System.out.println(".....state about...");
						screenState = 9;
						TouchedValue = 0;
						repaint();
					}
					if ((gameAction == UP) && ((m_bl * flagInt) > 0)) {
						flagInt -= 1;
					} else if ((gameAction == DOWN)
							&& (flagInt < lineCount - m_bl)) {
						flagInt += 1;

					}
					this.repaint();
					break;

				// Up and down wrap around the menuItemCount rows, e.g. down from row 4 of 5 gives
				// row 0.
				case 9:
					if (gameAction == DOWN || args == 56) {

						selectedItem = (selectedItem > menuItemCount - 2) ? 0 : (selectedItem + 1);
						repaint();
					}
					if (gameAction == UP || args == 50) {
						selectedItem--;
						if (selectedItem < 0)
							selectedItem = menuItemCount - 1;
						repaint();
					}

					// The chosen row becomes the state. Row 0 resumes and starts the game, and row
					// 4 exits on the next paint.
					if (gameAction == 8 || args == 53) {
						flagInt = 0;
						screenState = selectedItem;
						if (screenState == 0) {
							if (resumePending) {
								resumePending = false;
							}
							resumeGame();
							startGame();
							TouchedValue = 0;
							screenState = 0;
							startBgm();
						}

					}

					this.repaint();
					break;

				case 2:
					if (gameAction == 8 || args == KEY_POUND) {
						System.out.println(".....state sound...");
						screenState = 9;
						TouchedValue = 0;
						repaint();

					}
					// Each step changes player levels by 20. Reaching 0 clears isGameOn, so later
					// start calls stop the players, and the first raise sets it again.
					if (gameAction == 2 || args == 52) {
						if (m_volume > 0) {
							m_volume -= 1;
							if (playerBgm != null) {
								m_bgm_volume.setLevel(m_volume * 20);
							}
							if (playerSfx != null) {
								m_sfx_volume.setLevel(m_volume * 20);
							}
						}
						if (m_volume == 0) {
							isGameOn = false;
						}
						screenState = 2;
						TouchedValue = 0;
						this.repaint();
					} else if (gameAction == 5 || args == 54) {
						if (m_volume < 5) {
							isGameOn = true;
							m_volume += 1;
							if (playerBgm != null) {
								m_bgm_volume.setLevel(m_volume * 20);
							}
							if (playerSfx != null) {
								m_sfx_volume.setLevel(m_volume * 20);
							}
						}
						screenState = 2;
						this.repaint();
					}
					this.repaint();
					break;
				case 5:

					if (gameAction == 8 || args == 53 || args == KEY_POUND) {
						System.out.println(".....state hscore...");
						screenState = 9;
						TouchedValue = 0;
						repaint();
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception v) {
			v.printStackTrace();
		}
	}

	abstract void onKeyPressed(int k);

	/**
	 * Waits 2000 ms whatever argument it is given. An interrupt is printed and ends the wait
	 * early.
	 */
	private static void sleep(int i) {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Main loop. It idles while resumePending is set, steps the logo and splash timers, and runs
	 * one game frame per pass in state 0.
	 */
	public void run() {
		Graphics g = getGraphics();

		if (LANG_COUNT == 1) {
			screenState = 8;
		} else {
			screenState = 11;
		}
		while (gameRunning) {

			// While resumePending is set (game paused, or hidden while playing), every iteration does
			// nothing, including the logo and splash timers.
			if (!resumePending) {

				if (screenState == 8) {
					sleep(2000);
					screenState = 10;
					this.repaint();
					continue;
				}

				if (screenState == 10) {
					sleep(2000);
					screenState = 9;
					this.repaint();
					continue;
				}
				if (screenState == 9) {

					this.repaint();
					continue;
				}
				// States 9 and 12 only request a repaint on each pass, with no delay.
				if (screenState == 12) {

					this.repaint();
					continue;
				}

				if (screenState == 0) {

					gameCounter++;

					if (!pause && !gameOver) {
						tick();
					}

					// The game logic ticks from the first pass, but drawing and afterFrame only
					// begin once gameCounter exceeds 50.
					if (gameCounter > 50) {
						drawScreen(g);
						X_var = 0;
						flushGraphics();
						if (!pause && !gameOver) {
							afterFrame();
						}
					}
				}
			}
		}
	}

	abstract void afterFrame();

	/**
	 * Releases reach the game only in state 0 and only when no resume is pending.
	 */
	protected void keyReleased(int keyCode) {
		this.getGameAction(keyCode);
		getGraphics();

		if (screenState == 0 && !resumePending) {
			onKeyReleased(keyCode);
		}

	}

	abstract void onKeyReleased(int i);

	/**
	 * Repeated keys trigger no action here.
	 */
	protected void keyRepeated(int keyCode) {
		this.getGameAction(keyCode);

	}

}
