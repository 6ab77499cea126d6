/*
 * Runs a three-lane motorbike race on a MIDP canvas. The constructor loads the images and
 * pre-scales each roadside object into 12 ever larger frames; resetGame then stacks the lane
 * stripes and parks cars, drums, damage marks and petrol cans above the screen. Each pending step
 * runs updateGame, which steers the bike, grows, moves and recycles objects and tests hits, and
 * then updateCars, which scrolls and spreads the stripes. drawScreen paints the result, and the
 * key handlers only set lane-change flags that updateGame reads. A crash or a full fuel bar sets
 * gameOver, swaps the music and writes the best score to the record store.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

/**
 * Builds on BikeGameBase and reads and writes its inherited fields directly: screen size, score,
 * best score, timer, sound players, pause and dialog state, and labels. Objects approach by moving
 * down the screen, so a negative Y means an object is still above the visible area.
 */
public final class BikeRaceScreen extends BikeGameBase  {
  private Image whiteLeftImage;
  private Image whiteRightImage;
  private Image yellowCarImage;
  private Image yellowCarSource;
  private Image bikeImage;
  private Image bikeRightImage;
  private Image petrolImage;
  private Image petrolSource;
  private Image timeBarImage;
  private Image petrolIconImage;
  private Image blackCarImage;
  private Image blackLeftCarImage;
  private Image blackLeftCarSource;
  private Image drumImage;
  private Image drumSource;
  private Image damageImage;
  private Image damageSource;
  /**
   * Eight stripe segments per road edge. loadImages fills every slot with the same left or right
   * stripe image, so resetGame can restore a stripe's image by its index.
   */
  private Image []whiteLeftFrames=new Image [8];
  private Image []whiteRightFrames=new Image [whiteLeftFrames.length];
  /**
   * Twelve growth frames for each approaching object. The other frame arrays take this length, so
   * for every kind of object the frame index runs from 1 to 12 and advances at the same
   * screen-height steps.
   */
  private Image []yellowCarFrames=new Image [12];
  private Image []blackLeftCarFrames=new Image [yellowCarFrames.length];
  private Image []petrolFrames=new Image [yellowCarFrames.length];
  private Image []drumFrames=new Image [yellowCarFrames.length];
  private Image []blackCarFrames=new Image [yellowCarFrames.length];
  private Image []damageFrames=new Image [yellowCarFrames.length];
  /**
   * Stripe sprites along the left and right road edges. They also serve as horizontal anchors:
   * roadside cars, drums, damage marks and petrol are placed beside whichever stripe their
   * matching Ref field points to.
   */
  private Sprite []leftLaneSprites=new Sprite[whiteLeftFrames.length];
  private Sprite []rightLaneSprites=new Sprite[whiteLeftFrames.length];
  /**
   * The upright bike shows while the bike rests in the middle lane. The two lean sprites show
   * during a lane change. The two edge sprites sit at the side-lane positions and show only while
   * the bike rests there.
   */
  private Sprite bikeSprite; 
  private Sprite bikeLeftSprite;  
  private Sprite bikeLeftEdgeSprite;
  private Sprite bikeRightSprite;
  private Sprite bikeRightEdgeSprite;
  private Sprite yellowCarSprite;
  private Sprite blackLeftCarSprite;
  private Sprite blackLeftCarAltSprite;
  /**
   * Anchor stripes, each naming the stripe that an object is drawn beside. resetGame points all of
   * them at stripe 0. Each is chosen again only while its object is above the screen, so the
   * anchor stays fixed while the object comes down.
   */
  private Sprite leftLaneFrontRef;
  private Sprite rightLaneFrontRef;
  private Sprite petrolSprite; 
  private Sprite leftLaneBackRef;
  private Sprite rightLaneBackRef;
  /**
   * The car that the main petrol can spawns behind, picked by selectLaneSprite from laneIndex.
   */
  private Sprite laneCarSprite;
  private Sprite timeBarSprite;
  private Sprite petrolIconSprite; 
  private Sprite blackCarSprite; 
  private Sprite drumSprite;
  private Sprite drumAltSprite;
  private Sprite leftDrumRef;
  private Sprite rightDrumRef;
  private Sprite damageSprite;
  private Sprite damageAltSprite;
  private Sprite leftDamageRef;
  private Sprite rightDamageRef;
  private Sprite petrolAltSprite;
  /**
   * Y for the next stripe while resetGame stacks them; laneGap is the pixel gap between stacked
   * stripes.
   */
  private int laneStartY;
  private int laneGap;
  private int leftLaneX;
  private int rightLaneX;
  private int scrollSpeed;
  private int maxFrame;
  private int mirrorTransform;
  /**
   * A stripe that passes the bottom goes back to -resetY, which is three stripe heights plus 20
   * above the top edge.
   */
  private int resetY;
  private int lastRandom;
  /**
   * Rate at which the stripes spread. A stripe's laneOffsets counter must exceed this value before
   * the stripe moves 1 px outward. A value of 1 means every second step; 0, set once the score
   * passes 100, means every step.
   */
  private int speedupTicks;
  /**
   * tickCounter paces the fuel bar and frameTicks paces the score. With tickInterval 10, the bar
   * grows on every 11th step and the score on every 9th.
   */
  private int tickCounter;
  private int tickInterval;
  /**
   * Right edge and top of the fuel bar. The red fill is drawn leftward from timeBarX, timeBarFill
   * pixels wide, and grows by timeBarStep.
   */
  private int timeBarX;
  private int timeBarY;
  private int timeBarHeight;
  private int timeBarFill;
  private int timeBarStep;
  /**
   * Multiplier of an object's own height, used at reset to space drums behind the side cars and
   * damage marks behind the drums.
   */
  private int spacingFactor;
  /**
   * Counts the painted frames of the new-best banner, which stops showing after 50.
   */
  private int bestScoreBlinkTicks;
  /**
   * Count of pending steps, drained by tick. It is volatile so that a write from another thread is
   * seen here. resetGame zeroes it, so steps still queued from before a retry are dropped.
   */
  volatile int ticks;
  /**
   * Delay in milliseconds before the first scheduled step; the period set in resumeGame is a fixed
   * 100 ms.
   */
  private long timerDelay=100L;
  /**
   * X position of each stripe. They restart at 106 and 130 and drift 1 px apart per move while the
   * stripe is on screen, so the road edges widen as they come down.
   */
  private int[]leftLaneXs={106,106,106,106,106,106,106,106};
  private int[]rightLaneXs={130,130,130,130,130,130,130,130};
  /**
   * Step counter for each stripe, compared with speedupTicks.
   */
  private int[]laneOffsets={0,0,0,0,0,0,0,0};
  /**
   * Size of the next yellow frame and how much each frame grows. loadImages advances the start
   * values while it builds the frames, so after loading they hold the size one step past the last
   * frame.
   */
  private int yellowStartX;
  private int yellowStartY;
  private int yellowStepX;
  private int yellowStepY;
  private int yellowFrameIndex;
  private int currentScroll;
  /**
   * Start Y of the yellow car, ten of its own heights above the screen.
   */
  private int yellowStartOffsetY;
  private int yellowCarX;
  /**
   * Respawn heights for recycled cars, one picked at random. All are negative, so a car re-enters
   * from above; the three lists differ, so the lanes fall out of step.
   */
  private int[]leftCarYs={-600,-800,-1000,-1200,-1400};
  private int[]rightCarYs={-500,-700,-900,-1100,-1300};
  private int[]midCarYs={-450,-650,-850,-1350,-1500};
  private int drumStartX;
  private int drumStartY;
  private int drumStep;
  private int drumFrameIndex;
  private int leftDrumY;
  private int leftDrumX;
  private int rightDrumY;
  private int rightDrumX;
  private int drumAltFrameIndex;
  private int damageStartX;
  private int damageStartY;
  private int damageStep;
  private int damageFrameIndex;
  private int damageAltFrameIndex;
  private int leftDamageX;
  private int leftDamageY;
  private int rightDamageX;
  private int rightDamageY;
  /**
   * Spacing multipliers picked at random: a respawned object is placed 7 to 10 heights of its
   * leader above that leader.
   */
  private int[] offsetChoices={7,8,9,10};
  private int blackStartX;
  private int blackStartY;
  private int blackStep;
  private int blackLeftX;
  private int blackLeftY;
  private int blackLeftFrameIndex;
  private int blackRightX;
  private int blackRightY;
  private int blackRightFrameIndex;
  /**
   * Smallest vertical gap, three yellow-car heights, that an object waiting above the screen needs
   * from the others before it is shown.
   */
  private int safeDistance;
  private int blackCarFrameIndex;
  private int blackCarX;
  private int blackCarY;
  private int blackLeftStartX;
  private int blackLeftStartY;
  private int  bikeHeight;
  private int leftLaneBikeX;
  private int rightLaneBikeX;
  private int midLaneBikeX;
  private int laneMoveSpeed;
  private int frameTicks;
  /**
   * Petrol x for lane index 0 (left), 1 (middle) and 2 (right), set in resetGame.
   */
  private int[]laneXs=new int[3];
  /**
   * Set by a petrol pickup and cleared again in the same updateGame call, once the fuel bar has
   * been reduced.
   */
  private boolean petrolTaken=false;
  private int laneIndex;
  private int petrolStartX;
  private int petrolStartY;
  private int petrolFrameIndex;
  private int petrolAltFrameIndex;
  /**
   * Word form of laneIndex; petrol placement in updateGame switches on it.
   */
  private String lane="";
  private Random random;
  /**
   * Lane-change state, read and written only by updateGame and the key handlers. movingToLeft and
   * movingToRight mean a move is under way. leftReached and midReturn are both set when the bike
   * reaches either side lane, so the next move starts from a side lane. atLeftLane and atRightLane
   * refuse a key that would push past the edge. turning marks that the bike has passed the middle
   * and is going on to the far side.
   */
  private boolean movingToLeft;
  private boolean movingToRight;
  private boolean leftReached;
  private boolean midReturn;
  /**
   * True while the key that started the move is held. Releasing it before the bike reaches the
   * middle makes the move stop there.
   */
  private boolean leftPressed;
  private boolean rightPressed;
  private boolean atRightLane; 
  private boolean atLeftLane; 
  private boolean turning;   
  private boolean collisionPixel;
  private Font scoreFont;
  /**
   * MIDlet that onExit uses to shut the application down.
   */
  private EMidlet midlet;


  
  public BikeRaceScreen(EMidlet midlet1) {
    // Bold, small system font for the new-best banner.
    this.scoreFont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    // Start size and growth per frame for each scaled object. The 12 frames run: yellow 25x24 to
    // 58x79, petrol 14x22 to 25x33, drum 39x21 to 72x54, damage 30x50 to 52x72, black cars 30x46
    // to 63x79.
    this.yellowStartX=25;
    this.yellowStartY=24;
    this.yellowStepX=3;
    this.yellowStepY=5;
    this.petrolStartY=22;
    this.petrolStartX=14;
    this.drumStartX=39;
    this.drumStartY=21;
    this.drumStep=3;
    this.damageStartX=30;
    this.damageStartY=50;
    this.damageStep=2;
    this.blackLeftStartX=30; 
    this.blackLeftStartY=46;
    this.blackStartX=30; 
    this.blackStartY=46;
    this.blackStep=3;
    // 2 is Sprite.TRANS_MIRROR, a horizontal flip that turns left-side art into right-side art.
    this.mirrorTransform=2;
    this.midlet = midlet1;
    this.random = new Random();
    // loadImages must run first, because resetGame reads sizes from the sprites it creates. An
    // exception from either one only prints a message.
    try {
      this.loadImages();
      this.resetGame();
     
    }
    catch(Exception e) {
      System.out.println("loading images...................");
    }
    
  }
  public final void loadAssets() {
    // Builds a looping music player and a game-over player from MIDI resources and realizes both.
    // Volume is m_volume times 20, so a value of 5 reaches the VolumeControl maximum of 100. A
    // failure is printed and loading goes on with the next player.
    String soundPath1 = new StringBuffer().append("/sound/").append("bikebg.mid").toString();
    InputStream inputStream = this.getClass().getResourceAsStream(soundPath1);
    try {
      this.playerBgm = Manager.createPlayer(inputStream, "audio/midi");
      this.playerBgm.realize();
      // A loop count of -1 repeats the music until it is stopped.
      this.playerBgm.setLoopCount(-1);
      this.m_bgm_volume = (VolumeControl)this.playerBgm.getControl("VolumeControl");
      this.m_bgm_volume.setLevel(this.m_volume * 20);
    }
    catch(MediaException me) {
      me.printStackTrace();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    String soundPath2 = new StringBuffer().append("/sound/").append("gameover.mid").toString();
    InputStream inputStream1 = this.getClass().getResourceAsStream(soundPath2);
    try {
      // No loop count is set here, so this player plays once per start.
      this.playerSfx = Manager.createPlayer(inputStream1, "audio/midi");
      this.playerSfx.realize();
      this.m_sfx_volume = (VolumeControl)this.playerSfx.getControl("VolumeControl");
      this.m_sfx_volume.setLevel(this.m_volume * 20);
    }
    catch(MediaException me) {
      me.printStackTrace();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    
   
  }
  public final void resetGame() {
    // The first stripe starts one stripe height above the top edge, just out of view.
    this.laneStartY=-this.leftLaneSprites[0].getHeight();
    // Column the stripes return to when recycled. On a 240-pixel-wide screen this gives 105 on the
    // left and 126 on the right.
    this.leftLaneX=this.screenWidth/2-this.screenWidth/16;
    this.rightLaneX=this.screenWidth/2+6;
    this.laneGap=35;
    this.maxFrame=4;
    // Base scroll speed in pixels per step. currentScroll copies it for the cars, drums and damage
    // marks, while the stripes and the main petrol can use scrollSpeed itself.
    if(this.m_volume<=0) this.scrollSpeed=5;
    else  this.scrollSpeed=6;
    this.resetY=3*this.leftLaneSprites[0].getHeight()+20;
    this.laneMoveSpeed=5;
    this.bikeHeight=this.bikeSprite.getHeight();
    this.score=0;
    this.gameCounter=0;
    this.spacingFactor=12;
    this.speedupTicks=1;
    this.bestScoreBlinkTicks=0;
    this.tickInterval=10;
    this.tickCounter=0;
    this.ticks=0;
    this.timeBarHeight=this.timeBarSprite.getHeight();
    this.timeBarFill=0;
    this.timeBarStep=1;
    this.currentScroll=this.scrollSpeed;
    this.yellowFrameIndex=1;
    this.yellowStepX=3;
    this.yellowStepY=5;
    this.blackCarFrameIndex=1;
    this.blackLeftFrameIndex=1;
    this.blackRightFrameIndex=1;
    this.safeDistance=3*this.yellowCarSprite.getHeight();
    this.laneIndex=0;
    this.lane="mid";
    this.petrolFrameIndex=1;
    this.petrolAltFrameIndex=1;
    this.drumFrameIndex=1;
    this.drumAltFrameIndex=1;
    this.damageAltFrameIndex=1;
    this.damageFrameIndex=1;
    this.gameOver=false;
    this.pause=false;
    this.movingToLeft=false;
    this.movingToRight=false;
    this.midReturn=false;
    this.leftReached=false;
    this.leftPressed=false;
    this.rightPressed=false; 
    this.atRightLane=false;   
    this.atLeftLane=false;
    this.turning=false;
    this.petrolTaken=false;
    this.collisionPixel=false;
    this.newBestScore = false;
    BikeRaceScreen sc=this;
    try {
      // Restores every stripe's image and its start values for drift, so a retry begins with an
      // unspread road.
      for(int n = 0; n < sc.leftLaneSprites.length; ++n) {
       if(sc.leftLaneSprites[n]!=null)
        sc.leftLaneSprites[n].setImage((Image)sc.whiteLeftFrames[n], sc.whiteLeftFrames[n].getWidth(), sc.whiteRightFrames[n].getHeight());
       if(sc.rightLaneSprites[n]!=null)
        sc.rightLaneSprites[n].setImage((Image)sc.whiteRightFrames[n], sc.whiteRightFrames[n].getWidth(), sc.whiteRightFrames[n].getHeight());
        sc.leftLaneXs[n] = 106;
        sc.rightLaneXs[n] = 130;
      }
      BikeRaceScreen sc2=sc;
      // Stacks the stripes upward, each one laneGap above the top of the last. With a 40 px
      // stripe, stripe 0 is at -40, stripe 1 at -115 and stripe 2 at -190: 75 px apart.
      for(int n = 0; n < sc2.leftLaneSprites.length; ++n) {
        if(sc2.leftLaneSprites[n]!=null)
        sc2.leftLaneSprites[n].setPosition(sc2.leftLaneX, sc2.laneStartY);
        if(sc2.rightLaneSprites[n]!=null)
        sc2.rightLaneSprites[n].setPosition(sc2.rightLaneX, sc2.laneStartY);
        sc2.laneStartY = sc2.leftLaneSprites[n].getY() - (sc2.laneGap + sc2.leftLaneSprites[n].getHeight());
      }
      // The left-lean sprites share the right-lean sheet, flipped.
      sc.bikeLeftSprite.setTransform(2);
      sc.bikeLeftEdgeSprite.setTransform(2);
      sc.bikeSprite.setVisible(true);
      sc.bikeLeftSprite.setVisible(false);
      sc.bikeRightSprite.setVisible(false);
      sc.bikeLeftEdgeSprite.setVisible(false);
      sc.bikeRightEdgeSprite.setVisible(false);
      // Only the top 70 px of the lean frames count for hits.
      sc.bikeLeftSprite.defineCollisionRectangle(0, 0, sc.bikeLeftSprite.getWidth(), 70);
      sc.bikeRightSprite.defineCollisionRectangle(0, 0, sc.bikeRightSprite.getWidth(), 70);
      // Centres the three moving bike sprites at one x, so they stay in step during lane changes.
      sc.positionBike();
      // Rest position for each lane. Both lean sprites come from one sheet, so the sums reduce to
      // w/2 - (2*bw + 10) for the left lane and w/2 + bw + 7 for the right. With w 240 and bw 30,
      // that gives 50 and 157.
      sc.midLaneBikeX=sc.screenWidth/2- sc.bikeSprite.getWidth()/2;
      sc.leftLaneBikeX = sc.screenWidth/2-((3*sc.bikeLeftSprite.getWidth()+sc.bikeLeftSprite.getWidth())/2+10);      
      sc.rightLaneBikeX = sc.screenWidth/2+(sc.bikeLeftSprite.getWidth()+sc.bikeRightSprite.getWidth())/2+7;
      // updateGame does not move the edge sprites; it only switches their visibility.
      if(sc.bikeLeftEdgeSprite!=null)
      sc.bikeLeftEdgeSprite.setPosition(sc.leftLaneBikeX, sc.screenHeight-sc.bikeHeight);
      if(sc.bikeRightEdgeSprite!=null)
      sc.bikeRightEdgeSprite.setPosition(sc.rightLaneBikeX,sc.screenHeight-sc.bikeHeight);
      // Initial stagger, measured in each object's own heights: the yellow car 10 above the top,
      // the middle black car 6 above the yellow car, the left black car 20 above the top and the
      // right black car 30 above the top.
      sc.yellowStartOffsetY = -10*sc.yellowCarSprite.getHeight();
      sc.yellowCarX=sc.screenWidth /2-sc.yellowCarSprite.getWidth() /2;
      if(sc.yellowCarSprite!=null) {
      sc.yellowCarSprite.setImage((Image)sc.yellowCarFrames[0], sc.yellowCarFrames[0].getWidth(), sc.yellowCarFrames[0].getHeight());
      sc.yellowCarSprite.setPosition(sc.yellowCarX, sc.yellowStartOffsetY);
      sc.yellowCarSprite.setVisible(true);
      }
      sc.blackCarY = sc.yellowCarSprite.getY() - 6*sc.blackCarSprite.getHeight();
      sc.blackCarX=sc.screenWidth/2-sc.blackCarSprite.getWidth()/2;
      if(sc.blackCarSprite!=null) {
      sc.blackCarSprite.setImage((Image)sc.blackCarFrames[0], sc.blackCarFrames[0].getWidth(), sc.blackCarFrames[0].getHeight());
      sc.blackCarSprite.setPosition(sc.blackCarX, sc.blackCarY);
      sc.blackCarSprite.setVisible(true);
      }
      sc.blackLeftX=sc.screenWidth/2- (sc.blackLeftCarSprite.getWidth()+6);
      sc.blackLeftY=-20*sc.blackLeftCarSprite.getHeight();
      if(sc.blackLeftCarSprite!=null) {
      sc.blackLeftCarSprite.setImage((Image)sc.blackLeftCarFrames[0], sc.blackLeftCarFrames[0].getWidth(), sc.blackLeftCarFrames[0].getHeight());
      sc.blackLeftCarSprite.setPosition(sc.blackLeftX, sc.blackLeftY);
      sc.blackLeftCarSprite.setVisible(true);
      }
      sc.blackRightX=sc.screenWidth/2+(sc.blackLeftCarAltSprite.getWidth()/3+1);
      sc.blackRightY=-30*sc.blackLeftCarAltSprite.getHeight();
      if(sc.blackLeftCarAltSprite!=null) {
      sc.blackLeftCarAltSprite.setImage((Image)sc.blackLeftCarFrames[0], sc.blackLeftCarFrames[0].getWidth(), sc.blackLeftCarFrames[0].getHeight());
      sc.blackLeftCarAltSprite.setTransform(sc.mirrorTransform);
      sc.blackLeftCarAltSprite.setPosition(sc.blackRightX, sc.blackRightY);
      sc.blackLeftCarAltSprite.setVisible(true);
      }
      sc.leftDrumX = sc.screenWidth / 2 - (sc.drumSprite.getWidth()+6);
      // Drums sit spacingFactor (12) drum heights above the black car on their side, and damage
      // marks sit 12 of their own heights above the drum on their side.
      sc.leftDrumY=sc.blackLeftCarSprite.getY()-sc.spacingFactor*sc.drumSprite.getHeight();
      if(sc.drumSprite!=null) {
      sc.drumSprite.setImage((Image)sc.drumFrames[0], sc.drumFrames[0].getWidth(), sc.drumFrames[0].getHeight());
      sc.drumSprite.setPosition(sc.leftDrumX, sc.leftDrumY);
      sc.drumSprite.setVisible(true);
      }
      sc.rightDrumX=sc.screenWidth/2+(sc.drumAltSprite.getWidth()/3+1);
      sc.rightDrumY=sc.blackLeftCarAltSprite.getY()-sc.spacingFactor*sc.drumAltSprite.getHeight();
      if(sc.drumAltSprite!=null) {
      sc.drumAltSprite.setImage((Image)sc.drumFrames[0], sc.drumFrames[0].getWidth(), sc.drumFrames[0].getHeight());
      sc.drumAltSprite.setTransform(sc.mirrorTransform);
      sc.drumAltSprite.setPosition(sc.rightDrumX, sc.rightDrumY);
      sc.drumAltSprite.setVisible(true);
      }
      sc.leftDamageX=sc.screenWidth/2-sc.damageSprite.getWidth();
      sc.leftDamageY=sc.drumSprite.getY()-sc.spacingFactor*sc.damageSprite.getHeight();
      if(sc.damageSprite!=null) {
       sc.damageSprite.setImage((Image)sc.damageFrames[0], sc.damageFrames[0].getWidth(), sc.damageFrames[0].getHeight());
      // Here the left mark is the flipped one, unlike the cars and drums, where the right copy is
      // flipped.
      sc.damageSprite.setTransform(sc.mirrorTransform);
      sc.damageSprite.setPosition(sc.leftDamageX, sc.leftDamageY);
      sc.damageSprite.setVisible(true);
      }
      sc.rightDamageX=sc.screenWidth/2+sc.damageAltSprite.getWidth();
      sc.rightDamageY=sc.drumAltSprite.getY()-sc.spacingFactor*sc.damageAltSprite.getHeight();
      if(sc.damageAltSprite!=null) {
      sc.damageAltSprite.setImage((Image)sc.damageFrames[0], sc.damageFrames[0].getWidth(), sc.damageFrames[0].getHeight());
      sc.damageAltSprite.setPosition(sc.rightDamageX, sc.rightDamageY);
      sc.damageAltSprite.setVisible(true);
      }
      // Petrol columns: 9 px left of the left black car's start column, the middle car's column,
      // and 15 px right of the right black car's start column.
      sc.laneXs[0] = sc.blackLeftX - 9;
      sc.laneXs[1] = sc.yellowCarX;
      sc.laneXs[2] = sc.blackRightX + 15;
      // Picks a random lane and the car in it, then places the main can five can heights above
      // that car.
      sc.chooseLane();
      sc.selectLaneSprite();
      if(sc.petrolSprite!=null) {
      sc.petrolSprite.setPosition(sc.laneXs[sc.laneIndex], sc.laneCarSprite.getY()-5*sc.petrolSprite.getHeight());
      sc.petrolSprite.setImage((Image)sc.petrolFrames[0], sc.petrolFrames[0].getWidth(), sc.petrolFrames[0].getHeight());
      sc.petrolSprite.setVisible(true);
      }
      if(sc.petrolAltSprite!=null) {
      // The second can stays in the middle lane, eight can heights above the middle black car.
      sc.petrolAltSprite.setPosition(sc.yellowCarX, sc.blackCarSprite.getY()-8*sc.petrolAltSprite.getHeight());
      sc.petrolAltSprite.setImage((Image)sc.petrolFrames[0], sc.petrolFrames[0].getWidth(), sc.petrolFrames[0].getHeight());
      sc.petrolAltSprite.setVisible(true);
      }
      // The fuel bar starts one icon width in from the left edge; the icon sits just left of it,
      // overlapping it by 3 px.
      if(sc.timeBarSprite!=null)
      sc.timeBarSprite.setPosition(sc.petrolIconSprite.getWidth(), 18);
      if(sc.petrolIconSprite!=null)
      sc.petrolIconSprite.setPosition(sc.timeBarSprite.getX()-(sc.petrolIconSprite.getWidth()-3),3);
      // timeBarX is the bar's right edge, which the red fill grows from.
      sc.timeBarX=sc.timeBarSprite.getX()+sc.timeBarSprite.getWidth();
      sc.timeBarY=sc.timeBarSprite.getY();
      // Anchors stay on stripe 0 until each object's update picks a stripe above the screen.
      sc.leftLaneFrontRef=sc.leftLaneSprites[0];
      sc.leftLaneBackRef=sc.leftLaneSprites[0];
      sc.leftDrumRef=sc.leftLaneSprites[0];
      sc.leftDamageRef=sc.leftLaneSprites[0];
      sc.rightLaneFrontRef=sc.rightLaneSprites[0];
      sc.rightLaneBackRef=sc.rightLaneSprites[0];
      sc.rightDrumRef=sc.rightLaneSprites[0];
      sc.rightDamageRef=sc.rightLaneSprites[0];
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
 
  
  /**
   * Rolls lane 0, 1 or 2 through randomInt(3) and records the lane's name for petrol placement.
   */
  private void chooseLane() {
    this.laneIndex = this.randomInt(3);
    if(this.laneIndex == 0)
      this.lane="left";
    else if(this.laneIndex==1)
      this.lane="mid";
    else
      this.lane="right";
  }  
  private void positionBike() {  
    // Aligns all three moving sprites to the centre column, using the upright sprite's width, and
    // puts their bottom on the bottom of the screen. After a move ends in the middle, this removes
    // the overshoot past the centre.
    if(this.bikeSprite!=null)
      this.bikeSprite.setPosition(this.screenWidth/2-this.bikeSprite.getWidth()/2, this.screenHeight-this.bikeHeight);
    if(this.bikeLeftSprite!=null)
      this.bikeLeftSprite.setPosition(this.screenWidth/2-this.bikeSprite.getWidth()/2, this.screenHeight-this.bikeHeight);
    if(this.bikeRightSprite!=null)
      this.bikeRightSprite.setPosition(this.screenWidth/2-this.bikeSprite.getWidth()/2, this.screenHeight-this.bikeHeight);
  } 
  /**
   * Loads every image. Each pass for a growing object scales the untouched original, never the
   * previous frame, so the 12 frames do not lose detail one after another.
   */
  private void loadImages() {
    try {
      this.backgroundImage = Image.createImage("/bg.png");
      this.whiteLeftImage = Image.createImage("/white-left.png");
      this.whiteRightImage = Image.createImage("/white-right.png");
      this.bikeImage = Image.createImage("/bike.png");
      this.bikeRightImage = Image.createImage("/bikeRight.png");
      this.timeBarImage = Image.createImage("/time-bar.png");
      this.petrolIconImage = Image.createImage("/petrolIcon.png");
      this.titleImage = Image.createImage("/title.png");
      this.menuImage = Image.createImage("/menu.png");
      this.imageRightArrow = Image.createImage("/right.png");
      this.imageLeftArrow = Image.createImage("/left.png");
      Image.createImage("/up.png");
      Image.createImage("/down.png");
      this.pauseImage = Image.createImage("/button.png");
      this.retryImage = Image.createImage("/retry.png");
      // Pause button sheet, split into two frames of half the image width.
      this.pauseSprite = new Sprite(this.pauseImage, this.pauseImage.getWidth() / 2, this.pauseImage.getHeight());	
      this.yellowCarImage = Image.createImage("/yellowCar.png");
      this.yellowCarSource = this.yellowCarImage;
      for(int n = 0; n < this.yellowCarFrames.length; ++n) {
        // Frame n is (25+3n) by (24+5n); the start fields advance in place.
        this.yellowCarFrames[n] = BikeRaceScreen.scaleImage(this.yellowCarSource, this.yellowStartX, this.yellowStartY);
        this.yellowCarSource = this.yellowCarImage;
        this.yellowStartX+=this.yellowStepX; 
        this.yellowStartY+=this.yellowStepY;	
      }
      Image blackCarSource = this.blackCarImage = Image.createImage("/blackCar.png");
      for(int n = 0; n < this.blackCarFrames.length; ++n) {
        this.blackCarFrames[n] = BikeRaceScreen.scaleImage(this.blackCarImage, this.blackStartX, this.blackStartY);
        Image blackCarTemp = this.blackCarImage;
        this.blackStartX+=this.blackStep; 
        this.blackStartY+=this.blackStep;	
      }
      this.blackLeftCarImage = Image.createImage("/blackLeftCar.png");
      this.blackLeftCarSource = this.blackLeftCarImage;
      for(int n = 0; n < this.blackLeftCarFrames.length; ++n) {
        this.blackLeftCarFrames[n] = BikeRaceScreen.scaleImage(this.blackLeftCarSource, this.blackLeftStartX, this.blackLeftStartY);
        this.blackLeftCarSource = this.blackLeftCarImage;
        this.blackLeftStartX+=this.blackStep; 
        this.blackLeftStartY+=this.blackStep;	
      }
      this.petrolImage = Image.createImage("/petrol.png");
      this.petrolSource = this.petrolImage;
      for(int n = 0; n < this.petrolFrames.length; ++n) {
        this.petrolFrames[n] = BikeRaceScreen.scaleImage(this.petrolSource, this.petrolStartX, this.petrolStartY);
        this.petrolSource = this.petrolImage;
        ++this.petrolStartX;
        ++this.petrolStartY;
      }
      // All the stripe frames share one image per side.
      for(int n = 0; n < this.whiteLeftFrames.length; ++n) {
        this.whiteLeftFrames[n] = this.whiteLeftImage;
        this.whiteRightFrames[n] = this.whiteRightImage;	
      }
      this.damageImage = Image.createImage("/damage.png");
      this.damageSource = this.damageImage;
      for(int n = 0; n < this.damageFrames.length; ++n) {
        this.damageFrames[n] = BikeRaceScreen.scaleImage(this.damageSource, this.damageStartX, this.damageStartY);
        this.damageSource = this.damageImage;
        this.damageStartX+=this.damageStep; 
        this.damageStartY+=this.damageStep;	
      }
      this.drumImage = Image.createImage("/drum.png");
      this.drumSource = this.drumImage;
      for(int n = 0; n < this.drumFrames.length; ++n) {
        this.drumFrames[n] = BikeRaceScreen.scaleImage(this.drumSource, this.drumStartX, this.drumStartY);
        this.drumSource = this.drumImage;
        this.drumStartX+=this.drumStep; 
        this.drumStartY+=this.drumStep;	
      }
      this.backgroundSprite = new Sprite(this.backgroundImage);
      this.petrolSprite = new Sprite((Image)this.petrolFrames[0]);
      this.petrolAltSprite = new Sprite((Image)this.petrolFrames[0]);   
      this.timeBarSprite=new Sprite(this.timeBarImage);
      this.petrolIconSprite=new Sprite(this.petrolIconImage);
      for(int n = 0; n < this.leftLaneSprites.length; ++n) {
        this.leftLaneSprites[n] = new Sprite(this.whiteLeftFrames[n]);
        this.rightLaneSprites[n] = new Sprite(this.whiteRightFrames[n]);
      }
      // The bike sheets hold 4 frames side by side, so each frame is a quarter of the width. All
      // four lean and edge sprites use the right-lean sheet; resetGame flips the left ones.
      this.bikeLeftSprite = new Sprite(this.bikeRightImage, this.bikeRightImage.getWidth()/4, this.bikeRightImage.getHeight());
      this.bikeRightSprite = new Sprite(this.bikeRightImage, this.bikeRightImage.getWidth()/4, this.bikeRightImage.getHeight());
      this.bikeLeftEdgeSprite = new Sprite(this.bikeRightImage, this.bikeRightImage.getWidth()/4, this.bikeRightImage.getHeight());
      this.bikeRightEdgeSprite = new Sprite(this.bikeRightImage, this.bikeRightImage.getWidth()/4, this.bikeRightImage.getHeight());
      this.bikeSprite = new Sprite(this.bikeImage, this.bikeImage.getWidth()/4, this.bikeImage.getHeight());
      this.yellowCarSprite = new Sprite((Image)this.yellowCarFrames[0]);
      this.drumSprite=new Sprite(this.drumFrames[0]);
      this.drumAltSprite=new Sprite(this.drumFrames[0]);
      // Right-side copies are flipped. Damage is the exception: its left copy is flipped.
      this.drumAltSprite.setTransform(this.mirrorTransform);
      this.blackCarSprite= new Sprite(this.blackCarFrames[0]);
      this.blackLeftCarSprite=new Sprite(this.blackLeftCarFrames[0]);
      this.blackLeftCarAltSprite=new Sprite(this.blackLeftCarFrames[0]);
      this.blackLeftCarAltSprite.setTransform(this.mirrorTransform);
      this.damageAltSprite=new Sprite(this.damageFrames[0]);
      this.damageSprite=new Sprite(this.damageFrames[0]);
      this.damageSprite.setTransform(this.mirrorTransform);
    }
    catch(Exception e) {
      System.out.println("loading image exception.......................................");
    }
    
  }
  // Scales the image to frameCols x frameRows pixels by nearest-neighbour sampling.
  private static Image scaleImage(Image img, int frameCols, int frameRows) {
    int srcW = img.getWidth();
    int srcH = img.getHeight();
    int[] data = new int[frameCols * frameRows];
    int[] row = new int[srcW];
    for(int j = 0; j < frameRows; ++j) {
      // Target row j reads source row j*srcH/frameRows, and target column i takes source column
      // i*srcW/frameCols. Shrinking a 100-pixel-wide source to 25 columns samples every 4th pixel.
      // The true flag keeps per-pixel alpha.
      img.getRGB(row, 0, srcW, 0, j * srcH / frameRows, srcW, 1);
      for(int i = 0; i < frameCols; ++i) {
        data[j * frameCols + i] = row[i * srcW / frameCols];
      }
    }
    return Image.createRGBImage(data, frameCols, frameRows, true);
  }
  private int randomInt(int r) {
    // The remainder of nextInt by r lies between -(r-1) and r-1, so its absolute value is an index
    // from 0 to r-1. The last result is kept in lastRandom.
    this.lastRandom=Math.abs(this.random.nextInt() % r);
    return this.lastRandom;
  } 
  public final void updateCars() {
  // Only stripes already partly on screen (Y above minus their height) count toward spreading.
  // When a counter passes speedupTicks, the left stripe steps 1 px left, the right stripe steps 1
  // px right and the counter restarts.
  for(int n = 0; n < this.leftLaneXs.length; ++n) {
    if(this.leftLaneSprites[n].getY() > -this.leftLaneSprites[n].getHeight()) {

      ++this.laneOffsets[n];
      if(this.laneOffsets[n] > this.speedupTicks) {
        --this.leftLaneXs[n];
        ++this.rightLaneXs[n];
        this.laneOffsets[n] = 0;
      }
    }
  }

  // Each stripe moves down by scrollSpeed, then takes its drifted x.
  for(int n = 0; n < this.leftLaneSprites.length; ++n) {
    this.leftLaneSprites[n].move(0, this.scrollSpeed);
    this.rightLaneSprites[n].move(0, this.scrollSpeed);
    this.leftLaneSprites[n].setPosition(this.leftLaneXs[n], this.leftLaneSprites[n].getY());
    this.rightLaneSprites[n].setPosition(this.rightLaneXs[n], this.rightLaneSprites[n].getY());

    // Once a stripe is two stripe heights below the bottom, it goes back to -resetY and its drift
    // restarts from 106 and 130, which the next step applies.
    if(this.leftLaneSprites[n].getY() > this.screenHeight + 2 * this.leftLaneSprites[0].getHeight()) {
      this.leftLaneSprites[n].setPosition(this.leftLaneX, -this.resetY);

      this.rightLaneSprites[n].setPosition(this.rightLaneX, -this.resetY);

      this.laneOffsets[n] = 0;
      this.leftLaneXs[n] = 106;
      this.rightLaneXs[n] = 130;
    }
  }

 }
 /**
  * Maps laneIndex to the car in that lane: 0 is the left black car, 1 the yellow car and 2 the
  * right black car.
  */
 private void selectLaneSprite() {

if(this.laneIndex == 0) {
  this.laneCarSprite = this.blackLeftCarSprite;
} else if(this.laneIndex == 1) {
  this.laneCarSprite = this.yellowCarSprite;  
} else {
  this.laneCarSprite = this.blackLeftCarAltSprite;
}
}

/**
 * Steps the left damage mark through four stages that the roadside objects in updateGame repeat.
 * Above the screen, it picks an anchor stripe and decides whether to show. It then switches to a
 * larger frame at each screenHeight/12 of travel, moves down and stays beside its anchor. Below
 * the screen, it waits to respawn behind the drum on its side.
 */
private void updateLeftDamage() { 
if(this.damageSprite.getY() < -this.damageSprite.getHeight()) {
  BikeRaceScreen screen=this;
  for(int n = 0; n < screen.leftLaneSprites.length; ++n) {
    // The loop keeps the highest-indexed stripe that is also above the screen.
    if(screen.leftLaneSprites[n].getY() < -screen.leftLaneSprites[n].getHeight()) {
      screen.leftDamageRef=screen.leftLaneSprites[n];
    }
  }
  // Shown only if at least safeDistance away from the yellow car, the middle black car, the right
  // drum and the right black car, and not overlapping the main petrol can. For two Ys above the
  // screen, the difference of their absolute values is their vertical gap: -600 and -700 give 100.
  // The choice is made again each step until the mark enters view.
  if(Math.abs(Math.abs(this.damageSprite.getY()) - Math.abs(this.yellowCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.damageSprite.getY()) - Math.abs(this.blackCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.damageSprite.getY()) - Math.abs(this.drumAltSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.damageSprite.getY()) - Math.abs(this.blackLeftCarAltSprite.getY())) >this.safeDistance && !this.damageSprite.collidesWith(this.petrolSprite, false)) {
    this.damageSprite.setVisible(true);
  } else {
    this.damageSprite.setVisible(false);
  }
}
  // Frame growth is keyed to screen position. With screenHeight 320 the step is 26: frame 1 is set
  // past Y 26, frame 2 past 52, and so on up to frame 11 past 286. The index then sits at 12 and
  // the swaps stop.
  if(this.damageSprite.getY() > this.damageFrameIndex * (this.screenHeight / this.damageFrames.length) && this.damageFrameIndex < this.damageFrames.length) {
  try {
    this.damageSprite.setImage((Image)this.damageFrames[this.damageFrameIndex], this.damageFrames[this.damageFrameIndex].getWidth(), this.damageFrames[this.damageFrameIndex].getHeight());
  }
  catch(Exception e) {
    e.printStackTrace();
  }

 
  ++this.damageFrameIndex;
  // After each size change, x is worked out again from the anchor: the anchor's x minus the mark's
  // width and the anchor's width.
  this.damageSprite.setPosition(this.leftDamageRef.getX()-(this.damageSprite.getWidth()+this.leftDamageRef.getWidth()),this.damageSprite.getY());

}   
 
this.damageSprite.move(0,this.currentScroll);
if(this.damageSprite.getY() < this.screenHeight) {
 this.damageSprite.setPosition(this.leftDamageRef.getX()-(this.damageSprite.getWidth()+this.leftDamageRef.getWidth()),this.damageSprite.getY());
}
// Below the screen, the mark goes back to frame 0. It respawns only when the left drum is in the
// upper half, 7 to 10 drum heights above that drum; otherwise it stays below and the test repeats
// next step.
if(this.damageSprite.getY() > this.screenHeight) {
  try {
  this.damageSprite.setImage((Image)this.damageFrames[0], this.damageFrames[0].getWidth(), this.damageFrames[0].getHeight());
  }
  catch(Exception e) {
    e.printStackTrace();
  }
  if(this.drumSprite.getY() < this.screenHeight / 2) {
    this.damageSprite.setVisible(true);
    this.damageSprite.setTransform(this.mirrorTransform);  
    this.damageSprite.setPosition(this.leftDrumX, this.drumSprite.getY()-this.offsetChoices[this.randomInt(this.offsetChoices.length)]*this.drumSprite.getHeight());
  } 
  // The frame index is set back to 1 on each step while the mark waits, ready for its next
  // descent.
  this.damageFrameIndex=1;   
}
}
/**
 * Right-hand twin of updateLeftDamage. Spacing is checked against the yellow car, the middle black
 * car, the left drum and the right black car. The x is the anchor's x plus the anchor's width plus
 * a sixth of the mark's width, and the respawn follows the right drum.
 */
private void updateRightDamage() {
if(this.damageAltSprite.getY() < -this.damageAltSprite.getHeight()) {
  BikeRaceScreen screen=this;
  for(int n = 0; n < screen.rightLaneSprites.length; ++n) {
    if(screen.rightLaneSprites[n].getY() < -screen.rightLaneSprites[n].getHeight()) {
      screen.rightDamageRef=screen.rightLaneSprites[n];
    }
  }
  if(Math.abs(Math.abs(this.damageAltSprite.getY()) - Math.abs(this.yellowCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.damageAltSprite.getY()) - Math.abs(this.blackCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.damageAltSprite.getY()) - Math.abs(this.drumSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.damageAltSprite.getY()) - Math.abs(this.blackLeftCarAltSprite.getY()))>this.safeDistance && !this.damageAltSprite.collidesWith(this.petrolSprite, false)) {
    this.damageAltSprite.setVisible(true);
  } else {
    this.damageAltSprite.setVisible(false);
  }
}
// The step size uses drumFrames.length, which is also 12, so growth matches the left mark.
if(this.damageAltSprite.getY() > this.damageAltFrameIndex * (this.screenHeight / this.drumFrames.length) && this.damageAltFrameIndex < this.drumFrames.length) {
  try {
    this.damageAltSprite.setImage((Image)this.damageFrames[this.damageAltFrameIndex], this.damageFrames[this.damageAltFrameIndex].getWidth(), this.damageFrames[this.damageAltFrameIndex].getHeight());
  }
  catch(Exception e) {
    e.printStackTrace();
  }
  ++this.damageAltFrameIndex;
  this.damageAltSprite.setPosition(this.rightDamageRef.getX()+(this.damageAltSprite.getWidth()/6+this.rightDamageRef.getWidth()),this.damageAltSprite.getY());
}
this.damageAltSprite.move(0,this.currentScroll);
if(this.damageAltSprite.getY() < this.screenHeight) {
  this.damageAltSprite.setPosition(this.rightDamageRef.getX()+(this.damageAltSprite.getWidth()/6+this.rightDamageRef.getWidth()),this.damageAltSprite.getY());
}
 if(this.damageAltSprite.getY() > this.screenHeight) {
  try {
  this.damageAltSprite.setImage((Image)this.damageFrames[0], this.damageFrames[0].getWidth(), this.damageFrames[0].getHeight());
  }
  catch(Exception e) {
        e.printStackTrace();
  }  
  if(this.drumAltSprite.getY() < this.screenHeight / 2) {
    this.damageAltSprite.setVisible(true);
    this.damageAltSprite.setPosition(this.rightDrumX, this.drumAltSprite.getY()-this.offsetChoices[this.randomInt(this.offsetChoices.length)]*this.drumAltSprite.getHeight());
  }
  this.damageAltFrameIndex=1;
}  
}
 /**
  * Paints in layer order, so later sprites cover earlier ones: background, stripes, roadside
  * objects, then the bike sprites. Sprite.paint draws nothing for a hidden sprite, so bike sprites
  * that are switched off do not appear.
  */
 public final void drawScreen(Graphics g) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, this.screenWidth, this.screenHeight);
    if(!this.gameOver&&!this.pause) {

    	Graphics g2 = g;
    	BikeRaceScreen screen=this;

    	this.backgroundSprite.paint(g2);

    	for(int n = 0; n < screen.leftLaneSprites.length; ++n) {
    		screen.leftLaneSprites[n].paint(g2);
    		screen.rightLaneSprites[n].paint(g2);
    	}

    	screen.yellowCarSprite.paint(g2);
    	screen.blackCarSprite.paint(g2);
    	screen.blackLeftCarSprite.paint(g2);
    	screen.blackLeftCarAltSprite.paint(g2);
    	screen.drumSprite.paint(g2);
    	screen.drumAltSprite.paint(g2);
    	screen.petrolSprite.paint(g2);
    	screen.petrolAltSprite.paint(g2);
    	screen.damageSprite.paint(g2);
    	screen.damageAltSprite.paint(g2);
      screen.bikeSprite.paint(g2);
      // Each bike sprite advances one animation frame per paint rather than per game step;
      // nextFrame wraps within the sprite's frame sequence.
      screen.bikeSprite.nextFrame();
      if(screen.bikeSprite.getFrame() > screen.maxFrame) {
	     screen.bikeSprite.setFrame(0);
      }
      screen.bikeLeftEdgeSprite.paint(g2);
      screen.bikeLeftEdgeSprite.nextFrame();
      if(screen.bikeLeftEdgeSprite.getFrame() > screen.maxFrame) {
	     screen.bikeLeftEdgeSprite.setFrame(0);
      }
      screen.bikeRightEdgeSprite.paint(g2);
      screen.bikeRightEdgeSprite.nextFrame();
      if(screen.bikeRightEdgeSprite.getFrame() > screen.maxFrame) {
	     screen.bikeRightEdgeSprite.setFrame(0);
      }
      screen.bikeLeftSprite.paint(g2);
      screen.bikeLeftSprite.nextFrame();
      if(screen.bikeLeftSprite.getFrame() > screen.maxFrame) {
	     screen.bikeLeftSprite.setFrame(0);
      }
      screen.bikeRightSprite.paint(g2);
      screen.bikeRightSprite.nextFrame();
      if(screen.bikeRightSprite.getFrame() > screen.maxFrame) {
        screen.bikeRightSprite.setFrame(0);
     }
     g.setColor(16777215);
     // Score at (200,15) with anchor TOP|LEFT; the menu image is anchored at the bottom-right
     // corner with BOTTOM|RIGHT.
     g.drawString(new StringBuffer().append(this.score).toString(), 200, 15, 20);    		
     g.drawImage(this.menuImage, this.getWidth(), this.getHeight(), 40);
     this.timeBarSprite.paint(g);
     this.petrolIconSprite.paint(g);
     g.setColor(255, 0, 0);
     // Red fill inside the bar, inset 1 px at top and bottom, spanning timeBarFill pixels leftward
     // from the right edge.
     g.fillRect(this.timeBarX-this.timeBarFill,this.timeBarY+1,this.timeBarFill,this.timeBarHeight -2);
     // New-best banner for the first 50 painted frames after the record is beaten, in a random
     // colour each frame and centred with anchor TOP|HCENTER.
     if(this.newBestScore && this.bestScoreBlinkTicks >= 0 && this.bestScoreBlinkTicks < 50&&!this.gameOver&&!this.pause) {
      System.out.println("best score...................");
        ++this.bestScoreBlinkTicks;
       g.setFont(this.scoreFont);
          g.setColor(Math.abs(this.random.nextInt() % 255), Math.abs(this.random.nextInt() % 255), Math.abs(this.random.nextInt() % 255));
          g.drawString(BikeGameBase.labels[3], this.screenWidth /2, this.textTop + 5*this.lineSpacing -this.screenHeight /3, 17);
         }
}   
// The pause button shows while no dialog is up and the game is not over. It is moved to the
// bottom-left only while not paused.
if(!this.gameOver&&!this.dialogShown) {
       if(this.pauseSprite!=null&&!this.pause) {       
       this.pauseSprite.setPosition(0, this.getHeight() - this.pauseImage.getHeight());
       }
          this.pauseSprite.paint(g);    
    } 
    // Game-over page: title, current score and best score centred with BASELINE|HCENTER, with the
    // menu image at the bottom-right and retry at the bottom-left (BOTTOM|LEFT).
    if(this.gameOver) {
    	Graphics g2 = g;
    	BikeRaceScreen screen=this;
    	g2.setColor(657185);        
    	g2.fillRect(0, 0, screen.screenWidth, screen.screenHeight);
    	g2.setFont(screen.font);
    	g2.setColor(16777215);
    	g2.drawString(new StringBuffer().append(BikeGameBase.labels[9]).toString(), screen.screenWidth /2, screen.screenHeight / 4 +30, 65);
    	g2.setColor(16740111);
    	g2.drawString(new StringBuffer().append(BikeGameBase.labels[2]).append(" ").append(screen.score).toString(), screen.screenWidth /2, screen.screenHeight / 4 +60,65);
    	g2.drawString(new StringBuffer().append(BikeGameBase.labels[3]).append(": ").append(screen.bestScore).toString(), screen.screenWidth /2, screen.screenHeight/2+10, 65);
    	g2.drawImage(screen.menuImage, screen.getWidth(), screen.getHeight(), 40);
    	g2.drawImage(screen.retryImage, 0, screen.getHeight(), 36);
    }
    if(this.pause&&!this.gameOver) { 
    	this.drawPauseScreen(g);
    }
    if(this.dialogShown) {
    	this.drawDialog(g);
    }
}
 /**
  * One game step, in fixed order: lane change, middle cars, side cars, drums, petrol cans, damage
  * marks, collisions, then score, speed and fuel. Collisions are tested after every object has
  * moved, so they use this step's positions.
  */
 public final void updateGame() {
   BikeRaceScreen bikeScreen = this;
  
  // Leftward move. Starting from the middle (midReturn false), the bike travels until the lean
  // sprite reaches leftLaneBikeX, then rests on the left edge sprite with leftReached and
  // midReturn set. Starting from the right lane (midReturn true), it heads for the middle.
  if(this.movingToLeft) {
    // Move to left lane
    if(!this.midReturn) {
      this.bikeSprite.setVisible(false);
      this.bikeRightSprite.setVisible(true);
      this.bikeLeftEdgeSprite.setVisible(false);
      this.bikeRightEdgeSprite.setVisible(false);
      this.bikeRightSprite.move(-this.laneMoveSpeed, 0);
      this.bikeLeftSprite.move(-this.laneMoveSpeed, 0);
      this.bikeSprite.move(-this.laneMoveSpeed, 0);
      if(this.bikeRightSprite.getX() <= this.leftLaneBikeX) {
        System.out.println("mid to left");
        this.bikeLeftEdgeSprite.setVisible(true);
        this.bikeRightSprite.setVisible(false);
        this.bikeLeftSprite.setVisible(false);
        this.movingToLeft = false;
        this.movingToRight = false;
        this.leftReached = true;
        this.midReturn = true;
        this.atLeftLane = true;
        this.atRightLane = false;
      }
    } else if(this.midReturn) {
      this.bikeRightEdgeSprite.setVisible(false);
      this.bikeLeftEdgeSprite.setVisible(false);
      this.bikeRightSprite.setVisible(true);
      this.bikeLeftSprite.move(-this.laneMoveSpeed, 0);
      this.bikeRightSprite.move(-this.laneMoveSpeed, 0);
      this.bikeSprite.move(-this.laneMoveSpeed, 0);
      // Stops in the middle only if the key is already released and the bike has not started
      // turning. If the key is still held, the next step finds x below the middle, sets turning
      // and clears leftPressed, and the bike goes on to the left lane. Example: with speed 5 and
      // the key released at x = mid+3, the next step gives x = mid-2, released and not turning, so
      // the bike stops there.
      if(this.bikeRightSprite.getX() <= this.midLaneBikeX && !this.leftPressed && !this.turning) {
        System.out.println("right to mid");
        this.bikeSprite.setVisible(true);
        this.bikeLeftSprite.setVisible(false);
        this.bikeRightSprite.setVisible(false);
        // positionBike removes an overshoot of up to laneMoveSpeed-1 pixels past the centre.
        this.positionBike();
        this.leftReached = false;
        this.midReturn = false;
        this.movingToLeft = false;
        this.movingToRight = false;
        this.atLeftLane = false;
        this.atRightLane = false;
      } else if(this.bikeRightSprite.getX() < this.midLaneBikeX) {
        this.leftPressed = false;
        this.turning = true;
        // Reaching the left lane ends the move. turning is cleared so that a later move can stop
        // in the middle again.
        if(this.bikeRightSprite.getX() <= this.leftLaneBikeX) {
          System.out.println("right to left");
          this.bikeLeftEdgeSprite.setVisible(true);
          this.bikeLeftSprite.setVisible(false);
          this.bikeRightSprite.setVisible(false);         
          this.bikeSprite.setVisible(false);   
          this.bikeRightEdgeSprite.setVisible(false);
          this.midReturn = true;
          this.movingToLeft = false;
          this.movingToRight = false;
          this.turning = false;
          this.atRightLane = false; 
          this.atLeftLane = true;
          this.atRightLane = false;
        }
      }
    }
  }
  // Rightward move, the mirror image. leftReached false means starting from the middle; true means
  // starting from the left lane and passing through the middle. From the right lane, onKeyPressed
  // refuses a rightward move through atRightLane.
  if(this.movingToRight) {
    // Move to right lane
    if(!this.leftReached) {
      this.bikeSprite.setVisible(false);
      this.bikeLeftSprite.setVisible(true);
      this.bikeRightEdgeSprite.setVisible(false);
      this.bikeLeftEdgeSprite.setVisible(false);
      this.bikeLeftSprite.move(this.laneMoveSpeed, 0);
      this.bikeRightSprite.move(this.laneMoveSpeed, 0);
      this.bikeSprite.move(this.laneMoveSpeed, 0);
      if(this.bikeLeftSprite.getX() >= this.rightLaneBikeX) {
        System.out.println("mid to right");
        this.bikeRightEdgeSprite.setVisible(true);
        this.bikeLeftSprite.setVisible(false);
        this.bikeRightSprite.setVisible(false);
        this.movingToRight = false;
        this.movingToLeft = false;
        this.midReturn = true;
        this.leftReached = true;
        this.atRightLane = true;
        this.atLeftLane = false;
      }
    } else if(this.leftReached) {
      this.bikeRightEdgeSprite.setVisible(false);
      this.bikeLeftEdgeSprite.setVisible(false);
      this.bikeLeftSprite.setVisible(true);
      this.bikeRightSprite.move(this.laneMoveSpeed, 0);
      this.bikeLeftSprite.move(this.laneMoveSpeed, 0);
      this.bikeSprite.move(this.laneMoveSpeed, 0);
      // Same rule as the leftward move: a released key stops the bike in the middle, and a held
      // key carries it on to the right lane.
      if(this.bikeLeftSprite.getX() >= this.midLaneBikeX && !this.rightPressed && !this.turning) {
        System.out.println("left to mid");
        this.bikeSprite.setVisible(true);
        this.bikeLeftSprite.setVisible(false);
        this.bikeRightSprite.setVisible(false);
        this.positionBike();
        this.leftReached = false;
        this.midReturn = false;
        this.movingToRight = false;
        this.movingToLeft = false;
        this.atLeftLane = false;
        this.atRightLane = false;
      } else if(this.bikeLeftSprite.getX() > this.midLaneBikeX) {
        this.turning = true;
        this.rightPressed = false;
        if(this.bikeLeftSprite.getX() >= this.rightLaneBikeX&&!this.rightPressed) {
          System.out.println("left to right");
          this.bikeRightEdgeSprite.setVisible(true);
          this.bikeLeftEdgeSprite.setVisible(false);
          this.bikeLeftSprite.setVisible(false);
          this.bikeRightSprite.setVisible(false);
          this.bikeSprite.setVisible(false);
          this.leftReached = true;
          this.movingToRight = false;
          this.movingToLeft = false;
          this.turning = false;
          this.atLeftLane = false;
          this.atRightLane = true;
          this.atLeftLane = false;
        }
      }
    }
  }
  // yellow car animation 
  this.yellowCarSprite.getY();
  // The yellow car switches to its next larger frame at each twelfth of the screen height it
  // passes. It is centred again each time because the new frame is wider.
  if(this.yellowCarSprite.getY() > this.yellowFrameIndex * (this.screenHeight / this.yellowCarFrames.length) && this.yellowFrameIndex < this.yellowCarFrames.length) {
    try {
      this.yellowCarSprite.setImage((Image)this.yellowCarFrames[this.yellowFrameIndex], this.yellowCarFrames[this.yellowFrameIndex].getWidth(), this.yellowCarFrames[this.yellowFrameIndex].getHeight());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    ++this.yellowFrameIndex;
    this.yellowCarSprite.setPosition(this.screenWidth / 2 - this.yellowCarSprite.getWidth() / 2, this.yellowCarSprite.getY());
  }
  this.yellowCarSprite.move(0,this.currentScroll);
  this.yellowCarSprite.setPosition(this.screenWidth / 2 - this.yellowCarSprite.getWidth() / 2, this.yellowCarSprite.getY());
  // Below the screen, the yellow car returns to frame 0 at one of the midCarYs heights and is made
  // visible again, undoing any hide by the middle petrol can.
  if(this.yellowCarSprite.getY() > this.screenHeight) {
    try {
      this.yellowCarSprite.setImage((Image)this.yellowCarFrames[0], this.yellowCarFrames[0].getWidth(), this.yellowCarFrames[0].getHeight());
    }
    catch(Exception e2) {
      e2.printStackTrace();
    }
    this.yellowCarSprite.setPosition(this.yellowCarX, this.midCarYs[this.randomInt(this.midCarYs.length)]);
    this.yellowFrameIndex = 1;
    this.yellowCarSprite.setVisible(true);
  }
  // black car in the middle lane
  this.blackCarSprite.getY();
  if(this.blackCarSprite.getY() > this.blackCarFrameIndex * (this.screenHeight / this.blackCarFrames.length) && this.blackCarFrameIndex < this.blackCarFrames.length) {
    try {
      this.blackCarSprite.setImage((Image)this.blackCarFrames[this.blackCarFrameIndex], this.blackCarFrames[this.blackCarFrameIndex].getWidth(), this.blackCarFrames[this.blackCarFrameIndex].getHeight());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    ++this.blackCarFrameIndex;
    this.blackCarSprite.setPosition(this.screenWidth / 2 - this.blackCarSprite.getWidth() / 2, this.blackCarSprite.getY());
  }
  this.blackCarSprite.move(0,this.currentScroll);
  this.blackCarSprite.setPosition(this.screenWidth / 2 - this.blackCarSprite.getWidth() / 2, this.blackCarSprite.getY());
  // The middle black car respawns only while the yellow car is above the bottom edge, placed 7 to
  // 10 of its own heights above it. Otherwise it waits below and tries again next step.
  if(this.blackCarSprite.getY() > this.screenHeight) {
    try {
      this.blackCarSprite.setImage((Image)this.blackCarFrames[0], this.blackCarFrames[0].getWidth(), this.blackCarFrames[0].getHeight());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    if(this.yellowCarSprite.getY() < this.screenHeight) {
      this.blackCarSprite.setPosition(this.blackCarX, this.yellowCarSprite.getY()-
        this.offsetChoices[this.randomInt(this.offsetChoices.length)]*this.blackCarSprite.getHeight());
      
    } 
    this.blackCarFrameIndex=1;
  }
  // black car on the left side of the road
  if(this.blackLeftCarSprite.getY() < -this.blackLeftCarSprite.getHeight()) {    
    // Left black car. Its anchor and visibility are chosen only while it is above the screen: it
    // must be spaced from the yellow car, the middle black car and the right black car, and not
    // overlap the main petrol can.
    BikeRaceScreen screen=this;
    for(int n = 0; n < screen.leftLaneSprites.length; ++n) {
      if(screen.leftLaneSprites[n].getY() < -screen.leftLaneSprites[n].getHeight()) {
        screen.leftLaneFrontRef=screen.leftLaneSprites[n];
      }
    }
    if(Math.abs(Math.abs(this.blackLeftCarSprite.getY()) - Math.abs(this.yellowCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.blackLeftCarSprite.getY()) - Math.abs(this.blackCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.blackLeftCarSprite.getY()) - Math.abs(this.blackLeftCarAltSprite.getY())) > this.safeDistance   && !this.blackLeftCarSprite.collidesWith(this.petrolSprite, false)) {
      this.blackLeftCarSprite.setVisible(true);
    } else {
      this.blackLeftCarSprite.setVisible(false);
    }
  }
  
  if(this.blackLeftCarSprite.getY() > this.blackLeftFrameIndex * (this.screenHeight / this.blackLeftCarFrames.length) && this.blackLeftFrameIndex < this.blackLeftCarFrames.length) {
    try {
      this.blackLeftCarSprite.setImage((Image)this.blackLeftCarFrames[this.blackLeftFrameIndex], this.blackLeftCarFrames[this.blackLeftFrameIndex].getWidth(), this.blackLeftCarFrames[this.blackLeftFrameIndex].getHeight());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    ++this.blackLeftFrameIndex;
    // The x follows the anchor stripe: the stripe's x minus the car's width and a quarter of the
    // stripe's width, so the car tracks the widening road edge.
    this.blackLeftCarSprite.setPosition(this.leftLaneFrontRef.getX()-(this.blackLeftCarSprite.getWidth()+this.leftLaneFrontRef.getWidth()/4),this.blackLeftCarSprite.getY());
  }
  this.blackLeftCarSprite.move(0,this.currentScroll);
  if(this.blackLeftCarSprite.getY() < this.screenHeight) {
    this.blackLeftCarSprite.setPosition(this.leftLaneFrontRef.getX()-(this.blackLeftCarSprite.getWidth()+this.leftLaneFrontRef.getWidth()/4),this.blackLeftCarSprite.getY());
  }
  if(this.blackLeftCarSprite.getY() > this.screenHeight) {
    try {
      this.blackLeftCarSprite.setImage((Image)this.blackLeftCarFrames[0], this.blackLeftCarFrames[0].getWidth(), this.blackLeftCarFrames[0].getHeight());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
   

    // Respawns at a random leftCarYs height in the blackLeftX column. Once it is back on screen,
    // the anchor rule sets the x.
    this.blackLeftCarSprite.setPosition(this.blackLeftX, this.leftCarYs[this.randomInt(this.leftCarYs.length)]);
    this.blackLeftFrameIndex = 1;
  }   
 // mirrored black car on the right side of the road
  if(this.blackLeftCarAltSprite.getY() < -this.blackLeftCarAltSprite.getHeight()) {
    // The right black car mirrors the left one; its x is the anchor stripe's x plus the stripe's
    // width plus 5.
    BikeRaceScreen bkscrn=this;
    for(int n = 0; n < bkscrn.rightLaneSprites.length; ++n) {
      if(bkscrn.rightLaneSprites[n].getY() < -bkscrn.rightLaneSprites[n].getHeight()) {
        bkscrn.rightLaneFrontRef=bkscrn.rightLaneSprites[n];
      }
    }
    if(Math.abs(Math.abs(this.blackLeftCarAltSprite.getY()) - Math.abs(this.yellowCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.blackLeftCarAltSprite.getY()) - Math.abs(this.blackCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.blackLeftCarAltSprite.getY()) - Math.abs(this.blackLeftCarSprite.getY())) > this.safeDistance && !this.blackLeftCarAltSprite.collidesWith(this.petrolSprite, false)) {
      this.blackLeftCarAltSprite.setVisible(true);
    } else {
      this.blackLeftCarAltSprite.setVisible(false);
    }
  }
  if(this.blackLeftCarAltSprite.getY() > this.blackRightFrameIndex * (this.screenHeight / this.blackLeftCarFrames.length) && this.blackRightFrameIndex < this.blackLeftCarFrames.length) {
    try {
      this.blackLeftCarAltSprite.setImage((Image)this.blackLeftCarFrames[this.blackRightFrameIndex], this.blackLeftCarFrames[this.blackRightFrameIndex].getWidth(), this.blackLeftCarFrames[this.blackRightFrameIndex].getHeight());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    ++this.blackRightFrameIndex;
    this.blackLeftCarAltSprite.setPosition(this.rightLaneFrontRef.getX()+(this.rightLaneFrontRef.getWidth()+5),this.blackLeftCarAltSprite.getY());
  }
  this.blackLeftCarAltSprite.move(0,this.currentScroll);
  
  if(this.blackLeftCarAltSprite.getY() < this.screenHeight) {
    this.blackLeftCarAltSprite.setPosition(this.rightLaneFrontRef.getX()+(this.rightLaneFrontRef.getWidth()+5),this.blackLeftCarAltSprite.getY());
  }
  if(this.blackLeftCarAltSprite.getY() > this.screenHeight) {
    try {
      this.blackLeftCarAltSprite.setImage((Image)this.blackLeftCarFrames[0], this.blackLeftCarFrames[0].getWidth(), this.blackLeftCarFrames[0].getHeight());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    
    this.blackLeftCarAltSprite.setTransform(this.mirrorTransform);
    this.blackLeftCarAltSprite.setPosition(this.blackRightX, this.rightCarYs[this.randomInt(this.rightCarYs.length)]);
    this.blackRightFrameIndex = 1;
  }
  // drum on the left side of the road
  
  if(this.drumSprite.getY()  < -this.drumSprite.getHeight()) {
    // Left drum: spacing is checked against the yellow car, the middle black car, the right drum
    // and the right black car.
    BikeRaceScreen screen=this;
    for(int n = 0; n < screen.leftLaneSprites.length; ++n) {      
      if(screen.leftLaneSprites[n].getY() < -screen.leftLaneSprites[n].getHeight()) {
        screen.leftDrumRef=screen.leftLaneSprites[n];
      }
    }   
    if(Math.abs(Math.abs(this.drumSprite.getY()) - Math.abs(this.yellowCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.drumSprite.getY()) - Math.abs(this.blackCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.drumSprite.getY()) - Math.abs(this.drumAltSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.drumSprite.getY()) - Math.abs(this.blackLeftCarAltSprite.getY())) > this.safeDistance && !this.drumSprite.collidesWith(this.petrolSprite, false)) {
      this.drumSprite.setVisible(true);
    } else {
      this.drumSprite.setVisible(false);
    }
  }
   if(this.drumSprite.getY() > this.drumFrameIndex *  (this.screenHeight / this.drumFrames.length) && this.drumFrameIndex < this.drumFrames.length) {
    try {
      this.drumSprite.setImage((Image)this.drumFrames[this.drumFrameIndex], this.drumFrames[this.drumFrameIndex].getWidth(), this.drumFrames[this.drumFrameIndex].getHeight());
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    ++this.drumFrameIndex;
    this.drumSprite.setPosition(this.leftDrumRef.getX()-(this.drumSprite.getWidth()+this.leftDrumRef.getWidth()/4),this.drumSprite.getY());
  }
   this.drumSprite.move(0, this.currentScroll);

   if(this.drumSprite.getY() < this.screenHeight) {
     this.drumSprite.setPosition(this.leftDrumRef.getX()-(this.drumSprite.getWidth()+this.leftDrumRef.getWidth()/4),this.drumSprite.getY());
   }
   // Respawns 7 to 10 car heights behind the left black car once that car is in the upper half;
   // otherwise it waits below.
   if(this.drumSprite.getY() > this.screenHeight) {
      try {
      this.drumSprite.setImage((Image)this.drumFrames[0], this.drumFrames[0].getWidth(), this.drumFrames[0].getHeight());
      }
      catch(Exception e) {
  	    e.printStackTrace();
    }
    if(this.blackLeftCarSprite.getY() < this.screenHeight / 2) {
      this.drumSprite.setVisible(true);     
	    this.drumSprite.setPosition(this.leftDrumX, this.blackLeftCarSprite.getY()-this.offsetChoices[this.randomInt(this.offsetChoices.length)]*this.blackLeftCarSprite.getHeight());
    }   
    this.drumFrameIndex=1;  
   }
    // mirrored drum on the right side of the road
  if(this.drumAltSprite.getY() < -this.drumAltSprite.getHeight()) {
   // Right drum: spacing is checked against the yellow car, both side black cars and the left
   // drum. Its x is the anchor's x plus an eighth of the drum's width.
   BikeRaceScreen screen=this;
   for(int n = 0; n < screen.rightLaneSprites.length; ++n) {
     if(screen.rightLaneSprites[n].getY() < -screen.rightLaneSprites[n].getHeight()) {
       screen.rightDrumRef=screen.rightLaneSprites[n];
        
     }
   }
   if(Math.abs(Math.abs(this.drumAltSprite.getY()) - Math.abs(this.yellowCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.drumAltSprite.getY()) - Math.abs(this.blackCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.drumAltSprite.getY()) - Math.abs(this.blackLeftCarSprite.getY())) > this.safeDistance && Math.abs(Math.abs(this.drumAltSprite.getY()) - Math.abs(this.drumSprite.getY())) > this.safeDistance && !this.drumAltSprite.collidesWith(this.petrolSprite, false)) {
     this.drumAltSprite.setVisible(true);
   } else {
     this.drumAltSprite.setVisible(false);
   }
 }
  
  if(this.drumAltSprite.getY() > this.drumAltFrameIndex *  (this.screenHeight / this.drumFrames.length) && this.drumAltFrameIndex < this.drumFrames.length) {
   try {
     this.drumAltSprite.setImage((Image)this.drumFrames[this.drumAltFrameIndex], this.drumFrames[this.drumAltFrameIndex].getWidth(), this.drumFrames[this.drumAltFrameIndex].getHeight());
   }
   catch(Exception e) {
     e.printStackTrace();
   }
   ++this.drumAltFrameIndex;
   this.drumAltSprite.setPosition(this.rightDrumRef.getX()+this.drumAltSprite.getWidth()/8,this.drumAltSprite.getY());
 }
  this.drumAltSprite.move(0, this.currentScroll);
  
  if(this.drumAltSprite.getY() < this.screenHeight) {
    this.drumAltSprite.setPosition(this.rightDrumRef.getX()+this.drumAltSprite.getWidth()/8,this.drumAltSprite.getY());
  }
  if(this.drumAltSprite.getY() > this.screenHeight) {
    try {
      this.drumAltSprite.setImage((Image)this.drumFrames[0],this.drumFrames[0].getWidth(), this.drumFrames[0].getHeight());
     }
     catch(Exception e) {
        e.printStackTrace();
     } 
   if(this.blackLeftCarAltSprite.getY() < this.screenHeight / 2) {
     this.drumAltSprite.setTransform(this.mirrorTransform);
     this.drumAltSprite.setVisible(true);
     this.drumAltSprite.setPosition(this.rightDrumX, this.blackLeftCarAltSprite.getY()- this.offsetChoices[this.randomInt(this.offsetChoices.length)]*this.blackLeftCarAltSprite.getHeight());
   }
   this.drumAltFrameIndex=1;
  }
   //Petrol Animation 
   if(this.petrolSprite.getY() < -this.petrolSprite.getHeight()/2) {
     // The main can is shown again once above the screen, which undoes the hide from a pickup. For
     // a side lane, the anchor is the last stripe found above the screen on that side.
     this.petrolSprite.setVisible(true);
     if(this.lane.equals("left")) {
       System.out.println("1111111111");
       BikeRaceScreen screen=this;
       for(int n = 0; n < screen.leftLaneSprites.length; ++n) {
         if(screen.leftLaneSprites[n].getY() < -screen.leftLaneSprites[n].getHeight()) {
         screen.leftLaneBackRef=screen.leftLaneSprites[n];
          }      
        } 
     }else if(this.lane.equals("right")) {
       System.out.println("222222222222222222");
       BikeRaceScreen screen=this;
       for(int n = 0; n < screen.rightLaneSprites.length; ++n) {
         if(screen.rightLaneSprites[n].getY() < -screen.rightLaneSprites[n].getHeight()) {
         screen.rightLaneBackRef=screen.rightLaneSprites[n];
          }      
        } 
     }  
   }
       // The main can grows like the other objects but moves at scrollSpeed rather than
       // currentScroll. The two are set together in resetGame and at each speed-up, so they stay
       // equal.
       if(this.petrolSprite.getY() > this.petrolFrameIndex *  (this.screenHeight / this.petrolFrames.length) && this.petrolFrameIndex < this.petrolFrames.length) {
         System.out.println("seting iimage-----------------  "+this.petrolFrameIndex);
         try {
           System.out.println("33333333333333333333");        
           this.petrolSprite.setImage((Image)this.petrolFrames[this.petrolFrameIndex], this.petrolFrames[this.petrolFrameIndex].getWidth(), this.petrolFrames[this.petrolFrameIndex].getHeight());
         }
         catch(Exception e) {
           e.printStackTrace();
         }
         ++this.petrolFrameIndex;
         System.out.println("petroly value-------------------   "+this.petrolFrameIndex);
       }
       this.petrolSprite.move(0, this.scrollSpeed);
       // Column by lane: centred for the middle, two can widths left of the anchor for the left,
       // and the anchor's x plus the can's width plus 5 for the right.
       if(this.petrolSprite.getY() > -this.petrolSprite.getHeight()) {
         
         if(this.lane.equals("mid")) {
           this.petrolSprite.setPosition(this.screenWidth / 2 - this.petrolSprite.getWidth() / 2, this.petrolSprite.getY());
         } else if(this.lane.equals("left")) {
           this.petrolSprite.setPosition(this.leftLaneBackRef.getX()-(this.petrolSprite.getWidth()+this.petrolSprite.getWidth()), this.petrolSprite.getY());
         } else {
           this.petrolSprite.setPosition(this.rightLaneBackRef.getX()+(this.petrolSprite.getWidth()+5), this.petrolSprite.getY());
         }
       }
       // Once the can is a full can height below the bottom, a new lane and car are rolled. The
       // can moves only if that car is in the upper half, going to its lane column 8 can heights
       // above the car; otherwise the lane is rolled again next step.
       if(this.petrolSprite.getY() > this.screenHeight+this.petrolSprite.getHeight()) {
         this.chooseLane();   
         this.selectLaneSprite();    
         if(this.laneCarSprite.getY()<this.screenHeight/2) {
           try {
             this.petrolSprite.setImage((Image)this.petrolFrames[0], this.petrolFrames[0].getWidth(), this.petrolFrames[0].getHeight());
           }
           catch(Exception e) {
             e.printStackTrace();
           }
           this.petrolSprite.setPosition(this.laneXs[this.laneIndex], this.laneCarSprite.getY()-8*this.petrolSprite.getHeight());
             this.petrolFrameIndex =1;
         }
       }
       // Where the middle can overlaps the yellow car, the car is hidden. A hidden sprite reports
       // no collision, so the car cannot end the game until it respawns visible.
       if(this.petrolAltSprite.collidesWith(this.yellowCarSprite, false)) {
         this.yellowCarSprite.setVisible(false);  
        }
       if(this.petrolAltSprite.getY() > this.petrolAltFrameIndex *  (this.screenHeight / this.petrolFrames.length) && this.petrolAltFrameIndex < this.petrolFrames.length) {
         try {
           this.petrolAltSprite.setImage((Image)this.petrolFrames[this.petrolAltFrameIndex], this.petrolFrames[this.petrolAltFrameIndex].getWidth(), this.petrolFrames[this.petrolAltFrameIndex].getHeight());
         }
         catch(Exception e) {
           e.printStackTrace();
         }
         ++this.petrolAltFrameIndex;
       }
       this.petrolAltSprite.move(0,this. currentScroll);
       this.petrolAltSprite.setPosition(this.screenWidth / 2 - this.petrolAltSprite.getWidth() / 2, this.petrolAltSprite.getY());
       // The middle can respawns only when it is below the screen and the middle black car is in
       // the upper half, placed 7 to 10 can heights above that car.
       if(this.petrolAltSprite.getY() > this.screenHeight+this.petrolAltSprite.getHeight()&&this.blackCarSprite.getY()<this.screenHeight/2) {
         try {
           this.petrolAltSprite.setImage((Image)this.petrolFrames[0], this.petrolFrames[0].getWidth(), this.petrolFrames[0].getHeight());
         }
         catch(Exception e) {
           e.printStackTrace();
         }
         this.petrolAltSprite.setPosition(
         this.yellowCarX, this.blackCarSprite.getY()-this.offsetChoices[this.randomInt(this.offsetChoices.length)]*this.petrolAltSprite.getHeight());    
       this.petrolAltFrameIndex =1;
        this.petrolAltSprite.setVisible(true);
       }  	
       // Damage marks move after the drums they respawn behind.
       this.updateLeftDamage();
       this.updateRightDamage();
       BikeRaceScreen sc2=this;
       // Only visible bike sprites count, since all of them move together. collisionPixel is set
       // false in resetGame: MicroEmulator's pixel test reads the frames of the 4-frame bike sheets
       // outside the image and throws; the art is opaque, so the collision rectangles agree.
       if((this.bikeSprite.collidesWith(sc2.yellowCarSprite, sc2.collisionPixel)&&sc2.bikeSprite.isVisible())||(sc2.bikeLeftSprite.collidesWith(sc2.yellowCarSprite, sc2.collisionPixel)&&sc2.bikeLeftSprite.isVisible())||(sc2.bikeRightSprite.collidesWith(sc2.yellowCarSprite, sc2.collisionPixel)&&sc2.bikeRightSprite.isVisible())) {
         sc2.stopBgm();
         sc2.startSfx();
         sc2.saveBestScore();
         sc2.gameOver = true;
      }
       // Middle-lane cars are tested only against the upright and lean sprites, since the edge
       // sprites rest in the side lanes. Each hit stops the music, plays the game-over sound and
       // stores the best score.
       if((this.bikeSprite.collidesWith(this.blackCarSprite, this.collisionPixel)&&bikeScreen.bikeSprite.isVisible())||(this.bikeLeftSprite.collidesWith(this.blackCarSprite, this.collisionPixel)&&this.bikeLeftSprite.isVisible())||(bikeScreen.bikeRightSprite.collidesWith(this.blackCarSprite, this.collisionPixel)&&this.bikeRightSprite.isVisible())) {
         this.stopBgm();
         this.startSfx();
         this.saveBestScore();
         this.gameOver = true;
       }
       // Side cars are tested against both lean sprites and the edge sprite on their side, never
       // against the upright bike in the middle lane.
       if ((bikeScreen.bikeRightSprite.collidesWith(this.blackLeftCarSprite, this.collisionPixel)&&bikeScreen.bikeRightSprite.isVisible())||(bikeScreen.bikeLeftEdgeSprite.collidesWith(this.blackLeftCarSprite, this.collisionPixel)&&bikeScreen.bikeLeftEdgeSprite.isVisible())||(bikeScreen.bikeRightSprite.collidesWith(this.blackLeftCarAltSprite, this.collisionPixel)&&bikeScreen.bikeRightSprite.isVisible())||(bikeScreen.bikeLeftSprite.collidesWith(this.blackLeftCarSprite, this.collisionPixel)&&bikeScreen.bikeLeftSprite.isVisible())||(bikeScreen.bikeLeftSprite.collidesWith(this.blackLeftCarAltSprite, this.collisionPixel)&&bikeScreen.bikeLeftSprite.isVisible())||(bikeScreen.bikeRightEdgeSprite.collidesWith(this.blackLeftCarAltSprite, this.collisionPixel)&&bikeScreen.bikeRightEdgeSprite.isVisible())) {
     bikeScreen.stopBgm();
     bikeScreen.startSfx();
     bikeScreen.saveBestScore();
     bikeScreen.gameOver = true;
       }
       BikeRaceScreen sc=this;
       // Taking petrol sets petrolTaken. On the same tick this shrinks the bar by timeBarStep+5, not below
       // empty, and skips the regular fill.
       if((this.bikeSprite.collidesWith(sc.petrolSprite, sc.collisionPixel)&&sc.bikeSprite.isVisible())||(sc.bikeLeftSprite.collidesWith(sc.petrolSprite, sc.collisionPixel)&&sc.bikeLeftSprite.isVisible())||(sc.bikeRightSprite.collidesWith(sc.petrolSprite, sc.collisionPixel)&&sc.bikeRightSprite.isVisible())||(sc.bikeLeftEdgeSprite.collidesWith(sc.petrolSprite, sc.collisionPixel)&&sc.bikeLeftEdgeSprite.isVisible())||(sc.bikeRightEdgeSprite.collidesWith(sc.petrolSprite, sc.collisionPixel)&&sc.bikeRightEdgeSprite.isVisible())) {
         sc.petrolTaken=true;   
         sc.petrolSprite.setVisible(false);
       }
       if((this.bikeSprite.collidesWith(this.petrolAltSprite, this.collisionPixel)&&bikeScreen.bikeSprite.isVisible())||(bikeScreen.bikeLeftSprite.collidesWith(this.petrolAltSprite, this.collisionPixel)&&bikeScreen.bikeLeftSprite.isVisible())||(bikeScreen.bikeRightSprite.collidesWith(this.petrolAltSprite, this.collisionPixel)&&bikeScreen.bikeRightSprite.isVisible())) {    
         this.petrolAltSprite.setVisible(false); 
          bikeScreen.petrolTaken=true;   
        }       
        BikeRaceScreen bkscrn=this;
       // Drums and damage marks follow the same rule as the side cars: both lean sprites, plus the
       // edge sprite on their side.
       if((bkscrn.bikeRightSprite.collidesWith(bkscrn.drumSprite, bkscrn.collisionPixel)&&bkscrn.bikeRightSprite.isVisible())||(bkscrn.bikeLeftEdgeSprite.collidesWith(bkscrn.drumSprite, bkscrn.collisionPixel)&&bkscrn.bikeLeftEdgeSprite.isVisible())||(bkscrn.bikeLeftSprite.collidesWith(bkscrn.drumAltSprite, bkscrn.collisionPixel)&&bkscrn.bikeLeftSprite.isVisible())||(bkscrn.bikeRightEdgeSprite.collidesWith(bkscrn.drumAltSprite, bkscrn.collisionPixel)&&bkscrn.bikeRightEdgeSprite.isVisible())||(bkscrn.bikeRightSprite.collidesWith(bkscrn.drumAltSprite, bkscrn.collisionPixel)&&bkscrn.bikeRightSprite.isVisible())||(bkscrn.bikeLeftSprite.collidesWith(bkscrn.drumSprite, bkscrn.collisionPixel)&&bkscrn.bikeLeftSprite.isVisible())) {
         bkscrn.stopBgm();
         bkscrn.startSfx();
         bkscrn.saveBestScore();
         bkscrn.gameOver = true;
       }
       if((this.bikeRightSprite.collidesWith(this.damageSprite,this. collisionPixel)&&bikeScreen.bikeRightSprite.isVisible())||(this.bikeLeftEdgeSprite.collidesWith(this.damageSprite, this.collisionPixel)&&bikeScreen.bikeLeftEdgeSprite.isVisible())||(this.bikeLeftSprite.collidesWith(this.damageAltSprite, this.collisionPixel)&&bikeScreen.bikeLeftSprite.isVisible())||(this.bikeRightEdgeSprite.collidesWith(this.damageAltSprite, this.collisionPixel)&&bikeScreen.bikeRightEdgeSprite.isVisible())||(bikeScreen.bikeRightSprite.collidesWith(this.damageAltSprite, this.collisionPixel)&&bikeScreen.bikeRightSprite.isVisible())||(bikeScreen.bikeLeftSprite.collidesWith(this.damageSprite, this.collisionPixel)&&bikeScreen.bikeLeftSprite.isVisible())) {
         this.stopBgm();
         this.startSfx();
         this.saveBestScore();
         this.gameOver = true;
       }
      
       // With tickInterval 10, the score rises every 9 steps. Speed-ups run only on a scoring
       // step, so each threshold fires once.
       ++this.frameTicks;
       if(this.frameTicks % (this.tickInterval - 1) == 0) {
        ++this.score;
          BikeGameBase screen=this;
          // A new best is flagged only when a stored best exists (non-zero), and only once per
          // game.
          if(this.score > this.bestScore && this.bestScore != 0 && !this.newBestScore) {
            screen.newBestScore = true;
          } 
          BikeRaceScreen screen2=this;
          // scrollSpeed rises only at scores 50 and 100, because 150 fails the bound, so 5 or 6
          // becomes 7 or 8. laneMoveSpeed rises at every multiple of 100.
          if(this.score % 50 == 0&&screen2.score<150) {
           ++screen2.scrollSpeed;
           screen2.currentScroll=screen2.scrollSpeed;
          }
          if(screen2.score % 100 == 0) {
           ++screen2.laneMoveSpeed;
          } 
          if(this.score > 100) {
           this.speedupTicks = 0;
          }
          }
          ++this.tickCounter;
          // The fuel bar grows 1 px every 11 steps while it is not full, so a 60 px bar would fill
          // in 660 steps.
          if(this.tickCounter % (this.tickInterval + 1) == 0&&this.timeBarFill<this.timeBarSprite.getWidth()&&!this.petrolTaken){
           this.timeBarFill+=this.timeBarStep;
          }
          if(this.petrolTaken){
              this.timeBarFill=Math.max(0,this.timeBarFill-(this.timeBarStep+5)); 
            this.petrolTaken=false;
          }
        // A full bar ends the game the same way a crash does.
        if(this.timeBarFill>=this.timeBarSprite.getWidth()) {
          this.stopBgm();
         this.startSfx();
         this.saveBestScore();
         this.gameOver = true;
        }
  }
public final void resumeGame() {
	    // A Timer is created only if none exists, so repeated calls do not schedule twice. The
	    // task first runs after timerDelay and then every 100 ms.
	    if(this.timer == null) {
	    	this.timer = new Timer();
	        this.timerTask = new TickTask(this);
	        this.timer.schedule(this.timerTask, this.timerDelay,100L);
	    }
}
public final void pauseGame() {
	    if(this.timer != null) {
	        // A cancelled Timer cannot be reused, so it is dropped and resumeGame builds a new
	        // one.
	        this.timer.cancel();
	        this.timer = null;
	    }
}
public final void startGame() {
	    // Only resets the game state; resumeGame starts the timer separately.
	    this.resetGame();
}
// Runs one step of the race for each 100 ms that TickTask has counted since the last call.
public final void tick() {
	    // Each step runs updateGame before updateCars. The loop stops as soon as a step sets
	    // gameOver, leaving the rest of the count for resetGame to clear.
	    while(this.ticks > 0&&!this.gameOver) {
	        --this.ticks;
	        this.updateGame();
	        this.updateCars();
	    }
}
public final void afterFrame() {
}
public final void onKeyPressed(int keyCode) {
		    // getGameAction maps the key to a game action: 5 is RIGHT, 2 is LEFT and 8 is FIRE,
		    // with keypad 6, 4 and 5 as alternatives.
		    int keyState = this.getGameAction(keyCode);   
		    Graphics g = this.getGraphics();  
		   
		    if( this.screenState == 0) {  
		        if(!this.gameOver&&!this.pause) {	
		            // A new move starts only when no move is running and the bike is not already
		            // in the lane on that side. The pressed flag records the held key that lets
		            // the move pass the middle.
		            if((keyCode == Canvas.KEY_NUM6 || keyState == 5)&&!this.movingToRight&&!this.atRightLane&&!this.movingToLeft) {
		                   this.movingToRight = true;
		                   this.movingToLeft = false;
		                   this.rightPressed = true;
		                   this.leftPressed = false;
		                }
		                if((keyCode == Canvas.KEY_NUM4 || keyState == 2)&&!this.movingToLeft&&!this.atLeftLane&&!this.movingToRight) {
		                   this.movingToLeft = true;
		                   this.movingToRight = false;
		                   this.leftPressed = true;
		                   this.rightPressed = false;
		                }
	        }
		        if(this.gameOver) {  
		            // After a crash, fire or 5 switches the sounds back and restarts the game
		            // through resetGame.
		            if(keyCode == Canvas.KEY_NUM5 || keyState == 8) {  
		             this.stopSfx();
		             this.startBgm();
		             this.screenState = 0;
		             this.resetGame();
		             this.resumePending=false;             
		           
		            } 
		            else if(keyCode ==  35) {
		                // Key 35 is '#': it stops the timer and both sounds, then sets screenState
		                // to 9 with the first item selected.
		                if(this.screenState == 0 || this.screenState == 6) {
		                    this.pauseGame();
		                    this.stopSfx();
		                    this.stopBgm();
		                }
		                this.selectedItem = 0;
		                this.screenState = 9;
		            }
		       }       
		   }
 }
public final void onKeyReleased(int keyCode) {
    int keyState = this.getGameAction(keyCode);
    // Releasing a direction key clears its flag only if the other direction's flag is clear.
    if(keyState == 5||keyCode == Canvas.KEY_NUM6) {
        if(this.rightPressed&&!this.leftPressed) {
    	 this.rightPressed = false;
      }  
    } 
    if(keyState == 2||keyCode == Canvas.KEY_NUM4) {
        if(this.leftPressed&&!this.rightPressed) {
     this.leftPressed = false;
        }
    } 
}
public final void initGame() {
    // Reloads the stored best from the BestScore store through scoreStore. Record 0 is parsed as a
    // decimal integer; an empty store leaves bestScore as it was.
    if(this.scoreList.size() > 0) {
        this.scoreList.removeAllElements();
       }
    this.scoreStore.open("BestScore");
    this.scoreList = this.scoreStore.readScores();
    this.scoreStore.close();
    if(this.scoreList.size() > 0) {
       this.bestScore = Integer.parseInt( this.scoreList.elementAt(0).toString());
      }
}
public final void saveBestScore() {
        // Kept as the larger of the stored value and the current score. The store is then rebuilt
        // so it holds a single record, which initGame reads as element 0.
        if(this. bestScore <  this.score) {
             this.bestScore= this.score;
           }
       this.scoreStore.open("BestScore");
       this.scoreList = this.scoreStore.readScores();
       this.scoreStore.close();
       // tmpBestore holds the stored value, or 0 when nothing is stored.
       int tmpBestore = 0;
       if( this.scoreList.size() > 0) {
          tmpBestore = Integer.parseInt( this.scoreList.elementAt(0).toString());  
          }
        if( this.scoreList.size() > 0) {
            // The delete runs only when a record was read; with no records, the store is just
            // reopened and appended to.
            if(RecordStore.listRecordStores() != null) {
              try {
                RecordStore.deleteRecordStore("BestScore");
              }
              catch(Exception e) {
                e.printStackTrace();
              }
            }
            this.scoreList.removeAllElements();
           }
       if(this.bestScore < tmpBestore) {
            this.bestScore= tmpBestore;
          }
       this.scoreStore.open("BestScore");
       // The score is stored as decimal text, to match Integer.parseInt in initGame.
       byte[] bytes = String.valueOf( this.bestScore).getBytes();
       try {
          this.scoreStore.recordStore.addRecord(bytes, 0, bytes.length);
       }
       catch(Exception e) {
          e.printStackTrace();
       }
       this.scoreStore.close();
}
public final void onExit() {
        try {
           // notifyDestroyed runs even when destroyApp throws, so the exit still completes.
           this.midlet.destroyApp(false);
          }
          catch(Exception e) {
           e.printStackTrace();
          }
          this.midlet.notifyDestroyed();
}
}
