/*
 * Plays one tennis match or the tutorial on the game screen. show loads the court art and the
 * layout for the screen width, builds the two player sprites, serve boxes and swing areas, then
 * simulates launches with stepBall to fill three tables of landing distance against launch speed.
 * resolveBounce later reads those tables to pick a speed that lands each shot in its target.
 * update runs one tick: input, swings and hits, opponent movement, ball flight with bounces and
 * line calls, scoring through scorePoint, the camera and the score display, then a repaint
 * request. paint draws the court, players, ball and the overlay for the current screenState, and
 * the key and pointer callbacks move between live play, the pause menu, the instructions and the
 * quit confirmation.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.screen.GameListener;
import sk.minotra.text.TextScroller;
import sk.minotra.util.Keys;
import sk.minotra.util.MathUtil;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

/**
 * Runs one match or the tutorial on the game screen: ball flight in 1/16 fixed point, both
 * players' states, scoring, the pause, instruction and quit screens, and all drawing. Many fields
 * are static and outlive an instance, so a static value that show does not set keeps
 * whatever the previous match left.
 */
public final class RosterNames implements GameListener {
    /**
     * Asked to repaint at the end of every update, in every screen state.
     */
    private GameCanvas host;
    /**
     * Counts updates down to a retry of sound playback. update sets it back to 10 each time
     * GameCanvas.sound.Play fails, and handleMenuAction sets it to 10 when the sound item reads
     * on. 0 means no retry is waiting.
     */
    public static int soundRetryTimer = 0;
    /**
     * -9999 marks a coordinate, angle, direction, cursor, drag sum or winner as unset. Many checks
     * compare against it, so it must stay outside every real range of those values.
     */
    private static int noValue = -9999;
    /**
     * 0 is live play, 1 the pause menu, 2 the instructions panel and 3 the main-menu confirmation,
     * as openPauseMenu and handleMenuAction set them.
     */
    private static int screenState = 0;
    /**
     * Selected row of the open menu, or noValue when no row is selected, as after a touch outside
     * every row.
     */
    private static int menuCursor = RosterNames.noValue;
    /**
     * While true, scorePoint counts tie-break points by player in gameScores, index 0 for the
     * player and 1 for the opponent, instead of by server and receiver.
     */
    private boolean tieBreakActive = false;
    /**
     * Ground x of the ball. resetBall sets it to noValue, which stops the flight step in update.
     */
    private int ballX = 0;
    /**
     * Ground y of the ball; the ball itself is drawn ballHeight pixels higher, see ballDrawY.
     */
    private int ballY = 0;
    /**
     * Height above the ground in pixels. A drop to 0 or below is a bounce in update, or a landing
     * in stepBall.
     */
    private int ballHeight = 0;
    /**
     * Replaced in show by the width of sprite 12. Ball positions subtract half of it.
     */
    private int ballSize = 4;
    /**
     * Speed along ballAngle in sixteenths of a pixel per update, taken from a shot table and
     * halved at each bounce. 0 marks a toss, which neither bounces nor lands.
     */
    private int ballSpeed = 0;
    /**
     * Sixteenths of distance carried from one update to the next.
     */
    private int ballVelXFrac = 0;
    /**
     * Vertical speed in sixteenths of a pixel per update; gravity is taken off every update and a
     * bounce negates it.
     */
    private int ballVelY = 0;
    /**
     * Sixteenths of height carried from one update to the next.
     */
    private int ballVelYFrac = 0;
    /**
     * Subtracted from ballVelY each update. A toss starting at 80 therefore rises for 20 updates
     * before it falls.
     */
    private int gravity = 4;
    /**
     * Whole pixels covered along ballAngle since the shot began, the same unit the shot tables
     * hold.
     */
    private int ballDistance = 0;
    /**
     * Launch point of the current shot. Every update recomputes ballX and ballY from it, ballAngle
     * and ballDistance.
     */
    private int baseX = 0;
    private int baseY = 0;
    /**
     * The whole screen. resolveBounce tests it with courtShiftY added, and the tutorial ends a
     * point when a bounced ball leaves it.
     */
    private Rectangle courtBounds;
    /**
     * Strip one sixth of the enemy court high, lying directly above that court. In the tutorial
     * the wall image stands on its bottom edge and the returned ball starts there.
     */
    private Rectangle backLine;
    /**
     * Left half of the bottom enemyBoxHeight rows of the enemy court. It is one of the player's
     * serve targets, and with its right twin it bounds the player's aim each update.
     */
    private Rectangle enemyBoxLeft;
    /**
     * Left half of the top playerBoxHeight rows of the player's court. It is a serve target for
     * the opponent, and standing inside it lets choosePlayerShot pick the net volley.
     */
    private Rectangle playerBoxLeft;
    private Rectangle enemyBoxRight;
    private Rectangle playerBoxRight;
    /**
     * The first bounce of a shot outside this area is a fault or out.
     */
    private Rectangle targetArea = new Rectangle(0, 0, 0, 0);
    /**
     * Flight direction in degrees, passed to TournamentData.offsetX and offsetY. resetBall sets it
     * to noValue, which also stops the camera following the ball.
     */
    private int ballAngle = 90;
    /**
     * Aim for the player's next shot. adjustAim keeps 360 minus this value between playerMinAngle
     * and playerMaxAngle.
     */
    private int playerAngle = 90;
    /**
     * Aim for the opponent's next shot. It is set from the incoming ball when the opponent starts
     * a swing, then spread at random in tryHitBall and tryVolley.
     */
    private int enemyAngle = 90;
    /**
     * Upward launch speed of ground strokes, doubled for a lob. show doubles it again on touch
     * screens before the shot tables are measured.
     */
    private int shotSpeedLow = 0;
    /**
     * Upward launch speed of serves and of the net volley in state 11.
     */
    private int shotSpeedHigh = 0;
    /**
     * Height at which shots and tosses start; serves start at half of it. show also derives both
     * swing heights from it.
     */
    private int jumpHeight = 35;
    /**
     * Tallest the result panel may grow before its content scrolls instead.
     */
    private int panelMaxH = 0;
    /**
     * Margin around the result panel, three quarters of the height of panel border sprite 21.
     */
    private int menuGap = 0;
    /**
     * Row 0 holds the opponent's games in each set and row 1 the player's. show replaces it
     * with an array setCount wide.
     */
    private int[][] setScores = new int[][]{new int[]{0, 0, 0, 0, 0}, new int[]{0, 0, 0, 0, 0}};
    /**
     * Pause menu items: instructions, the sound item and main menu. handleMenuAction rewrites
     * index 1 from the current sound state.
     */
    private char[][] menuLabels;
    /**
     * Confirmation items, index 0 NO and 1 YES, which keyReleased treats as stay and leave.
     */
    private char[][] menuLabelsAlt;
    /**
     * Points in the current game. Outside a tie-break index 0 holds the server's points and index
     * 1 the receiver's, from 0 to 4, where 4 means advantage.
     */
    private int[] gameScores = new int[]{0, 0};
    /**
     * Display labels for the values 0 to 4 of gameScores.
     */
    private String[] scoreNames = new String[]{"0", "15", "30", "40", "a"};
    /**
     * Padded with spaces because the messages append it directly after words such as POINT, GAME
     * and SET.
     */
    public static String playerName = " PLAYER ";
    /**
     * Index 15 is the player's own row. The results tables, the bracket and rankings use the
     * same numbering.
     */
    public static String[] opponentNames = new String[]{" M.ARRY ", " R.ADEL ", " R.FEDRE ", " N.DJOVAK ", " S.WAV ", " M.CLC ", " T.DOMIN ", " K.NIKORI ", " M.RONIK ", " D.GIMITRV ", " Z.ALEX ", " W.TOSG ", " M.GAEL ", " T.ROMAN ", " T.BRDCH ", " PLAYER "};
    public static int[] rankPoints = new int[]{200, 320, 720, 1200, 2000};
    public static int[][] initialResults = new int[][]{new int[]{4, 4, 4, 3}, new int[]{3, 3, 2, 4}, new int[]{2, 1, 3, 0}, new int[]{2, 1, 1, 2}, new int[]{1, 2, 0, 0}, new int[]{1, 1, 2, 1}, new int[]{1, 2, 0, 0}, new int[]{1, 1, 0, 1}, new int[]{0, 1, 1, 0}, new int[]{0, 1, 0, 0}, new int[]{0, 0, 1, 0}, new int[]{0, 0, 1, 1}, new int[]{0, 0, 0, 2}, new int[]{0, 0, 1, 0}, new int[]{0, 0, 0, 1}, new int[]{0, 0, 0, 0}};
    /**
     * Rows follow opponentNames and columns are the four tournaments. A cell holds the furthest
     * round reached, from 0 for R16 to 3 for the final, and 4 for the winner, as keyReleased
     * writes them.
     */
    public static int[][] tournamentResults = new int[][]{new int[]{4, 4, 4, 3}, new int[]{3, 3, 2, 4}, new int[]{2, 1, 3, 0}, new int[]{2, 1, 1, 2}, new int[]{1, 2, 0, 0}, new int[]{1, 1, 2, 1}, new int[]{0, 2, 0, 0}, new int[]{1, 1, 0, 1}, new int[]{0, 1, 1, 0}, new int[]{1, 1, 0, 0}, new int[]{0, 0, 1, 0}, new int[]{0, 0, 1, 1}, new int[]{0, 0, 0, 2}, new int[]{0, 0, 1, 0}, new int[]{0, 0, 0, 1}, new int[]{0, 0, 0, 0}};
    /**
     * Tutorial step: 0 serving, 1 hitting, 2 aiming, 3 lobbing and 4 done. It indexes hintStrings,
     * and at 4 the left soft key leaves the screen.
     */
    public static int tutorialStage = 0;
    private static char[] tutorialTitle;
    private static char[] resultTitle;
    /**
     * Built by show in tutorial mode, one entry per tutorialStage, with the touch or key wording
     * chosen by GameCanvas.touchEnabled.
     */
    private static String[] hintStrings;
    /**
     * One text wrapper shared by the intro, hints, instructions and result text, so each setText
     * replaces whatever was shown before.
     */
    private TextScroller textBox;
    public static boolean tutorialMode = false;
    /**
     * While true, update skips all play and paint draws the hint panel. The left soft key clears
     * it.
     */
    private static boolean showingTutorialText = false;
    /**
     * Counted shots in each tutorial stage; five complete a stage.
     */
    private static int stage0Count = 0;
    private static int stage1Count = 0;
    private static int stage2Count = 0;
    private static int stage3Count = 0;
    private static int serveCount = 0;
    /**
     * Updates until the tutorial wall returns the ball. The ball is not drawn while it is above 0.
     */
    private static int tutorialServeDelay = 0;
    /**
     * Set when the player aims during a tutorial flight; stage 2 counts a good shot only when it
     * is set.
     */
    private static boolean aimedShot = false;
    /**
     * Set when the player asks for a lob in the tutorial; stage 3 counts a good shot only when it
     * is set.
     */
    private static boolean lobShot = false;
    /**
     * True while the match intro panel is shown. Fire is ignored, and the left soft key dismisses
     * the panel.
     */
    private boolean startPending;
    /**
     * True when the player is the next to hit. Hits, serves and tosses set it, and it decides
     * which side loses a missed or out ball.
     */
    private boolean playerTurn;
    /**
     * Bounces since the last hit. The first is judged against targetArea and the second ends the
     * point.
     */
    private int bounceCount;
    /**
     * Left half of the court; paint draws it twice, the right copy mirrored.
     */
    public static Sprite courtSprite;
    private Image sideImage;
    private PlayerSprite playerSprite;
    private PlayerSprite enemySprite;
    /**
     * Serve gauge, moving by chargeStep between 0 and 150, or noValue before the first fire press
     * of a serve.
     */
    private int serveCharge;
    /**
     * Distance below the player's court at which the player stands to serve or receive.
     */
    private int playerBaseOffset;
    /**
     * Height of a falling toss at which the opponent's toss becomes its serve swing;
     * playerSwingHeight does the same for the player.
     */
    private int enemySwingHeight;
    private int playerSwingHeight;
    /**
     * Distance above the enemy court at which the opponent stands to serve or receive.
     */
    private int enemyBaseOffset;
    /**
     * Depth of the enemy serve boxes; playerBoxHeight is the depth of the player's.
     */
    private int enemyBoxHeight;
    private int playerBoxHeight;
    /**
     * This field and the banner, stand, scoreboard and decoration offsets below are set per screen
     * width in show and are read only by paint.
     */
    private int sideImageX;
    private int bannerX;
    private int bannerY;
    private int standSpacing;
    private int standY;
    private int scoreboardY;
    private int decorX1;
    private int decorY1;
    private int decorX2;
    private int decorY2;
    private int decorX3;
    private int decorY3;
    private int decorX4;
    private int decorY4;
    /**
     * Spacing around the score bar, scoreboard and speed label. It also sets how far the score
     * display slides.
     */
    private int hudPadding;
    /**
     * Base walking speed from show; the player's limit is one and a half times it.
     */
    public static int moveSpeed = 0;
    public static int ballGlowSize = 0;
    /**
     * Size of the player's swing areas. show enlarges it by a third in width and by a half in
     * height.
     */
    private int reachWidth;
    private int reachHeight;
    /**
     * Vertical shift of every swing area relative to its sprite.
     */
    private int reachOffsetY;
    private int reachTop;
    /**
     * Rectangle passed to the player sprite's setFrameRect, set per screen width; the enemyFrame
     * fields do the same for the opponent.
     */
    private int playerFrameX;
    private int playerFrameY;
    private int playerFrameW;
    private int playerFrameH;
    private int enemyFrameX;
    private int enemyFrameY;
    private int enemyFrameW;
    private int enemyFrameH;
    /**
     * Vertical offset applied to the whole court drawing and to the out-of-court test in
     * resolveBounce. It is static, so a screen branch in show that does not assign it keeps
     * the previous match's value.
     */
    private static int courtShiftY = 0;
    /**
     * Speed of the ball the tutorial wall returns. 350 stays only when show does not recognise the
     * screen width.
     */
    private int tutorialBallSpeed;
    /**
     * Chosen in show from the court sprite's height; any other height keeps the previous value.
     */
    public static int referenceHeight = 700;
    private String[] roundNames;
    /**
     * Where stepBall last saw a moving ball reach the ground, or noValue. measureShotTables resets
     * both before each trial.
     */
    private int landedX;
    private int landedY;
    /**
     * Landing distances from measureShotTables, stored in the order of the launch speeds in
     * deepParams. resolveBounce searches them.
     */
    private int[] deepDistances;
    private int[] deepParams;
    private int[] lobDistances;
    private int[] lobParams;
    private int[] shortDistances;
    private int[] shortParams;
    /**
     * Shot kinds for resolveBounce: 1 a serve, 2 a ground return and 0 a lob.
     */
    private int serveShotType;
    private int returnShotType;
    /**
     * Tie-break points since the serve last changed; scorePoint switches the server when it
     * reaches 2.
     */
    private static int tieBreakCount = 0;
    /**
     * Height of a menu row, taken from sprite 19. It also sizes the intro panel and the width of
     * its text.
     */
    private int menuLineHeight;
    /**
     * Three-frame bar: frame 0 is the left cap, 1 the repeated middle and 2 the right cap.
     */
    private Sprite textBarSprite;
    private int textBarTileWidth;
    private int nameColumnWidth;
    private int textBarHeight;
    /**
     * Width of the point score bar, twice the width of image 30.
     */
    private int pointBarWidth;
    private int lineSpacing;
    /**
     * Index of the set being played. It stops at the last set, so a finished final set stays
     * countable.
     */
    private int currentSet;
    /**
     * Ticks of live play; the crowd frame changes every third one.
     */
    private int frameCounter;
    /**
     * Step of serveCharge, negated at 0 and at 150 so the gauge swings back and forth.
     */
    private int chargeStep;
    /**
     * Speed penalty for the next serve, counted in thirtieths of that serve's speed; negative
     * values make it faster.
     */
    private int servePenalty;
    /**
     * While above 0, update keeps a swing armed: the shot starts as soon as the ball comes within
     * reach, even with fire released.
     */
    private int swingCooldown;
    /**
     * Set by the down key or a vertical swipe during a swing. The player's next hit doubles its
     * upward speed and uses the lob table, and resolveBounce then clears it.
     */
    private boolean lobRequested;
    /**
     * Updates before the opponent tosses for its serve; at 10 the score bar is also taken down.
     */
    private int enemyServeDelay;
    /**
     * Screen directions from computeAngle, from the player to the far corners of the left and
     * right enemy serve boxes. They are recomputed each tick and used by adjustAim.
     */
    private int playerMinAngle;
    private int playerMaxAngle;
    /**
     * Screen directions from the opponent to the near corners of the player's serve boxes.
     * tryHitBall and tryVolley keep enemyAngle within their mirrored values.
     */
    private int enemyMinAngle;
    private int enemyMaxAngle;
    /**
     * True while the score bar is shown after a point. A key release ends it once the scoreboard
     * has fully slid in, and the opponent's serve countdown ends it at 10.
     */
    private boolean scoreSlideActive;
    /**
     * Frame 0 to 2 of the crowd sprite. It rises after a point and falls during play, one step
     * every third tick.
     */
    private int crowdFrame;
    /**
     * Limits for TournamentData.viewY when the court scrolls. They are computed only when the top
     * edge sprite exists.
     */
    private int viewLimitDown;
    private int viewLimitUp;
    /**
     * True when the top edge sprite is missing or the screen is 320 wide; viewY then stays 0.
     */
    private boolean fixedView;
    private int courtWidth;
    private int courtHeight;
    private int topEdgeHeight;
    private int bottomEdgeHeight;
    /**
     * Ticks before the opponent reacts to a new target, drawn at random by level in
     * moveEnemyToward.
     */
    private int enemyReactDelay;
    private int introPanelWidth;
    /**
     * Geometry of the hint, instructions and result panels. Each method that opens one of them
     * recomputes it, and being static it outlives the instance.
     */
    private static int panelX = 0;
    private static int panelY = 0;
    private static int panelWidth = 0;
    private static int panelHeight = 0;
    private static int panelPadding = 0;
    private static int panelTextHeight = 0;
    /**
     * Reused to pass the text area to TextScroller.paint.
     */
    private Rectangle textRect;
    /**
     * True while the ball in flight is a serve, so a bad first bounce counts as a fault.
     */
    private boolean servingShot;
    /**
     * Faults on the current point. 1 replays the serve from the same court and 2 loses the point;
     * scorePoint resets it.
     */
    private int faultCount;
    /**
     * Frames left to draw speedLabel; paint counts it down.
     */
    private int speedLabelTimer;
    private String speedLabel;
    /**
     * Value of serveCourt for the right-hand serve position; 0 is the left one.
     */
    private int courtSideRight;
    private boolean charging;
    /**
     * Refilled on every flight tick from ballDistance, in steps of half the width of the player's
     * reach box.
     */
    private int[] pathX;
    private int[] pathY;
    /**
     * Set when a bad first bounce has decided the point. Hits are then ignored, and the second
     * bounce moves on to the next point.
     */
    private boolean pointLost;
    private int messageDuration;
    /**
     * noValue while the match runs, 0 when the player has won and otherSide when the opponent has.
     * Only checkMatchWinner sets it to a side.
     */
    private int matchWinner;
    /**
     * Height of the result panel's title, text, trophy and gaps, set by showEndMessage. paint fits
     * or scrolls the panel by it.
     */
    private int contentHeight;
    /**
     * True between points while the players walk to their positions; the ball is neither moved nor
     * drawn.
     */
    public static boolean pointEnded = false;
    /**
     * 0 when the player serves, otherSide when the opponent does.
     */
    private int servingSide;
    /**
     * The opponent's side number, 1.
     */
    private int otherSide;
    /**
     * 0 or courtSideRight. It alternates after each point that ends with no fault pending.
     */
    private int serveCourt;
    private Rectangle lastTargetArea;
    /**
     * How far the score display has slid. It grows by doubling steps up to hudSlideMax + hudBottom
     * and shrinks again once the slide ends.
     */
    private int hudSlide;
    private int hudSlideSpeed;
    private int hudLeft;
    private int hudBottom;
    private int scoreboardWidth;
    private int hudSlideMax;
    /**
     * Ticks left to show messageChars. In the tutorial it times the GOOD bar instead.
     */
    private int messageTimer;
    private char[] messageChars;
    private char[] goodMessageChars;
    private Rectangle introRect;
    /**
     * Pixels the shown text is scrolled, kept between 0 and the text's overflow.
     */
    private int scrollOffset;
    private int resultPanelW;
    private int resultPanelH;
    private int resultPanelY;
    private int resultPanelX;
    private boolean canScroll;
    /**
     * Visible height of a scrolling result panel, set in paint.
     */
    private int scrollMax;
    /**
     * Top of the menu title row from layoutMenu. Drawing and the touch hit tests both measure rows
     * from it.
     */
    private int menuStartY;
    /**
     * Last pointer position, or noValue after a release.
     */
    private int pointerX;
    private int pointerY;
    /**
     * Pointer movement summed since the press. applyDragSwipe sets it to noValue once used, so one
     * swipe applies only once.
     */
    private int dragDX;
    private int dragDY;
    /**
     * True while a press may still be a tap. A drag longer than a tenth of the screen width clears
     * it.
     */
    private boolean tapPending;
    // Angle in degrees for a slope ratio scaled to 0..45
    private static int[] angleTable = new int[]{0, 1, 2, 3, 5, 6, 7, 8, 10, 11, 12, 13, 14, 16, 17, 18, 19, 20, 21, 22, 23, 25, 26, 27, 28, 29, 30, 30, 31, 32, 33, 34, 35, 36, 37, 37, 38, 39, 40, 40, 41, 42, 43, 43, 44, 45};

    /**
     * Only plain defaults and the host are set here. The sprites, boxes and shot tables that
     * update, paint and the input callbacks need come from show, which must run first.
     */
    public RosterNames(GameCanvas host) {
        this.startPending = false;
        this.playerTurn = true;
        this.bounceCount = 0;
        this.serveCharge = noValue;
        this.playerBaseOffset = 0;
        this.enemySwingHeight = 0;
        this.playerSwingHeight = 0;
        this.enemyBaseOffset = 0;
        this.enemyBoxHeight = 0;
        this.playerBoxHeight = 0;
        this.sideImageX = 0;
        this.bannerX = 0;
        this.bannerY = 0;
        this.standSpacing = 0;
        this.standY = 0;
        this.scoreboardY = 0;
        this.decorX1 = 0;
        this.decorY1 = 0;
        this.decorX2 = 0;
        this.decorY2 = 0;
        this.decorX3 = 0;
        this.decorY3 = 0;
        this.decorX4 = 0;
        this.decorY4 = 0;
        this.hudPadding = 0;
        // 350 stays only when show meets a screen width it does not list.
        this.tutorialBallSpeed = 350;
        // Indexed by TournamentData.gradeIndex, from 0 to 3.
        this.roundNames = new String[]{"R16", GameCanvas.lang.getString("QUARTERFINAL"), GameCanvas.lang.getString("SEMIFINAL"), GameCanvas.lang.getString("FINAL")};
        this.landedX = noValue;
        this.landedY = noValue;
        this.serveShotType = 1;
        this.returnShotType = 2;
        this.menuLineHeight = 0;
        this.currentSet = 0;
        this.frameCounter = 0;
        this.chargeStep = 15;
        this.servePenalty = 0;
        this.swingCooldown = 0;
        this.lobRequested = false;
        this.enemyServeDelay = 0;
        this.scoreSlideActive = false;
        this.crowdFrame = 0;
        this.fixedView = false;
        new TextScroller(GameResources.fonts[2]);
        this.courtWidth = 0;
        this.courtHeight = 0;
        this.topEdgeHeight = 0;
        this.bottomEdgeHeight = 0;
        this.enemyReactDelay = 0;
        this.introPanelWidth = 0;
        this.textRect = new Rectangle(0, 0, 0, 0);
        this.servingShot = false;
        this.faultCount = 0;
        this.speedLabelTimer = 0;
        this.speedLabel = "";
        this.courtSideRight = 1;
        this.charging = false;
        this.pathX = new int[5];
        this.pathY = new int[5];
        this.pointLost = false;
        this.messageDuration = 40;
        this.matchWinner = noValue;
        this.contentHeight = 0;
        this.servingSide = 0;
        this.otherSide = 1;
        this.serveCourt = 0;
        this.hudSlide = 0;
        this.hudSlideSpeed = 0;
        this.messageTimer = 0;
        this.messageChars = null;
        this.goodMessageChars = null;
        Font.getFont(0, 0, 8);
        this.introRect = new Rectangle(0, 0, 0, 0);
        this.scrollOffset = 0;
        this.resultPanelW = 0;
        this.resultPanelH = 0;
        this.resultPanelY = 0;
        this.resultPanelX = 0;
        this.canScroll = false;
        this.scrollMax = 0;
        this.menuStartY = 0;
        this.pointerX = noValue;
        this.pointerY = noValue;
        this.dragDX = noValue;
        this.dragDY = noValue;
        this.tapPending = false;
        this.host = host;
    }

