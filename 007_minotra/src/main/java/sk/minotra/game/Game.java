/*
 * Runs one level of a dot-throwing game. Dots turn around a central circle, and the player shoots
 * waiting dots up onto it; the level is lost if a shot lands within 10 degrees of an existing dot.
 * The constructor derives the layout from the cover sprite height and precomputes one position per
 * degree. init loads a Level and fills the shared dots array: update turns it, Throw launches from
 * it and the paint methods read it. A win raises and saves Profile.iLevel, and a win or a loss
 * starts a delay before the screen switches.
 */
package sk.minotra.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Sounds;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.Common;
import sk.minotra.util.Keys;

public class Game {

	private ScreenMain screen;

	private int			iCirclePriemer;
	private int			iCirclePolomer;
	private int			iOffY;
	private int			iCircleMidX, iCircleMidY;

	private int			iDotPriemer;
	private int			iDotPolomer;
	private int			iDotsMidX, iDotsMidY;
	private int			iDotsRadius;
	private int[][]  	iDotsPositions;

	// >= 0: angle of a dot on the circle, -1..-99: dot waiting to be thrown, -100: unused slot
	private int[]		dots;

	private int			iThrowDotsStartY;
	private int			iOffThrowY;

	private int			iThrowingIndex;
	private boolean		isThrowing;
	private int			posThrowingDotY;
	private int			throwSpeed;
	
	private int			iThrowAnimDotsOff;
	private int			iThrowAnimDotsOffStep;
	
	private int iSpeedTimeCounter;
	private int iSpeedIdx;

	private boolean isWin;
	private boolean gameOverComming;
	private int     gameOverCounter;
	
	public boolean isInited;
	public boolean bPause;

	public Game(ScreenMain screen) {
		this.screen = screen;
		iOffY = screen.fontMain.getHeight() << 1;
		// Circle diameter is three quarters of the cover height. A height of 64 gives 32 + 16 =
		// 48, so the radius is 24, the dot diameter 12 and the dot radius 6.
		iCirclePriemer = ( ScreenMain.sprCover0.getHeight() >> 1) + (ScreenMain.sprCover0.getHeight() >> 2);
		iCirclePolomer = iCirclePriemer >> 1;
		iCircleMidX = MainCanvas.WIDTH >> 1;
		iCircleMidY = iOffY + ScreenMain.sprCover45.getHeight();

		iDotPriemer = iCirclePriemer >> 2;
		iDotPolomer = iDotPriemer >> 1;

		// Dot coordinates are top-left corners for fillArc, so the centre is shifted back by one
		// dot radius.
		iDotsMidX = iCircleMidX - iDotPolomer;
		iDotsMidY = iCircleMidY - iDotPolomer;
		// Orbit radius: with a cover height of 64 this is 64 - 12 = 52.
		iDotsRadius = ScreenMain.sprCover0.getHeight() - iDotPriemer;
		iDotsPositions = new int[360][2];

		iThrowDotsStartY = iOffY + (ScreenMain.sprCover0.getHeight() << 1) + iDotPolomer;

		posThrowingDotY = iThrowDotsStartY;
		// A cover height of 64 moves a thrown dot 8 pixels per update.
		throwSpeed = ScreenMain.sprCover0.getHeight() >> 3;
		// This parses as (polomer + priemer) >> 2, because + binds tighter than >>. With 6 and 12
		// it is 18 >> 2 = 4, so the queue slides one slot in about five updates.
		iThrowAnimDotsOffStep = iDotPolomer + iDotPriemer >> 2;
		iSpeedTimeCounter = 0;
		// Very small sprites could give 0, which would leave the queue animation stuck.
		if(iThrowAnimDotsOffStep == 0)
			iThrowAnimDotsOffStep = 1;

		// The table is indexed by angle in degrees. Each sine or cosine product is shifted right
		// by 8, so Common's values are read as multiples of 1/256.
		for (int i = 0; i < iDotsPositions.length; i++) {
			iDotsPositions[i][0] = iDotsMidX + (iDotsRadius * Common.COS(i) >> 8);
			iDotsPositions[i][1] = iDotsMidY + (iDotsRadius * Common.SIN(i) >> 8);
		}

		// Thirty slots: throwDots plus circleDots.length must fit in them.
		dots = new int[30];
	}

	public void init(int lvl) {
		// Cleared first so that update and the input handlers ignore the game while Level loads.
		isInited = false;
		System.out.println(lvl);
		Level.loadLevel(lvl);
		bPause = false;
		gameOverComming = false;
		gameOverCounter = 0;
		iThrowingIndex = 100;
		isThrowing = false;
		iThrowAnimDotsOff = 0;
		posThrowingDotY = iThrowDotsStartY;
		isWin = false;
		iSpeedTimeCounter = 0;
		iSpeedIdx = 0;
		// Every slot is first marked unused. Waiting dots then get -1, -2, ... in order, and the
		// level's circle angles follow them.
		for (int i = 0; i < dots.length; i++) {
			dots[i] = -100;
		}
		for (int i = 0; i < Level.throwDots; i++) {
			dots[i] = -1 - i;
		}
		if(Level.circleDots!=null) {
			int tmp = 0;
			for (int i = Level.throwDots; i < Level.circleDots.length+ Level.throwDots; i++) {
				dots[i] = Level.circleDots[tmp++];
			}
		}
		
		isInited = true;
	}

