/*
 * Runs one session of the puzzle game as a small state machine in which status selects play, the
 * in-game menu, the result dialog, instructions, the tutorial, a restart confirmation or a quit
 * confirmation. beforeShow loads resources, lays out the rectangles, prepares text and restarts
 * the shared RMSObjects.game, and afterHide frees most of what was loaded. update advances the
 * game only during play and switches to the result dialog on level end or game over. paint draws
 * the board and HUD, then an overlay chosen by status. Touches on on-screen buttons are turned
 * into presses and releases recorded in Keys, so the key-release path does the actual work, and
 * the best score is kept in record store connection 1.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.Jewel;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenGame implements IScreen {
	private MainCanvas mainCanvas;
	/**
	 * Holds one of the STATUS_* values; update, paint, paintTop, paintFK, the key handlers and the
	 * pointer handlers all branch on it.
	 */
	private int status;

	/**
	 * Only read in the restart confirmation; nothing in this class assigns it, so it keeps its
	 * default of 0.
	 */
	private int gameMode;

	private int interuption = 0;
	
	private static final int STATUS_GAME = 0;
	private static final int STATUS_INGAMEMENU = 1;
	private static final int STATUS_RESULTDIALOG = 2;
	private static final int STATUS_INSTRUCTIONS = 3;
	private static final int STATUS_TUTORIAL = 4;
	private static final int STATUS_RESTARTSCREEN = 5;
	private static final int STATUS_REALY_QUIT = 6;

	/**
	 * The COMP_ID_* values index rectItems and selectedCompId; HINT and MENU are the bottom corner
	 * buttons, and the menu rows use RESTART, SOUNDS, INSTRUCTION and MAINMENU.
	 */
	private static final int COMP_ID_HINT = 0;
	private static final int COMP_ID_MENU = 1;
	
	private static final int COMP_ID_RESUME = 2;
	private static final int COMP_ID_RESTART = 3;
	private static final int COMP_ID_SOUNDS = 4;
	private static final int COMP_ID_MAINMENU = 5;
	private static final int COMP_ID_INSTRUCTION = 6;
	private static final int COMP_ID_ARR_UP = 7;
	private static final int COMP_ID_ARR_DOWN = 8;
	private static final int TOTAL_COMP_IDS = 9;

	// COMPONENTS
	private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];

	/**
	 * Centred square of 8 by 8 blocks; presses and releases inside it go to the game only while
	 * status is STATUS_GAME.
	 */
	private Rectangle rectGameArea;

	private Rectangle rectTitle;
	private Rectangle rectPanel;
	/**
	 * rectPanel shrunk by one frame width of sprite 4 on every side; instruction text wraps to its
	 * width, and its height sets the scroll limit.
	 */
	private Rectangle rectText;
	private Rectangle rectBest;
	private Rectangle rectActual;
	
	

	/**
	 * Highlighted in-game menu row and also the button last touched; pointerDragged and
	 * pointerReleased index rectItems with it, so it must name a built rectangle.
	 */
	private int selectedCompId;
	/**
	 * Set to -1 on game over, or to 0 when the score beats getTopScore; while it is at least 0 in
	 * the result dialog, update cycles it 0..9 and repaints each tick.
	 */
	private int icount;
	
	/**
	 * Static renderers shared by all instances; prepareTxt builds them again on every beforeShow,
	 * so they are valid only after that call.
	 */
	private static PreparedText menuItem;
	private static PreparedText instruction;
	private static PreparedText bestScore;
	private static PreparedText actualScore;
	
	/**
	 * Pixels the instruction text is scrolled, kept between 0 and the text height minus
	 * rectText.height by the scroll methods.
	 */
	private int textOffsetY;
	private boolean needRepaint;
	
	/**
	 * Tell paintArrows which arrows to draw; they start with only the down arrow because the
	 * offset starts at 0.
	 */
	private boolean scrollUP = false;
	private boolean scrollDOWN = true;

	/**
	 * With tutorial set, the screen opens on the tutorial overlay, and the right soft key or the
	 * MENU button moves it into play.
	 */
	public ScreenGame(MainCanvas mc, boolean tutorial) {
		mainCanvas = mc;

		if (tutorial)
			status = STATUS_TUTORIAL;
		else
			status = STATUS_GAME;
	}

	/**
	 * Order matters: calculatePositions reads sizes of image 13 and sprites 1, 4 and 8, so they
	 * must be loaded first, and prepareTxt needs rectText and the fonts; the game restart runs
	 * last.
	 */
	public void beforeShow() {
		Resources.loadImages(new int[]{13} );
		Resources.loadSprites(new int[]{1, 1} );
		Resources.loadImages(new int[]{19, 16, 14, 22,
				23, 15, 17, 18,
				20, 21, 13} );
		Resources.loadSprites( new int[] { 7, 10, 2,
				4, 9, 6, 8, 5});

		Resources.loadGFonts(new int[] { 3, 0, 1} );

		
		calculatePositions();
		prepareTxt();
		
		//start new game
		RMSObjects.game.restartGame();
	}
	
	/**
	 * Builds the four renderers from fonts 0, 3 and 1, and wraps the instruction text to the width
	 * of rectText.
	 */
	private void prepareTxt() {
		instruction = new PreparedText(Resources.resGFonts[0]);
		menuItem = new PreparedText(Resources.resGFonts[3]);
		bestScore = new PreparedText(Resources.resGFonts[1]);
		actualScore = new PreparedText(Resources.resGFonts[1]);
		
		String text = Resources.resTexts[0].getHashedString(17) + 
									"\n\n\n\n" +
									"\n\n\n\n";
		// The trailing blank and space-filled lines add to getTextHeight, which raises the scroll
		// limit in textMove and dragDown.
		text = Resources.resTexts[0].getHashedString(17) + 
		"\n                                                             \n" +
		   							   "                                         \n" +
								   		"                 \n" +
								   		"  ";
		
		instruction.prepareText(Resources.resTexts[0].getHashedString(1) + "\n\n" + text, rectText.width);
		instruction.setLineHeightCorrection(-2);
		// Loaded here so bestScoreSave is ready for the first paintPanelTop.
		loadBestScore();
	}

	/**
	 * Releases sprite 1, the listed images and sprites, and fonts 0 and 1 loaded by beforeShow.
	 */
	public void afterHide() {
		Resources.freeSprites(new int[] {1});
		Resources.freeImages(new int[] { 19, 16,
				14, 22, 23, 15,
				17, 18, 20, 21, 13});

		Resources.freeSprites(new int[] { 7, 10, 2,
				4, 9, 6, 8, 5});
		Resources.freeGFont(0);
		Resources.freeGFont(1);
	}
	/**
	 * Best stored score; paintPanelTop shows it, and saveBestScore writes only when the current
	 * score is higher.
	 */
	int bestScoreSave = 0;
	private int scoresCount = 0;
	/**
	 * Opens connection 1, creating the store when load fails, and takes element 0 of the game 0
	 * list as the best; with an empty list bestScoreSave keeps its previous value.
	 */
	private void loadBestScore() {
		RMSObjects.createRMSConnect(1);
		if (!RMSObjects.rmsConnects[1].load()) {
			RMSObjects.rmsConnects[1].create();
		}
		Vector tmpVector = RMSObjects.bestScores.getScoresForGame(0);
		if (tmpVector != null) {
			scoresCount = tmpVector.size();
		}
		PowV2ScoreItem item = null;
		if (scoresCount > 0) {
			item = (PowV2ScoreItem) tmpVector.elementAt(0);
			bestScoreSave =item.scoreValue;
		}
	}
	/**
	 * Writes only on a strict improvement, for example best 120 and score 150 saves 150 at
	 * position 0 under user name "0", while a score of 120 saves nothing; the store is created
	 * first if it does not exist.
	 */
	private void saveBestScore() {
		PowV2ScoreItem item = new PowV2ScoreItem();
		item.powGameId = 0;
		item.scorePos = 0;
		item.userName = Integer.toString(0);
		if (RMSObjects.game.getScore() > bestScoreSave) {
			
			item.scoreValue = RMSObjects.game.getScore() ;
			RMSObjects.bestScores.userName = Integer.toString(0);
			RMSObjects.bestScores.insertScoreItem(item, 0);
			
			if (!RMSObjects.rmsConnects[1].isExist() )
				RMSObjects.rmsConnects[1].create();
			
			RMSObjects.rmsConnects[1].save();
		}
	}

	/**
	 * Moving play into the menu stops the game from advancing while hidden, because update calls
	 * game.update only in STATUS_GAME.
	 */
	public void beforeInteruption() {
		if (status == STATUS_GAME) {
			setGameMenuStatus();
		}
		MainCanvas.soundManager.Stop();
	}

	/**
	 * Restarts the game track with the same -1 argument that every music call in this class uses.
	 */
	public void afterInteruption() {
		MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
	}

	/**
	 * Calculates all componentes positions and sizes
	 */
	private void calculatePositions() {
		// The board is 8 blocks each way, so <<3 multiplies by 8 and >>1 centres it; for example a
		// 240 wide screen with 24 pixel blocks gives a 192 square at x = (240-192)/2 = 24.
		Jewel.BLOCKSIZE = (Resources.resSprs[1].getWidth()); 
		rectGameArea = new Rectangle((MainCanvas.WIDTH - ((Jewel.BLOCKSIZE <<3) )) >> 1,
				(MainCanvas.HEIGHT - ((Jewel.BLOCKSIZE << 3) )) >> 1, Jewel.BLOCKSIZE << 3,
				Jewel.BLOCKSIZE << 3);
		// h and w are the size of button image 13, used for the title and every menu row; m is the
		// width of sprite 8, the soft-key plate.
		int h = Resources.resImgs[13].getHeight();
		int w = Resources.resImgs[13].getWidth();
		int m = Resources.resSprs[8].getWidth();
		int x = (MainCanvas.WIDTH - w) / 2;
		int y = (MainCanvas.HEIGHT >> 1) -(h <<1);
		// Panel inset by m on the left and right and 2h at the top and bottom; for example W=240,
		// H=320, h=30 and m=40 give (40, 60, 160, 200).
		rectPanel= new Rectangle(m , h * 2, MainCanvas.WIDTH - m*2, MainCanvas.HEIGHT- h * 4);
		
		Sprite spec = Resources.resSprs[ 4 ];
		rectText = new Rectangle( m  + spec.getWidth(), (h *2 ) + spec.getWidth(), MainCanvas.WIDTH - m*2  - spec.getWidth() * 2,
				 								 MainCanvas.HEIGHT- h * 4- spec.getWidth()* 2);
		
		rectTitle = new Rectangle(x, h / 2, w, h);
		y = rectPanel.getTop() + h;
		// Four menu rows, each h tall, stacked from h below the panel top with a gap of h/4; with
		// h=32 each row starts 40 pixels below the previous one.
		rectItems[COMP_ID_RESTART] = new Rectangle(x, y, w, h);
		y += h + (h >>2);
		rectItems[COMP_ID_SOUNDS] = new Rectangle(x, y, w, h);
		y += h + (h >>2);
		rectItems[COMP_ID_INSTRUCTION] = new Rectangle(x, y, w, h);
		y += h + (h >>2);
		rectItems[COMP_ID_MAINMENU] = new Rectangle(x, y, w, h);
		// HINT covers the bottom-left corner and is 1.5 plate widths wide; its top uses the plate
		// width while its height is h.
		rectItems[COMP_ID_HINT] = new Rectangle(0, MainCanvas.HEIGHT - Resources.resSprs[ 8 ].getWidth(),
								 Resources.resSprs[ 8 ].getWidth() + (Resources.resSprs[ 8 ].getWidth() >>1), h);

		// MENU mirrors HINT in the bottom-right corner, with its top at HEIGHT - h.
		rectItems[COMP_ID_MENU] = new Rectangle(MainCanvas.WIDTH - Resources.resSprs[ 8 ].getWidth() - (Resources.resSprs[ 8 ].getWidth() >>1),
								 MainCanvas.HEIGHT - h, Resources.resSprs[ 8 ].getWidth()+(Resources.resSprs[ 8 ].getWidth() >>1), h);
		
	}
	int cycle = 10;
	/**
	 * Level done is tested before game over, so when both hold the dialog is entered through the
	 * first branch and icount is left as it was.
	 */
	public void update(long lastRunLenght) {
		if (status == STATUS_GAME) {

			RMSObjects.game.update(lastRunLenght);
			if (RMSObjects.game.isLevelDone()) {
				status = STATUS_RESULTDIALOG;
				
			} else if (RMSObjects.game.isGameOver()) {
				status = STATUS_RESULTDIALOG;
				icount = -1;
				if (getTopScore() < RMSObjects.game.getScore()) {
					icount = 0;
				}
				
			}

			((Canvas) mainCanvas).repaint();
		}
		// Runs in the same call right after the switch above, so the counter starts on the tick
		// the dialog opens; with icount at -1 no extra repaint happens.
		if (status == STATUS_RESULTDIALOG && icount >= 0) {
			icount =( icount + 1 ) % 10;
			((Canvas) mainCanvas).repaint();
		}

		// Scrolling polls held actions every tick, so holding a direction key keeps scrolling.
		if (status == STATUS_INSTRUCTIONS) {
			needRepaint = false;
			
			textMove();
			
			if (needRepaint)
				((Canvas) mainCanvas).repaint();
		}
		
		if (status == STATUS_INGAMEMENU) {
		}
	}

	/**
	 * Action 1 scrolls up and action 2 down by half a line of the default font or font 3, while
	 * the drag methods use font 0; for example with a 14 pixel font the step is 7, and an offset
	 * of 3 minus 7 clamps to 0 so that only the down arrow remains.
	 */
	public void textMove() {
		needRepaint = false;
		if (Keys.isActionPressed(1)) {
			if (Resources.sysFont) {
				this.textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			} else {
				this.textOffsetY -= Resources.resGFonts[3].getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			}
			if (textOffsetY < 0) {
				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
			}
			
			needRepaint = true;
		} else if (Keys.isActionPressed(2)) {
			// Taken before the step, as the largest offset that still keeps the end of the text
			// inside rectText.
			int maxOffsetY = instruction.getTextHeight() - rectText.height;
			if (Resources.sysFont) {
				this.textOffsetY += Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			} else {
				this.textOffsetY += Resources.resGFonts[3].getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			}
			if (textOffsetY > maxOffsetY) {
				textOffsetY = maxOffsetY;
				scrollUP = true;
				scrollDOWN = false;
			}
			needRepaint = true;
		}
		if (needRepaint)
			((Canvas) mainCanvas).repaint();		
	}

	/**
	 * Draws the background, the top and bottom HUD, a cell backdrop from image 16 at each non-null
	 * cell of the 4 by 4 world, the game and the soft keys; an overlay for the current status
	 * comes last.
	 */
	public void paint(Graphics g) {

		g.setColor(0x646464);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		
		paintPanelTop(g);
		paintPanelBottom(g);
		Image im= Resources.resImgs[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (RMSObjects.game.world[i][j] != null) {
					g.drawImage(im, RMSObjects.game.world[i][j].getX(), RMSObjects.game.world[i][j].getY()
					, Graphics.LEFT | Graphics.VCENTER);
				}
			}
		}

		RMSObjects.game.paint(g);
		paintFK(g);
		
		// Each overlay tiles pattern 18 over the whole screen, hiding the board, and then paints
		// the soft keys again so they stay on top; STATUS_GAME has no case and gets no overlay.
		switch (status) {
		case STATUS_INGAMEMENU:
			paintPatern(g);
			paintTop(g);
			paintCenterPanel(g);
			paintMenuDialogItems(g);		
			paintFK(g);
			break;
		case STATUS_RESULTDIALOG:
			paintPatern(g);
			paintCenterPanel(g);
			paintTop(g);
			paintFK(g);

			break;
		case STATUS_INSTRUCTIONS:
			//-----------------------------------------------------
			paintPatern(g);
			paintTop(g);
			paintCenterPanel(g);
			paintInstructions(g);
			paintArrows(g);
			
			paintFK(g);
			//-----------------------------------------------------
			break;
		case STATUS_TUTORIAL:
			
			paintPatern(g);
			paintTop(g);
			paintCenterPanel(g);
			paintTutorial(g);
			paintFK(g);
				break;
	case STATUS_RESTARTSCREEN:
				
				paintPatern(g);
				paintCenterPanel(g);
				paintTop(g);
			
				
				
				paintFK(g);
		break;
	case STATUS_REALY_QUIT:
		
		paintPatern(g);
		paintCenterPanel(g);
		paintTop(g);
		paintFK(g);
		break;
		}
	}
	/**
	 * Frame 0 of sprite 2 is drawn when only upward scrolling is possible and frame 1 when only
	 * downward is; with both flags the two frames sit side by side around the centre, and with
	 * neither flag nothing is drawn.
	 */
	private void paintArrows(Graphics g){
		
		Sprite sprite = Resources.resSprs[2];
		if (scrollDOWN && scrollUP) {
			sprite.setPosition(((Displayable) mainCanvas).getWidth() / 2 - sprite.getWidth() - sprite.getWidth() / 2,
					((Displayable) mainCanvas).getHeight() - sprite.getHeight());
			sprite.setFrame(1);
			sprite.paint(g);			
			sprite.setPosition(((Displayable) mainCanvas).getWidth() / 2 + sprite.getWidth()- sprite.getWidth() / 2,
					((Displayable) mainCanvas).getHeight()- sprite.getHeight());
			
			sprite.setFrame(0);
			sprite.paint(g);
		} else if (!scrollDOWN && scrollUP) {
			sprite.setPosition(((Displayable) mainCanvas).getWidth() / 2 - sprite.getWidth() / 2,
					((Displayable) mainCanvas).getHeight() - sprite.getHeight());
			sprite.setFrame(0);
			sprite.paint(g);
		}
		if (scrollDOWN && !scrollUP) {
			sprite.setPosition(((Displayable) mainCanvas).getWidth() / 2 - sprite.getWidth() / 2,
					((Displayable) mainCanvas).getHeight() - sprite.getHeight());
			sprite.setFrame(1);
			sprite.paint(g);
		} 
	}
	public void panelTop(Graphics g) {
		Image buttomActive = Resources.resImgs[13];
		switch (status) {
		case STATUS_INGAMEMENU:
			g.drawImage(buttomActive, rectTitle.x, rectTitle.y, Graphics.TOP | Graphics.LEFT);
			break;

		case STATUS_RESULTDIALOG:
			g.drawImage(buttomActive, rectTitle.x, rectTitle.y, Graphics.TOP | Graphics.LEFT);
			break;
		case STATUS_INSTRUCTIONS:
			g.drawImage(buttomActive, rectTitle.x, rectTitle.y, Graphics.TOP | Graphics.LEFT);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(23), rectTitle.width);
			menuItem.drawText(g, rectTitle, 0, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case STATUS_TUTORIAL:
			g.drawImage(buttomActive, rectTitle.x, rectTitle.y, Graphics.TOP | Graphics.LEFT);
			break;
		case STATUS_REALY_QUIT:
			g.drawImage(buttomActive, rectTitle.x, rectTitle.y, Graphics.TOP | Graphics.LEFT);
			break;
		default:
			break;
		}
	}

	/**
	 * Centres image 23 on the panel and places sprite 7 with its top-right corner at the panel
	 * centre.
	 */
	private void paintTutorial(Graphics g) {
		Sprite tutorial = Resources.resSprs[7];
		Image tut2 = Resources.resImgs[23];
		g.drawImage(tut2, rectPanel.getCenterX(), rectPanel.getCenterY()
				, Graphics.HCENTER | Graphics.VCENTER);
		
		tutorial.setPosition(rectPanel.getCenterX() - tutorial.getWidth(), rectPanel.getCenterY());
		tutorial.paint(g);
	}
	
	/**
	 * textOffsetY is passed to the renderer as the vertical scroll of the instruction text inside
	 * rectText.
	 */
	private void paintInstructions(Graphics g) {
		instruction.drawText(g, rectText, textOffsetY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * tmp is one fifth of the space left when four image 16 cells span the game area, for example
	 * (192 - 4*40)/5 = 6; the two image 20 boxes sit tmp in from each screen edge, with the
	 * current score right-aligned in the right box and the best score left-aligned from x = 2*tmp.
	 */
	private void paintPanelTop(Graphics g) {
		Image im = Resources.resImgs[20];
		Sprite star = Resources.resSprs[9];
		
		int tmp = (rectGameArea.width - Resources.resImgs[16].getWidth() * 4) / 5;
		Rectangle rext = new Rectangle(
				((Displayable) mainCanvas).getWidth() - (tmp << 1) - im.getWidth(),
				 im.getHeight() >> 2,
				im.getWidth(), im.getHeight());
		
		star.setPosition(0, 0);
		// The star sprite is shared with paintPanelBottom, which sets TRANS_NONE, so the transform
		// has to be set again on each paint.
		star.setTransform(Sprite.TRANS_MIRROR_ROT180);
		star.paint(g);
		
		g.drawImage(im,	 tmp,  im.getHeight() >> 2,
				Graphics.LEFT | Graphics.TOP);
		
		g.drawImage(im,	((Displayable) mainCanvas).getWidth() - (tmp ),  im.getHeight() >> 2,
				Graphics.TOP | Graphics.RIGHT);
		
		String score = RMSObjects.game.getScore() + "";
		String addscore = "";
		// Left-pads with underscores to seven characters, so 42 becomes "_____42"; lengths are
		// exclusive, so at most one branch matches, and eight or more digits get no padding.
		if (score.length() == 1) {
			addscore = "______";
		} if (score.length() == 2) {
			addscore = "_____";
		} if (score.length() == 3) {
			addscore = "____";
		}
		if (score.length() == 4) {
			addscore = "___";
		}if (score.length() == 5) {
			addscore = "__";
		}if (score.length() == 6) {
			addscore = "_";
		}if (score.length() == 7) {
			addscore = "";
		}
		actualScore.prepareText(addscore + RMSObjects.game.getScore(), im.getWidth());
		actualScore.drawText(g, rext, 0,  Graphics.VCENTER | Graphics.RIGHT);
		
		score = bestScoreSave + "";
		addscore = "";
		
		if (score.length() == 1) {
			addscore = "______";
		} if (score.length() == 2) {
			addscore = "_____";
		} if (score.length() == 3) {
			addscore = "____";
		}if (score.length() == 4) {
			addscore = "___";
		}if (score.length() == 5) {
			addscore = "__";
		}if (score.length() == 6) {
			addscore = "_";
		}if (score.length() == 7) {
			addscore = "";
		}
		// The same renderer is prepared again for the best score after the current score has
		// already been drawn.
		actualScore.prepareText(addscore + bestScoreSave, im.getWidth());
		rext = new Rectangle(
				((tmp << 1)) ,
				 im.getHeight() >> 2,
				im.getWidth(), im.getHeight());
		actualScore.drawText(g, 
				rext, 0, Graphics.LEFT | Graphics.VCENTER);
		
	}

	public void paintScore(Graphics g) {

	}

	/**
	 * Draws the overlay title: the result and the two confirmations put their text in the restart
	 * row slot, game over uses string 13 and a finished level shows "WIN"; the in-game menu draws
	 * nothing here because paintMenuDialogItems draws its rows.
	 */
	public void paintTop(Graphics g) {
		Image buttomActive;
		switch (status) {
		case STATUS_INGAMEMENU:

			break;
		case STATUS_RESULTDIALOG:
			//RESULT
			 buttomActive = Resources.resImgs[13];

			g.drawImage(buttomActive, rectItems[COMP_ID_RESTART].x, rectItems[COMP_ID_RESTART].y
					, Graphics.TOP | Graphics.LEFT);
			
			
			if (RMSObjects.game.isGameOver()) {
			menuItem.prepareText(
					Resources.resTexts[0].getHashedString(13), rectTitle.width);
			menuItem.drawText(g, rectItems[COMP_ID_RESTART],
					0,
					Graphics.HCENTER | Graphics.VCENTER);
			} else {
				menuItem.prepareText(
						"WIN", rectTitle.width);
				menuItem.drawText(g, rectItems[COMP_ID_RESTART],
						0,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			break;
		case STATUS_INSTRUCTIONS:
			//INSTRUCTIONS
			buttomActive = Resources.resImgs[13];
			g.drawImage(buttomActive, rectTitle.x, rectTitle.y
					, Graphics.TOP | Graphics.LEFT);
			menuItem.prepareText(
					Resources.resTexts[0].getHashedString(22), rectTitle.width);
			menuItem.drawText(g, rectTitle,
					0,
					Graphics.HCENTER | Graphics.VCENTER);
			
			break;
		case STATUS_TUTORIAL:
			//TUTORIAL
			buttomActive = Resources.resImgs[13];

			g.drawImage(buttomActive, rectTitle.x, rectTitle.y
					, Graphics.TOP | Graphics.LEFT);
			menuItem.prepareText(
					Resources.resTexts[0]
							.getHashedString(79), rectTitle.width);
			menuItem.drawText(g, rectTitle,
					0,
					Graphics.HCENTER | Graphics.VCENTER);
			break;
		case STATUS_RESTARTSCREEN:
			//ASK FOR NEW GAME
			buttomActive = Resources.resImgs[13];

			g.drawImage(buttomActive, rectItems[COMP_ID_RESTART].x, rectItems[COMP_ID_RESTART].y
					, Graphics.TOP | Graphics.LEFT);
			menuItem.prepareText(
					Resources.resTexts[0]
							.getHashedString(78), rectTitle.width);
			menuItem.drawText(g, rectItems[COMP_ID_RESTART],
					0,
					Graphics.HCENTER | Graphics.VCENTER);
			
			break;
		case STATUS_REALY_QUIT:
			//ASK FOR QUIT
			buttomActive = Resources.resImgs[13];

			g.drawImage(buttomActive, rectItems[COMP_ID_RESTART].x, rectItems[COMP_ID_RESTART].y
					, Graphics.TOP | Graphics.LEFT);
			menuItem.prepareText(
					Resources.resTexts[0]
							.getHashedString(2), rectTitle.width);
			menuItem.drawText(g, rectItems[COMP_ID_RESTART],
					0,
					Graphics.HCENTER | Graphics.VCENTER);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Centres the star at the bottom edge with no transform.
	 */
	private void paintPanelBottom(Graphics g) {
		Sprite star = Resources.resSprs[9];
		star.setPosition(((Displayable) mainCanvas).getWidth() / 2 - star.getWidth() / 2,
				((Displayable) mainCanvas).getHeight() - star.getHeight());
		star.setTransform(Sprite.TRANS_NONE);
		star.paint(g);
	}
	
	/**
	 * Sprite 8 is the corner plate, TRANS_NONE on the right and TRANS_MIRROR on the left, and a
	 * frame of sprite 5 is centred inside each plate; transforms persist on the shared sprite, so
	 * every branch sets one before painting.
	 */
	private void paintFK(Graphics g) {
		Sprite bgFK = Resources.resSprs[8];
		Sprite fgFK = Resources.resSprs[5];
		if (status == STATUS_GAME){
			
			bgFK.setTransform(Sprite.TRANS_NONE);
			bgFK.setPosition(((Displayable) mainCanvas).getWidth() - bgFK.getWidth() , 
					((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
			bgFK.paint(g);
			
			fgFK.setFrame(4);
			// The icon centre equals the plate centre: x = width - plateWidth/2 - iconWidth/2, and
			// y is found the same way from the bottom.
			fgFK.setPosition(((Displayable) mainCanvas).getWidth() - (bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
					((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
			fgFK.paint(g);
		} else if (status ==  STATUS_RESULTDIALOG) {
			if (RMSObjects.game.isGameOver()) {
				
				bgFK.setTransform(Sprite.TRANS_MIRROR);
				bgFK.setPosition( 0 , 
						((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
				bgFK.paint(g);
				bgFK.setTransform(Sprite.TRANS_NONE);
				bgFK.setPosition(((Displayable) mainCanvas).getWidth() - bgFK.getWidth() , 
						((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
				bgFK.paint(g);
				
				fgFK.setFrame(3);
				fgFK.setPosition((bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
						((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
				fgFK.paint(g);
				
				fgFK.setFrame(2);
				fgFK.setPosition(((Displayable) mainCanvas).getWidth() - (bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
						((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
				fgFK.paint(g);
				
			} else if (RMSObjects.game.isLevelDone()) {

				bgFK.setTransform(Sprite.TRANS_MIRROR);
				bgFK.setPosition( 0 , 
						((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
				bgFK.paint(g);
				
				fgFK.setFrame(1);
				fgFK.setPosition((bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
						((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
				fgFK.paint(g);
				
				
			}
		} else if (status ==  STATUS_INSTRUCTIONS) {
			
			bgFK.setTransform(Sprite.TRANS_NONE);
			bgFK.setPosition( ((Displayable) mainCanvas).getWidth() - bgFK.getWidth(), 
					((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
			bgFK.paint(g);
			
			fgFK.setFrame(2);
			fgFK.setPosition(((Displayable) mainCanvas).getWidth() - (bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
					((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
			fgFK.paint(g);			
		} else if (status ==  STATUS_INGAMEMENU) {
			
			bgFK.setTransform(Sprite.TRANS_NONE);
			bgFK.setPosition( ((Displayable) mainCanvas).getWidth() - bgFK.getWidth(), 
					((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
			bgFK.paint(g);
			
			fgFK.setFrame(2);
			fgFK.setPosition(((Displayable) mainCanvas).getWidth() - (bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
					((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
			fgFK.paint(g);			
		} 
		else if (status ==  STATUS_TUTORIAL) {
			
			bgFK.setTransform(Sprite.TRANS_NONE);
			bgFK.setPosition( ((Displayable) mainCanvas).getWidth() - bgFK.getWidth(), 
					((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
			bgFK.paint(g);
			
			fgFK.setFrame(2);
			fgFK.setPosition(((Displayable) mainCanvas).getWidth() - (bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
					((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
			fgFK.paint(g);
		}
		else if (status ==  STATUS_RESTARTSCREEN) {
			
			bgFK.setTransform(Sprite.TRANS_MIRROR);
			bgFK.setPosition( 0 , 
					((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
			bgFK.paint(g);
			bgFK.setTransform(Sprite.TRANS_NONE);
			bgFK.setPosition(((Displayable) mainCanvas).getWidth() - bgFK.getWidth() , 
					((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
			bgFK.paint(g);
			
			fgFK.setFrame(3);
			fgFK.setPosition((bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
					((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
			fgFK.paint(g);
			
			fgFK.setFrame(2);
			fgFK.setPosition(((Displayable) mainCanvas).getWidth() - (bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
					((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
			fgFK.paint(g);
		}
		 else if (status ==  STATUS_REALY_QUIT) {
			
			bgFK.setTransform(Sprite.TRANS_MIRROR);
			bgFK.setPosition( 0 , 
					((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
			bgFK.paint(g);
			bgFK.setTransform(Sprite.TRANS_NONE);
			bgFK.setPosition(((Displayable) mainCanvas).getWidth() - bgFK.getWidth() , 
					((Displayable) mainCanvas).getHeight() - bgFK.getHeight());
			bgFK.paint(g);
			
			fgFK.setFrame(1);
			fgFK.setPosition((bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
					((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
			fgFK.paint(g);
			
			fgFK.setFrame(2);
			fgFK.setPosition(((Displayable) mainCanvas).getWidth() - (bgFK.getWidth() >> 1) - (fgFK.getWidth() >> 1),
					((Displayable) mainCanvas).getHeight() - (bgFK.getHeight() >> 1) - (fgFK.getHeight() >> 1));
			fgFK.paint(g);
		}
	}
	
	/**
	 * Tiles image 18 from the top-left corner, so the last row and column may run past the screen
	 * edge.
	 */
	public void paintPatern(Graphics g) {
		Image buttomActive = Resources.resImgs[18];
		for (int i = 0; i < MainCanvas.WIDTH; i += buttomActive.getWidth()) {
			for (int j = 0; j < MainCanvas.HEIGHT; j += buttomActive.getHeight()) {
				g.drawImage(buttomActive, i, j, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * XNUMFORPAINT and YNUMFORPAINT are the indices of the last column and row drawn; width 160
	 * with 16 pixel tiles gives columns 0..9 and index 9, while width 170 gives columns 0..10 and
	 * index 10, because a partial tile is still drawn.
	 */
	public void paintCenterPanel(Graphics g) {
		Sprite buttomActive = Resources.resSprs[4];
		int XNUMFORPAINT = rectPanel.width
				%  buttomActive.getWidth() == 0 ? rectPanel.width / buttomActive.getWidth() - 1
						: rectPanel.width / buttomActive.getWidth();
		int YNUMFORPAINT = rectPanel.height
			%  buttomActive.getHeight() == 0 ? rectPanel.height / buttomActive.getHeight() - 1
					: rectPanel.height / buttomActive.getHeight();
		int xcount = 0;
		int ycount = 0;
		for (int x = rectPanel.x; x < rectPanel.x + rectPanel.width; x +=  buttomActive.getWidth() ) {
			for ( int y = rectPanel.y ; y < rectPanel.y + rectPanel.height; y +=  buttomActive.getHeight()) {
				
				// Corners use frames 0, 2, 6 and 8, and every other tile, edges included, uses
				// frame 4.
				if (xcount == 0 && ycount == 0) {
					buttomActive.setFrame(0);
				} else if (xcount == XNUMFORPAINT && ycount == 0) {
					buttomActive.setFrame(2);
				} else if (xcount == 0 && ycount == YNUMFORPAINT) {
					buttomActive.setFrame(6);
				} else if (xcount == XNUMFORPAINT && ycount == YNUMFORPAINT) {
					buttomActive.setFrame(8);
				} else {
					buttomActive.setFrame(4);
				}
				
				buttomActive.setPosition(x, y);
				buttomActive.paint(g);
				ycount++;
			}
			ycount =0;
			xcount++;
		}
		
	}

	/**
	 * Each row gets image 13 when selected and image 14 otherwise; the sound row's label depends
	 * on IsSoundOn, so it flips right after a toggle.
	 */
	private void paintMenuDialogItems(Graphics g) {
		Image buttomActive = Resources.resImgs[13];
		Image buttomInActive = Resources.resImgs[14];
		
		if (selectedCompId == COMP_ID_RESTART) {
			g.drawImage(buttomActive, rectItems[COMP_ID_RESTART].x, rectItems[COMP_ID_RESTART].y, Graphics.TOP | Graphics.LEFT);		
		} else {
			g.drawImage(buttomInActive, rectItems[COMP_ID_RESTART].x, rectItems[COMP_ID_RESTART].y, Graphics.TOP | Graphics.LEFT);
		}
		if (selectedCompId == COMP_ID_INSTRUCTION) {
			g.drawImage(buttomActive, rectItems[COMP_ID_INSTRUCTION].x, rectItems[COMP_ID_INSTRUCTION].y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(buttomInActive, rectItems[COMP_ID_INSTRUCTION].x, rectItems[COMP_ID_INSTRUCTION].y, Graphics.TOP | Graphics.LEFT);
		}
		if (selectedCompId == COMP_ID_SOUNDS) {
			g.drawImage(buttomActive, rectItems[COMP_ID_SOUNDS].x, rectItems[COMP_ID_SOUNDS].y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(buttomInActive, rectItems[COMP_ID_SOUNDS].x, rectItems[COMP_ID_SOUNDS].y, Graphics.TOP | Graphics.LEFT);
		}
		if (selectedCompId == COMP_ID_MAINMENU) {
			g.drawImage(buttomActive, rectItems[COMP_ID_MAINMENU].x, rectItems[COMP_ID_MAINMENU].y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(buttomInActive, rectItems[COMP_ID_MAINMENU].x, rectItems[COMP_ID_MAINMENU].y, Graphics.TOP | Graphics.LEFT);
		}
		//new game
		menuItem.prepareText(Resources.resTexts[0]
		                            .getHashedString(25), rectItems[COMP_ID_RESTART].width);
		menuItem.drawText(g, rectItems[COMP_ID_RESTART], 0, Graphics.HCENTER| Graphics.VCENTER);
		//instructions
		menuItem.prepareText(Resources.resTexts[0]
		       .getHashedString(22), rectItems[COMP_ID_RESTART].width);
		menuItem.drawText(g, rectItems[COMP_ID_INSTRUCTION], 0, Graphics.HCENTER| Graphics.VCENTER);
		//sounds
		menuItem.prepareText(MainCanvas.soundManager.IsSoundOn() ? 
				Resources.resTexts[0]
				 .getHashedString(26) : 
		Resources.resTexts[0]
		 .getHashedString(27), rectItems[COMP_ID_SOUNDS].width);
		menuItem.drawText(g, rectItems[COMP_ID_SOUNDS], 0, Graphics.HCENTER| Graphics.VCENTER);
		//main menu
		menuItem.prepareText(Resources.resTexts[0]
		                            .getHashedString(19), rectItems[COMP_ID_RESTART].width);
		menuItem.drawText(g, rectItems[COMP_ID_MAINMENU], 0, Graphics.HCENTER| Graphics.VCENTER);
	}

	/**
	 * Reads the local score list rather than the bestScores list that loadBestScore uses,
	 * returning entry 0 or 0 when the list is missing or empty.
	 */
	private int getTopScore() {

		Vector tmpVector = RMSObjects.localScores.getScoresForGame(0);
		int nLocalScores = 0;

		if (tmpVector != null) {
			nLocalScores = tmpVector.size();
		}

		PowV2ScoreItem item = null;

		if (nLocalScores > 0) {
			item = (PowV2ScoreItem) tmpVector.elementAt(0);
			return item.scoreValue;
		} else {
			return 0;
		}

	}

	public void keyPressed(int keyCode) {

	}

	/**
	 * All key handling happens on release, and every call ends with a repaint; the four numeric
	 * codes 49, 51, 57 and 55 are swallowed in play, the menu and the instructions.
	 */
	public void keyReleased(int keyCode) {
		switch (status) {
		case STATUS_GAME:

			// In play the right soft key opens the menu, and actions 3, 4, 1 and 2 move the
			// numbers left, right, up and down.
			if (Keys.isFKRightCode(keyCode)) {
				setGameMenuStatus();
			} else if (
			keyCode == 49
					|| keyCode == 51
					|| keyCode == 57
					|| keyCode == 55) {

			} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
				RMSObjects.game.numbersLeft();
			} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
				RMSObjects.game.numbersRight();
			} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
				RMSObjects.game.numbersUp();
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				RMSObjects.game.numbersDown();
			}

			break;
		case STATUS_INGAMEMENU:

			if (
			keyCode == 49
					|| keyCode == 51
					|| keyCode == 57
					|| keyCode == 55) {

			} else {
				keyReleasedMenuGame(keyCode);
			}
			break;

		case STATUS_RESULTDIALOG:
			keyReleasedResult(keyCode);

			break;
		case STATUS_INSTRUCTIONS:
			if (keyCode == 49
					|| keyCode == 51
					|| keyCode == 57
					|| keyCode == 55) {

			} else {
			
				// Leaving the instructions resets the scroll and arrows and highlights the
				// instructions row again.
				if (Keys.isFKRightCode(keyCode)) {
					status = STATUS_INGAMEMENU;
					textOffsetY = 0;
					scrollUP = false;
					scrollDOWN = true;
					selectedCompId = COMP_ID_INSTRUCTION;
				}
			}
			break;
		case STATUS_TUTORIAL:
			
			if (Keys.isFKRightCode(keyCode)) {
				status = STATUS_GAME;
			}
			break;
		case STATUS_RESTARTSCREEN:
			
			// Left soft key confirms the restart and resets the move counter; right soft key
			// returns to the menu.
			if (Keys.isFKLeftCode(keyCode)) {
				
				MainCanvas.moveCounter = 0; 
				if (gameMode != 4 && gameMode != 5) {
					RMSObjects.game.restartGame();
					
				} else {
					RMSObjects.game.restartGame();
				}
				status = STATUS_GAME;
			} else if (Keys.isFKRightCode(keyCode)) {
				status = STATUS_INGAMEMENU;
			}
			break;
		case STATUS_REALY_QUIT:
			// Confirming quit replaces the screen with the main menu, and the music is swapped
			// only when sound is on.
			if (Keys.isFKLeftCode(keyCode)) {
				
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
				}
			} else if (Keys.isFKRightCode(keyCode)) {
				status = STATUS_INGAMEMENU;
			}
			break;
		default:
			break;
		}

		((Canvas) mainCanvas).repaint();
	}

	/**
	 * Every entry into the menu highlights the restart row first.
	 */
	private void setGameMenuStatus() {
		status = STATUS_INGAMEMENU;
		selectedCompId = COMP_ID_RESTART;
	}

	int lvl = 0;
	/**
	 * Rows run Restart, Sounds, Instructions, Main menu from top to bottom; action 1 moves up and
	 * action 2 down, wrapping at both ends, and action 5 activates the row.
	 */
	private void keyReleasedMenuGame(int keyCode) {
		switch (selectedCompId) {
		case COMP_ID_RESTART:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_MAINMENU;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_SOUNDS;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				//restart
				
				status = STATUS_RESTARTSCREEN;
				((Canvas) mainCanvas).repaint();
			}
		
			
			break;
		case COMP_ID_INSTRUCTION:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_SOUNDS;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_MAINMENU;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				status = STATUS_INSTRUCTIONS;
			}
	
			break;
		case COMP_ID_SOUNDS:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_RESTART;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTION;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.SetSoundOn(false);
					Settings.musicOn = false;
					MainCanvas.soundManager.Stop();
				} else {
					MainCanvas.soundManager.SetSoundOn(true);
					Settings.musicOn = true;
					MainCanvas.soundManager.Play(
							Sounds.SOUND_GAME, -1);
				}
			}

			break;
		case COMP_ID_MAINMENU:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTION;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_RESTART;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				
				status = STATUS_REALY_QUIT;
			}
			break;

		default:
			break;
		}
		// Checked after the row switch for any selected row, so the right soft key always resumes
		// play.
		if (Keys.isFKRightCode(keyCode)) {
			status = STATUS_GAME;
		}
	}

	/**
	 * On game over the score is saved before leaving or restarting; the restart reloads the best
	 * score right after saving so the HUD shows a new record at once.
	 */
	private void keyReleasedResult(int keyCode) {
		if (RMSObjects.game.isGameOver()) {
			if (Keys.isFKRightCode(keyCode)) {
				saveBestScore();
				this.mainCanvas.changeLastActiveScreen(new ScreenMenu(this.mainCanvas,
						0));
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
				}
			} else if (Keys.isFKLeftCode(keyCode)) {
				saveBestScore();
				loadBestScore();
				MainCanvas.moveCounter = 0; 
				RMSObjects.game.restartGame();
				status = STATUS_GAME;
				MainCanvas.soundManager.Stop();
				if (MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
			}
		} else if (RMSObjects.game.isLevelDone()) {
			
			// After a finished level only the left soft key acts, saving and returning to the main
			// menu.
			if (Keys.isFKLeftCode(keyCode)) {
				saveBestScore();
				this.mainCanvas.changeLastActiveScreen(new ScreenMenu(this.mainCanvas,
						0));
				MainCanvas.soundManager.Stop();
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
				}
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {

			
			}
		}
	}

	int checkButton = 2;
	int checkButton2 = 2;

	/**
	 * Stores the press point for pointerDragged; outside play, every button that is active for the
	 * current status and hit becomes selectedCompId, and a later hit overrides an earlier one.
	 */
	public void pointerPressed(int x, int y) {
		posX = x;
		posY = y;

		if (status == STATUS_GAME && rectGameArea.contains(x, y)) {
			System.out.println("SCENE: Press: x: " + x + " , y: " + y);
			RMSObjects.game.pointerPressed(x, y);
		} else {
			for (int i = 0; i < rectItems.length; i++) {
				if (!existComponentInState(i, status))
					continue;
				if (rectItems[i] != null && rectItems[i].contains(x, y)) {
					selectedCompId = i;
					switch (selectedCompId) {
					case COMP_ID_HINT:
						if (status != STATUS_INGAMEMENU){
							// The button only records a press of code -6 in Keys; the action
							// happens in pointerReleased through keyReleased.
							Keys.keyPressed(-6);
						}else
							Keys.keyPressed(-6);
						break;
					case COMP_ID_MENU:
						// In the instructions the menu button leaves at once instead of recording
						// a key press.
						if (status == STATUS_INSTRUCTIONS){
							status = STATUS_INGAMEMENU;
							textOffsetY = 0;
							scrollUP = false;
							scrollDOWN = true;
							selectedCompId = COMP_ID_INSTRUCTION;
							((Canvas) mainCanvas).repaint();
						} else
							Keys.keyPressed(-7);
						break;
					case COMP_ID_SOUNDS:
						// The sound toggle acts on press, unlike the other buttons.
						if (MainCanvas.soundManager.IsSoundOn() ) {
							MainCanvas.soundManager.SetSoundOn(false);
							Settings.musicOn = false;
							MainCanvas.soundManager.Stop();
						} else {
							MainCanvas.soundManager.SetSoundOn(true);
							Settings.musicOn = true;
							
							MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
						}
						((Canvas) mainCanvas).repaint();
						break;
					default:
						// Other buttons record code 53, which pointerReleased then passes to
						// keyReleased.
						Keys.keyPressed(53);
						((Canvas) mainCanvas).repaint();
						break;
					}
				}
			}
		}
	}

	/**
	 * Lists which buttons respond in each status: play, quit, result and restart use HINT and
	 * MENU, the instructions only MENU, the tutorial ids 0 and 1, and the menu also its rows and
	 * RESUME.
	 */
	private boolean existComponentInState(int i, int statusIn) {
		
		if (statusIn == STATUS_GAME) {
			if (i == COMP_ID_MENU)
					return true;
			if (i == COMP_ID_HINT)
					return true;
		} else if (statusIn == STATUS_REALY_QUIT) {
			if (i == COMP_ID_MENU)
				return true;
		if (i == COMP_ID_HINT)
				return true;
		}
		else if (statusIn == STATUS_INGAMEMENU){
			if (i == COMP_ID_HINT)
				return true;
			if (i == COMP_ID_MENU)
				return true;
			if (i == COMP_ID_RESTART)
				return true;
			if (i == COMP_ID_SOUNDS)
				return true;
			if (i == COMP_ID_MAINMENU)
				return true;
			if (i == COMP_ID_INSTRUCTION)
				return true;
			if (i == COMP_ID_RESUME)
				return true;
		} 
		else if (statusIn == STATUS_INSTRUCTIONS){
			if (i == COMP_ID_MENU)
				return true;
		} 
		else if (statusIn == STATUS_RESULTDIALOG){
			if (i == COMP_ID_MENU)
				return true;
		if (i == COMP_ID_HINT)
				return true;
		} 
		else if ( statusIn == STATUS_RESTARTSCREEN){
			if (i == COMP_ID_MENU)
				return true;
		if (i == COMP_ID_HINT)
				return true;
		} 
		else if ( statusIn == STATUS_INSTRUCTIONS){
			if (i == COMP_ID_MENU)
				return true;
		}  else if (statusIn == STATUS_TUTORIAL){
			if (i == 0)
				return true;
		if (i == 1)
				return true;
		}
			
		return false;
	}
	/**
	 * Updated only on press, so drag direction is measured from the press point and not from the
	 * previous drag event.
	 */
	int posX = 0;
	int posY = 0;
	/**
	 * In the instructions, a finger above the press point scrolls forward through dragDown and a
	 * finger below it scrolls back; leaving the selected button cancels its recorded press so that
	 * release does nothing.
	 */
	public void pointerDragged(int x, int y) {
		if (status == STATUS_INSTRUCTIONS) {
			if (posY > y) {
				dragDown();
			} else if (posY < y) {
				dragUp();
			}
		}
		
		if (!rectItems[selectedCompId].contains(x, y)) {
			switch (selectedCompId) {
			case COMP_ID_HINT:
				Keys.keyReleased(-6);
				break;
			case COMP_ID_MENU:
				if (status == STATUS_INSTRUCTIONS){
					status = STATUS_INGAMEMENU;
					textOffsetY = 0;
					scrollUP = false;
					scrollDOWN = true;
				}
				else if (status == STATUS_TUTORIAL){
					status = STATUS_GAME;
				}
				else
					Keys.keyReleased(-7);
				break;
			default:
				Keys.keyReleased(53);
				// Cancelling a menu row also moves the highlight back to Restart.
				if (status == STATUS_INGAMEMENU) {
					selectedCompId = COMP_ID_RESTART;
					((Canvas) mainCanvas).repaint();
				}
				break;
			}
		}
	}

	/**
	 * Board releases during play go to the game; otherwise a key press recorded on press is passed
	 * to keyReleased and then cleared in Keys, so a press cancelled by dragging triggers nothing.
	 */
	public void pointerReleased(int x, int y) {
		if (status == STATUS_GAME && rectGameArea.contains(x, y)) {
			System.out.println("SCENE: Released: x: " + x + " , y: " + y);
			RMSObjects.game.pointerReleased(x, y);
		} else {
			switch (selectedCompId) {
			case COMP_ID_HINT:
				if (Keys.isKeyPressed(-6)) {
					keyReleased(-6);
					Keys.keyReleased(-6);
				}
				break;
			case COMP_ID_MENU:
				if (status == STATUS_INSTRUCTIONS){
					status = STATUS_INGAMEMENU;
					textOffsetY = 0;
					scrollUP = false;
					scrollDOWN = true;
				} else if (status == STATUS_TUTORIAL){
					status = STATUS_GAME;
				}
				else if (Keys.isKeyPressed(-7)) {
					keyReleased(-7);
					Keys.keyReleased(-7);
					
				}
				break;
			default:
				if (Keys.isKeyPressed(53)) {
					keyReleased(53);
					Keys.keyReleased(53);
				}
				// After any other button is released in the menu, the highlight returns to the
				// Restart row.
				if (status == STATUS_INGAMEMENU) {
					selectedCompId = COMP_ID_RESTART;
					((Canvas) mainCanvas).repaint();
				}
				break;
			}
		}
	}

	
	/**
	 * Scrolls back by half a line of the default font or font 0, clamps at 0 and then shows only
	 * the down arrow.
	 */
	public void dragUp() {
		
		if (Resources.sysFont) {
			this.textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		} else {
			this.textOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		}

		if (textOffsetY < 0) {
			textOffsetY = 0;
			scrollUP = false;
			scrollDOWN = true;
		}

		needRepaint = true;
		((Canvas) mainCanvas).repaint();
		
		
	}
	
	public void dragDown() {
		// Clamped so the text stops when its end reaches the bottom of rectText. The step is half
		// a line of font 0.
		int maxOffsetY = instruction.getTextHeight() - rectText.height;
		if (Resources.sysFont) {
			this.textOffsetY += Font.getDefaultFont().getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		} else {
			this.textOffsetY += Resources.resGFonts[0].getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		}

		// Example: text 400 pixels high and rectText 200 gives a maximum of 200; an offset of 196
		// plus a 7 pixel step clamps to 200, leaving only the up arrow.
		if (textOffsetY > maxOffsetY) {
			textOffsetY = maxOffsetY;
			scrollUP = true;
			scrollDOWN = false;
		}

		needRepaint = true;
		((Canvas) mainCanvas).repaint();
	}
}