    /**
     * Advances a simulated shot by one update without bouncing; only measureShotTables uses it.
     * Forward progress is ballSpeed minus half the height, in sixteenths: at speed 40 and height
     * 35 the step adds 40 - 17 = 23, which moves ballDistance by 1 and carries 7. While the ball
     * is higher than twice its speed the increment is negative and the distance shrinks.
     */
    private void stepBall() {
        this.ballVelXFrac += this.ballSpeed - (this.ballHeight >> 1);
        this.ballDistance += this.ballVelXFrac >> 4;
        this.ballVelXFrac %= 16;
        this.ballX = this.baseX + TournamentData.offsetX(this.ballAngle, this.ballDistance) - (this.ballSize >> 1);
        this.ballY = this.baseY - TournamentData.offsetY(this.ballAngle, this.ballDistance) - (this.ballSize >> 1);
        // Gravity is applied before the height moves: starting from ballVelY 14 the first step
        // carries 10 and adds no pixel, the second carries 16 and adds 1. Java's >> rounds down
        // while % keeps the sign, so a carry of -5 lowers the height by 1 and stays -5.
        this.ballVelY -= this.gravity;
        this.ballVelYFrac += this.ballVelY;
        this.ballHeight += this.ballVelYFrac >> 4;
        this.ballVelYFrac %= 16;
        // Only a moving ball lands, so a toss with speed 0 never sets landedX. Nothing here
        // bounces the ball; it keeps falling below zero.
        if (this.ballHeight <= 0 && this.ballSpeed != 0) {
            this.landedX = this.ballX;
            this.landedY = this.ballY;
        }
    }

    /**
     * Starts a simulated ground stroke from the origin at angle 270 and height jumpHeight, so the
     * landing distance depends only on the speed and the upward speed. The caller's velY selects a
     * plain return or, doubled, a lob.
     */
    private void serveDeep(int speed, int velY) {
        this.clearBallMotion();
        this.baseY = 0;
        this.baseX = 0;
        this.ballY = 0;
        this.ballX = 0;
        this.ballSpeed = speed;
        this.ballDistance = 0;
        this.ballHeight = this.jumpHeight;
        this.ballVelY = velY;
        this.ballAngle = 270;
    }

    /**
     * Same as serveDeep but starting from half of jumpHeight, as serveBall launches a real serve.
     */
    private void serveShort(int speed, int velY) {
        this.clearBallMotion();
        this.baseY = 0;
        this.baseX = 0;
        this.ballY = 0;
        this.ballX = 0;
        this.ballSpeed = speed;
        this.ballDistance = 0;
        this.ballHeight = this.jumpHeight >> 1;
        this.ballVelY = velY;
        this.ballAngle = 270;
    }

    // Records, for rising launch speeds, how far each shot travels until it lands below the screen
    private void measureShotTables() {
        // Each table takes two passes over the same speeds 10, 20, 30 and so on: the first counts
        // the launches that land on screen, the second stores them, because the arrays must be
        // sized first. The three launch kinds match the real ones: deep as tryHitBall hits, short
        // as serveBall serves and lob as a requested lob.
        int count = 0;
        int param = 10;
        this.landedX = noValue;
        this.landedY = noValue;
        // The loop stops at the first speed whose landing falls below screenHeight. Gravity always
        // brings the ball down, so each inner loop ends.
        while (true) {
            this.serveDeep(param, this.shotSpeedLow);
            while (this.landedX == noValue) {
                this.stepBall();
            }
            if (this.landedY > GameCanvas.screenHeight) break;
            this.landedX = noValue;
            this.landedY = noValue;
            param += 10;
            ++count;
        }
        // resolveBounce reads results.length - 2, so each table needs at least two entries.
        this.deepDistances = new int[count];
        this.deepParams = new int[count];
        this.landedX = noValue;
        this.landedY = noValue;
        int idx = 0;
        param = 10;
        while (true) {
            this.serveDeep(param, this.shotSpeedLow);
            while (this.landedX == noValue) {
                this.stepBall();
            }
            if (this.landedY > GameCanvas.screenHeight) break;
            // resolveBounce takes the first entry longer than the exit point, so it reads each
            // table in this stored order.
            this.deepDistances[idx] = this.ballDistance;
            this.deepParams[idx] = param;
            this.landedX = noValue;
            this.landedY = noValue;
            param += 10;
            ++idx;
        }
        count = 0;
        param = 10;
        this.landedX = noValue;
        this.landedY = noValue;
        while (true) {
            this.serveShort(param, this.shotSpeedHigh);
            while (this.landedX == noValue) {
                this.stepBall();
            }
            if (this.landedY > GameCanvas.screenHeight) break;
            this.landedX = noValue;
            this.landedY = noValue;
            param += 10;
            ++count;
        }
        this.shortDistances = new int[count];
        this.shortParams = new int[count];
        this.landedX = noValue;
        this.landedY = noValue;
        idx = 0;
        param = 10;
        while (true) {
            this.serveShort(param, this.shotSpeedHigh);
            while (this.landedX == noValue) {
                this.stepBall();
            }
            if (this.landedY > GameCanvas.screenHeight) break;
            this.shortDistances[idx] = this.ballDistance;
            this.shortParams[idx] = param;
            this.landedX = noValue;
            this.landedY = noValue;
            param += 10;
            ++idx;
        }
        count = 0;
        param = 10;
        this.landedX = noValue;
        this.landedY = noValue;
        while (true) {
            this.serveDeep(param, this.shotSpeedLow << 1);
            while (this.landedX == noValue) {
                this.stepBall();
            }
            if (this.landedY > GameCanvas.screenHeight) break;
            this.landedX = noValue;
            this.landedY = noValue;
            param += 10;
            ++count;
        }
        this.lobDistances = new int[count];
        this.lobParams = new int[count];
        this.landedX = noValue;
        this.landedY = noValue;
        idx = 0;
        param = 10;
        while (true) {
            this.serveDeep(param, this.shotSpeedLow << 1);
            while (this.landedX == noValue) {
                this.stepBall();
            }
            // The last pass returns on the first off-screen landing with the ball fields still
            // holding that trial; show calls resetBall afterwards.
            if (this.landedY > GameCanvas.screenHeight) return;
            this.lobDistances[idx] = this.ballDistance;
            this.lobParams[idx] = param;
            this.landedX = noValue;
            this.landedY = noValue;
            param += 10;
            ++idx;
        }
    }

    // Picks the launch speed from the measured tables for where the ball path leaves the target area
    private int resolveBounce(int shot, PlayerSprite sprite) {
        // Chooses the target, then walks the straight line from the launch point along ballAngle
        // one distance step at a time until the line leaves that target; the exit distance selects
        // the table entry. servingShot is true only for serves, so no other shot can fault.
        this.servingShot = false;
        int[] limits = new int[2];
        int[] results = new int[2];
        Rectangle area = new Rectangle(0, 0, 0, 0);
        // A lob request turns a player's ground return into a lob, shot 0, but never changes a
        // serve. The request is used up either way.
        if (this.lobRequested && sprite.getSide() == 0) {
            if (shot != this.serveShotType) {
                shot = 0;
            }
            this.lobRequested = false;
        }

        // A return goes to the whole court of the side that did not hit: the enemy court when the
        // player hits, the player's court when the opponent does.
        if (shot == this.returnShotType) {
            limits = this.deepDistances;
            results = this.deepParams;
            if (sprite.getSide() == 1) {
                area = this.playerSprite.getCourt();
            } else {
                area = this.enemySprite.getCourt();
            }
        } else if (shot == 0) {
            // Doubling the width of the left box covers both serve boxes of that side.
            limits = this.lobDistances;
            results = this.lobParams;
            if (sprite.getSide() == 1) {
                area = new Rectangle(this.playerBoxLeft.x, this.playerBoxLeft.y, this.playerBoxLeft.width << 1, this.playerBoxLeft.height);
            } else {
                area = new Rectangle(this.enemyBoxLeft.x, this.enemyBoxLeft.y, this.enemyBoxLeft.width << 1, this.enemyBoxLeft.height);
            }
        } else if (shot == this.serveShotType) {
            // The serve target follows servingSide and serveCourt: the player from court 0 aims at
            // enemyBoxLeft and from the right court at enemyBoxRight; the opponent aims at the
            // matching player box.
            this.servingShot = true;
            limits = this.shortDistances;
            results = this.shortParams;
            if (this.servingSide == 0 && this.serveCourt == 0) {
                area = this.enemyBoxLeft;
            } else if (this.servingSide == 0 && this.serveCourt == this.courtSideRight) {
                area = this.enemyBoxRight;
            } else if (this.servingSide == this.otherSide && this.serveCourt == 0) {
                area = this.playerBoxLeft;
            } else if (this.servingSide == this.otherSide && this.serveCourt == this.courtSideRight) {
                area = this.playerBoxRight;
            }
        }

        // targetArea shares the box object itself, while lastTargetArea receives a separate copy
        // of its fields. lastTargetArea is only created at the end of show.
        this.targetArea = area;
        this.lastTargetArea.x = this.targetArea.x;
        this.lastTargetArea.y = this.targetArea.y;
        this.lastTargetArea.width = this.targetArea.width;
        this.lastTargetArea.height = this.targetArea.height;
        // idx counts distance steps along the line, the same unit as ballDistance and the tables.
        int idx = 0;
        boolean inside = false;
        // The result is taken 4 table entries before the first longer distance, or 1 entry before
        // it for lobs, so the shot lands inside the area rather than at its far edge. For example,
        // an exit at step 120 where deepDistances[6] is the first value above 120 returns
        // deepParams[2], speed 30. A match closer than the offset takes the first entry.
        int offset = 4;
        if (shot == 0) {
            offset = 1;
        }

        while (true) {
            int px = this.baseX + TournamentData.offsetX(this.ballAngle, idx) - (this.ballSize >> 1);
            int py = this.baseY - TournamentData.offsetY(this.ballAngle, idx) - (this.ballSize >> 1);
            if (area.contains(px, py)) {
                inside = true;
            } else {
                // The line has left the area after entering it, so idx is the exit distance.
                if (!area.contains(px, py) && inside) {
                    for (int i = 0; i < limits.length; ++i) {
                        if (limits[i] > idx) {
                            // When the player hit, the opponent starts toward where the ball will
                            // be four steps past the exit, before the speed is returned.
                            if (sprite.getSide() == 0 && shot != this.serveShotType) {
                                this.moveEnemyToward(this.baseX + TournamentData.offsetX(this.ballAngle, idx + 4) - (this.ballSize >> 1), this.baseY - TournamentData.offsetY(this.ballAngle, idx + 4) - (this.ballSize >> 1));
                            }

                            if (sprite.getSide() == 1) {
                                TournamentData.offsetX(this.ballAngle, idx);
                                TournamentData.offsetY(this.ballAngle, idx);
                            }

                            return results[i < offset ? 0 : i - offset];
                        }
                    }

                    // No table entry is longer than the exit distance: the opponent still moves,
                    // and the second-longest speed is used.
                    if (sprite.getSide() == 0 && shot != this.serveShotType) {
                        this.moveEnemyToward(this.baseX + TournamentData.offsetX(this.ballAngle, idx + 4) - (this.ballSize >> 1), this.baseY - TournamentData.offsetY(this.ballAngle, idx + 4) - (this.ballSize >> 1));
                    }

                    TournamentData.offsetX(this.ballAngle, idx);
                    TournamentData.offsetY(this.ballAngle, idx);
                    return results[results.length - 2];
                }
                // A line still short of the area counts only once it leaves the screen, tested
                // with courtShiftY added as the drawing is shifted; the second-longest speed is
                // then used.
                if (!this.courtBounds.contains(px, py + courtShiftY)) {
                    return results[results.length - 2];
                }
            }

            ++idx;
        }
    }

    /**
     * Also hands the first hit to the server: playerTurn is true only when the player serves.
     */
    private void setServingSide(int side) {
        this.servingSide = side;
        if (this.servingSide == 0) {
            this.playerTurn = true;
            return;
        }
        this.playerTurn = false;
    }