	public void pause() {
		// Pausing is ignored once a win or loss is pending.
		if(!gameOverComming){
			bPause = true;
			screen.playMusic(Sounds.MUSIC_MENU, -1);
			screen.nextScreen(1, 0);
		}
	}

	public void update(long ltick) {
		if(isInited){
			// After a win or loss only the delay counter runs; once it passes 500 the next screen
			// is requested.
			if(gameOverComming){
				gameOverCounter+=ltick;
				if(gameOverCounter>500){
					screen.nextScreen(2, 1);
				}
				return;
			}
			// Without a time table, the level turns at the first speed the whole time.
			if(Level.times == null){
				for (int i = 0; i < dots.length; i++) {
					if(dots[i]>-1){
						// Subtracting the speed turns each circle dot. Wrapping keeps the angle in
						// 0..359 so it can index iDotsPositions; for example 2 - 3 = -1 becomes
						// 359.
						dots[i]-=Level.speeds[0];
						if(dots[i]>=360){
							dots[i] =0;
						}
						if(dots[i]<0){
							dots[i] =359;
						}
					}
				}
			}else{
				// Each entry of times is how long the speed at the same index lasts. The index
				// cycles back to 0 after the last entry.
				iSpeedTimeCounter+= ltick;
				if(iSpeedTimeCounter>Level.times[iSpeedIdx]){
					iSpeedTimeCounter = 0; 
					++iSpeedIdx;
					if(iSpeedIdx>=Level.times.length){
						iSpeedIdx = 0;
					}
				}
				for (int i = 0; i < dots.length; i++) {
					if(dots[i]>-1){
						dots[i]-=Level.speeds[iSpeedIdx];
						if(dots[i]>=360){
							dots[i] =0;
						}
						if(dots[i]<0){
							dots[i] =359;
						}
					}
				}				
			}
			if(isThrowing){
				posThrowingDotY-= throwSpeed;
				// The queue offset grows to one slot height (dot radius plus diameter) and is then
				// held there.
				if(iThrowAnimDotsOff<iDotPolomer + iDotPriemer){
					iThrowAnimDotsOff+= iThrowAnimDotsOffStep;
				}else{
					iThrowAnimDotsOff = iDotPolomer + iDotPriemer;
				}
				// The dot has reached the y of the angle-90 position, where it either sticks or
				// collides.
				if(posThrowingDotY<=iDotsPositions[90][1]){
					if(!isCollision() ){
						dots[iThrowingIndex] = 90;
						isThrowing = false;
						posThrowingDotY = iThrowDotsStartY;
						if(isLast()){
							isWin = true;
							
							// Progress is raised only up to LAST_LEVEL and is saved straight away.
							if(Profile.iLevel < Level.LAST_LEVEL){
								Profile.iLevel++;
								Profile.save();
							}
							bPause = false;
							gameOverComming = true;
						}
					}else{
						isWin = false;
						bPause = false;
						gameOverComming = true;
					}
				}
			}
		}
	}

	/**
	 * A collision is any circle dot whose angle lies in 80..100 inclusive, that is within 10
	 * degrees of the landing angle 90.
	 */
	private boolean isCollision() {
		for (int i = 0; i < dots.length; i++) {
			if(dots[i]>=0){
				if(dots[i]>= 80&&dots[i]<=100){
					return true;
				}
			}
		}
		return false;
	}

	public boolean isWin() {
		return isWin;
	}

	/**
	 * Returns true once no waiting dot remains. The dot just placed already holds 90, so it is not
	 * counted.
	 */
	private boolean isLast() {
		for (int i = 0; i < dots.length; i++) {
			if(dots[i]<0 && dots[i]>-100)
				return false;
		}
		return true;
	}

	public void paint(Graphics g) {
		screen.fontMain.drawString(g, screen.strTextPom[0].toCharArray(), MainCanvas.WIDTH>>1, screen.fontMain.getHeight(), 3);
		
		// Colour 0 is black, and it stays set for paintDots, which sets no colour itself.
		g.setColor(0);
		g.fillArc(iCircleMidX - iCirclePolomer, iCircleMidY - iCirclePolomer, iCirclePriemer, iCirclePriemer, 0, 360);

		paintDots(g);
		paintThrowing(g);
		if(isThrowing)
			paintThrowingDot(g);
		
		paintCover(g);
	}

	private void paintThrowingDot(Graphics g) {
		g.setColor(0);
		g.fillArc(iDotsMidX, posThrowingDotY, iDotPriemer, iDotPriemer, 0, 360);
	}

	/**
	 * Waiting dots are drawn downward, one slot (1.5 dot diameters) apart. During a throw the
	 * thrown dot is skipped and the rest start one slot lower minus the growing offset, so the
	 * queue slides up.
	 */
	private void paintThrowing(Graphics g) {
		if(!isThrowing){
			iOffThrowY = 0;
			for (int i = 0; i < dots.length; i++) {
				if(dots[i]<0 && dots[i]>-100){
					g.setColor(0);
					g.fillArc(iDotsMidX, iThrowDotsStartY + iOffThrowY, iDotPriemer, iDotPriemer, 0, 360);
					iOffThrowY+= iDotPriemer + iDotPolomer;
				}
			}
		}else{
			iOffThrowY = iDotPriemer + iDotPolomer;
			
			for (int i = 0; i < dots.length; i++) {
				if(dots[i]<0 && dots[i]>-100 && i!=iThrowingIndex){
					g.setColor(0);
					g.fillArc(iDotsMidX, iThrowDotsStartY + iOffThrowY - iThrowAnimDotsOff, iDotPriemer, iDotPriemer, 0, 360);
					iOffThrowY+= iDotPriemer + iDotPolomer;
				}
			}
		}
	}

	private void paintDots(Graphics g) {
		for (int i = 0; i < dots.length; i++) {
			if(dots[i]>-1){
				// A line joins the circle centre to the dot centre, which is found by adding the
				// dot radius to the stored corner.
				g.drawLine(iCircleMidX, iCircleMidY, iDotsPositions[dots[i]][0]+ iDotPolomer, iDotsPositions[dots[i]][1]+ iDotPolomer);
				g.fillArc(iDotsPositions[dots[i]][0], iDotsPositions[dots[i]][1], iDotPriemer, iDotPriemer, 0, 360);
			}
		}
	}

	/**
	 * Each true entry of Level.covers draws one cover piece. Even indices place sprCover0 above,
	 * right of, below and left of the centre in turn; odd ones place sprCover45 in a quadrant.
	 * Transforms turn the two shared sprites to fit each place.
	 */
	private void paintCover(Graphics g) {
		if (Level.covers != null) {
			if (Level.covers[0]) {
				screen.sprCover0.setTransform(Sprite.TRANS_NONE);
				screen.sprCover0.setPosition(iCircleMidX - (screen.sprCover0.getWidth() >> 1), iCircleMidY - screen.sprCover0.getHeight());
				screen.sprCover0.paint(g);
			}
			if (Level.covers[1]) {
				screen.sprCover45.setTransform(Sprite.TRANS_ROT270);
				screen.sprCover45.setPosition(iCircleMidX - screen.sprCover45.getWidth(), iCircleMidY - screen.sprCover45.getHeight());
				screen.sprCover45.paint(g);
			}
			if (Level.covers[2]) {
				screen.sprCover0.setTransform(Sprite.TRANS_MIRROR_ROT90);
				screen.sprCover0.setPosition(iCircleMidX, iCircleMidY - (screen.sprCover0.getHeight() >> 1));
				screen.sprCover0.paint(g);
			}
			if (Level.covers[3]) {
				screen.sprCover45.setTransform(Sprite.TRANS_ROT180);
				screen.sprCover45.setPosition(iCircleMidX - screen.sprCover45.getWidth(), iCircleMidY);
				screen.sprCover45.paint(g);
			}
			if (Level.covers[4]) {
				screen.sprCover0.setTransform(Sprite.TRANS_ROT180);
				screen.sprCover0.setPosition(iCircleMidX - (screen.sprCover0.getWidth() >> 1), iCircleMidY);
				screen.sprCover0.paint(g);
			}
			if (Level.covers[5]) {
				screen.sprCover45.setTransform(Sprite.TRANS_ROT90);
				screen.sprCover45.setPosition(iCircleMidX, iCircleMidY);
				screen.sprCover45.paint(g);
			}
			if (Level.covers[6]) {
				screen.sprCover0.setTransform(Sprite.TRANS_MIRROR_ROT270);
				screen.sprCover0.setPosition(iCircleMidX - screen.sprCover0.getWidth(), iCircleMidY - (screen.sprCover0.getHeight() >> 1));
				screen.sprCover0.paint(g);
			}
			if (Level.covers[7]) {
				screen.sprCover45.setTransform(Sprite.TRANS_NONE);
				screen.sprCover45.setPosition(iCircleMidX, iCircleMidY - screen.sprCover45.getHeight());
				screen.sprCover45.paint(g);
			}
		}
	}

	public void keyPressed(int keycode) {
		// 53 is the MIDP key code for the 5 key.
		if(isInited && (Keys.isKeyPressed(53) || Keys.isActionPressed(5))){
			Throw();
		}
	}

	public void pointerPressed(int x, int y) {
		// Any tap outside the screen's right button throws.
		if(isInited && !screen.isRightButtonPressed(x, y)){
			Throw();
		}
	}

	/**
	 * Launches the waiting dot in the lowest array slot. It does nothing during a throw or once
	 * the game is ending.
	 */
	private void Throw() {
		if(isThrowing || gameOverComming)return;
		for (int i = 0; i < dots.length; i++) {
			if(dots[i]<0 && dots[i]>-100){
				iThrowingIndex = i;
				isThrowing = true;
				iThrowAnimDotsOff = 0;
				break;
			}
		}
	}

}