    /**
     * Prepares a new match or tutorial and must run before update, paint or any input callback.
     * The order matters: the width constants and the touch doubling come before the shot tables,
     * the sprites exist before the serve boxes are taken from their courts, and lastTargetArea is
     * created last.
     */
    public final void show() {
        Keys.active = true;
        // resultTitle starts as YOU_WIN; showEndMessage replaces it with the real outcome.
        resultTitle = GameCanvas.lang.getString("YOU_WIN").toCharArray();
        tutorialTitle = GameCanvas.lang.getString("TUTORIAL").toCharArray();
        char[][] menuItems = new char[3][];
        menuItems[0] = GameCanvas.lang.getString("INSTRUCTIONS").toCharArray();
        // The sound item reads ON or OFF once here; handleMenuAction rewrites it later.
        StringBuffer buffer = (new StringBuffer()).append(GameCanvas.lang.getString("SOUNDS")).append(" ");
        menuItems[1] = buffer.append(GameCanvas.lang.getString(GameCanvas.sound.IsSoundOn() ? "ON" : "OFF")).toString().toCharArray();
        menuItems[2] = GameCanvas.lang.getString("MAIN_MENU").toCharArray();
        this.menuLabels = menuItems;
        this.menuLabelsAlt = new char[][]{GameCanvas.lang.getString("NO").toCharArray(), GameCanvas.lang.getString("YES").toCharArray()};
        // Hints exist only in tutorial mode, one per tutorialStage, with index 4 holding the
        // closing text.
        if (tutorialMode) {
            if (!GameCanvas.touchEnabled) {
                hintStrings = new String[]{(new StringBuffer()).append(GameCanvas.lang.getString("SERVING")).append("\n\n").append(GameCanvas.lang.getString("SERVING_NOTOUCH")).toString(), (new StringBuffer()).append(GameCanvas.lang.getString("HITTING")).append("\n\n").append(GameCanvas.lang.getString("HITTING_NOTOUCH")).toString(), (new StringBuffer()).append(GameCanvas.lang.getString("AIMING")).append("\n\n").append(GameCanvas.lang.getString("AIMING_NOTOUCH")).toString(), (new StringBuffer()).append(GameCanvas.lang.getString("LOBBING")).append("\n\n").append(GameCanvas.lang.getString("LOBBING_NOTOUCH")).toString(), GameCanvas.lang.getString("TUTORIAL_COMPLETE")};
            } else {
                hintStrings = new String[]{(new StringBuffer()).append(GameCanvas.lang.getString("SERVING")).append("\n\n").append(GameCanvas.lang.getString("SERVING_TOUCH")).toString(), (new StringBuffer()).append(GameCanvas.lang.getString("HITTING")).append("\n\n").append(GameCanvas.lang.getString("HITTING_TOUCH")).toString(), (new StringBuffer()).append(GameCanvas.lang.getString("AIMING")).append("\n\n").append(GameCanvas.lang.getString("AIMING_TOUCH")).toString(), (new StringBuffer()).append(GameCanvas.lang.getString("LOBBING")).append("\n\n").append(GameCanvas.lang.getString("LOBBING_TOUCH")).toString(), GameCanvas.lang.getString("TUTORIAL_COMPLETE")};
            }
        }

        int backgroundIdx = 0;
        int terrainIdx = 0;
        // Difficulty picks the court sprite and the side image. A value outside 0 to 3 leaves both
        // indexes at 0.
        if (TournamentData.difficulty == 0) {
            backgroundIdx = 5;
            terrainIdx = 13;
        } else if (TournamentData.difficulty == 1) {
            backgroundIdx = 6;
            terrainIdx = 12;
        } else if (TournamentData.difficulty == 2) {
            backgroundIdx = 8;
            terrainIdx = 14;
        } else if (TournamentData.difficulty == 3) {
            backgroundIdx = 7;
            terrainIdx = 15;
        }

        // The old court reference is dropped and the collector run before loading, so the previous
        // art can be freed first.
        courtSprite = null;
        System.gc();
        GameResources.loadSprite(backgroundIdx);
        GameResources.loadSprite(9);
        GameResources.loadSprite(10);
        GameResources.loadImage(terrainIdx);
        courtSprite = GameResources.sprites[backgroundIdx];
        this.sideImage = GameResources.images[terrainIdx];
        // Without the top edge sprite the court cannot scroll, so the view is fixed. The edge
        // heights, including sprite 10's, are read only when sprite 9 exists.
        if (GameResources.sprites[9] == null) {
            this.fixedView = true;
        } else {
            GameResources.sprites[9].getWidth();
            this.topEdgeHeight = GameResources.sprites[9].getHeight();
            GameResources.sprites[10].getWidth();
            this.bottomEdgeHeight = GameResources.sprites[10].getHeight();
        }

        // Fallbacks when the chosen art is missing: image 13 for the side and sprite 8 for the
        // court.
        if (this.sideImage == null) {
            GameResources.loadImage(13);
            this.sideImage = GameResources.images[13];
        }

        if (courtSprite == null) {
            GameResources.loadSprite(8);
            courtSprite = GameResources.sprites[8];
        }

        courtSprite.setFrame(0);
        this.courtWidth = courtSprite.getWidth();
        this.courtHeight = courtSprite.getHeight();
        // One layout per supported screen width. A width not listed keeps every value from the
        // constructor or an earlier match, the static ones included.
        if (GameCanvas.screenWidth == 240) {
            this.reachWidth = 30;
            this.reachHeight = 40;
            this.reachOffsetY = 0;
            this.reachTop = 185;
            this.playerFrameX = 52;
            this.playerFrameY = 175;
            this.playerFrameW = 135;
            this.playerFrameH = 113;
            this.enemyFrameX = 57;
            this.enemyFrameY = 71;
            this.enemyFrameW = 126;
            this.enemyFrameH = 103;
            this.shotSpeedLow = 14;
            this.shotSpeedHigh = 10;
            this.jumpHeight = 35;
            this.playerBaseOffset = 20;
            // The opponent swings at a falling toss below jumpHeight, the player below twice that,
            // 70 here.
            this.enemySwingHeight = this.jumpHeight;
            this.playerSwingHeight = this.jumpHeight << 1;
            this.enemyBaseOffset = 5;
            this.enemyBoxHeight = 56;
            this.playerBoxHeight = 61;
            this.sideImageX = -26;
            ballGlowSize = 20;
            this.bannerX = -10;
            this.bannerY = -10;
            this.standSpacing = 120;
            this.standY = 15;
            this.scoreboardY = 12;
            this.decorX1 = 1;
            this.decorY1 = 63;
            this.decorX2 = 5;
            this.decorY2 = 110;
            this.decorX3 = 13;
            this.decorY3 = 230;
            this.decorX4 = 18;
            this.decorY4 = 280;
            this.hudPadding = 3;
            moveSpeed = 200;
            // Only a 260-pixel-tall screen shifts the court at this width; any other height keeps
            // courtShiftY from before.
            if (GameCanvas.screenHeight == 260) {
                courtShiftY = -40;
            }

            // The tutorial wall returns the ball slower on touch screens, 250 against 320.
            if (GameCanvas.touchEnabled) {
                this.tutorialBallSpeed = 250;
            } else {
                this.tutorialBallSpeed = 320;
            }
        } else if (GameCanvas.screenWidth == 320) {
            // At width 320 the court never scrolls.
            this.fixedView = true;
            this.reachWidth = 22;
            this.reachHeight = 30;
            this.reachOffsetY = -20;
            this.reachTop = 135;
            this.playerFrameX = 111;
            this.playerFrameY = 130;
            this.playerFrameW = 98;
            this.playerFrameH = 85;
            this.enemyFrameX = 114;
            this.enemyFrameY = 54;
            this.enemyFrameW = 92;
            this.enemyFrameH = 75;
            this.enemyBoxHeight = 41;
            this.playerBoxHeight = 46;
            this.shotSpeedLow = 14;
            this.shotSpeedHigh = 10;
            this.jumpHeight = 35;
            this.playerBaseOffset = 8;
            this.enemySwingHeight = this.jumpHeight;
            this.playerSwingHeight = this.jumpHeight << 1;
            this.enemyBaseOffset = 5;
            this.sideImageX = 52;
            ballGlowSize = 20;
            this.bannerX = -10;
            this.bannerY = -10;
            this.standSpacing = 120;
            this.standY = 15;
            this.scoreboardY = 12;
            this.decorX1 = 1;
            this.decorY1 = 55;
            this.decorX2 = 5;
            this.decorY2 = 90;
            this.decorX3 = 13;
            this.decorY3 = 170;
            this.decorX4 = 18;
            this.decorY4 = 210;
            this.hudPadding = 3;
            moveSpeed = 133;
            courtShiftY = 0;
            this.tutorialBallSpeed = 250;
        } else if (GameCanvas.screenWidth == 176) {
            this.reachWidth = 22;
            this.reachHeight = 30;
            this.reachOffsetY = -20;
            this.reachTop = 135;
            this.playerFrameX = 39;
            this.playerFrameY = 130;
            this.playerFrameW = 98;
            this.playerFrameH = 85;
            this.enemyFrameX = 42;
            this.enemyFrameY = 54;
            this.enemyFrameW = 92;
            this.enemyFrameH = 75;
            this.enemyBoxHeight = 41;
            this.playerBoxHeight = 46;
            this.shotSpeedLow = 14;
            this.shotSpeedHigh = 10;
            this.jumpHeight = 35;
            this.playerBaseOffset = 8;
            this.enemySwingHeight = this.jumpHeight;
            this.playerSwingHeight = this.jumpHeight << 1;
            this.enemyBaseOffset = 5;
            this.sideImageX = -20;
            ballGlowSize = 20;
            this.bannerX = -10;
            this.bannerY = -10;
            this.standSpacing = 120;
            this.standY = 15;
            this.scoreboardY = 12;
            this.decorX1 = 1;
            this.decorY1 = 55;
            this.decorX2 = 5;
            this.decorY2 = 90;
            this.decorX3 = 13;
            this.decorY3 = 170;
            this.decorX4 = 18;
            this.decorY4 = 210;
            this.hudPadding = 3;
            moveSpeed = 133;
            // Screens up to 208 high shift the court 25 pixels up, taller ones 20.
            if (GameCanvas.screenHeight <= 208) {
                courtShiftY = -25;
            } else {
                courtShiftY = -20;
            }

            this.tutorialBallSpeed = 250;
        } else if (GameCanvas.screenWidth == 208) {
            this.reachWidth = 22;
            this.reachHeight = 30;
            this.reachOffsetY = -20;
            this.reachTop = 135;
            this.playerFrameX = 55;
            this.playerFrameY = 130;
            this.playerFrameW = 98;
            this.playerFrameH = 85;
            this.enemyFrameX = 58;
            this.enemyFrameY = 54;
            this.enemyFrameW = 92;
            this.enemyFrameH = 75;
            this.enemyBoxHeight = 41;
            this.playerBoxHeight = 46;
            this.shotSpeedLow = 14;
            this.shotSpeedHigh = 10;
            this.jumpHeight = 35;
            this.playerBaseOffset = 8;
            this.enemySwingHeight = this.jumpHeight;
            this.playerSwingHeight = this.jumpHeight << 1;
            this.enemyBaseOffset = 5;
            this.sideImageX = -20;
            ballGlowSize = 20;
            this.bannerX = -10;
            this.bannerY = -10;
            this.standSpacing = 120;
            this.standY = 15;
            this.scoreboardY = 12;
            this.decorX1 = 1;
            this.decorY1 = 55;
            this.decorX2 = 5;
            this.decorY2 = 90;
            this.decorX3 = 13;
            this.decorY3 = 170;
            this.decorX4 = 18;
            this.decorY4 = 210;
            this.hudPadding = 3;
            moveSpeed = 133;
            courtShiftY = -25;
            this.tutorialBallSpeed = 250;
        } else if (GameCanvas.screenWidth == 128) {
            this.reachWidth = 18;
            this.reachHeight = 25;
            this.reachOffsetY = -10;
            this.reachTop = 95;
            this.playerFrameX = 28;
            this.playerFrameY = 97;
            this.playerFrameW = 70;
            this.playerFrameH = 60;
            this.enemyFrameX = 30;
            this.enemyFrameY = 39;
            this.enemyFrameW = 68;
            this.enemyFrameH = 48;
            this.enemyBoxHeight = 24;
            this.playerBoxHeight = 29;
            this.shotSpeedLow = 14;
            this.shotSpeedHigh = 10;
            this.jumpHeight = 35;
            this.playerBaseOffset = 7;
            this.enemySwingHeight = this.jumpHeight;
            this.playerSwingHeight = this.jumpHeight << 1;
            this.enemyBaseOffset = 1;
            this.sideImageX = -20;
            ballGlowSize = 20;
            this.bannerX = -10;
            this.bannerY = -10;
            this.standSpacing = 120;
            this.standY = 15;
            this.scoreboardY = 12;
            this.decorX1 = 1;
            this.decorY1 = 55;
            this.decorX2 = 5;
            this.decorY2 = 90;
            this.decorX3 = 13;
            this.decorY3 = 170;
            this.decorX4 = 18;
            this.decorY4 = 210;
            this.hudPadding = 1;
            moveSpeed = 100;
            courtShiftY = -15;
            this.tutorialBallSpeed = 200;
        } else if (GameCanvas.screenWidth == 220) {
            this.reachWidth = 18;
            this.reachHeight = 25;
            this.reachOffsetY = -10;
            this.reachTop = 95;
            this.playerFrameX = 74;
            this.playerFrameY = 97;
            this.playerFrameW = 70;
            this.playerFrameH = 60;
            this.enemyFrameX = 76;
            this.enemyFrameY = 39;
            this.enemyFrameW = 68;
            this.enemyFrameH = 48;
            this.enemyBoxHeight = 24;
            this.playerBoxHeight = 29;
            this.shotSpeedLow = 14;
            this.shotSpeedHigh = 10;
            this.jumpHeight = 35;
            this.playerBaseOffset = 7;
            this.enemySwingHeight = this.jumpHeight;
            this.playerSwingHeight = this.jumpHeight << 1;
            this.enemyBaseOffset = 1;
            this.sideImageX = -20;
            ballGlowSize = 20;
            this.bannerX = -10;
            this.bannerY = -10;
            this.standSpacing = 120;
            this.standY = 15;
            this.scoreboardY = 12;
            this.decorX1 = 1;
            this.decorY1 = 55;
            this.decorX2 = 5;
            this.decorY2 = 90;
            this.decorX3 = 13;
            this.decorY3 = 170;
            this.decorX4 = 18;
            this.decorY4 = 210;
            this.hudPadding = 1;
            moveSpeed = 100;
            courtShiftY = -15;
            this.tutorialBallSpeed = 160;
        } else if (GameCanvas.screenWidth == 480 && GameCanvas.screenHeight > 360) {
            this.reachWidth = 45;
            this.reachHeight = 60;
            this.reachOffsetY = -30;
            this.reachTop = 350;
            this.playerFrameX = 104;
            this.playerFrameY = 350;
            this.playerFrameW = 271;
            this.playerFrameH = 230;
            this.enemyFrameX = 114;
            this.enemyFrameY = 142;
            this.enemyFrameW = 252;
            this.enemyFrameH = 206;
            this.shotSpeedLow = 21;
            this.shotSpeedHigh = 15;
            this.jumpHeight = 47;
            this.playerBaseOffset = 30;
            this.enemySwingHeight = this.jumpHeight;
            this.playerSwingHeight = this.jumpHeight << 1;
            this.enemyBaseOffset = 5;
            this.enemyBoxHeight = 112;
            this.playerBoxHeight = 122;
            this.sideImageX = -26;
            ballGlowSize = 20;
            this.bannerX = -10;
            this.bannerY = -10;
            this.standSpacing = 240;
            this.standY = 30;
            this.scoreboardY = 24;
            this.decorX1 = 1;
            this.decorY1 = 126;
            this.decorX2 = 5;
            this.decorY2 = 220;
            this.decorX3 = 13;
            this.decorY3 = 460;
            this.decorX4 = 18;
            this.decorY4 = 560;
            this.hudPadding = 3;
            moveSpeed = 400;
            this.tutorialBallSpeed = 400;
        } else if (GameCanvas.screenWidth == 360) {
            this.reachWidth = 45;
            this.reachHeight = 60;
            this.reachOffsetY = -30;
            this.reachTop = 265;
            this.playerFrameX = 78;
            this.playerFrameY = 265;
            this.playerFrameW = 205;
            this.playerFrameH = 170;
            this.enemyFrameX = 86;
            this.enemyFrameY = 107;
            this.enemyFrameW = 187;
            this.enemyFrameH = 160;
            this.shotSpeedLow = 21;
            this.shotSpeedHigh = 15;
            this.jumpHeight = 47;
            this.playerBaseOffset = 30;
            this.enemySwingHeight = this.jumpHeight;
            this.playerSwingHeight = this.jumpHeight << 1;
            this.enemyBaseOffset = 5;
            this.enemyBoxHeight = 86;
            this.playerBoxHeight = 89;
            this.sideImageX = -26;
            ballGlowSize = 20;
            this.bannerX = -10;
            this.bannerY = -10;
            this.standSpacing = 240;
            this.standY = 30;
            this.scoreboardY = 24;
            this.decorX1 = 1;
            this.decorY1 = 126;
            this.decorX2 = 5;
            this.decorY2 = 220;
            this.decorX3 = 13;
            this.decorY3 = 460;
            this.decorX4 = 18;
            this.decorY4 = 560;
            this.hudPadding = 3;
            moveSpeed = 280;
            this.tutorialBallSpeed = 300;
            // Only a 400-pixel-tall screen shifts the court at this width.
            if (GameCanvas.screenHeight == 400) {
                courtShiftY = -55;
            }
        } else if (GameCanvas.screenWidth == 480 && (GameCanvas.screenHeight == 320 || GameCanvas.screenHeight == 360)) {
            this.reachWidth = 30;
            this.reachHeight = 40;
            this.reachOffsetY = -20;
            this.reachTop = 185;
            this.playerFrameX = 172;
            this.playerFrameY = 175;
            this.playerFrameW = 135;
            this.playerFrameH = 113;
            this.enemyFrameX = 177;
            this.enemyFrameY = 71;
            this.enemyFrameW = 126;
            this.enemyFrameH = 103;
            this.shotSpeedLow = 14;
            this.shotSpeedHigh = 10;
            this.jumpHeight = 35;
            this.playerBaseOffset = 20;
            this.enemySwingHeight = this.jumpHeight;
            this.playerSwingHeight = this.jumpHeight << 1;
            this.enemyBaseOffset = 5;
            this.enemyBoxHeight = 56;
            this.playerBoxHeight = 61;
            this.sideImageX = 94;
            ballGlowSize = 20;
            this.bannerX = -130;
            this.bannerY = -10;
            this.standSpacing = 120;
            this.standY = 15;
            this.scoreboardY = 12;
            this.decorX1 = -119;
            this.decorY1 = 63;
            this.decorX2 = -115;
            this.decorY2 = 110;
            this.decorX3 = -107;
            this.decorY3 = 230;
            this.decorX4 = -102;
            this.decorY4 = 280;
            this.hudPadding = 3;
            moveSpeed = 200;
            courtShiftY = 0;
            this.tutorialBallSpeed = 300;
        }

        // Enlarges the swing areas, a third wider and half taller: 30 by 40 becomes 40 by 60.
        this.reachWidth += this.reachWidth / 3;
        this.reachHeight += this.reachHeight / 2;
        // referenceHeight follows the court sprite's height; any other height keeps the static
        // value from before.
        if (courtSprite.getHeight() == 196) {
            referenceHeight = 190;
        } else if (courtSprite.getHeight() == 268) {
            referenceHeight = 270;
        } else if (courtSprite.getHeight() == 360) {
            referenceHeight = 360;
        } else if (courtSprite.getHeight() == 540) {
            referenceHeight = 550;
        } else if (courtSprite.getHeight() == 720) {
            referenceHeight = 700;
        }

        // Touch screens double both upward launch speeds, 14 and 10 becoming 28 and 20. This must
        // precede measureShotTables so the tables match the real launches.
        if (GameCanvas.touchEnabled) {
            this.shotSpeedLow <<= 1;
            this.shotSpeedHigh <<= 1;
        }

        GameResources.loadImages(new int[]{24, 26, 27, 29, 30, 31, 33, 34, 35});
        GameResources.loadSprites(new int[]{12, 22, 23, 24, 25, 26});
        GameResources.loadFonts(new int[]{5});
        GameResources.loadFonts(new int[]{6});
        GameResources.loadFonts(new int[]{7});
        // Sprites 14, 19, 20 and 21, image 28 and fonts 2 and 4 are used by this class but not
        // loaded in show, so they must already be in GameResources.
        this.menuLineHeight = GameResources.sprites[19].getHeight();
        this.textBarSprite = GameResources.sprites[20];
        this.textBarTileWidth = this.textBarSprite.getWidth();
        this.textBarSprite.getHeight();
        this.goodMessageChars = (new StringBuffer(" ")).append(GameCanvas.lang.getString("GOOD")).append(" ").toString().toCharArray();
        // Set only while still 0, so a later show keeps the first value.
        if (this.introPanelWidth == 0) {
            this.introPanelWidth = GameCanvas.screenWidth - this.menuLineHeight;
        }

        // The tutorial counter starts at zero shots out of five.
        this.messageChars = " 0/5 ".toCharArray();
        this.textBox = new TextScroller(GameResources.fonts[2]);
        this.textBox.setFont(GameResources.fonts[2]);
        // The tutorial counts restart with each show, while tutorialStage keeps its value.
        stage0Count = 0;
        stage2Count = 0;
        stage1Count = 0;
        stage3Count = 0;
        serveCount = 0;
        GameResources.loadImages(new int[]{16, 17, 18});
        GameResources.loadSprites(new int[]{13});
        // The player sprite gets the screen width and three quarters of its height, and a top
        // speed of one and a half times moveSpeed, 300 at width 240.
        this.playerSprite = new PlayerSprite("/tennis.anu", 10, 0);
        this.playerSprite.setCourtSize(GameCanvas.screenWidth, (GameCanvas.screenHeight >> 2) * 3);
        this.playerSprite.setMaxSpeed(moveSpeed + (moveSpeed >> 1));
        // The tutorial loads a plain sprite with a quarter-height area for the wall side; a match
        // loads the opponent with half the height.
        if (tutorialMode) {
            GameResources.loadImages(new int[]{3});
            this.enemySprite = new PlayerSprite("/plain", 1, 1);
            this.enemySprite.initAnim();
            this.enemySprite.setCourtSize(GameCanvas.screenWidth, GameCanvas.screenHeight >> 2);
        } else {
            this.enemySprite = new PlayerSprite("/tennis_enemy.anu", 1, 1);
            this.enemySprite.initAnim();
            this.enemySprite.setCourtSize(GameCanvas.screenWidth, GameCanvas.screenHeight >> 1);
        }

        // Every match starts between points, so update's end-of-point code sets up the first serve
        // once both sprites report no direction.
        pointEnded = true;
        // Only tournament matches show the intro with cup, round and both names. The text is
        // upper-cased on screens narrower than 240.
        if (!TournamentData.exhibition && !tutorialMode) {
            this.startPending = true;
            this.scrollOffset = 0;
            String matchText = (new String(TennisMenuScreen.cups[TournamentData.cupIndex])) + "\n" + this.roundNames[TournamentData.gradeIndex] + "\n\n" + opponentNames[TournamentData.opponentSlot] + "\n" + "vs" + "\n" + playerName;
            if (GameCanvas.screenWidth < 240) {
                matchText = matchText.toUpperCase();
            }

            this.textBox.setText(matchText, GameCanvas.screenWidth - (this.menuLineHeight << 2));
        }

        // netHalfW and netHalfH are four fifths rounded down to a multiple of four: 40 gives 32
        // and 60 gives 48.
        int halfW = this.reachWidth;
        int halfH = this.reachHeight;
        int netHalfW = halfW / 5 << 2;
        int netHalfH = halfH / 5 << 2;
        int offY = this.reachOffsetY;
        this.courtBounds = new Rectangle(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.playerSprite.setFrameRect(this.playerFrameX, this.playerFrameY, this.playerFrameW, this.playerFrameH);
        // The player's swing areas lie above its position, shifted by offY: A to the right and C
        // to the left at one size, B to the right and D to the left at double size.
        this.playerSprite.setAreaA(0, -halfH + offY, halfW, halfH);
        this.playerSprite.setAreaC(-halfW, -halfH + offY, halfW, halfH);
        this.playerSprite.setAreaD(-(halfW << 1), -(halfH << 1) + offY, halfW << 1, halfH << 1);
        this.playerSprite.setAreaB(0, -(halfH << 1) + offY, halfW << 1, halfH << 1);
        this.enemySprite.setFrameRect(this.enemyFrameX, this.enemyFrameY, this.enemyFrameW, this.enemyFrameH);
        // Serve boxes: the bottom enemyBoxHeight rows of the enemy court split into halves, and
        // further down the top playerBoxHeight rows of the player's court split the same way.
        this.enemyBoxLeft = new Rectangle(this.enemySprite.getCourt().x, this.enemySprite.getCourt().y + this.enemySprite.getCourt().height - this.enemyBoxHeight, this.enemySprite.getCourt().width >> 1, this.enemyBoxHeight);
        this.enemyBoxRight = new Rectangle(this.enemySprite.getCourt().x + (this.enemySprite.getCourt().width >> 1), this.enemySprite.getCourt().y + this.enemySprite.getCourt().height - this.enemyBoxHeight, this.enemySprite.getCourt().width >> 1, this.enemyBoxHeight);
        // The opponent's areas start at offY and reach down toward the player, A on the left and C
        // on the right; the double-size pair uses the reduced net sizes.
        this.enemySprite.setAreaA(-halfW, offY, halfW, halfH);
        this.enemySprite.setAreaC(0, offY, halfW, halfH);
        this.enemySprite.setAreaB(-(netHalfW << 1), offY, netHalfW << 1, netHalfH << 1);
        this.enemySprite.setAreaD(0, offY, netHalfW << 1, netHalfH << 1);
        this.backLine = new Rectangle(0, this.enemySprite.getCourt().y - this.enemySprite.getCourt().height / 6, GameCanvas.screenWidth, this.enemySprite.getCourt().height / 6);
        this.playerBoxLeft = new Rectangle(this.playerSprite.getCourt().x, this.playerSprite.getCourt().y, this.playerSprite.getCourt().width >> 1, this.playerBoxHeight);
        this.playerBoxRight = new Rectangle(this.playerSprite.getCourt().x + (this.playerSprite.getCourt().width >> 1), this.playerSprite.getCourt().y, this.playerSprite.getCourt().width >> 1, this.playerBoxHeight);
        // The player always serves first, from court 0, with no fault left from an earlier match.
        this.setServingSide(0);
        this.serveCourt = 0;
        this.faultCount = 0;
        this.positionForServe(0);
        // The ball and its launch point start at the player's position, ready for the first toss.
        this.ballX = this.playerSprite.getX();
        this.ballY = this.playerSprite.getY();
        this.baseX = this.playerSprite.getX();
        this.baseY = this.playerSprite.getY();
        // ballSize must be set before measureShotTables, since every simulated position subtracts
        // half of it.
        this.ballSize = GameResources.sprites[12].getWidth();
        this.clearMatchState();
        this.textBarHeight = GameResources.sprites[20].getHeight();
        this.hudLeft = this.hudPadding;
        this.hudBottom = this.hudPadding << 1;
        // A first estimate; drawScoreboard replaces it with the drawn width on each call.
        this.scoreboardWidth = this.hudPadding * (2 + TournamentData.setCount) + 0 * TournamentData.setCount;
        this.hudSlideMax = this.hudPadding * 3;
        // Shifting left by 2 and right by 1 doubles the width of image 30.
        this.pointBarWidth = GameResources.images[30].getWidth() << 2 >> 1;
        GFont font = GameResources.fonts[5];
        // The name column fits the wider of the two names in font 5.
        if (font.stringWidth(opponentNames[TournamentData.opponentSlot].toCharArray()) > font.stringWidth(playerName.toCharArray())) {
            this.nameColumnWidth = font.stringWidth(opponentNames[TournamentData.opponentSlot].toCharArray());
        } else {
            this.nameColumnWidth = font.stringWidth(playerName.toCharArray());
        }

        // Result panel limit: the screen height less two panel borders and one and a quarter arrow
        // heights, the same reserve the text panels keep.
        this.panelMaxH = GameCanvas.screenHeight - (GameResources.sprites[21].getHeight() << 1) - GameResources.sprites[14].getHeight() * 5 / 4;
        this.menuGap = GameResources.sprites[21].getHeight() / 4 * 3;
        this.lineSpacing = GameResources.fonts[4].getHeight();
        // Measured after the speeds, jumpHeight and ballSize are final. It moves the ball, so
        // resetBall follows to take it out of play.
        this.measureShotTables();
        this.resetBall();
        // A new match has no winner and opens in live play.
        this.matchWinner = noValue;
        screenState = 0;
        // Camera limits: the distances between half the screen and the court's top or bottom edge
        // art.
        if (GameResources.sprites[9] != null) {
            this.viewLimitDown = Math.abs((GameCanvas.screenHeight >> 1) - (courtSprite.getHeight() >> 1) - GameResources.sprites[9].getHeight());
            this.viewLimitUp = Math.abs((GameCanvas.screenHeight >> 1) - (courtSprite.getHeight() >> 1) - GameResources.sprites[10].getHeight());
        }

        this.layoutMenu();
        // The tutorial wall starts idle.
        tutorialServeDelay = 0;
        this.lastTargetArea = new Rectangle(0, 0, 0, 0);
    }

    /**
     * Resets only currentSet and the set and game tallies; tieBreakActive, faultCount and the
     * serve are not touched. The arrays are sized by TournamentData.setCount, which must hold the
     * match's set count before show runs.
     */
    private void clearMatchState() {
        this.currentSet = 0;
        this.setScores = new int[2][TournamentData.setCount];

        for (int set = 0; set < TournamentData.setCount; ++set) {
            this.setScores[0][set] = 0;
            this.setScores[1][set] = 0;
        }

        this.gameScores = new int[]{0, 0};
    }

    /**
     * Releases what show loaded: sprites 5 to 10 cover every court variant and both edge sprites,
     * and the references kept here are dropped before collection. show must run again before
     * update or paint.
     */
    public final void hide() {
        GameResources.unloadSprites(new int[]{5, 7, 8, 6, 9, 10});
        GameResources.unloadImages(new int[]{16, 17, 18});
        GameResources.unloadSprites(new int[]{13});
        GameResources.unloadImages(new int[]{24, 26, 27});
        GameResources.unloadSprites(new int[]{12});
        courtSprite = null;
        this.sideImage = null;
        this.playerSprite = null;
        this.enemySprite = null;
        System.gc();
    }

    /**
     * Turns the opponent's walking direction into a facing state: 256 to 284 degrees, up the
     * screen, gives 3; 76 to 114, down, gives 4; the rest of 100 to 260 gives 0, and the rest of
     * 280 to 360 or 0 to 80 gives 2. A direction outside 0 to 360, such as the -300 computeAngle
     * returns for a zero offset, keeps 1. Nothing happens in the tutorial, during a reaction delay
     * or in serve states 7 and 8.
     */
    private void updateEnemyFrame() {
        if (!tutorialMode && this.enemyReactDelay == 0 && this.enemySprite.getState() != 7 && this.enemySprite.getState() != 8) {
            int frame = 1;
            int angle = this.enemySprite.getDirection();
            if (angle > 255 && angle < 285) {
                frame = 3;
            } else if (angle > 75 && angle < 115) {
                frame = 4;
            } else if (angle >= 100 && angle <= 260) {
                frame = 0;
            } else if (angle >= 280 && angle <= 360 || angle >= 0 && angle <= 80) {
                frame = 2;
            }

            // Setting the state only on a change keeps the running animation going.
            if (frame != this.enemySprite.getState()) {
                this.enemySprite.setState(frame);
            }
        }
    }

    /**
     * Uses the same direction bands as updateEnemyFrame for the player's walking states: 1 up, 2
     * down, 7 left, 8 right and 0 otherwise. The animation restarts from frame 0 only when the
     * state changes.
     */
    private void updatePlayerFrame() {
        int frame = 0;
        int angle = this.playerSprite.getDirection();
        if (angle > 255 && angle < 285) {
            frame = 1;
        } else if (angle > 75 && angle < 115) {
            frame = 2;
        } else if (angle >= 100 && angle <= 260) {
            frame = 7;
        } else if (angle >= 280 && angle <= 360 || angle >= 0 && angle <= 80) {
            frame = 8;
        }

        if (frame != this.playerSprite.getState()) {
            this.playerSprite.setState(frame);
            this.playerSprite.setAnimFrame(0);
        }
    }

    /**
     * Puts the ball and its launch point on the sprite's position, ready for the serve toss.
     */
    private void syncBallToSprite(PlayerSprite sprite) {
        this.ballX = sprite.getX();
        this.ballY = sprite.getY();
        this.baseX = this.ballX;
        this.baseY = this.ballY;
    }

    /**
     * One tick. The sound retry runs in every screen state, the instructions only scroll, live
     * play does everything else, and the repaint request at the end is made in all states.
     */
    public final void update() {
        // When the countdown reaches 0 playback is retried, and a failed Play call starts another
        // 10-update wait.
        if (soundRetryTimer > 0 && --soundRetryTimer == 0) {
            if (!GameCanvas.sound.Play(0, -1)) {
                soundRetryTimer = 10;
            }
        }

        // The instructions scroll 4 pixels per tick while the up or down action is held.
        if (screenState == 2) {
            if (this.canScroll) {
                if (Keys.isActionPressed(1)) {
                    this.scrollOffset -= 4;
                } else if (Keys.isActionPressed(2)) {
                    this.scrollOffset += 4;
                }

                this.clampScroll();
            }
        } else if (screenState == 0) {
            // The result panel scrolls the same way, kept between 0 and contentHeight minus
            // scrollMax: with 300 of content and 200 visible, at most 100.
            if (this.matchWinner != noValue && this.canScroll) {
                if (Keys.isActionPressed(1)) {
                    this.scrollOffset -= 4;
                } else if (Keys.isActionPressed(2)) {
                    this.scrollOffset += 4;
                }

                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }

                if (Math.abs(this.scrollOffset) > this.contentHeight - this.scrollMax) {
                    this.scrollOffset = this.contentHeight - this.scrollMax;
                }
            }

            if (tutorialMode) {
                // A hint scrolls only when its text is taller than five menu rows less two
                // margins.
                if (showingTutorialText) {
                    int limit = GameResources.sprites[19].getHeight() * 5;
                    if (this.textBox.getHeight() > limit - (TennisMenuScreen.margin << 1) && this.canScroll && showingTutorialText) {
                        if (Keys.isActionPressed(1)) {
                            this.scrollOffset -= 4;
                        } else if (Keys.isActionPressed(2)) {
                            this.scrollOffset += 4;
                        }

                        this.clampScroll();
                    }
                }

                // In stages 1 to 3 the wall returns the ball once tutorialServeDelay, set at the
                // end of each point, counts down to 0 with no hint open.
                if ((tutorialStage == 1 || tutorialStage == 2 || tutorialStage == 3) && !showingTutorialText && tutorialServeDelay > 0 && --tutorialServeDelay == 0) {
                    // The tutorial wall sends the ball back to the player
                    this.ballX = GameCanvas.screenWidth >> 1;
                    this.ballY = TournamentData.viewY + this.backLine.y + this.backLine.height;
                    this.baseX = this.ballX;
                    this.baseY = this.ballY;
                    this.ballX = this.baseX;
                    this.ballY = this.baseY;
                    this.ballSpeed = this.tutorialBallSpeed;
                    this.ballDistance = 0;
                    this.ballHeight = this.jumpHeight;
                    this.ballVelY = this.shotSpeedLow;
                    // The returned ball reverses the direction of the previous shot.
                    this.ballAngle = (this.ballAngle + 180) % 360;
                    this.playerTurn = true;
                }
            }

            // Nothing below runs while a tutorial hint is open, so play stays frozen behind it.
            if (!showingTutorialText) {
                ++this.frameCounter;
                if (this.messageTimer > 0) {
                    --this.messageTimer;
                }

                // The aim bounds are recomputed from where the players stand now. From the player
                // the left corner of enemyBoxLeft lies up and to the left and the right corner of
                // enemyBoxRight up and to the right, so the minimum is the smaller screen angle.
                this.playerMinAngle = computeAngle(this.enemyBoxLeft.y - this.playerSprite.getY(), this.enemyBoxLeft.x - this.playerSprite.getX());
                this.playerMaxAngle = computeAngle(this.enemyBoxRight.y - this.playerSprite.getY(), this.enemyBoxRight.x + this.enemyBoxRight.width - this.playerSprite.getX());
                this.enemyMinAngle = computeAngle(this.playerBoxLeft.y + this.playerBoxLeft.height - this.enemySprite.getY(), this.playerBoxLeft.x - this.enemySprite.getX());
                this.enemyMaxAngle = computeAngle(this.playerBoxLeft.y + this.playerBoxLeft.height - this.enemySprite.getY(), this.playerBoxRight.x + this.playerBoxRight.width - this.enemySprite.getX());
                if (this.swingCooldown > 0) {
                    --this.swingCooldown;
                }

                // Input is read only when the player is not tossing (4), swinging the serve (9) or
                // waiting to serve (10), and not between points.
                int state = this.playerSprite.getState();
                if (state != 4 && state != 10 && state != 9 && !pointEnded) {
                    int nextState = 0;
                    // On touch screens a walking player keeps its state unless a key below picks
                    // another; otherwise the default is 0, standing.
                    if (GameCanvas.touchEnabled && this.playerSprite.getDirection() != PlayerSprite.NONE) {
                        nextState = this.playerSprite.getState();
                    }

                    // Key order: left (action 3 or keys 1 and 7), then right (action 4 or keys 3
                    // and 9), then up, down and finally fire. Left and right during a swing turn
                    // the aim instead of walking.
                    if (!Keys.isActionPressed(3) && !Keys.isKeyPressed(Canvas.KEY_NUM1) && !Keys.isKeyPressed(Canvas.KEY_NUM7)) {
                        if (!Keys.isActionPressed(4) && !Keys.isKeyPressed(Canvas.KEY_NUM3) && !Keys.isKeyPressed(Canvas.KEY_NUM9)) {
                            // Up walks (state 1) unless a swing, state 3, 5, 11, 12 or 13, is
                            // under way, which then continues.
                            if (Keys.isActionPressed(1)) {
                                if (this.playerSprite.getState() != 5 && this.playerSprite.getState() != 3) {
                                    if (this.playerSprite.getState() != 11 && this.playerSprite.getState() != 12 && this.playerSprite.getState() != 13) {
                                        nextState = 1;
                                    } else {
                                        nextState = this.playerSprite.getState();
                                    }
                                } else {
                                    nextState = this.playerSprite.getState();
                                }
                            } else if (Keys.isActionPressed(2)) {
                                if (this.playerSprite.getState() != 5 && this.playerSprite.getState() != 3) {
                                    if (this.playerSprite.getState() != 11 && this.playerSprite.getState() != 12 && this.playerSprite.getState() != 13) {
                                        // Down with the ball within reach on the player's turn
                                        // gives state 6; otherwise the player walks down (2).
                                        if (this.playerSprite.getReachBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY()) && this.playerTurn) {
                                            nextState = 6;
                                        } else {
                                            nextState = 2;
                                        }
                                    } else {
                                        nextState = this.playerSprite.getState();
                                    }
                                } else {
                                    nextState = this.playerSprite.getState();
                                }
                            } else if (!Keys.isActionPressed(5) && this.swingCooldown <= 0) {
                                if (this.playerSprite.getState() == 3) {
                                    nextState = 3;
                                } else if (this.playerSprite.getState() == 5) {
                                    nextState = 5;
                                } else if (this.playerSprite.getState() == 11) {
                                    nextState = 11;
                                } else if (this.playerSprite.getState() == 12) {
                                    nextState = 12;
                                } else if (this.playerSprite.getState() == 13) {
                                    nextState = 13;
                                }
                            } else if (!this.playerSprite.getReachBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY()) && !this.playerSprite.getWideReachBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY())) {
                                this.swingCooldown = 5;
                            } else {
                                // The ball is within reach: the swing is chosen and started, and
                                // the cooldown cleared.
                                nextState = this.choosePlayerShot();
                                this.swingCooldown = 0;
                            }
                        } else if (this.playerSprite.getState() != 5 && this.playerSprite.getState() != 3 && this.playerSprite.getState() != 12 && this.playerSprite.getState() != 13 || !this.playerTurn) {
                            if (this.playerSprite.getState() == 11 && this.playerTurn) {
                                nextState = this.playerSprite.getState();
                                this.adjustAim(-30);
                                if (tutorialMode) {
                                    aimedShot = true;
                                }
                            } else {
                                nextState = 8;
                            }
                        } else {
                            nextState = this.playerSprite.getState();
                            this.adjustAim(-15);
                            if (tutorialMode) {
                                aimedShot = true;
                            }
                        }
                    } else if (this.playerSprite.getState() != 5 && this.playerSprite.getState() != 3 && this.playerSprite.getState() != 12 && this.playerSprite.getState() != 13 || !this.playerTurn) {
                        if (this.playerSprite.getState() == 11 && this.playerTurn) {
                            nextState = this.playerSprite.getState();
                            this.adjustAim(30);
                            if (tutorialMode) {
                                aimedShot = true;
                            }
                        } else {
                            nextState = 7;
                        }
                    } else {
                        nextState = this.playerSprite.getState();
                        this.adjustAim(15);
                        if (tutorialMode) {
                            aimedShot = true;
                        }
                    }

                    if (GameCanvas.touchEnabled) {
                        // A standing touch player swings on its own once the ball comes within
                        // reach, unless a swing is already running.
                        if (this.playerSprite.getDirection() == PlayerSprite.NONE) {
                            if (this.playerSprite.getReachBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY()) || this.playerSprite.getWideReachBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY())) {
                                if (this.playerSprite.getState() == 3) {
                                    nextState = 3;
                                } else if (this.playerSprite.getState() == 5) {
                                    nextState = 5;
                                } else if (this.playerSprite.getState() == 11) {
                                    nextState = 11;
                                } else if (this.playerSprite.getState() == 12) {
                                    nextState = 12;
                                } else if (this.playerSprite.getState() == 13) {
                                    nextState = 13;
                                } else {
                                    nextState = this.choosePlayerShot();
                                    this.swingCooldown = 0;
                                }
                            }
                        } else if (!this.playerSprite.getReachBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY())) {
                            this.playerSprite.getWideReachBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY());
                        }
                    }

                    if (nextState != this.playerSprite.getState()) {
                        this.playerSprite.setState(nextState);
                        // Starting a swing aims back along the incoming line: a ball arriving at
                        // 280 degrees is returned at 100, and the opponent's aim is set to the
                        // incoming direction.
                        if (this.playerSprite.getState() != 3 && this.playerSprite.getState() != 5 && this.playerSprite.getState() != 11 && this.playerSprite.getState() != 12 && this.playerSprite.getState() != 13) {
                            this.playerSprite.setAnimFrame(0);
                        } else {
                            this.playerAngle = (this.ballAngle + 180) % 360;
                            this.enemyAngle = this.ballAngle;
                            this.playerSprite.setAnimFrame(-1);
                        }
                    }
                } else if (this.playerSprite.getState() == 9) {
                    if (Keys.isActionPressed(3)) {
                        this.adjustAim(1);
                    } else if (Keys.isActionPressed(4)) {
                        this.adjustAim(-1);
                    }
                }

                this.playerSprite.advance();
                // Sprites animate between points, and on touch screens while walking; the keyboard
                // path animates further down.
                if (pointEnded || this.playerSprite.getDirection() != PlayerSprite.NONE && GameCanvas.touchEnabled) {
                    this.playerSprite.animate();
                }

                int frame;
                // Contact windows: ground strokes test frames 3 to 6, the net volley and the other
                // quick swings frames 1 to 3, the serve frame 2. Each hit clears playerTurn, so
                // later frames of the same window cannot hit again.
                if (this.playerSprite.getState() == 3 && this.playerTurn) {
                    frame = this.playerSprite.getAnimFrame();
                    if (frame == 3 || frame == 4 || frame == 5 || frame == 6) {
                        this.tryHitBall(this.playerSprite);
                    }
                } else if (this.playerSprite.getState() == 5 && this.playerTurn) {
                    frame = this.playerSprite.getAnimFrame();
                    if (frame == 3 || frame == 4 || frame == 5 || frame == 6) {
                        this.tryVolley(this.playerSprite);
                    }
                } else if (this.playerSprite.getState() == 11 && this.playerTurn) {
                    frame = this.playerSprite.getAnimFrame();
                    if (frame == 1 || frame == 2 || frame == 3) {
                        PlayerSprite sprite = this.playerSprite;
                        // The net volley starts from three quarters down the hit box at jumpHeight
                        // with the serve's upward speed, and takes its speed from the return
                        // table.
                        if (sprite.getHitBox().contains(this.ballX - sprite.getX(), this.ballDrawY() - sprite.getY()) || sprite.getLowHitBox().contains(this.ballX - sprite.getX(), this.ballDrawY() - sprite.getY())) {
                            if (GameCanvas.touchEnabled && sprite.getSide() == 0) {
                                this.applyDragSwipe();
                            }

                            // Once a bad bounce has decided the point, contact no longer returns
                            // the ball.
                            if (!this.pointLost) {
                                this.clearBallMotion();
                                this.bounceCount = 0;
                                this.baseY = sprite.getY() + sprite.getHitBox().y + (sprite.getHitBox().height >> 2) * 3;
                                this.baseX = this.ballX;
                                this.ballY = this.baseY;
                                this.ballDistance = 0;
                                this.ballHeight = this.jumpHeight;
                                this.ballVelY = this.shotSpeedHigh;
                                if (sprite.getSide() == 1) {
                                    this.ballAngle = this.enemyAngle;
                                } else {
                                    this.ballAngle = this.playerAngle;
                                }

                                this.ballSpeed = this.resolveBounce(this.returnShotType, sprite);
                                if (sprite.getSide() == 0) {
                                    this.playerTurn = false;
                                } else {
                                    this.playerTurn = true;
                                }
                            }
                        }
                    }
                } else if (this.playerSprite.getState() == 12 && this.playerTurn) {
                    frame = this.playerSprite.getAnimFrame();
                    if (frame == 1 || frame == 2 || frame == 3) {
                        this.tryHitBall(this.playerSprite);
                    }
                } else if (this.playerSprite.getState() == 13 && this.playerTurn) {
                    frame = this.playerSprite.getAnimFrame();
                    if (frame == 1 || frame == 2 || frame == 3) {
                        this.tryHitBall(this.playerSprite);
                    }
                } else if (this.playerSprite.getState() == 9 && this.playerSprite.getAnimFrame() == 2 && this.playerTurn) {
                    this.serveBall(this.playerSprite);
                }

                if (!tutorialMode) {
                    // The opponent's serve: at 0 it tosses, and at 10 the score bar is taken down
                    // first.
                    if (this.enemyServeDelay > 0) {
                        --this.enemyServeDelay;
                        if (this.enemyServeDelay == 0) {
                            this.enemySprite.setState(7);
                            this.enemySprite.setAnimFrame(-1);
                            this.tossBall(this.enemySprite);
                        } else if (this.enemyServeDelay == 10) {
                            this.scoreSlideActive = false;
                            System.gc();
                        }
                    }

                    // Outside swings and serves the opponent walks. After moveEnemyToward it first
                    // waits enemyReactDelay ticks, then turns to face its path.
                    if (this.enemySprite.getState() != 5 && this.enemySprite.getState() != 6 && this.enemySprite.getState() != 9 && this.enemySprite.getState() != 7 && this.enemySprite.getState() != 8 && this.enemySprite.getState() != 11 && this.enemySprite.getState() != 12) {
                        if (this.enemyReactDelay == 0) {
                            this.enemySprite.animate();
                        } else if (this.enemyReactDelay > 0) {
                            --this.enemyReactDelay;
                            if (this.enemyReactDelay == 0) {
                                this.updateEnemyFrame();
                            }
                        }
                    }

                    this.enemySprite.advance();
                    // The opponent's contact windows mirror the player's, gated by !playerTurn:
                    // frames 2 to 6 for ground strokes (5) and volleys (6), frames 1 to 3 for
                    // states 11 and 12, and frame 2 of state 8 for the serve.
                    if (!pointEnded) {
                        if (this.enemySprite.getState() == 5 && !this.playerTurn) {
                            frame = this.enemySprite.getAnimFrame();
                            if (frame == 2 || frame == 3 || frame == 4 || frame == 5 || frame == 6) {
                                this.tryHitBall(this.enemySprite);
                            }
                        } else if (this.enemySprite.getState() == 6 && !this.playerTurn) {
                            frame = this.enemySprite.getAnimFrame();
                            if (frame == 2 || frame == 3 || frame == 4 || frame == 5 || frame == 6) {
                                this.tryVolley(this.enemySprite);
                            }
                        } else if (this.enemySprite.getState() == 12 && !this.playerTurn) {
                            frame = this.enemySprite.getAnimFrame();
                            if (frame == 1 || frame == 2 || frame == 3) {
                                this.tryHitBall(this.enemySprite);
                            }
                        } else if (this.enemySprite.getState() == 11 && !this.playerTurn) {
                            frame = this.enemySprite.getAnimFrame();
                            if (frame == 1 || frame == 2 || frame == 3) {
                                this.tryHitBall(this.enemySprite);
                            }
                        } else if (this.enemySprite.getState() == 8 && this.enemySprite.getAnimFrame() == 2 && !this.playerTurn) {
                            this.serveBall(this.enemySprite);
                        }

                        if (this.enemySprite.getState() != 5 && this.enemySprite.getState() != 6 && this.enemySprite.getState() != 7 && this.enemySprite.getState() != 8 && this.enemySprite.getState() != 9) {
                            int enemyShot = RosterNames.noValue;
                            // The opponent picks a swing only while its direction is noValue and
                            // the ball is within reach on its turn: 11 for a ball in the hit box,
                            // 12 for the low hit box, otherwise a vote over the path points
                            // between 5 and 6.
                            if (this.enemySprite.getDirection() == RosterNames.noValue && (this.enemySprite.getReachBox().contains(this.ballX - this.enemySprite.getX(), this.ballDrawY() - this.enemySprite.getY()) || this.enemySprite.getWideReachBox().contains(this.ballX - this.enemySprite.getX(), this.ballDrawY() - this.enemySprite.getY())) && !this.playerTurn && !pointEnded) {
                                int choice = 5;
                                int lowHits = 0;
                                int highHits = 0;
                                if (this.enemySprite.getHitBox().contains(this.ballX - this.enemySprite.getX(), this.ballDrawY() - this.enemySprite.getY())) {
                                    enemyShot = 11;
                                } else if (this.enemySprite.getLowHitBox().contains(this.ballX - this.enemySprite.getX(), this.ballDrawY() - this.enemySprite.getY())) {
                                    enemyShot = 12;
                                } else {
                                    for (int i = 0; i < 5; ++i) {
                                        if (this.enemySprite.getHitBox().contains(this.pathX[i] - this.enemySprite.getX(), this.pathY[i] - this.enemySprite.getY())) {
                                            ++highHits;
                                            choice = 5;
                                        } else if (this.enemySprite.getLowHitBox().contains(this.pathX[i] - this.enemySprite.getX(), this.pathY[i] - this.enemySprite.getY())) {
                                            ++lowHits;
                                            choice = 6;
                                        }
                                    }

                                    // A tie keeps the choice of the last path point that met
                                    // either box, or 5 when none did; two high points and three
                                    // low ones give 6.
                                    if (highHits > lowHits) {
                                        choice = 5;
                                    } else if (highHits < lowHits) {
                                        choice = 6;
                                    }

                                    enemyShot = choice;
                                }
                            }

                            if (enemyShot != this.enemySprite.getState() && enemyShot != RosterNames.noValue) {
                                this.enemySprite.setState(enemyShot);
                                // The opponent returns along the incoming line, and the player's
                                // aim is reset to the incoming direction.
                                this.enemyAngle = (this.ballAngle + 180) % 360;
                                this.playerAngle = this.ballAngle;
                                this.enemySprite.setAnimFrame(-1);
                            }
                        }
                    }
                }

                // The gauge moves by 15 between 0 and 150; both ends are multiples of 15, so the
                // equality tests always catch them.
                if (this.charging) {
                    this.serveCharge += this.chargeStep;
                    if (this.serveCharge == 150 || this.serveCharge == 0) {
                        this.chargeStep = -this.chargeStep;
                    }
                }

                // Between points nothing happens until both sprites report no direction. Then the
                // server gets its serve state and the ball: the player in state 10 waiting for
                // fire, or the opponent in state 9 with a delay before its toss.
                if (pointEnded && this.enemySprite.getDirection() == RosterNames.noValue && this.playerSprite.getDirection() == RosterNames.noValue) {
                    if (!tutorialMode) {
                        if (this.servingSide == 0) {
                            this.playerSprite.setState(10);
                            this.playerSprite.moveTo(PlayerSprite.NONE, PlayerSprite.NONE);
                            if (!tutorialMode) {
                                this.enemySprite.setState(1);
                                this.enemySprite.moveTo(PlayerSprite.NONE, PlayerSprite.NONE);
                            }

                            this.syncBallToSprite(this.playerSprite);
                            pointEnded = false;
                        } else if (this.servingSide == this.otherSide) {
                            this.enemyServeDelay = 15 + RandomNum.getRandomUInt(15);
                            if (!tutorialMode) {
                                this.enemySprite.setState(9);
                                this.enemySprite.moveTo(PlayerSprite.NONE, PlayerSprite.NONE);
                            }

                            this.playerSprite.setState(0);
                            this.playerSprite.moveTo(PlayerSprite.NONE, PlayerSprite.NONE);
                            this.syncBallToSprite(this.enemySprite);
                            pointEnded = false;
                        }
                    } else {
                        // Tutorial progress: a stage's hint opens while its count is still 0, so
                        // it reopens at each point until one shot counts; at 5 the next stage
                        // begins with its hint and a fresh counter.
                        if (tutorialStage == 0 && stage0Count == 0) {
                            showingTutorialText = true;
                            this.showTutorialHint();
                        } else if (tutorialStage == 0 && stage0Count == 5) {
                            ++tutorialStage;
                            showingTutorialText = true;
                            this.messageChars = " 0/5 ".toCharArray();
                            this.showTutorialHint();
                        } else if (tutorialStage == 1 && stage1Count == 0) {
                            showingTutorialText = true;
                            this.showTutorialHint();
                            this.messageChars = " 0/5 ".toCharArray();
                        } else if (tutorialStage == 1 && stage1Count == 5) {
                            ++tutorialStage;
                            showingTutorialText = true;
                            this.showTutorialHint();
                            this.messageChars = " 0/5 ".toCharArray();
                        } else if (tutorialStage == 2 && stage2Count == 0) {
                            showingTutorialText = true;
                            this.showTutorialHint();
                            this.messageChars = " 0/5 ".toCharArray();
                        } else if (tutorialStage == 2 && stage2Count == 5) {
                            ++tutorialStage;
                            showingTutorialText = true;
                            this.showTutorialHint();
                            this.messageChars = " 0/5 ".toCharArray();
                        } else if (tutorialStage == 3 && stage3Count == 0) {
                            showingTutorialText = true;
                            this.showTutorialHint();
                            this.messageChars = " 0/5 ".toCharArray();
                        } else if (tutorialStage == 3 && stage3Count == 5) {
                            ++tutorialStage;
                            showingTutorialText = true;
                            this.showTutorialHint();
                            this.messageChars = " 0/5 ".toCharArray();
                        }

                        // Stage 0 practises the serve from state 10; stages 1 to 3 stand the
                        // player still and start the 20-tick wall countdown.
                        if (tutorialMode) {
                            if (tutorialStage == 0) {
                                this.playerSprite.setState(10);
                                this.playerSprite.moveTo(PlayerSprite.NONE, PlayerSprite.NONE);
                                this.syncBallToSprite(this.playerSprite);
                                pointEnded = false;
                            } else if (tutorialStage == 1) {
                                this.playerSprite.setState(0);
                                this.playerSprite.moveTo(PlayerSprite.NONE, PlayerSprite.NONE);
                                pointEnded = false;
                                tutorialServeDelay = 20;
                            } else if (tutorialStage == 2) {
                                this.playerSprite.setState(0);
                                this.playerSprite.moveTo(PlayerSprite.NONE, PlayerSprite.NONE);
                                pointEnded = false;
                                tutorialServeDelay = 20;
                            } else if (tutorialStage == 3) {
                                this.playerSprite.setState(0);
                                this.playerSprite.moveTo(PlayerSprite.NONE, PlayerSprite.NONE);
                                pointEnded = false;
                                tutorialServeDelay = 20;
                            }
                        }
                    }
                }

                // Keyboard walking in eight directions, 270 up the screen and 0 to the right, only
                // outside swings, serves and the gap between points.
                if (!GameCanvas.touchEnabled) {
                    int current = this.playerSprite.getState();
                    if (current != 3 && current != 5 && current != 4 && current != 9 && current != 10 && !pointEnded && current != 12 && current != 13 && current != 11) {
                        if (Keys.isActionPressed(3) && Keys.isActionPressed(1)) {
                            this.playerSprite.setDirection(225);
                        } else if (Keys.isActionPressed(3) && Keys.isActionPressed(2)) {
                            this.playerSprite.setDirection(135);
                        } else if (Keys.isActionPressed(4) && Keys.isActionPressed(1)) {
                            this.playerSprite.setDirection(315);
                        } else if (Keys.isActionPressed(4) && Keys.isActionPressed(2)) {
                            this.playerSprite.setDirection(45);
                        } else if (Keys.isActionPressed(4)) {
                            this.playerSprite.setDirection(0);
                        } else if (Keys.isActionPressed(3)) {
                            this.playerSprite.setDirection(180);
                        } else if (Keys.isActionPressed(1)) {
                            this.playerSprite.setDirection(270);
                        } else if (Keys.isActionPressed(2)) {
                            this.playerSprite.setDirection(90);
                        } else {
                            this.playerSprite.setDirection(PlayerSprite.NONE);
                        }

                        this.playerSprite.animate();
                    } else if ((current == 3 || current == 5 || current == 13 || current == 12) && Keys.isActionPressed(2) && this.playerTurn) {
                        this.lobRequested = true;
                        if (tutorialMode) {
                            lobShot = true;
                        }
                    }
                }

                // The live flight step repeats stepBall and adds bounces, line calls and scoring.
                if (!pointEnded && this.matchWinner == noValue && this.ballX != noValue) {
                    this.ballVelXFrac += this.ballSpeed - (this.ballHeight >> 1);
                    this.ballDistance += this.ballVelXFrac >> 4;
                    this.ballVelXFrac %= 16;
                    this.ballX = this.baseX + TournamentData.offsetX(this.ballAngle, this.ballDistance) - (this.ballSize >> 1);
                    this.ballY = this.baseY - TournamentData.offsetY(this.ballAngle, this.ballDistance) - (this.ballSize >> 1);
                    // Points further along the flight, used to guess the swing side
                    for (int i = 0; i < 5; ++i) {
                        this.pathX[i] = this.baseX + TournamentData.offsetX(this.ballAngle, this.ballDistance + i * (this.playerSprite.getReachBox().width >> 1)) - (this.ballSize >> 1);
                        this.pathY[i] = this.baseY - TournamentData.offsetY(this.ballAngle, this.ballDistance + i * (this.playerSprite.getReachBox().width >> 1)) - (this.ballSize >> 1);
                    }

                    this.ballVelY -= this.gravity;
                    this.ballVelYFrac += this.ballVelY;
                    this.ballHeight += this.ballVelYFrac >> 4;
                    // A bounce reverses the vertical speed and halves the forward one: speed 90
                    // continues at 45, then at 22 after the next bounce.
                    if (this.ballHeight <= 0 && this.ballSpeed != 0) {
                        ++this.bounceCount;
                        this.ballVelY = -this.ballVelY;
                        this.ballSpeed >>= 1;
                        this.ballHeight = 0;
                        // The first bounce outside targetArea is a line call. When the player hit
                        // last (!playerTurn) the opponent wins the point, and the reverse when the
                        // opponent hit. On a serve the first fault only shows FAULT; the second
                        // shows DOUBLE FAULT and scores.
                        if (this.bounceCount == 1 && !this.targetArea.contains(this.ballX, this.ballY)) {
                            if (this.servingShot) {
                                ++this.faultCount;
                            }

                            if (!this.playerTurn && this.playerSprite.getState() != 10 && this.bounceCount == 1) {
                                if (!tutorialMode) {
                                    this.messageTimer = 30;
                                    if (this.servingShot && this.faultCount == 1) {
                                        this.messageChars = " FAULT ".toCharArray();
                                    } else if (this.servingShot && this.faultCount == 2) {
                                        this.messageChars = " DOUBLE FAULT ".toCharArray();
                                    } else {
                                        this.messageChars = " OUT ".toCharArray();
                                    }

                                    if (!this.servingShot) {
                                        this.scorePoint(this.otherSide);
                                    } else if (this.servingShot && this.faultCount == 2) {
                                        this.scorePoint(this.otherSide);
                                    }
                                }

                                // pointLost makes the second bounce end the point through the
                                // branch below, with the score already given.
                                if (!tutorialMode) {
                                    this.pointLost = true;
                                }

                                // Both players stop where they stand once the call is made.
                                this.enemySprite.stopMoving();
                                this.playerSprite.stopMoving();
                            } else if (this.playerTurn && this.bounceCount == 1) {
                                if (!tutorialMode) {
                                    this.messageTimer = 30;
                                    if (this.servingShot && this.faultCount == 1) {
                                        this.messageChars = " FAULT ".toCharArray();
                                    } else if (this.servingShot && this.faultCount == 2) {
                                        this.messageChars = " DOUBLE FAULT ".toCharArray();
                                    } else {
                                        this.messageChars = " OUT ".toCharArray();
                                    }

                                    if (!this.servingShot) {
                                        this.scorePoint(0);
                                    } else if (this.servingShot && this.faultCount == 2) {
                                        this.scorePoint(0);
                                    }
                                }

                                if (!tutorialMode) {
                                    this.pointLost = true;
                                }

                                this.enemySprite.stopMoving();
                                this.playerSprite.stopMoving();
                            }
                        } else if (this.bounceCount == 1 && tutorialMode && !this.playerTurn) {
                            if (this.servingShot) {
                                this.faultCount = 0;
                            }

                            if (tutorialStage == 0) {
                                ++stage0Count;
                                this.messageChars = (new StringBuffer(" ")).append(stage0Count).append("/5 ").toString().toCharArray();
                                this.messageTimer = 30;
                            } else if (tutorialStage == 1) {
                                ++stage1Count;
                                this.messageChars = (new StringBuffer(" ")).append(stage1Count).append("/5 ").toString().toCharArray();
                                this.messageTimer = 30;
                            } else if (tutorialStage == 2 && aimedShot) {
                                ++stage2Count;
                                this.messageChars = (new StringBuffer(" ")).append(stage2Count).append("/5 ").toString().toCharArray();
                                this.messageTimer = 30;
                            } else if (tutorialStage == 3 && lobShot) {
                                ++stage3Count;
                                this.messageChars = (new StringBuffer(" ")).append(stage3Count).append("/5 ").toString().toCharArray();
                                this.messageTimer = 30;
                            }
                        }

                        // The flags are cleared at every bounce, so only an aim or lob made during
                        // the counted flight qualifies.
                        aimedShot = false;
                        lobShot = false;
                        // Second bounce after a line call: the next point is set up and the ball
                        // taken out of play.
                        if (this.bounceCount == 2 && this.pointLost && !tutorialMode) {
                            this.nextPoint();
                            this.resetBall();
                            this.pointLost = false;
                        } else if (this.bounceCount == 2 && this.playerSprite.getState() != 10) {
                            if (!this.playerTurn) {
                                if (!tutorialMode) {
                                    this.messageTimer = 30;
                                    this.messageChars = (new StringBuffer(" POINT")).append(playerName).append(" ").toString().toCharArray();
                                    this.scorePoint(0);
                                }

                                this.nextPoint();
                                this.resetBall();
                            } else {
                                if (!tutorialMode) {
                                    this.messageTimer = 30;
                                    this.messageChars = (new StringBuffer(" POINT")).append(opponentNames[TournamentData.opponentSlot]).append(" ").toString().toCharArray();
                                    this.scorePoint(this.otherSide);
                                }

                                this.nextPoint();
                                this.resetBall();
                            }
                        }

                        // In the tutorial a point also ends once a bounced ball that is the
                        // player's to return has left the screen.
                        if (tutorialMode && this.bounceCount > 0 && !this.courtBounds.contains(this.ballX, this.ballY) && this.playerTurn) {
                            this.nextPoint();
                            this.resetBall();
                        }
                    }

                    // The vertical carry is reduced only after the bounce test, so a bounce keeps
                    // the carry it had.
                    this.ballVelYFrac %= 16;
                    // Toss to swing: once the tossed ball falls back below the swing height, the
                    // player enters the serve swing (9) and the opponent state 8.
                    if (this.playerSprite.getState() == 4 && this.ballVelY < 0 && this.ballHeight < this.playerSwingHeight) {
                        this.playerSprite.setState(9);
                        this.playerSprite.setAnimFrame(-1);
                    } else if (this.enemySprite.getState() == 7 && this.ballVelY < 0 && this.ballHeight < this.enemySwingHeight) {
                        this.enemySprite.setState(8);
                        this.enemySprite.setAnimFrame(-1);
                    }
                }

                // The camera centres on the ball horizontally and follows a sixteenth of its
                // vertical offset. Shift binds looser than minus, so on a 320-high screen with the
                // ball drawn at 260 viewY is (160 - 260) >> 4 = -7.
                if (!this.fixedView) {
                    if (!pointEnded && this.ballAngle != noValue) {
                        TournamentData.viewX = (GameCanvas.screenWidth >> 1) - this.ballX;
                        TournamentData.viewY = (GameCanvas.screenHeight >> 1) - this.ballDrawY() >> 4;
                        // viewX is kept within plus or minus the distance between half the screen
                        // and the court width.
                        if (TournamentData.viewX > Math.abs((GameCanvas.screenWidth >> 1) - this.courtWidth)) {
                            TournamentData.viewX = Math.abs((GameCanvas.screenWidth >> 1) - this.courtWidth);
                        } else if (Math.abs(TournamentData.viewX) > Math.abs((GameCanvas.screenWidth >> 1) - this.courtWidth)) {
                            TournamentData.viewX = (GameCanvas.screenWidth >> 1) - this.courtWidth;
                        }
                    } else {
                        // Between points, or with no ball, the view eases back by a quarter each
                        // tick: 40, 30, 21, 15.
                        TournamentData.viewX = (TournamentData.viewX >> 2) * 3;
                        TournamentData.viewY = (TournamentData.viewY >> 2) * 3;
                    }

                    // Beyond either limit the view snaps to the edge position computed from the
                    // court and edge sprite heights.
                    if (TournamentData.viewY > this.viewLimitDown) {
                        TournamentData.viewY = Math.abs((GameCanvas.screenHeight >> 1) - (this.courtHeight >> 1) - this.topEdgeHeight);
                    } else if (Math.abs(TournamentData.viewY) > this.viewLimitUp) {
                        TournamentData.viewY = (GameCanvas.screenHeight >> 1) - (this.courtHeight >> 1) - this.bottomEdgeHeight;
                    }
                } else {
                    TournamentData.viewY = 0;
                }

                // The crowd runs from frame 2 after a point down to frame 0 during play, one step
                // every third tick.
                if (!pointEnded && this.crowdFrame > 0 && this.frameCounter % 3 == 0) {
                    --this.crowdFrame;
                }

                if (pointEnded && this.crowdFrame < 2 && this.frameCounter % 3 == 0) {
                    ++this.crowdFrame;
                }

                // The slide speed doubles every tick, so the slide runs 1, 3, 7, 15; with
                // hudPadding 3 the stop is 9 + 6 = 15, reached on the fourth tick.
                if (this.scoreSlideActive) {
                    this.hudSlide += this.hudSlideSpeed;
                    this.hudSlideSpeed += this.hudSlideSpeed;
                    if (this.hudSlide > this.hudSlideMax + this.hudBottom) {
                        this.hudSlide = this.hudSlideMax + this.hudBottom;
                        this.hudSlideSpeed = 0;
                    }
                } else if (this.hudSlide > 0) {
                    this.hudSlide = (this.hudSlide >> 2) * 3;
                }
            }
        }

        this.host.repaint();
    }

    /**
     * Does nothing while a tutorial hint is open. Touch screens open the menu with no row
     * selected, keys with the first row, and Keys.active is off while it is shown.
     */
    public static void openPauseMenu() {
        if (showingTutorialText) {
            return;
        }

        if (GameCanvas.touchEnabled) {
            menuCursor = RosterNames.noValue;
        } else {
            menuCursor = 0;
        }

        screenState = 1;
        Keys.active = false;
    }

    /**
     * Live play opens the pause menu, as back does. The panels, the menus and the end of the
     * match stay as they are.
     */
    public final void pause() {
        if (this.matchWinner == RosterNames.noValue && !showingTutorialText && screenState == 0) {
            openPauseMenu();
            this.layoutMenu();
        }
    }

    /**
     * Acts on a pause menu row or a state code. Values with no case, such as noValue from a touch
     * outside the rows, do nothing.
     */
    private void handleMenuAction(int item) {
        switch (item) {
            case 0: {
                // Instructions panel: inset by one border sprite on each side, with one and a
                // quarter arrow heights kept free below. The text area leaves out the padding, the
                // title line and half an arrow; when the text fits, the panel shrinks by the
                // unused height, 30 pixels for 120 pixels of text in a 150-pixel area.
                Layer layer = GameResources.sprites[21];
                panelX = layer.getWidth();
                panelY = layer.getHeight();
                panelWidth = GameCanvas.screenWidth - (layer.getWidth() << 1);
                panelHeight = GameCanvas.screenHeight - (layer.getHeight() << 1) - GameResources.sprites[14].getHeight() * 5 / 4;
                panelPadding = panelX;
                panelTextHeight = panelHeight - (panelPadding << 1) - GameResources.fonts[4].getHeight() - (GameResources.sprites[14].getHeight() >> 1);
                String text = (new StringBuffer()).append(GameCanvas.lang.getString("INST_HEAD")).append("\n\n").append(GameCanvas.lang.getString(GameCanvas.touchEnabled ? "INST_TOUCH" : "INST_NOTOUCH")).toString();
                if (GameCanvas.screenWidth < 240) {
                    text = text.toUpperCase();
                }

                this.textBox.setText(text, panelWidth - (panelPadding << 1));
                if (panelTextHeight >= this.textBox.getHeight()) {
                    this.canScroll = false;
                    panelHeight -= panelTextHeight - this.textBox.getHeight();
                } else {
                    this.canScroll = true;
                }

                screenState = 2;
                return;
            }
            // Saves, then relabels the sound item from the current state: on restarts playback
            // through soundRetryTimer after 10 ticks, off stops it.
            case 1:
                TournamentData.save();
                if (GameCanvas.sound.IsSoundOn()) {
                    this.menuLabels[1] = (new StringBuffer()).append(GameCanvas.lang.getString("SOUNDS")).append(" ").append(GameCanvas.lang.getString("ON")).toString().toCharArray();
                    soundRetryTimer = 10;
                    return;
                }

                this.menuLabels[1] = (new StringBuffer()).append(GameCanvas.lang.getString("SOUNDS")).append(" ").append(GameCanvas.lang.getString("OFF")).toString().toCharArray();
                GameCanvas.sound.Stop();
                return;
            // Main menu asks for confirmation first, with NO selected.
            case 2:
                menuCursor = 0;
                screenState = 3;
                this.layoutMenu();
                break;
            // Case 5 resumes play and key input.
            case 5:
                screenState = 0;
                Keys.active = true;
                return;
            default:
                break;
        }
    }

    /**
     * Sends the opponent toward a predicted ball point after a reaction delay drawn at random with
     * a bound of 20, 15 or 10 by level; other levels keep the last delay. It faces the point and
     * stops half a hit box to its right when the ball is left of the opponent, to its left
     * otherwise. The tutorial has no opponent to move.
     */
    private void moveEnemyToward(int x, int y) {
        if (!tutorialMode) {
            if (TournamentData.levelIndex == 0) {
                this.enemyReactDelay = RandomNum.getRandomUInt(20);
            } else if (TournamentData.levelIndex == 1) {
                this.enemyReactDelay = RandomNum.getRandomUInt(15);
            } else if (TournamentData.levelIndex == 2) {
                this.enemyReactDelay = RandomNum.getRandomUInt(10);
            }

            this.enemySprite.stopMoving();
            this.enemySprite.setDirection(computeAngle(y - this.enemySprite.getY(), x - this.enemySprite.getX()));
            this.updateEnemyFrame();
            int targetX;
            if (this.ballX < this.enemySprite.getX()) {
                targetX = x + (this.enemySprite.getHitBox().width >> 1);
            } else {
                targetX = x - (this.enemySprite.getHitBox().width >> 1);
            }

            this.enemySprite.moveTo(targetX, y);
        }
    }

    /**
     * Throws the ball up for a serve from three quarters down the low hit box with upward speed
     * 80. Speed 0 means it never bounces; ballAngle keeps the serve direction, and playerTurn goes
     * to the tosser so its own serve swing may hit.
     */
    private void tossBall(PlayerSprite sprite) {
        this.baseY = sprite.getY() + sprite.getLowHitBox().y + (sprite.getLowHitBox().height >> 2) * 3;
        this.baseX = sprite.getX();
        this.ballY = this.baseY;
        this.ballSpeed = 0;
        this.ballDistance = 0;
        this.ballHeight = this.jumpHeight;
        this.ballVelY = 80;
        if (sprite.getSide() == 1) {
            this.ballAngle = this.enemyAngle;
        } else {
            this.ballAngle = this.playerAngle;
        }

        this.ballVelYFrac = 0;
        this.ballVelXFrac = 0;
        if (sprite.getSide() == 0) {
            this.playerTurn = true;
            return;
        }
        this.playerTurn = false;
    }

    /**
     * Opens the hint for tutorialStage in the same panel geometry as the instructions, scrolled to
     * the top. Text that fits shrinks the panel and turns scrolling off.
     */
    private void showTutorialHint() {
        Layer layer = GameResources.sprites[21];
        panelX = layer.getWidth();
        panelY = layer.getHeight();
        panelWidth = GameCanvas.screenWidth - (layer.getWidth() << 1);
        panelHeight = GameCanvas.screenHeight - (layer.getHeight() << 1) - GameResources.sprites[14].getHeight() * 5 / 4;
        panelPadding = panelX;
        panelTextHeight = panelHeight - (panelPadding << 1) - GameResources.fonts[4].getHeight() - (GameResources.sprites[14].getHeight() >> 1);
        this.scrollOffset = 0;
        if (GameCanvas.screenWidth < 240) {
            this.textBox.setText(hintStrings[tutorialStage].toUpperCase(), panelWidth - (panelPadding << 1));
        } else {
            this.textBox.setText(hintStrings[tutorialStage], panelWidth - (panelPadding << 1));
        }

        if (panelTextHeight >= this.textBox.getHeight()) {
            this.canScroll = false;
            panelHeight -= panelTextHeight - this.textBox.getHeight();
            return;
        }
        this.canScroll = true;
    }

    /**
     * Drops the sixteenths carried from the last flight so a new launch starts with no leftover.
     */
    private void clearBallMotion() {
        this.ballVelXFrac = 0;
        this.ballVelYFrac = 0;
    }

    /**
     * Launches a serve with the speed resolveBounce takes from the short table, then slows or
     * speeds it by servePenalty in thirtieths: for speed 90 a penalty of -5 gives 105 and 5 gives
     * 75.
     */
    private void serveBall(PlayerSprite sprite) {
        this.clearBallMotion();
        this.bounceCount = 0;
        this.baseY = sprite.getY() + sprite.getLowHitBox().y + (sprite.getLowHitBox().height >> 2) * 3;
        this.baseX = sprite.getX();
        this.ballY = this.baseY;
        this.ballSpeed = this.resolveBounce(this.serveShotType, sprite);
        // The opponent's penalty is random, with a bound that falls as levelIndex rises; the
        // player's was set from the gauge in keyReleased.
        if (sprite.getSide() == 1) {
            this.servePenalty = MathUtil.randomUpTo(4 - TournamentData.levelIndex);
        }

        this.ballSpeed -= this.servePenalty * (this.ballSpeed / 30);
        this.speedLabelTimer = 40;
        if (sprite.getSide() == 0) {
            // The shown speed for the player is 180 plus a fifth of the unused gauge, 210 at
            // charge 0 and 180 at 150. The opponent's figure is a separate random draw.
            this.speedLabel = (new StringBuffer(" ")).append(180 + (150 - this.serveCharge) / 5).append("KM ").toString();
        } else {
            this.speedLabel = (new StringBuffer(" ")).append(180 + MathUtil.randomUpTo(4 - TournamentData.levelIndex) * 10).append("KM ").toString();
        }

        // The penalty applies to this serve only.
        this.servePenalty = 0;
        this.ballDistance = 0;
        this.ballHeight = this.jumpHeight >> 1;
        this.ballVelY = this.shotSpeedHigh;
        if (sprite.getSide() == 1) {
            this.ballAngle = this.enemyAngle;
        } else {
            this.ballAngle = this.playerAngle;
        }

        if (sprite.getSide() == 0) {
            this.playerTurn = false;
        } else {
            // After the opponent serves, the player's default return aim is kept between 75 and
            // 105.
            if (this.playerAngle > 105) {
                this.playerAngle = 105;
            } else if (this.playerAngle < 75) {
                this.playerAngle = 75;
            }

            this.playerTurn = true;
        }

        if (tutorialMode) {
            ++serveCount;
        }
    }

    public final void keyPressed(int key) {
        if ((tutorialMode || screenState == 1) && !Keys.isActionGeneratedByKey(1, key)) {
            Keys.isActionGeneratedByKey(2, key);
        }
    }

    /**
     * Acts on key releases in every screen state. In live play fire serves, the left soft key
     * closes panels or the finished match, and the right soft key opens the pause menu.
     */
    public final void keyReleased(int key) {
        if (screenState == 0) {
            if (!showingTutorialText) {
                // While the score bar is up, any key released after the scoreboard has fully slid
                // in takes it down.
                if (!this.scoreSlideActive) {
                    // A serve takes two fire presses in state 10: the first starts the gauge, the
                    // second fixes the penalty, from -5 at charge 0 to 5 at 150, and tosses.
                    if (Keys.isActionGeneratedByKey(5, key) && !this.startPending) {
                        if (this.playerSprite.getState() == 10 && this.serveCharge == noValue) {
                            this.charging = true;
                            this.chargeStep = 15;
                            this.serveCharge = 0;
                        } else if (this.playerSprite.getState() == 10) {
                            this.charging = false;
                            this.servePenalty = this.serveCharge / 15 - 5;
                            this.playerSprite.setState(4);
                            this.playerSprite.setAnimFrame(-1);
                            this.tossBall(this.playerSprite);
                        }
                    }
                } else if (this.hudSlide == this.hudSlideMax + this.hudBottom) {
                    this.scoreSlideActive = false;
                    System.gc();
                }
            }

            if (Keys.isFKLeftCode(key)) {
                // The left soft key closes a tutorial hint; after the intro panel it starts the
                // score slide that shows the scoreboard.
                showingTutorialText = false;
                if (this.startPending) {
                    this.startPending = false;
                    this.hudSlide = 0;
                    this.scoreSlideActive = true;
                    this.hudSlideSpeed = 1;
                } else if (this.matchWinner != RosterNames.noValue || tutorialStage == 4) {
                    // The player won a tournament match. After the final (grade 3) the cup is
                    // recorded and the next cup opens, wrapping to cup 0 and a new year after cup
                    // 3; otherwise the player moves on to the next round.
                    if (!tutorialMode && !TournamentData.exhibition && this.matchWinner == 0) {
                        GameHolder.gameCanvas.playSound(1);
                        TournamentData.userWins = true;
                        if (TournamentData.gradeIndex == 3) {
                            TournamentData.gradeIndex = 0;
                            TennisMenuScreen.recordWinners();
                            tournamentResults[15][TournamentData.cupIndex] = 4;
                            tournamentResults[TournamentData.opponentSlot][TournamentData.cupIndex] = 3;
                            if (TournamentData.cupIndex == 3) {
                                TournamentData.cupIndex = 0;
                                ++TournamentData.yearOffset;
                                TennisMenuScreen.resetRankings();
                            } else {
                                ++TournamentData.cupIndex;
                                TennisMenuScreen.resetRankings();
                            }

                            TennisMenuScreen.openChampionship();
                        } else {
                            ++TournamentData.gradeIndex;
                            TennisMenuScreen.generateRoster();
                        }
                    } else if (!tutorialMode && !TournamentData.exhibition && this.matchWinner == this.otherSide) {
                        GameHolder.gameCanvas.playSound(1);
                        TournamentData.userWins = false;

                        for (int i = 0; i < 16; ++i) {
                            tournamentResults[i][TournamentData.cupIndex] = 0;
                        }

                        // Play out the rest of the bracket without the player
                        if (TournamentData.gradeIndex == 0) {
                            // Bracket slots: matches 0 to 7 are the first round, 8 to 11 the
                            // quarterfinals, 12 and 13 the semifinals and 14 the final.
                            // bracket[0][k] and bracket[1][k] are the two sides of match k, and
                            // the winners of matches 2i and 2i+1 meet in match 8+i.
                            for (int i = 0; i < 4; ++i) {
                                TournamentData.bracket[0][i + 8] = TennisMenuScreen.winnerOf(TournamentData.bracket[0][i << 1], TournamentData.bracket[1][i << 1]);
                                TournamentData.bracket[1][i + 8] = TennisMenuScreen.winnerOf(TournamentData.bracket[0][(i << 1) + 1], TournamentData.bracket[1][(i << 1) + 1]);
                            }

                            ++TournamentData.gradeIndex;
                        }

                        // Quarterfinalists get 1, semifinalists 2, finalists 3 and the winner 4.
                        // After a loss in the quarterfinal, gradeIndex 1, the first-round step is
                        // skipped and only the semifinals and the final are computed.
                        for (int i = 0; i < 4; ++i) {
                            tournamentResults[TournamentData.bracket[0][i + 8]][TournamentData.cupIndex] = 1;
                            tournamentResults[TournamentData.bracket[1][i + 8]][TournamentData.cupIndex] = 1;
                        }

                        if (TournamentData.gradeIndex == 1) {
                            for (int i = 0; i < 2; ++i) {
                                TournamentData.bracket[0][i + 12] = TennisMenuScreen.winnerOf(TournamentData.bracket[0][8 + (i << 1)], TournamentData.bracket[1][8 + (i << 1)]);
                                TournamentData.bracket[1][i + 12] = TennisMenuScreen.winnerOf(TournamentData.bracket[0][8 + (i << 1) + 1], TournamentData.bracket[1][8 + (i << 1) + 1]);
                            }

                            ++TournamentData.gradeIndex;
                        }

                        for (int i = 0; i < 2; ++i) {
                            tournamentResults[TournamentData.bracket[0][i + 12]][TournamentData.cupIndex] = 2;
                            tournamentResults[TournamentData.bracket[1][i + 12]][TournamentData.cupIndex] = 2;
                        }

                        if (TournamentData.gradeIndex == 2) {
                            TournamentData.bracket[0][14] = TennisMenuScreen.winnerOf(TournamentData.bracket[0][12], TournamentData.bracket[1][12]);
                            TournamentData.bracket[1][14] = TennisMenuScreen.winnerOf(TournamentData.bracket[0][13], TournamentData.bracket[1][13]);
                        }

                        tournamentResults[TournamentData.bracket[0][14]][TournamentData.cupIndex] = 3;
                        tournamentResults[TournamentData.bracket[1][14]][TournamentData.cupIndex] = 3;
                        tournamentResults[TennisMenuScreen.winnerOf(TournamentData.bracket[0][14], TournamentData.bracket[1][14])][TournamentData.cupIndex] = 4;
                        // After the rankings are rebuilt the next cup opens, as after a win in the
                        // final.
                        TournamentData.gradeIndex = 0;
                        TennisMenuScreen.initRankings();
                        TennisMenuScreen.sortRankings();
                        if (!TournamentData.exhibition) {
                            TournamentData.gradeIndex = 0;
                            if (TournamentData.cupIndex == 3) {
                                TournamentData.cupIndex = 0;
                                ++TournamentData.yearOffset;
                                TennisMenuScreen.resetRankings();
                            } else {
                                ++TournamentData.cupIndex;
                                TennisMenuScreen.resetRankings();
                            }

                            TennisMenuScreen.openChampionship();
                        }
                    } else {
                        // Exhibition, tutorial or no winner: back to the championship screen or to
                        // settings.
                        GameHolder.gameCanvas.playSound(1);
                        if (!TournamentData.exhibition && !tutorialMode) {
                            TennisMenuScreen.openChampionship();
                        } else {
                            TennisMenuScreen.openSettings();
                        }
                    }
                }
            }

            // The right soft key opens the pause menu during live play.
            if (Keys.isFKRightCode(key)) {
                if (this.matchWinner == RosterNames.noValue && !showingTutorialText && screenState == 0) {
                    openPauseMenu();
                    this.layoutMenu();
                    return;
                }

                if (screenState == 1) {
                    screenState = 0;
                    return;
                }
            }
        } else {
            // Pause menu: up and down wrap around the three rows, and from noValue up selects the
            // last row and down the first. Fire or the left soft key acts on the row; the right
            // soft key resumes.
            if (screenState == 1) {
                if (Keys.isActionGeneratedByKey(1, key)) {
                    if (menuCursor > 0) {
                        --menuCursor;
                        return;
                    }
                    menuCursor = this.menuLabels.length - 1;
                    return;
                }

                if (Keys.isActionGeneratedByKey(2, key)) {
                    if (menuCursor >= 0 && menuCursor < this.menuLabels.length - 1) {
                        ++menuCursor;
                        return;
                    }
                    menuCursor = 0;
                    return;
                }

                if (!Keys.isActionGeneratedByKey(5, key) && !Keys.isFKLeftCode(key)) {
                    if (Keys.isFKRightCode(key)) {
                        screenState = 0;
                        Keys.active = true;
                    }
                    return;
                }

                this.handleMenuAction(menuCursor);
                return;
            }

            // Confirmation: NO returns to the pause menu and YES leaves for settings; the right
            // soft key also returns.
            if (screenState == 3) {
                if (Keys.isActionGeneratedByKey(1, key)) {
                    if (menuCursor > 0) {
                        --menuCursor;
                        return;
                    }
                    menuCursor = this.menuLabelsAlt.length - 1;
                    return;
                }

                if (Keys.isActionGeneratedByKey(2, key)) {
                    if (menuCursor >= 0 && menuCursor < this.menuLabelsAlt.length - 1) {
                        ++menuCursor;
                        return;
                    }
                    menuCursor = 0;
                    return;
                }

                if (!Keys.isActionGeneratedByKey(5, key) && !Keys.isFKLeftCode(key)) {
                    if (Keys.isFKRightCode(key)) {
                        openPauseMenu();
                        this.layoutMenu();
                    }
                } else {
                    if (menuCursor == 0) {
                        openPauseMenu();
                        this.layoutMenu();
                        return;
                    }

                    if (menuCursor == 1) {
                        GameHolder.gameCanvas.playSound(1);
                        TennisMenuScreen.openSettings();
                        return;
                    }
                }

                return;
            }

            // The right soft key closes the instructions back to the pause menu.
            if (screenState == 2 && Keys.isFKRightCode(key)) {
                screenState = 1;
            }
        }
    }

    /**
     * Turns playerAngle by delta and keeps 360 minus it between playerMinAngle and playerMaxAngle.
     * With bounds 240 and 300, an aim of 130 becomes 120 and an aim of 50 becomes 60.
     */
    private void adjustAim(int delta) {
        this.playerAngle += delta;
        if (Math.abs(this.playerAngle - 360) < this.playerMinAngle) {
            this.playerAngle = Math.abs(this.playerMinAngle - 360);
        }

        if (Math.abs(this.playerAngle - 360) > this.playerMaxAngle) {
            this.playerAngle = Math.abs(this.playerMaxAngle - 360);
        }
    }

    /**
     * Walks both players to their places for the next point on court 0, the left, or the right
     * court, facing them along the way, and sets the server's default aim. The gauge is reset at
     * the end so the next serve starts uncharged.
     */
    private void positionForServe(int court) {
        if (this.servingSide == 0) {
            this.playerTurn = true;
            // The player serves from ballSize right of centre with aim 100, toward the left box,
            // while the opponent waits a quarter across its court, enemyBaseOffset above it.
            if (court == 0) {
                if (!tutorialMode) {
                    int enX = this.enemySprite.getCourt().x + (this.enemySprite.getCourt().width >> 2);
                    int enY = this.enemySprite.getCourt().y - this.enemyBaseOffset;
                    this.enemySprite.setAnimFrame(0);
                    this.enemySprite.stopMoving();
                    this.enemySprite.setDirection(computeAngle(enY - this.enemySprite.getY(), enX - this.enemySprite.getX()));
                    this.updateEnemyFrame();
                    this.enemySprite.moveTo(enX, enY);
                }

                int plX = (GameCanvas.screenWidth >> 1) + this.ballSize;
                int plY = this.playerSprite.getCourt().y + this.playerSprite.getCourt().height + this.playerBaseOffset;
                this.playerSprite.setAnimFrame(0);
                this.playerSprite.stopMoving();
                this.playerSprite.setDirection(computeAngle(plY - this.playerSprite.getY(), plX - this.playerSprite.getX()));
                this.updatePlayerFrame();
                this.playerSprite.moveTo(plX, plY);
                this.playerAngle = 100;
            } else {
                if (!tutorialMode) {
                    int enX = this.enemySprite.getCourt().x + (this.enemySprite.getCourt().width >> 2) * 3;
                    int enY = this.enemySprite.getCourt().y - this.enemyBaseOffset;
                    this.enemySprite.setAnimFrame(0);
                    this.enemySprite.stopMoving();
                    this.enemySprite.setDirection(computeAngle(enY - this.enemySprite.getY(), enX - this.enemySprite.getX()));
                    this.updateEnemyFrame();
                    this.enemySprite.moveTo(enX, enY);
                }

                int plX = (GameCanvas.screenWidth >> 1) - this.ballSize;
                int plY = this.playerSprite.getCourt().y + this.playerSprite.getCourt().height + this.playerBaseOffset;
                this.playerSprite.setAnimFrame(0);
                this.playerSprite.stopMoving();
                this.playerSprite.setDirection(computeAngle(plY - this.playerSprite.getY(), plX - this.playerSprite.getX()));
                this.updatePlayerFrame();
                this.playerSprite.moveTo(plX, plY);
                this.playerAngle = 80;
            }
        } else if (this.servingSide == this.otherSide) {
            this.playerTurn = false;
            if (court == 0) {
                int plX = this.playerSprite.getCourt().x + (this.playerSprite.getCourt().width >> 2);
                int plY = this.playerSprite.getCourt().y + this.playerSprite.getCourt().height + this.playerBaseOffset;
                this.playerSprite.setAnimFrame(0);
                this.playerSprite.stopMoving();
                this.playerSprite.setDirection(computeAngle(plY - this.playerSprite.getY(), plX - this.playerSprite.getX()));
                this.updatePlayerFrame();
                this.playerSprite.moveTo(plX, plY);
                if (!tutorialMode) {
                    int enX = (GameCanvas.screenWidth >> 1) + this.ballSize;
                    int enY = this.enemySprite.getCourt().y - this.enemyBaseOffset;
                    this.enemySprite.setAnimFrame(0);
                    this.enemySprite.stopMoving();
                    this.enemySprite.setDirection(computeAngle(enY - this.enemySprite.getY(), enX - this.enemySprite.getX()));
                    this.updateEnemyFrame();
                    this.enemySprite.moveTo(enX, enY);
                }

                this.enemyAngle = 260;
            } else {
                int plX = this.playerSprite.getCourt().x + (this.playerSprite.getCourt().width >> 2) * 3;
                int plY = this.playerSprite.getCourt().y + this.playerSprite.getCourt().height + this.playerBaseOffset;
                this.playerSprite.setAnimFrame(0);
                this.playerSprite.stopMoving();
                this.playerSprite.setDirection(computeAngle(plY - this.playerSprite.getY(), plX - this.playerSprite.getX()));
                this.updatePlayerFrame();
                this.playerSprite.moveTo(plX, plY);
                if (!tutorialMode) {
                    int enX = (GameCanvas.screenWidth >> 1) - this.ballSize;
                    int enY = this.enemySprite.getCourt().y - this.enemyBaseOffset;
                    this.enemySprite.setAnimFrame(0);
                    this.enemySprite.stopMoving();
                    this.enemySprite.setDirection(computeAngle(enY - this.enemySprite.getY(), enX - this.enemySprite.getX()));
                    this.updateEnemyFrame();
                    this.enemySprite.moveTo(enX, enY);
                }

                this.enemyAngle = 280;
            }
        }

        this.serveCharge = noValue;
        this.charging = false;
    }

    /**
     * Takes the ball out of play: ballX noValue stops the flight step, and ballAngle noValue stops
     * the camera following the ball.
     */
    private void resetBall() {
        this.ballX = noValue;
        this.ballY = noValue;
        this.ballHeight = 0;
        this.ballVelYFrac = 0;
        this.ballVelY = 0;
        this.ballDistance = 0;
        this.ballSpeed = 0;
        this.ballAngle = noValue;
        this.bounceCount = 0;
    }

    /**
     * Awards a point to side 0, the player, or to otherSide. Outside a tie-break gameScores counts
     * by server and receiver, and the game, set and match checks follow.
     */
    private void scorePoint(int side) {
        this.faultCount = 0;
        if (!this.tieBreakActive) {
            if (!tutorialMode) {
                if (side == 0) {
                    if (this.servingSide == 0) {
                        ++this.gameScores[0];
                    } else {
                        ++this.gameScores[1];
                    }
                } else if (this.servingSide == this.otherSide) {
                    ++this.gameScores[0];
                } else {
                    ++this.gameScores[1];
                }

                // Deuce: 4 all drops back to 3 all, so a 4 that stands always means advantage.
                if (this.gameScores[0] == 4 && this.gameScores[1] == 4) {
                    this.gameScores[0] = 3;
                    this.gameScores[1] = 3;
                }

                // The server takes the game at 4 with the receiver below 3, or at 5 by winning
                // from advantage; the receiver likewise. The game goes to setScores row 1 for the
                // player or row 0 for the opponent, and the serve passes to the other side.
                if (this.gameScores[0] == 4 && this.gameScores[1] < 3 || this.gameScores[0] == 5) {
                    this.gameScores[0] = 0;
                    this.gameScores[1] = 0;
                    this.messageTimer = this.messageDuration;
                    if (this.servingSide == 0) {
                        this.messageChars = (new StringBuffer(" GAME")).append(playerName).append(" ").toString().toCharArray();
                        this.setServingSide(this.otherSide);
                        ++this.setScores[1][this.currentSet];
                    } else {
                        this.messageChars = (new StringBuffer(" GAME")).append(opponentNames[TournamentData.opponentSlot]).append(" ").toString().toCharArray();
                        ++this.setScores[0][this.currentSet];
                        this.setServingSide(0);
                    }
                } else if (this.gameScores[1] == 4 && this.gameScores[0] < 3 || this.gameScores[1] == 5) {
                    this.gameScores[0] = 0;
                    this.gameScores[1] = 0;
                    this.messageTimer = this.messageDuration;
                    if (this.servingSide == this.otherSide) {
                        this.messageChars = (new StringBuffer(" GAME")).append(playerName).append(" ").toString().toCharArray();
                        this.setServingSide(0);
                        ++this.setScores[1][this.currentSet];
                    } else {
                        this.messageChars = (new StringBuffer(" GAME")).append(opponentNames[TournamentData.opponentSlot]).append(" ").toString().toCharArray();
                        ++this.setScores[0][this.currentSet];
                        this.setServingSide(this.otherSide);
                    }
                }

                boolean setWon = false;
                // At 6 games all the tie-break begins; tieBreakCount 1 makes the serve change
                // after its first point.
                if (this.setScores[0][this.currentSet] == 6 && this.setScores[1][this.currentSet] == 6 && !this.tieBreakActive) {
                    this.tieBreakActive = true;
                    tieBreakCount = 1;
                    this.messageTimer = 50;
                    this.messageChars = " TIE BREAK ".toCharArray();
                }

                // A set ends at 6 or 7 games with a lead of two, such as 6-4 or 7-5; a set at 6
                // all is settled by the tie-break.
                if ((this.setScores[0][this.currentSet] == 6 || this.setScores[1][this.currentSet] == 6) && Math.abs(this.setScores[0][this.currentSet] - this.setScores[1][this.currentSet]) >= 2) {
                    setWon = true;
                }

                if ((this.setScores[0][this.currentSet] == 7 || this.setScores[1][this.currentSet] == 7) && Math.abs(this.setScores[0][this.currentSet] - this.setScores[1][this.currentSet]) >= 2) {
                    setWon = true;
                }

                if (this.setScores[0][this.currentSet] >= 6 && this.setScores[1][this.currentSet] >= 6 && Math.abs(this.setScores[0][this.currentSet] - this.setScores[1][this.currentSet]) >= 2) {
                    setWon = true;
                }

                if (setWon) {
                    System.out.println("winSet == true");
                    if (this.setScores[0][this.currentSet] > this.setScores[1][this.currentSet]) {
                        this.messageChars = (new StringBuffer(" SET")).append(opponentNames[TournamentData.opponentSlot]).append(" ").toString().toCharArray();
                    } else {
                        this.messageChars = (new StringBuffer(" SET")).append(playerName).append(" ").toString().toCharArray();
                    }

                    // currentSet stops at the last set, so the set just finished stays in
                    // checkMatchWinner's count.
                    if (this.currentSet < TournamentData.setCount - 1) {
                        ++this.currentSet;
                    }

                    this.messageTimer = this.messageDuration;
                    System.out.println("AHA HO");
                    System.out.println(this.currentSet);
                    System.out.println(TournamentData.setCount);
                    System.out.println(TournamentData.setCount / 2);
                    System.out.println(this.currentSet >= TournamentData.setCount / 2);
                    // With 3 sets, setCount / 2 is 1, so the match check starts after the first
                    // set.
                    if (this.currentSet >= TournamentData.setCount / 2) {
                        this.checkMatchWinner();
                    }
                }

                return;
            }
        } else if (this.tieBreakActive) {
            // Tie-break points count by player, index 0 for the player and 1 for the opponent, and
            // are shown as plain numbers.
            if (side == 0) {
                ++this.gameScores[0];
            } else {
                ++this.gameScores[1];
            }

            // The serve changes after the first point and then after every two points.
            if (++tieBreakCount == 2) {
                if (this.servingSide == 0) {
                    this.setServingSide(this.otherSide);
                } else {
                    this.setServingSide(0);
                }

                tieBreakCount = 0;
            }

            // First to 7 with a lead of two, such as 7-5 or 9-7, wins the tie-break and adds the
            // deciding game to the set.
            if ((this.gameScores[0] >= 7 || this.gameScores[1] >= 7) && Math.abs(this.gameScores[0] - this.gameScores[1]) >= 2) {
                if (this.gameScores[0] > this.gameScores[1]) {
                    ++this.setScores[1][this.currentSet];
                    this.messageChars = (new StringBuffer(" SET")).append(playerName).append(" ").toString().toCharArray();
                } else {
                    ++this.setScores[0][this.currentSet];
                    this.messageChars = (new StringBuffer(" SET")).append(opponentNames[TournamentData.opponentSlot]).append(" ").toString().toCharArray();
                }

                this.gameScores[0] = 0;
                this.gameScores[1] = 0;
                if (this.currentSet < TournamentData.setCount - 1) {
                    ++this.currentSet;
                }

                this.tieBreakActive = false;
                this.checkMatchWinner();
            }
        }
    }

    /**
     * Builds the result panel once the match is decided. A tournament final won also records the
     * cup and rebuilds the rankings here, checking whether the player, row 15, now ranks first.
     */
    private void showEndMessage() {
        Layer layer = GameResources.sprites[21];
        panelX = layer.getWidth();
        panelY = layer.getHeight();
        panelWidth = GameCanvas.screenWidth - (layer.getWidth() << 1);
        panelHeight = GameCanvas.screenHeight - (layer.getHeight() << 1) - GameResources.sprites[14].getHeight() * 5 / 4;
        panelPadding = panelX;
        panelTextHeight = panelHeight - (panelPadding << 1) - GameResources.fonts[4].getHeight() - (GameResources.sprites[14].getHeight() >> 1);
        boolean worldFirst = false;
        if (!tutorialMode && !TournamentData.exhibition && this.matchWinner == 0) {
            if (TournamentData.gradeIndex == 3) {
                TennisMenuScreen.recordWinners();
                tournamentResults[15][TournamentData.cupIndex] = 4;
                tournamentResults[TournamentData.opponentSlot][TournamentData.cupIndex] = 3;
                TennisMenuScreen.initRankings();
                TennisMenuScreen.sortRankings();
                if (TournamentData.rankings[0][0] == 15) {
                    worldFirst = true;
                }
            }
        } else if (!tutorialMode && !TournamentData.exhibition && this.matchWinner == this.otherSide) {
            TournamentData.userWins = false;
        }

        this.scrollOffset = 0;
        String text = "";
        // Win text by exhibition level or by round, replaced by the WORLD_1 text when the player
        // ranks first; a loss picks one of the LOST_ texts at random.
        if (this.matchWinner == 0) {
            resultTitle = GameCanvas.lang.getString("YOU_WIN").toCharArray();
            if (TournamentData.exhibition) {
                if (TournamentData.levelIndex == 0) {
                    text = (new StringBuffer()).append(GameCanvas.lang.getString("WIN_BASE")).append(GameCanvas.lang.getString("WIN_EASY")).toString();
                } else if (TournamentData.levelIndex == 1) {
                    text = (new StringBuffer()).append(GameCanvas.lang.getString("WIN_BASE")).append(GameCanvas.lang.getString("WIN_MEDIUM")).toString();
                } else if (TournamentData.levelIndex == 2) {
                    text = (new StringBuffer()).append(GameCanvas.lang.getString("WIN_BASE")).append(GameCanvas.lang.getString("WIN_HARD")).toString();
                }
            } else if (TournamentData.gradeIndex == 0) {
                text = GameCanvas.lang.getString("WIN_CHAMP_1");
            } else if (TournamentData.gradeIndex == 1) {
                text = GameCanvas.lang.getString("WIN_CHAMP_2");
            } else if (TournamentData.gradeIndex == 2) {
                text = GameCanvas.lang.getString("WIN_CHAMP_3");
            } else if (TournamentData.gradeIndex == 3) {
                text = GameCanvas.lang.getString("WIN_CHAMP_4");
            }

            if (worldFirst) {
                text = GameCanvas.lang.getString("WORLD_1");
            }
        } else {
            resultTitle = GameCanvas.lang.getString("YOU_LOST").toCharArray();
            if (TournamentData.exhibition) {
                text = GameCanvas.lang.getString((new StringBuffer("LOST_")).append(1 + RandomNum.getRandomUInt(2)).toString());
            } else {
                text = GameCanvas.lang.getString((new StringBuffer("LOST_")).append(1 + RandomNum.getRandomUInt(2)).toString());
            }

            if (worldFirst) {
                text = (new StringBuffer()).append(text).append(GameCanvas.lang.getString("WORLD_1")).toString();
            }
        }

        if (GameCanvas.screenWidth < 240) {
            text = text.toUpperCase();
        }

        this.textBox.setText(text, panelWidth - (panelPadding << 1));
        // contentHeight covers the title line, the wrapped text and two and a half lines of gaps,
        // plus the trophy image for a win.
        if (this.matchWinner == 0) {
            this.contentHeight = this.textBox.getHeight() + (this.lineSpacing << 1) + (this.lineSpacing >> 1) + GameResources.images[33].getHeight();
        } else {
            this.contentHeight = this.textBox.getHeight() + (this.lineSpacing << 1) + (this.lineSpacing >> 1);
        }

        panelY = layer.getHeight();
        // Both players walk to the centre of the screen behind the panel.
        int centerX = GameCanvas.screenWidth >> 1;
        int centerY = GameCanvas.screenHeight >> 1;
        this.enemySprite.setAnimFrame(0);
        this.enemySprite.stopMoving();
        this.enemySprite.setDirection(computeAngle(centerY - this.enemySprite.getY(), centerX - this.enemySprite.getX()));
        this.updateEnemyFrame();
        this.enemySprite.moveTo(centerX, centerY);
        this.playerSprite.setAnimFrame(0);
        this.playerSprite.stopMoving();
        this.playerSprite.setDirection(computeAngle(centerY - this.playerSprite.getY(), centerX - this.playerSprite.getX()));
        this.updatePlayerFrame();
        this.playerSprite.moveTo(centerX, centerY);
    }

    /**
     * Counts the sets each side won up to currentSet; a level or unplayed set counts for neither.
     * A side with setCount / 2 + 1 sets, 2 of 3, wins and the result panel opens; otherwise
     * matchWinner stays noValue.
     */
    private void checkMatchWinner() {
        this.matchWinner = RosterNames.noValue;
        int enemyWins = 0;
        int playerWins = 0;

        for (int set = 0; set <= this.currentSet; ++set) {
            if (this.setScores[0][set] > this.setScores[1][set]) {
                ++enemyWins;
            } else if (this.setScores[0][set] < this.setScores[1][set]) {
                ++playerWins;
            }
        }

        System.out.println((new StringBuffer("playerWins : ")).append(playerWins).toString());
        System.out.println((new StringBuffer("enemyWins : ")).append(enemyWins).toString());
        if (enemyWins == TournamentData.setCount / 2 + 1) {
            this.matchWinner = this.otherSide;
            this.showEndMessage();
            return;
        }

        if (playerWins == TournamentData.setCount / 2 + 1) {
            this.matchWinner = 0;
            this.showEndMessage();
        }
    }

    /**
     * Sets up the next point unless the match is over: the server gets the turn, the score bar
     * slides in outside the tutorial, and the serve court alternates only when no fault is
     * pending, so a second serve comes from the same side.
     */
    private void nextPoint() {
        if (this.matchWinner == RosterNames.noValue) {
            if (this.servingSide == 0) {
                this.playerTurn = true;
            } else {
                this.playerTurn = false;
            }

            pointEnded = true;
            if (!tutorialMode) {
                this.hudSlide = 0;
                this.scoreSlideActive = true;
                this.hudSlideSpeed = 1;
            }

            if (this.faultCount == 0) {
                if (this.serveCourt == 0) {
                    this.serveCourt = this.courtSideRight;
                } else {
                    this.serveCourt = 0;
                }
            }

            this.positionForServe(this.serveCourt);
        }
    }

    /**
     * Returns the swing for the ball's position: 11, the net volley, when the ball has not
     * bounced, is within reach and the player stands in one of its serve boxes; 12 in the hit box;
     * 13 in the low hit box; otherwise 3 or 5 by a vote over the path points, or 0 when no point
     * meets either box.
     */
    private int choosePlayerShot() {
        int shot = 0;
        int lowHits = 0;
        int highHits = 0;
        if (this.bounceCount == 0 && (this.playerSprite.getReachBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY()) || this.playerSprite.getWideReachBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY())) && (this.playerBoxLeft.contains(this.playerSprite.getX(), this.playerSprite.getY()) || this.playerBoxRight.contains(this.playerSprite.getX(), this.playerSprite.getY()))) {
            return 11;
        }

        if (this.playerSprite.getHitBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY())) {
            return 12;
        }

        if (this.playerSprite.getLowHitBox().contains(this.ballX - this.playerSprite.getX(), this.ballDrawY() - this.playerSprite.getY())) {
            return 13;
        }

        for (int i = 0; i < 5; ++i) {
            if (this.playerSprite.getHitBox().contains(this.pathX[i] - this.playerSprite.getX(), this.pathY[i] - this.playerSprite.getY())) {
                ++highHits;
                shot = 3;
            } else if (this.playerSprite.getLowHitBox().contains(this.pathX[i] - this.playerSprite.getX(), this.pathY[i] - this.playerSprite.getY())) {
                ++lowHits;
                shot = 5;
            }
        }

        // As for the opponent, a tie keeps the swing of the last matching path point.
        if (highHits > lowHits) {
            shot = 3;
        } else if (highHits < lowHits) {
            shot = 5;
        }

        return shot;
    }

    /**
     * Draws the court layer shifted by courtShiftY, removes the shift for text and overlays, then
     * draws the overlay for the screen state. The court sprite is the left half and its mirror the
     * right, and both edge sprites use the same split.
     */
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The court layer is drawn with this shift; the matching translate back comes before the
        // HUD.
        g.translate(0, courtShiftY);
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameResources.sprites[9] != null) {
            GameResources.sprites[9].setFrame(0);
            GameResources.sprites[9].setTransform(Sprite.TRANS_NONE);
            GameResources.sprites[9].setPosition((GameCanvas.screenWidth >> 1) - courtSprite.getWidth() + TournamentData.viewX, 0 + TournamentData.viewY - GameResources.sprites[9].getHeight());
            GameResources.sprites[9].paint(g);
            GameResources.sprites[9].setFrame(0);
            GameResources.sprites[9].setTransform(Sprite.TRANS_MIRROR);
            GameResources.sprites[9].setPosition((GameCanvas.screenWidth >> 1) + TournamentData.viewX, 0 + TournamentData.viewY - GameResources.sprites[9].getHeight());
            GameResources.sprites[9].paint(g);
        }

        courtSprite.setTransform(Sprite.TRANS_NONE);
        courtSprite.setPosition((GameCanvas.screenWidth >> 1) - courtSprite.getWidth() + TournamentData.viewX, 0 + TournamentData.viewY);
        courtSprite.paint(g);
        courtSprite.setTransform(Sprite.TRANS_MIRROR);
        courtSprite.setPosition((GameCanvas.screenWidth >> 1) + TournamentData.viewX, 0 + TournamentData.viewY);
        courtSprite.paint(g);
        if (GameResources.sprites[10] != null) {
            GameResources.sprites[10].setFrame(0);
            GameResources.sprites[10].setTransform(Sprite.TRANS_NONE);
            GameResources.sprites[10].setPosition((GameCanvas.screenWidth >> 1) - courtSprite.getWidth() + TournamentData.viewX, 0 + TournamentData.viewY + courtSprite.getHeight());
            GameResources.sprites[10].paint(g);
            GameResources.sprites[10].setFrame(0);
            GameResources.sprites[10].setTransform(Sprite.TRANS_MIRROR);
            GameResources.sprites[10].setPosition((GameCanvas.screenWidth >> 1) + TournamentData.viewX, 0 + TournamentData.viewY + courtSprite.getHeight());
            GameResources.sprites[10].paint(g);
        }

        // The side image, stands, crowd and decorations appear only in a match, placed by the
        // per-width offsets from show.
        if (!tutorialMode) {
            if (this.sideImage != null) {
                g.drawImage(this.sideImage, this.sideImageX + TournamentData.viewX, TournamentData.viewY + (courtSprite.getHeight() >> 1), 6);
            }

            if (GameResources.images[16] != null) {
                g.drawImage(GameResources.images[16], this.bannerX + TournamentData.viewX + GameCanvas.screenWidth, TournamentData.viewY + (courtSprite.getHeight() >> 1) + this.bannerY, 6);
                g.drawImage(GameResources.images[17], -this.standSpacing + TournamentData.viewX + (GameCanvas.screenWidth >> 1), TournamentData.viewY + this.standY, 17);
                g.drawImage(GameResources.images[17], this.standSpacing + TournamentData.viewX + (GameCanvas.screenWidth >> 1), TournamentData.viewY + this.standY, 17);
                int width = GameResources.sprites[13].getWidth();
                GameResources.sprites[13].setFrame(this.crowdFrame);
                GameResources.sprites[13].setPosition((GameCanvas.screenWidth - width >> 1) + TournamentData.viewX, TournamentData.viewY + this.scoreboardY);
                GameResources.sprites[13].paint(g);
                GameResources.sprites[13].setFrame(this.crowdFrame);
                GameResources.sprites[13].setPosition((GameCanvas.screenWidth - width >> 1) + TournamentData.viewX - courtSprite.getWidth() / 3, TournamentData.viewY + this.scoreboardY);
                GameResources.sprites[13].paint(g);
                GameResources.sprites[13].setFrame(this.crowdFrame);
                GameResources.sprites[13].setPosition((GameCanvas.screenWidth - width >> 1) + TournamentData.viewX + courtSprite.getWidth() / 3, TournamentData.viewY + this.scoreboardY);
                GameResources.sprites[13].paint(g);
                g.drawImage(GameResources.images[18], TournamentData.viewX + GameCanvas.screenWidth + this.decorX1, TournamentData.viewY + this.decorY1, 3);
                g.drawImage(GameResources.images[18], TournamentData.viewX + GameCanvas.screenWidth + this.decorX2, TournamentData.viewY + this.decorY2, 3);
                g.drawImage(GameResources.images[18], TournamentData.viewX + GameCanvas.screenWidth + this.decorX3, TournamentData.viewY + this.decorY3, 3);
                g.drawImage(GameResources.images[18], TournamentData.viewX + GameCanvas.screenWidth + this.decorX4, TournamentData.viewY + this.decorY4, 3);
            }
        }

        // Shadow, then ball: the shadow, frame 1, sits at the ground y shifted left by half the
        // height, and the ball, frame 0, is drawn ballHeight higher. Neither shows while a serve
        // waits, between points or during the wall countdown.
        if (this.playerSprite.getState() != 10 && this.enemySprite.getState() != 9 && !pointEnded && tutorialServeDelay == 0) {
            GameResources.sprites[12].setFrame(1);
            GameResources.sprites[12].setPosition(this.ballX - (this.ballHeight >> 1) + TournamentData.viewX - (this.ballSize >> 1), this.ballDrawY() + this.ballHeight - (this.ballSize >> 1));
            GameResources.sprites[12].paint(g);
            GameResources.sprites[12].setFrame(0);
            GameResources.sprites[12].setPosition(this.ballX + TournamentData.viewX - (this.ballSize >> 1), this.ballDrawY() - (this.ballSize >> 1));
            GameResources.sprites[12].paint(g);
        }

        if (tutorialMode) {
            g.drawImage(GameResources.images[3], (GameCanvas.screenWidth >> 1) + TournamentData.viewX, TournamentData.viewY + this.backLine.y + this.backLine.height, 33);
        } else {
            this.enemySprite.paint(g);
        }

        this.playerSprite.paint(g);
        // The gauge is drawn beside the player and pulled up to stay on screen; subtracting
        // courtShiftY cancels the translation so the clamp holds in screen coordinates.
        if (this.charging) {
            int gaugeHeight = GameResources.images[26].getHeight();
            int gaugeY = this.playerSprite.getY() - this.playerSprite.getLowHitBox().height;
            int mark = MathUtil.mapRange(this.serveCharge, 150, gaugeHeight);
            if (gaugeY + gaugeHeight > GameCanvas.screenHeight) {
                gaugeY = GameCanvas.screenHeight - gaugeHeight;
            }

            g.drawImage(GameResources.images[26], this.playerSprite.getX() - this.playerSprite.getLowHitBox().width, gaugeY - courtShiftY, 0);
            g.drawImage(GameResources.images[27], this.playerSprite.getX() - this.playerSprite.getLowHitBox().width, gaugeY + mark - courtShiftY, 10);
        }

        g.translate(0, -courtShiftY);
        GFont font = GameResources.fonts[4];
        // Message bar: middle tiles clipped between the two caps, caps drawn on top, and the text
        // centred on the bar in the middle of the screen.
        if (this.messageTimer > 0 && !tutorialMode) {
            char[] chars = this.messageChars;
            int width = font.stringWidth(chars);
            int barY = GameCanvas.screenHeight - this.textBarHeight >> 1;
            int tiles = width / this.textBarTileWidth;
            if (tutorialMode && this.messageTimer == 0) {
                barY = 0;
            }

            this.textBarSprite.setFrame(1);
            g.setClip((GameCanvas.screenWidth - width >> 1) + this.textBarTileWidth, barY, width - (this.textBarTileWidth << 1), this.textBarHeight);

            for (int i = 0; i < tiles; ++i) {
                this.textBarSprite.setPosition((GameCanvas.screenWidth - width >> 1) + this.textBarTileWidth * i, barY);
                this.textBarSprite.paint(g);
            }

            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            this.textBarSprite.setFrame(0);
            this.textBarSprite.setPosition(GameCanvas.screenWidth - width >> 1, barY);
            this.textBarSprite.paint(g);
            this.textBarSprite.setFrame(2);
            this.textBarSprite.setPosition((GameCanvas.screenWidth - width >> 1) + width - this.textBarTileWidth, barY);
            this.textBarSprite.paint(g);
            font.drawString(g, chars, GameCanvas.screenWidth >> 1, barY + (this.textBarHeight >> 1), 3);
        } else if (tutorialMode) {
            char[] goodChars = this.goodMessageChars;
            int width = font.stringWidth(this.messageChars);
            int tiles = width / this.textBarTileWidth;
            this.textBarSprite.setFrame(1);
            g.setClip((GameCanvas.screenWidth - width >> 1) + this.textBarTileWidth, 0, width - (this.textBarTileWidth << 1), this.textBarHeight);

            for (int i = 0; i < tiles; ++i) {
                this.textBarSprite.setPosition((GameCanvas.screenWidth - width >> 1) + this.textBarTileWidth * i, 0);
                this.textBarSprite.paint(g);
            }

            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            this.textBarSprite.setFrame(0);
            this.textBarSprite.setPosition(GameCanvas.screenWidth - width >> 1, 0);
            this.textBarSprite.paint(g);
            this.textBarSprite.setFrame(2);
            this.textBarSprite.setPosition((GameCanvas.screenWidth - width >> 1) + width - this.textBarTileWidth, 0);
            this.textBarSprite.paint(g);
            font.drawString(g, this.messageChars, GameCanvas.screenWidth >> 1, 0 + (this.textBarHeight >> 1), 3);
            if (this.messageTimer > 0) {
                int goodWidth = font.stringWidth(goodChars);
                int barY = GameCanvas.screenHeight - this.textBarHeight >> 1;
                int goodTiles = goodWidth / this.textBarTileWidth;
                this.textBarSprite.setFrame(1);
                g.setClip((GameCanvas.screenWidth - goodWidth >> 1) + this.textBarTileWidth, barY, goodWidth - (this.textBarTileWidth << 1), this.textBarHeight);

                for (int i = 0; i < goodTiles; ++i) {
                    this.textBarSprite.setPosition((GameCanvas.screenWidth - goodWidth >> 1) + this.textBarTileWidth * i, barY);
                    this.textBarSprite.paint(g);
                }

                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                this.textBarSprite.setFrame(0);
                this.textBarSprite.setPosition(GameCanvas.screenWidth - goodWidth >> 1, barY);
                this.textBarSprite.paint(g);
                this.textBarSprite.setFrame(2);
                this.textBarSprite.setPosition((GameCanvas.screenWidth - goodWidth >> 1) + goodWidth - this.textBarTileWidth, barY);
                this.textBarSprite.paint(g);
                font.drawString(g, goodChars, GameCanvas.screenWidth >> 1, barY + (this.textBarHeight >> 1), 3);
            }
        }

        if (!tutorialMode) {
            // Point bar during the score slide: two halves of tiles grow out from the centre, with
            // caps at both ends. At 3 all it shows image 30 in the centre with the left tiles on
            // both sides; an advantage shows image 31 on the side holding 4 and the other side's
            // points opposite.
            if (this.scoreSlideActive && !this.tieBreakActive) {
                Sprite bar = GameResources.sprites[19];
                Sprite leftBar = GameResources.sprites[20];
                if (this.gameScores[0] == 3 && this.gameScores[1] == 3) {
                    bar = leftBar;
                }

                int tileWidth = bar.getWidth();
                int tiles = (this.pointBarWidth >> 1) / tileWidth + 1;
                g.setClip(this.hudLeft + tileWidth, 0, this.pointBarWidth - (tileWidth << 1), GameCanvas.screenHeight);
                bar.setFrame(1);
                leftBar.setFrame(1);
                int barY = GameCanvas.screenHeight - bar.getHeight() - this.hudBottom;

                for (int i = 0; i < tiles; ++i) {
                    leftBar.setPosition(this.hudLeft + (this.pointBarWidth >> 1) - tileWidth - tileWidth * i, barY);
                    leftBar.paint(g);
                    bar.setPosition(this.hudLeft + (this.pointBarWidth >> 1) + tileWidth * i, barY);
                    bar.paint(g);
                }

                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                leftBar.setFrame(0);
                leftBar.setPosition(this.hudLeft, barY);
                leftBar.paint(g);
                bar.setFrame(2);
                bar.setPosition(this.hudLeft + this.pointBarWidth - tileWidth, barY);
                bar.paint(g);
                if (this.gameScores[0] == 3 && this.gameScores[1] == 3) {
                    g.drawImage(GameResources.images[30], this.hudLeft + (this.pointBarWidth >> 1), barY + (bar.getHeight() >> 1), 3);
                } else if (this.gameScores[0] == 4) {
                    g.drawImage(GameResources.images[31], this.hudLeft + (this.pointBarWidth >> 2), barY + (bar.getHeight() >> 1), 3);
                    GameResources.fonts[7].drawString(g, this.scoreNames[this.gameScores[1]].toCharArray(), this.hudLeft + this.pointBarWidth - (this.pointBarWidth >> 2), barY + (bar.getHeight() >> 1), 3);
                } else if (this.gameScores[1] == 4) {
                    GameResources.fonts[7].drawString(g, this.scoreNames[this.gameScores[0]].toCharArray(), this.hudLeft + (this.pointBarWidth >> 2), barY + (bar.getHeight() >> 1), 3);
                    g.drawImage(GameResources.images[31], this.hudLeft + this.pointBarWidth - (this.pointBarWidth >> 2), barY + (bar.getHeight() >> 1), 3);
                } else {
                    GameResources.fonts[7].drawString(g, this.scoreNames[this.gameScores[0]].toCharArray(), this.hudLeft + (this.pointBarWidth >> 2), barY + (bar.getHeight() >> 1), 3);
                    GameResources.fonts[7].drawString(g, this.scoreNames[this.gameScores[1]].toCharArray(), this.hudLeft + this.pointBarWidth - (this.pointBarWidth >> 2), barY + (bar.getHeight() >> 1), 3);
                }
            }

            if (this.hudSlide != 0) {
                this.drawScoreboard(this.hudLeft, this.hudBottom, g);
            }
        }

        // Speed label at the top right after a serve; its timer counts paint calls, not ticks.
        if (this.speedLabelTimer > 0) {
            int labelWidth = GameResources.fonts[5].stringWidth(this.speedLabel.toCharArray());
            Sprite labelSprite = GameResources.sprites[26];
            labelSprite.setFrame(1);

            for (int i = 0; i < labelWidth / labelSprite.getWidth() - 2; ++i) {
                labelSprite.setPosition(GameCanvas.screenWidth - labelWidth - this.hudPadding + (i + 1) * labelSprite.getWidth(), this.hudPadding);
                labelSprite.paint(g);
            }

            labelSprite.setPosition(GameCanvas.screenWidth - (labelSprite.getWidth() << 1) - this.hudPadding, this.hudPadding);
            labelSprite.paint(g);
            labelSprite.setFrame(0);
            labelSprite.setPosition(GameCanvas.screenWidth - labelWidth - this.hudPadding, this.hudPadding);
            labelSprite.paint(g);
            labelSprite.setFrame(2);
            labelSprite.setPosition(GameCanvas.screenWidth - labelSprite.getWidth() - this.hudPadding, this.hudPadding);
            labelSprite.paint(g);
            GameResources.fonts[5].drawString(g, this.speedLabel.toCharArray(), GameCanvas.screenWidth - (labelWidth >> 1) - this.hudPadding, this.hudPadding + (labelSprite.getHeight() >> 1), 3);
            --this.speedLabelTimer;
        }

        // Hint panel: the title, the scrolling text, an up arrow when scrolled, a down arrow while
        // more text lies below, and a scroll thumb when the text overflows.
        if (showingTutorialText) {
            TournamentData.drawPanel(panelX, panelY, panelWidth, panelHeight, g);
            GameResources.fonts[4].drawString(g, tutorialTitle, GameCanvas.screenWidth >> 1, panelY + (panelPadding >> 1), 17);
            this.textRect.x = panelX + panelPadding;
            this.textRect.y = panelY + panelPadding + GameResources.fonts[4].getHeight();
            this.textRect.width = panelWidth - (panelPadding << 1);
            this.textRect.height = panelTextHeight;
            this.textBox.paint(g, this.textRect, this.scrollOffset, 20, true);
            GameResources.sprites[14].setFrame(6);
            if (this.scrollOffset > 0) {
                GameResources.sprites[14].setTransform(Sprite.TRANS_ROT180);
                GameResources.sprites[14].setPosition((GameCanvas.screenWidth >> 1) - GameResources.sprites[14].getWidth(), panelY + panelHeight - panelPadding - (GameResources.sprites[14].getHeight() >> 2));
                GameResources.sprites[14].paint(g);
            }

            if (this.scrollOffset > -this.textBox.getHeight() + panelTextHeight) {
                GameResources.sprites[14].setTransform(Sprite.TRANS_NONE);
                GameResources.sprites[14].setPosition(GameCanvas.screenWidth >> 1, panelY + panelHeight - panelPadding - (GameResources.sprites[14].getHeight() >> 2));
                GameResources.sprites[14].paint(g);
            }

            if (this.textBox.getHeight() > panelTextHeight) {
                g.drawImage(GameResources.images[28], panelX + panelWidth - (panelPadding >> 1), this.textRect.y + MathUtil.mapRange(this.scrollOffset, this.textBox.getHeight() - panelTextHeight, panelTextHeight), 17);
            }

            if (tutorialStage == 4) {
                TournamentData.drawLeftSoftKey(1, g);
            } else {
                TournamentData.drawLeftSoftKey(0, g);
            }
        }

        // Match intro panel, centred above the arrow row and sized to the wrapped text.
        if (this.startPending) {
            int introWidth = GameCanvas.screenWidth - this.menuLineHeight;
            int introHeight = this.textBox.getHeight() + (this.menuLineHeight >> 1);
            int introX = GameCanvas.screenWidth - introWidth >> 1;
            int introY = GameCanvas.screenHeight - introHeight - TournamentData.arrowSize >> 1;
            TournamentData.drawPanel(introX, introY, introWidth, introHeight, g);
            this.introRect.x = this.menuLineHeight >> 1;
            this.introRect.y = introY + (this.menuLineHeight >> 2);
            this.introRect.width = introWidth - (this.menuLineHeight >> 1);
            this.introRect.height = this.textBox.getHeight();
            this.textBox.paint(g, this.introRect, 0, 17, false);
            TournamentData.drawLeftSoftKey(0, g);
        }

        // Result panel: it shrinks and centres when the content fits, otherwise it keeps panelMaxH
        // and scrolls, with the content clipped to the visible height.
        if (this.matchWinner != RosterNames.noValue) {
            this.canScroll = false;
            this.resultPanelW = GameCanvas.screenWidth - (this.menuGap << 1);
            this.resultPanelH = this.panelMaxH;
            this.resultPanelX = this.menuGap;
            this.resultPanelY = this.menuGap;
            if (this.contentHeight < this.resultPanelH) {
                this.resultPanelH = this.contentHeight + this.lineSpacing;
                this.resultPanelY = GameCanvas.screenHeight - this.resultPanelH - TournamentData.arrowSize >> 1;
            } else {
                this.canScroll = true;
            }

            TournamentData.drawPanel(this.resultPanelX, this.resultPanelY, this.resultPanelW, this.resultPanelH, g);
            Image border;
            if (this.matchWinner == 0) {
                border = GameResources.images[34];
            } else {
                border = GameResources.images[35];
            }

            int borderHeight = border.getHeight();
            // Border images run down both inner sides, as many whole ones as fit after one image
            // height is left free at each end, centred vertically.
            int borderCount = (this.resultPanelH - (borderHeight << 1)) / borderHeight;
            int borderTop = this.resultPanelY + (this.resultPanelH - borderCount * borderHeight >> 1);

            for (int i = 0; i < borderCount; ++i) {
                g.drawImage(border, this.resultPanelX + borderHeight, borderTop + borderHeight * i, 20);
                g.drawImage(border, this.resultPanelX + this.resultPanelW - borderHeight, borderTop + borderHeight * i, 24);
            }

            if (this.canScroll) {
                this.scrollMax = this.resultPanelH - (this.lineSpacing >> 1) - TournamentData.arrowSize - (TournamentData.arrowSize >> 1);
                g.setClip(0, this.resultPanelY + (this.lineSpacing >> 1), GameCanvas.screenWidth, this.scrollMax);
            }

            GameResources.fonts[4].drawString(g, resultTitle, GameCanvas.screenWidth >> 1, this.resultPanelY + (this.lineSpacing >> 1) - this.scrollOffset, 17);
            this.textRect.x = panelX + panelPadding;
            this.textRect.y = this.resultPanelY + this.lineSpacing + (this.lineSpacing >> 1) - this.scrollOffset;
            this.textRect.width = panelWidth - (panelPadding << 1);
            this.textRect.height = panelTextHeight;
            this.textBox.paint(g, this.textRect, 0, 20, false);
            int trophyHeight = GameResources.images[33].getHeight();
            int belowText = this.textRect.y + this.textBox.getHeight() + (this.lineSpacing >> 1);
            if (this.matchWinner == 0) {
                g.drawImage(GameResources.images[33], GameCanvas.screenWidth >> 1, belowText, 17);
            } else {
                trophyHeight = 0;
            }

            // The final scoreboard is centred with the width stored by the previous drawScoreboard
            // call.
            this.drawScoreboard(GameCanvas.screenWidth - this.scoreboardWidth >> 1, belowText + trophyHeight + (this.lineSpacing >> 1), g);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (this.canScroll) {
                GameResources.sprites[14].setFrame(6);
                if (this.scrollOffset > 0) {
                    GameResources.sprites[14].setTransform(Sprite.TRANS_ROT180);
                    GameResources.sprites[14].setPosition((GameCanvas.screenWidth >> 1) - GameResources.sprites[14].getWidth(), this.resultPanelY + this.resultPanelH - TournamentData.arrowSize - (TournamentData.arrowSize >> 2));
                    GameResources.sprites[14].paint(g);
                }

                if (Math.abs(this.scrollOffset) < this.contentHeight - this.scrollMax) {
                    GameResources.sprites[14].setTransform(Sprite.TRANS_NONE);
                    GameResources.sprites[14].setPosition(GameCanvas.screenWidth >> 1, this.resultPanelY + this.resultPanelH - TournamentData.arrowSize - (TournamentData.arrowSize >> 2));
                    GameResources.sprites[14].paint(g);
                }
            }

            TournamentData.drawLeftSoftKey(1, g);
        }

        // Live play shows only the pause soft key.
        if (this.matchWinner == RosterNames.noValue && screenState == 0 && !this.startPending && !showingTutorialText) {
            TournamentData.drawRightSoftKey(5, g);
            return;
        }

        if (screenState == 1) {
            // Pause rows are menuLineHeight + 1 apart, the same spacing pointerPressed divides by.
            TennisMenuScreen.drawMenuItem(0, this.menuStartY, TournamentData.menuLabel, 0, g);

            for (int i = 0; i < this.menuLabels.length; ++i) {
                if (menuCursor == i) {
                    TennisMenuScreen.drawMenuItem(0, this.menuStartY + (this.menuLineHeight + 1) * (i + 1), this.menuLabels[i], TennisMenuScreen.ITEM_SELECTED, g);
                } else {
                    TennisMenuScreen.drawMenuItem(0, this.menuStartY + (this.menuLineHeight + 1) * (i + 1), this.menuLabels[i], TennisMenuScreen.ITEM_PLAIN, g);
                }
            }

            if (!GameCanvas.touchEnabled) {
                TournamentData.drawLeftSoftKey(1, g);
            }

            TournamentData.drawRightSoftKey(4, g);
            return;
        }

        if (screenState == 2) {
            TournamentData.drawPanel(panelX, panelY, panelWidth, panelHeight, g);
            GameResources.fonts[4].drawString(g, this.menuLabels[0], GameCanvas.screenWidth >> 1, panelY + (panelPadding >> 1), 17);
            this.textRect.x = panelX + panelPadding;
            this.textRect.y = panelY + panelPadding + GameResources.fonts[4].getHeight();
            this.textRect.width = panelWidth - (panelPadding << 1);
            this.textRect.height = panelTextHeight;
            this.textBox.paint(g, this.textRect, this.scrollOffset, 20, true);
            if (this.canScroll) {
                GameResources.sprites[14].setFrame(6);
                if (this.scrollOffset > 0) {
                    GameResources.sprites[14].setTransform(Sprite.TRANS_ROT180);
                    GameResources.sprites[14].setPosition((GameCanvas.screenWidth >> 1) - GameResources.sprites[14].getWidth(), panelY + panelHeight - panelPadding - (GameResources.sprites[14].getHeight() >> 2));
                    GameResources.sprites[14].paint(g);
                }

                GameResources.sprites[14].setTransform(Sprite.TRANS_NONE);
                if (Math.abs(this.scrollOffset) != this.textBox.getHeight() - panelTextHeight) {
                    GameResources.sprites[14].setPosition(GameCanvas.screenWidth >> 1, panelY + panelHeight - panelPadding - (GameResources.sprites[14].getHeight() >> 2));
                    GameResources.sprites[14].paint(g);
                }

                g.drawImage(GameResources.images[28], panelX + panelWidth - (panelPadding >> 1), this.textRect.y + MathUtil.mapRange(this.scrollOffset, this.textBox.getHeight() - panelTextHeight, panelTextHeight), 17);
            }

            TournamentData.drawRightSoftKey(4, g);
            return;
        }

        if (screenState == 3) {
            TennisMenuScreen.drawMenuItem(0, this.menuStartY, this.menuLabels[2], 0, g);

            // Confirmation rows are menuLineHeight apart, matching the touch hit test for screen
            // state 3.
            for (int i = 0; i < this.menuLabelsAlt.length; ++i) {
                if (menuCursor == i) {
                    TennisMenuScreen.drawMenuItem(0, this.menuStartY + this.menuLineHeight * (i + 1), this.menuLabelsAlt[i], TennisMenuScreen.ITEM_SELECTED, g);
                } else {
                    TennisMenuScreen.drawMenuItem(0, this.menuStartY + this.menuLineHeight * (i + 1), this.menuLabelsAlt[i], TennisMenuScreen.ITEM_PLAIN, g);
                }
            }

            if (!GameCanvas.touchEnabled) {
                TournamentData.drawLeftSoftKey(1, g);
            }

            TournamentData.drawRightSoftKey(4, g);
        }
    }

    /**
     * Draws the two-row scoreboard at x, y, opponent on top and player below, with a column per
     * played set and, while the match runs, the current game's points and the serve marker; a
     * finished match gets a frame around it instead.
     */
    private void drawScoreboard(int x, int y, Graphics g) {
        g.getClipX();
        g.getClipY();
        g.getClipWidth();
        g.getClipHeight();
        GFont font = GameResources.fonts[5];
        Sprite cell = GameResources.sprites[22];
        int cellWidth = cell.getWidth();
        int cellHeight = cell.getHeight();
        if (this.matchWinner != RosterNames.noValue) {
            int frameWidth = GameResources.sprites[25].getWidth();
            int frameY = y - (GameResources.sprites[25].getHeight() - (cellHeight << 1) >> 1);
            int span = (GameCanvas.screenWidth >> 1) - x << 1;
            GameResources.sprites[25].setFrame(0);
            GameResources.sprites[25].setPosition(x - frameWidth, frameY);
            GameResources.sprites[25].paint(g);
            GameResources.sprites[25].setFrame(2);
            GameResources.sprites[25].setPosition(x + this.nameColumnWidth + (this.currentSet + 1) * GameResources.sprites[24].getWidth(), frameY);
            GameResources.sprites[25].paint(g);
            GameResources.sprites[25].setFrame(1);
            GameResources.sprites[25].setPosition(x - frameWidth + this.nameColumnWidth + (this.currentSet + 1) * GameResources.sprites[24].getWidth(), frameY);
            GameResources.sprites[25].paint(g);

            for (int i = 0; i < span / frameWidth; ++i) {
                GameResources.sprites[25].setPosition(x + frameWidth * i, frameY);
                GameResources.sprites[25].paint(g);
            }
        }

        cell.setFrame(1);

        // Name cells: middle frames repeated, one aligned to the column's right edge, then the
        // left cap drawn over the first.
        for (int i = 0; i < this.nameColumnWidth / cellWidth; ++i) {
            cell.setPosition(x + i * cellWidth, y);
            cell.paint(g);
            cell.setPosition(x + i * cellWidth, y + cellHeight);
            cell.paint(g);
        }

        cell.setPosition(x + this.nameColumnWidth - cellWidth, y);
        cell.paint(g);
        cell.setPosition(x + this.nameColumnWidth - cellWidth, y + cellHeight);
        cell.paint(g);
        cell.setFrame(0);
        cell.setPosition(x, y);
        cell.paint(g);
        cell.setPosition(x, y + cellHeight);
        cell.paint(g);
        font.drawString(g, opponentNames[TournamentData.opponentSlot].toCharArray(), x, y + (cellHeight >> 1), 6);
        font.drawString(g, playerName.toCharArray(), x, y + cellHeight + (cellHeight >> 1), 6);

        // Finished sets use sprite 23 and the current set sprite 24, with the frame index equal to
        // the games won.
        for (int set = 0; set <= this.currentSet; ++set) {
            if (this.currentSet != set) {
                GameResources.sprites[23].setFrame(this.setScores[0][set]);
                GameResources.sprites[23].setPosition(x + this.nameColumnWidth + set * GameResources.sprites[23].getWidth(), y);
                GameResources.sprites[23].paint(g);
                GameResources.sprites[23].setFrame(this.setScores[1][set]);
                GameResources.sprites[23].setPosition(x + this.nameColumnWidth + set * GameResources.sprites[23].getWidth(), y + cellHeight);
                GameResources.sprites[23].paint(g);
            } else {
                GameResources.sprites[24].setFrame(this.setScores[0][set]);
                GameResources.sprites[24].setPosition(x + this.nameColumnWidth + set * GameResources.sprites[23].getWidth(), y);
                GameResources.sprites[24].paint(g);
                GameResources.sprites[24].setFrame(this.setScores[1][set]);
                GameResources.sprites[24].setPosition(x + this.nameColumnWidth + set * GameResources.sprites[23].getWidth(), y + cellHeight);
                GameResources.sprites[24].paint(g);
            }
        }

        int pointWidth = GameResources.sprites[24].getWidth();
        int pointX = x + this.nameColumnWidth + (this.currentSet + 1) * GameResources.sprites[24].getWidth();
        // The drawn width is stored so paint can centre the next final scoreboard.
        this.scoreboardWidth = this.nameColumnWidth + (this.currentSet + 1) * GameResources.sprites[24].getWidth();
        if (this.matchWinner == RosterNames.noValue) {
            g.drawImage(GameResources.images[29], pointX, y, 0);
            g.drawImage(GameResources.images[29], pointX, y + cellHeight, 0);
            if (!this.tieBreakActive) {
                // Outside a tie-break gameScores is by server, so the opponent's row shows index 1
                // when the player serves and index 0 otherwise.
                GameResources.fonts[6].drawString(g, this.scoreNames[this.gameScores[this.servingSide == 0 ? 1 : 0]].toCharArray(), pointX + (pointWidth >> 1), y + (cellHeight >> 1), 3);
                GameResources.fonts[6].drawString(g, this.scoreNames[this.gameScores[this.servingSide == 0 ? 0 : 1]].toCharArray(), pointX + (pointWidth >> 1), y + cellHeight + (cellHeight >> 1), 3);
            } else {
                GameResources.fonts[6].drawString(g, (new StringBuffer()).append(this.gameScores[1]).toString().toCharArray(), pointX + (pointWidth >> 1), y + (cellHeight >> 1), 3);
                GameResources.fonts[6].drawString(g, (new StringBuffer()).append(this.gameScores[0]).toString().toCharArray(), pointX + (pointWidth >> 1), y + cellHeight + (cellHeight >> 1), 3);
            }

            // The serve marker is drawn beside the server's row.
            if (this.servingSide == 0) {
                g.drawImage(GameResources.images[24], pointX + GameResources.images[29].getWidth() + this.hudPadding, y + cellHeight + (cellHeight >> 1), 6);
                return;
            }

            g.drawImage(GameResources.images[24], pointX + GameResources.images[29].getWidth() + this.hudPadding, y + (cellHeight >> 1), 6);
        }
    }

    /**
     * Keeps scrollOffset between 0 and the text's overflow beyond panelTextHeight.
     */
    private void clampScroll() {
        if (this.scrollOffset < 0) {
            this.scrollOffset = 0;
        }

        if (Math.abs(this.scrollOffset) > this.textBox.getHeight() - panelTextHeight) {
            this.scrollOffset = this.textBox.getHeight() - panelTextHeight;
        }
    }

    /**
     * Centres the title row and the menu rows vertically: with a 320-high screen, three labels and
     * rows of 20, (320 - 80) >> 1 gives 120.
     */
    private void layoutMenu() {
        this.menuStartY = GameCanvas.screenHeight - (this.menuLabels.length + 1) * this.menuLineHeight >> 1;
    }

    /**
     * Starts a tap or drag. TournamentData.handleTouch sees the press first, and when it returns
     * true nothing else here runs; in play a press while serving acts as the fire key, and in the
     * menus the touched row becomes the cursor.
     */
    public final void pointerPressed(int x, int y) {
        try {
            this.pointerX = x;
            this.pointerY = y;
            this.dragDX = 0;
            this.dragDY = 0;
            if (!showingTutorialText) {
                this.tapPending = true;
            }

            if (!TournamentData.handleTouch(x, y)) {
                if (screenState == 0) {
                    if (!pointEnded && !this.startPending) {
                        if (this.playerSprite.getState() == 10 || this.playerSprite.getState() == 4 || this.playerSprite.getState() == 9) {
                            this.keyReleased(Canvas.KEY_NUM5);
                            return;
                        }

                        if (this.playerSprite.getState() == 0) {
                            return;
                        }
                    }
                } else {
                    if (screenState == 1) {
                        int row;
                        // Row from y: with menuStartY 120 and rows of 20, y 150 gives (150 - 141)
                        // / 21 = 0. Division truncates toward zero, so a touch up to one row above
                        // the first item also gives row 0, and x must lie within the item's
                        // measured width.
                        if ((row = (y - this.menuStartY - (this.menuLineHeight + 1)) / (this.menuLineHeight + 1)) >= 0 && row < this.menuLabels.length && x <= TennisMenuScreen.measureItem(this.menuLabels[row], GameResources.fonts[4])) {
                            menuCursor = row;
                            return;
                        }

                        menuCursor = RosterNames.noValue;
                        return;
                    }

                    if (screenState == 3) {
                        int row;
                        // Confirmation rows are measured without the extra pixel, as paint draws
                        // them.
                        if ((row = (y - this.menuStartY - this.menuLineHeight) / this.menuLineHeight) >= 0 && row < this.menuLabelsAlt.length && x <= TennisMenuScreen.measureItem(this.menuLabelsAlt[row], GameResources.fonts[4])) {
                            menuCursor = row;
                            return;
                        }

                        menuCursor = RosterNames.noValue;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Scrolls the hint or instructions with the finger, dragging up to scroll down; keeps the menu
     * cursor under the finger; otherwise sums the drag for a swipe.
     */
    public final void pointerDragged(int x, int y) {
        if ((showingTutorialText || screenState == 2) && this.canScroll) {
            int limit = GameResources.sprites[19].getHeight() * 5;
            if (this.textBox.getHeight() > limit - (TennisMenuScreen.margin << 1)) {
                this.scrollOffset += this.pointerY - y;
            }
        }

        if (screenState != 0 && screenState != 2) {
            if (screenState == 1) {
                int row;
                if ((row = (y - this.menuStartY - (this.menuLineHeight + 1)) / (this.menuLineHeight + 1)) >= 0 && row < this.menuLabels.length && x <= TennisMenuScreen.measureItem(this.menuLabels[row], GameResources.fonts[4])) {
                    menuCursor = row;
                    return;
                }

                menuCursor = RosterNames.noValue;
                return;
            }

            if (screenState == 3) {
                int row;
                if ((row = (y - this.menuStartY - this.menuLineHeight) / this.menuLineHeight) >= 0 && row < this.menuLabelsAlt.length && x <= TennisMenuScreen.measureItem(this.menuLabelsAlt[row], GameResources.fonts[4])) {
                    menuCursor = row;
                    return;
                }

                menuCursor = RosterNames.noValue;
            }

            return;
        }

        // The test uses the total before this move, so a tap is cancelled once the drag has passed
        // a tenth of the screen width, 24 pixels at width 240.
        if (Math.abs(this.dragDX) > GameCanvas.screenWidth / 10 || Math.abs(this.dragDY) > GameCanvas.screenWidth / 10) {
            this.tapPending = false;
        }

        this.dragDX += x - this.pointerX;
        this.dragDY += y - this.pointerY;
        this.pointerX = x;
        this.pointerY = y;
    }

    /**
     * In play, a tap while standing or walking sends the player to the tapped court point unless
     * the opponent is serving, and a drag becomes a swipe. In the pause menu a release acts on the
     * row, and in the confirmation it confirms as the fire key does.
     */
    public final void pointerReleased(int x, int y) {
        if (screenState == 0) {
            if (!pointEnded) {
                if (this.tapPending && (this.playerSprite.getState() == 0 || this.playerSprite.getState() == 2 || this.playerSprite.getState() == 6 || this.playerSprite.getState() == 1 || this.playerSprite.getState() == 7 || this.playerSprite.getState() == 8)) {
                    if (this.matchWinner == RosterNames.noValue && this.enemySprite.getState() != 9 && this.enemySprite.getState() != 7) {
                        // Screen to court coordinates: the view offset is taken out.
                        int targetX = x - TournamentData.viewX;
                        int targetY = y - TournamentData.viewY;
                        this.playerSprite.stopMoving();
                        this.playerSprite.setDirection(computeAngle(targetY - this.playerSprite.getY(), targetX - this.playerSprite.getX()));
                        this.updatePlayerFrame();
                        this.playerSprite.moveTo(targetX, targetY);
                        this.tapPending = false;
                    }
                } else if (!this.tapPending) {
                    this.applyDragSwipe();
                }
            }
        } else if (screenState == 1) {
            this.handleMenuAction(menuCursor);
            menuCursor = RosterNames.noValue;
        } else if (screenState == 3) {
            this.keyReleased(Canvas.KEY_NUM5);
        }

        this.pointerX = RosterNames.noValue;
        this.pointerY = RosterNames.noValue;
    }

    /**
     * Turns the recorded drag into an aim change or a lob, once. A mainly horizontal drag turns
     * the aim by 30 degrees, or 5 during a serve toss or swing, leftward raising playerAngle and
     * rightward lowering it; a mainly vertical drag in either direction asks for a lob. A press
     * with no movement leaves both sums 0, which counts as horizontal and not leftward, so it
     * turns the aim by -30.
     */
    private void applyDragSwipe() {
        if (this.dragDX != RosterNames.noValue || this.dragDY != RosterNames.noValue) {
            if (Math.abs(this.dragDX) >= Math.abs(this.dragDY)) {
                if (this.dragDX < 0) {
                    if (this.playerSprite.getState() != 4 && this.playerSprite.getState() != 9) {
                        this.adjustAim(30);
                    } else {
                        this.adjustAim(5);
                    }

                    if (tutorialMode) {
                        aimedShot = true;
                    }
                } else {
                    if (this.playerSprite.getState() != 4 && this.playerSprite.getState() != 9) {
                        this.adjustAim(-30);
                    } else {
                        this.adjustAim(-5);
                    }

                    if (tutorialMode) {
                        aimedShot = true;
                    }
                }
            } else {
                this.lobRequested = true;
                if (tutorialMode) {
                    lobShot = true;
                }
            }
        }

        this.dragDX = RosterNames.noValue;
        this.dragDY = RosterNames.noValue;
    }

    // Direction in degrees for the given offset, or -300 when both offsets are zero
    private static int computeAngle(int dy, int dx) {
        // Reduces the offset to one octant, looks the angle up in angleTable and unfolds it by the
        // signs, with y growing down so 90 is down and 270 up. For dy -10 and dx 20 the ratio is
        // 10 * 45 / 20 = 22, the table gives 26, and dy < 0 turns it into 360 - 26 = 334; a purely
        // vertical offset gives 90 or 270.
        boolean swapped = false;
        int small = Math.abs(dy);
        int large = Math.abs(dx);
        if (small > large) {
            int tmp = large;
            large = small;
            small = tmp;
            swapped = true;
        } else if (large == 0) {
            return -300;
        }

        int ratio = small * 45 / large;
        int angle = angleTable[ratio];
        if (swapped) {
            angle = 90 - angle;
        }

        if (dx < 0 && dy < 0) {
            angle += 180;
        } else if (dy < 0) {
            angle = 90 - angle;
            angle += 270;
        } else if (dx < 0) {
            angle = 90 - angle;
            angle += 90;
        }

        // dy < 0 with a table angle of 0 unfolds to 360, which is folded back to 0.
        if (angle == 360) {
            angle = 0;
        }

        return angle;
    }

    /**
     * Screen y of the ball in the air, its ground y raised by its height. Reach and hit tests use
     * it, so a high ball can pass over a player.
     */
    private int ballDrawY() {
        return this.ballY - this.ballHeight;
    }

    /**
     * Returns the ball when it touches the sprite's hit box or low hit box. The shot starts at
     * jumpHeight from three quarters down the hit box, and a player lob doubles its upward speed;
     * the opponent's aim gets a random spread, wider at higher levels, clamped to its mirrored
     * bounds. resolveBounce then sets the speed and the turn passes.
     */
    private void tryHitBall(PlayerSprite sprite) {
        if (sprite.getHitBox().contains(this.ballX - sprite.getX(), this.ballDrawY() - sprite.getY()) || sprite.getLowHitBox().contains(this.ballX - sprite.getX(), this.ballDrawY() - sprite.getY())) {
            // A touch player's swipe is applied at contact, so it shapes this shot's aim or lob.
            if (GameCanvas.touchEnabled && sprite.getSide() == 0) {
                this.applyDragSwipe();
            }

            if (!this.pointLost) {
                this.clearBallMotion();
                this.bounceCount = 0;
                this.baseY = sprite.getY() + sprite.getHitBox().y + (sprite.getHitBox().height >> 2) * 3;
                this.baseX = this.ballX;
                this.ballY = this.baseY;
                this.ballDistance = 0;
                this.ballHeight = this.jumpHeight;
                if (this.lobRequested && sprite.getSide() == 0) {
                    this.ballVelY = this.shotSpeedLow << 1;
                } else {
                    this.ballVelY = this.shotSpeedLow;
                }

                if (sprite.getSide() == 1) {
                    int spread = MathUtil.randomUpTo(10 + TournamentData.levelIndex * 10);
                    this.enemyAngle += spread;
                    // The bounds are mirrored as 360 minus the screen angles, as adjustAim does
                    // for the player.
                    if (this.enemyAngle < Math.abs(this.enemyMinAngle - 360)) {
                        this.enemyAngle = Math.abs(this.enemyMinAngle - 360);
                    }

                    if (this.enemyAngle > Math.abs(this.enemyMaxAngle - 360)) {
                        this.enemyAngle = Math.abs(this.enemyMaxAngle - 360);
                    }

                    this.ballAngle = this.enemyAngle;
                } else {
                    this.ballAngle = this.playerAngle;
                }

                this.ballSpeed = this.resolveBounce(this.returnShotType, sprite);
                if (sprite.getSide() == 0) {
                    this.playerTurn = false;
                    return;
                }
                this.playerTurn = true;
            }
        }
    }

    /**
     * Like tryHitBall, but launched from three quarters down the low hit box, with the opponent's
     * spread growing by 15 per level instead of 10.
     */
    private void tryVolley(PlayerSprite sprite) {
        if (sprite.getHitBox().contains(this.ballX - sprite.getX(), this.ballDrawY() - sprite.getY()) || sprite.getLowHitBox().contains(this.ballX - sprite.getX(), this.ballDrawY() - sprite.getY())) {
            if (GameCanvas.touchEnabled && sprite.getSide() == 0) {
                this.applyDragSwipe();
            }

            if (!this.pointLost) {
                this.clearBallMotion();
                this.bounceCount = 0;
                this.baseY = sprite.getY() + sprite.getLowHitBox().y + (sprite.getLowHitBox().height >> 2) * 3;
                this.baseX = this.ballX;
                this.ballY = this.baseY;
                this.ballDistance = 0;
                this.ballHeight = this.jumpHeight;
                if (this.lobRequested && sprite.getSide() == 0) {
                    this.ballVelY = this.shotSpeedLow << 1;
                } else {
                    this.ballVelY = this.shotSpeedLow;
                }

                if (sprite.getSide() == 1) {
                    int spread = MathUtil.randomUpTo(10 + TournamentData.levelIndex * 15);
                    this.enemyAngle += spread;
                    if (this.enemyAngle < Math.abs(this.enemyMinAngle - 360)) {
                        this.enemyAngle = Math.abs(this.enemyMinAngle - 360);
                    }

                    if (this.enemyAngle > Math.abs(this.enemyMaxAngle - 360)) {
                        this.enemyAngle = Math.abs(this.enemyMaxAngle - 360);
                    }

                    this.ballAngle = this.enemyAngle;
                } else {
                    this.ballAngle = this.playerAngle;
                }

                this.ballSpeed = this.resolveBounce(this.returnShotType, sprite);
                if (sprite.getSide() == 0) {
                    this.playerTurn = false;
                    return;
                }
                this.playerTurn = true;
            }
        }
    }
}
