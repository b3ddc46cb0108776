package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.GeneralDefs;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Rectangle;

public class ScreenGame implements IScreen
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	// DATA

	// MODULE DATA	--------------------------------------------------------------------------------

	// fonts
	GFont			fontMainWhite;
	GFont			fontMainWhiteBlackBg;

	// sprites
	Sprite			sprHand;
	Sprite			sprIcons;
	Sprite			sprMedalsSmall;
	Sprite			sprStonesSelector;
	Sprite			sprButton;
	Sprite			sprStones;
	Sprite			sprTiles;
	Sprite			sprTilesDark;
	Sprite			sprTimebar;
	Sprite			sprTopBg;
	Sprite			sprTimebarFg;

	// texts
	private	Rectangle			rectTextInfo;
	private static PreparedText	preparedTextInfo;

	// tiles board
	private byte[] layers;
	private byte[] posX;
	private byte[] posY;
	private byte[] tiles;			// tile indexes
	private byte[] showed;
	private byte[] stones;
	private int[] showedPosX;
	private int[] showedPosY;
	private int[] pomPosX;
	private int[] pomPosY;
	private int[] tilesOrder;
	private int[] markedTiles;
	private int[] hints;

	// game values
	private int		screen;
    private int		updateCounter;
	private int		gameMode;			// 2-relax, 3-tutorial
	private int		comboMultiplier;
	private int		tilesCount;
	private int		level;
	private int		minPos;
	private int		maxPosX;
	private int		maxPosY;
	private int		frameSelector;
	private int		removedCursor;		// number of removed tiles in current game
	private int		timeBarDiff;
	private int		timeBarDiffxTimes;	// timeBarDiff times remained seconds 
	private int		usedUndo;
	private int		maxUndo;
	private int		maxTime;
	private int		playedTime;
	private int		timeBronze;
	private int		timeSilver;
	private int		timeGold;
	private int		seconds;
	private int		xBar;
	private int		yBar;
	private int		swBar;
	private int		wBar;

	// game flags
	boolean	isOutOfMoves;
	boolean	isNoSolution;
	boolean	isDialog;
	boolean	isFinished;
	boolean	isDealing;
	boolean	bPressedContinue;
	private int		shadowTileLeftRight;
	private int		shadowTileUp;

	// hand
	private int		handX;
	private int		handY;
	private int		handShiftX;
	private int		handShiftY;
	private int		frameHand;

	// tuturial
	private Rectangle			rectTextTutorial;
	private static PreparedText	preparedTextTutorial;
	public int					tutorialLayer;			// current tutorial layer
	public int					tutorialDialog;			// current tutorial dialog in layer
	

	// Buttons and Controls
	private	Rectangle[]	rectControls;
	private	int				timebarX;		// elapsed part of the time bar

	// Result values
	private	int		resultStep;

	// TEMP
	boolean[]	bPressedControl;
	int			disapStep;
	int[]		disapTiles;
	int[]		flyingScoreStep;
	int[]		flyingScoreValue;
	int[]		flyingScoreCenterX;
	int[]		flyingScoreY;


	///////////////////////////////////////////////////////////////////////////////////////////////
	// METHODS

	// REQUIRED METHODS	----------------------------------------------------------------------------
	
	public void paintStatusBar(Graphics g)
	{
		int tx = 0;
		int tw;
		int	iYMid = yBar + (sprTopBg.getHeight()>>1) - (sprTimebar.getHeight()>>1);

		sprTopBg.setFrame(0);
		sprTopBg.setPosition(xBar, yBar); sprTopBg.paint(g);
		// The middle background frame is tiled every swBar pixels between the left cap and the
		// right cap placed at xBar + wBar.
		for(tx = xBar+swBar; tx < xBar+wBar; tx += swBar)
		{
			sprTopBg.setFrame(1);
			sprTopBg.setPosition(tx, yBar); sprTopBg.paint(g);
		}
		sprTopBg.setFrame(2);
		sprTopBg.setPosition(xBar + wBar, yBar); sprTopBg.paint(g);

		if(screen == 0)
		{
			// progressbar and medals showing
			boolean bOk = true;
			if(gameMode == 3 && tutorialLayer == 1 && (tutorialDialog >= 0 && tutorialDialog <= 2) && !isDealing)
			{
				// blink time bar in tutorial on dialogs in first layer
				if(updateCounter%20 < 10)	// tutorial blinking step
					bOk = false;
			}
			if(bOk)
			{
				tx = xBar + (sprMedalsSmall.getWidth()<<1);
				tw = 24*sprTimebar.getWidth();
				if(MainCanvas.WIDTH < 176)		// shorter bar for small screens
					tw -= sprTimebar.getWidth();
				sprTimebar.setFrame(0);
				sprTimebar.setPosition(tx, iYMid); sprTimebar.paint(g);
				for(int sx = tx + sprTimebar.getWidth(); sx < tx+tw; sx += sprTimebar.getWidth())
				{
					sprTimebar.setFrame(1);
					sprTimebar.setPosition(sx, iYMid); sprTimebar.paint(g);
				}
				sprTimebar.setFrame(2);
				sprTimebar.setPosition(tx + tw, iYMid); sprTimebar.paint(g);

				// timebar
				int sw = sprTimebarFg.getWidth();
				// timeX is the visible width of the foreground bar. It is full (tw + sw) before
				// any time has passed and 0 once playedTime reaches maxTime. It is recalculated
				// only while the game is unfinished or continue has not been pressed; otherwise
				// timebarX keeps its last value.
				int timeX = 24*sw;
				// timeBarDiff aproximation
				if(!isFinished || !bPressedContinue)
				{
					if(playedTime < maxTime && playedTime > 0)
					{
						// oneSecDiff is the fractional remainder, in 500ths, of the bar width per
						// 500-unit step of maxTime. For example, wBar = 200 and maxTime = 60000
						// give 120 steps and 200*500/120 = 833, so oneSecDiff = 333. Integer
						// division loses that remainder, and it is added back through
						// timeBarDiffxTimes.
						int oneSecDiff = (wBar*500/(maxTime/500))%500;
						timeBarDiff += (oneSecDiff*seconds%500);
						if(timeBarDiff > 500)
							timeBarDiff %= 500;
						seconds = (playedTime/500);
						// With the same numbers, 200/120 = 1 pixel per step. At seconds = 60 this
						// gives timebarX = 60 and timeBarDiffxTimes = 333*60/500 = 39, so 99
						// pixels are cut off, close to the exact 200*60/120 = 100.
						timebarX = (wBar/(maxTime/500))*seconds;
						timeBarDiffxTimes = (oneSecDiff*seconds)/500;
						timeX -= (timebarX + timeBarDiffxTimes);
					}
					else if(playedTime == 0)
						timeX = tw+sw;
					else
						timeX = 0;
				}
				
				// tw is recomputed from the foreground sprite's width because the earlier value
				// was based on the background bar sprite. The small-screen rule must match the one
				// used for the background so that both bars line up.
				tw = 24*sw;
				if(MainCanvas.WIDTH < 176)		// shorter bar for small screens
					tw -= sw;

				// Clipping to see timebar
				g.setClip(tx, iYMid, timeX, sprTimebarFg.getHeight());
				sprTimebarFg.setFrame(0);
				sprTimebarFg.setPosition(tx, iYMid);
				sprTimebarFg.paint(g);
				for(int sx = tx + sprTimebarFg.getWidth(); sx < tx+tw-timebarX; sx += sprTimebarFg.getWidth())
				{
					sprTimebarFg.setFrame(1);
					sprTimebarFg.setPosition(sx, iYMid); sprTimebarFg.paint(g);
				}
				sprTimebarFg.setFrame(2);
				sprTimebarFg.setPosition(tx + tw - timebarX, iYMid); sprTimebarFg.paint(g);
				// Resets the clip to the full screen; anything painted after this would otherwise
				// be cut to the time bar.
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			}

			// Limits are checked from gold downwards, so the first one that playedTime does not
			// exceed sets the medal. Beyond timeBronze no medal is drawn.
			if(playedTime <= timeGold)
			{
				sprMedalsSmall.setFrame(GeneralDefs.MEDALS[3]);
				sprMedalsSmall.setPosition(
						xBar + (sprMedalsSmall.getWidth()>>1),
						iYMid+(sprTimebar.getHeight()>>1)-(sprMedalsSmall.getHeight()>>1));
				sprMedalsSmall.paint(g);
			}
			else if(playedTime <= timeSilver)
			{
				sprMedalsSmall.setFrame(GeneralDefs.MEDALS[2]);
				sprMedalsSmall.setPosition(
						xBar + (sprMedalsSmall.getWidth()>>1),
						iYMid+(sprTimebar.getHeight()>>1)-(sprMedalsSmall.getHeight()>>1));
				sprMedalsSmall.paint(g);
			}
			else if(playedTime <= timeBronze)
			{
				sprMedalsSmall.setFrame(GeneralDefs.MEDALS[1]);
				sprMedalsSmall.setPosition(
						xBar + (sprMedalsSmall.getWidth()>>1),
						iYMid+(sprTimebar.getHeight()>>1)-(sprMedalsSmall.getHeight()>>1));
				sprMedalsSmall.paint(g);
			}

			// drawing combo multiplier
			if(comboMultiplier > 1)
			{
				int iComboMultiplierCenterY = iYMid+(sprTimebar.getHeight()>>1)-(fontMainWhiteBlackBg.getHeight()>>1);
				int iComboMultiplierX = xBar + wBar + swBar - (sprMedalsSmall.getWidth()>>1);
				// On small screens the combo label moves right by a quarter of the medal width.
				if(MainCanvas.WIDTH <= 240 || (MainCanvas.HEIGHT == 240 && MainCanvas.WIDTH == 320))		// shift for small screens
					iComboMultiplierX += (sprMedalsSmall.getWidth()>>2);
				String s = "X"+comboMultiplier;
				fontMainWhiteBlackBg.drawString(g, s.toCharArray(), iComboMultiplierX, iComboMultiplierCenterY, Graphics.TOP|Graphics.RIGHT);
			}
		}
		else
		{
			int iX = MainCanvas.WIDTH>>1;
			// level is zero-based, so the label shows level + 1.
			String sText = Resources.resTexts[0].getHashedString(17)+" "+(level+1);
	
			int iCenterY = iYMid+(sprTimebar.getHeight()>>1)-(fontMainWhiteBlackBg.getHeight()>>1);
		
			fontMainWhiteBlackBg.drawString(g,sText.toCharArray(),iX,iCenterY,Graphics.TOP|Graphics.HCENTER);
		}
	}

	public void paintControls(Graphics g)
	{
		// Nothing is drawn until the icon sprite is loaded.
		if(sprIcons == null)
			return; 

		// plus undo number when in konkrete modes
		switch(screen)
		{
		case 0:
			if(!isFinished)
			{
				if(gameMode == 3)
				{
					paintControl(g, 0, 6);
					fontMainWhite.drawString(g, "*".toCharArray(), rectControls[1].x, rectControls[1].y, Graphics.TOP|Graphics.RIGHT);
					paintControl(g, 1, 2);
				}
				else if(!isOutOfMoves)
				{
					paintControl(g, 0, 6);
					if(gameMode != 2)		// not in relax
					{
						fontMainWhite.drawString(g, "*".toCharArray(), rectControls[1].x, rectControls[1].y, Graphics.TOP|Graphics.RIGHT);
						paintControl(g, 1, 2);
						// The gap before and between the undo label parts is half a space width,
						// but at least 2 pixels.
						int shiftX = fontMainWhite.getSpaceWidth() >> 1;
						if( shiftX < 2)
							shiftX = 2;
						fontMainWhite.drawString( g, "X".toCharArray(), rectControls[1].getRight() + shiftX, rectControls[1].getCenterY() - (fontMainWhite.getHeight() >> 1) - (fontMainWhite.getHeight() >> 3), Graphics.TOP|Graphics.LEFT );
						// The second gap adds the width of "X" plus another gap, placing the
						// remaining undo count after the label.
						shiftX += (fontMainWhite.stringWidth("X".toCharArray()) + shiftX);
						fontMainWhite.drawString( g, (""+(maxUndo-usedUndo)).toCharArray(), rectControls[1].getRight()+shiftX, rectControls[1].getCenterY() - (fontMainWhite.getHeight() >> 1) - (fontMainWhite.getHeight() >> 3), Graphics.TOP|Graphics.LEFT );
					}
				}
				else	// out of moves
				{
					paintControl(g,0, 8);
					if(gameMode != 2
							&& !isNoSolution)			// not in relax, hide useless button when no solution
					{
						fontMainWhite.drawString(g, "*".toCharArray(), rectControls[1].x, rectControls[1].y, Graphics.TOP|Graphics.RIGHT);
						paintControl(g, 1, 10);
					}
				}

				if(gameMode != 3 && (isOutOfMoves || isNoSolution))
					paintControl(g, 2, 4);
				else
					paintControl(g, 2, 9);
			}
			else
				paintControl(g, 0, 6);
			break;

		case 1:
			// next button
			if(resultStep == 8)
				paintControl(g, 0, 6);
			break;
		}
	}

	public void paintControl(Graphics g, int id, int iconFrame)
	{
		boolean bBlink = false, bActive = true;

		if(id == 0)
		{
			bActive = true;

			switch(gameMode)
			{			
			case 3:
				switch(tutorialLayer)
				{
				case 3:
					// In the tutorial, control 0 is shown inactive while layer 3 dialogs 2 and 3
					// point at control 1.
					if(tutorialDialog == 2 || tutorialDialog == 3)
						bActive = false;
					break;
				};
				break;
			};
		}
		else if(id == 1)
		{
			bBlink = false;
			bActive = false;		

			switch(gameMode)
			{			
			case 3:
				switch(tutorialLayer)
				{
				case 3:
					if(tutorialDialog == 2)
					{
						bBlink = true;
						bActive = true;
					}
					else if(tutorialDialog == 3)
						bActive = true;
					break;
				};
				break;
			default:
				if(!isOutOfMoves)
				{
					// Undo is offered only outside relax mode, with at least one pair removed,
					// tiles still on the board, and undos left.
					if(gameMode != 2			// not in relax
							&& removedCursor < tilesCount		// has some tiles
							&& removedCursor >= 2							// has at least one pair on board
							&& usedUndo < maxUndo)								// not out of undo
					{
						bActive = true;
					}
				}
				else	// isNoMoves
				{
					if(gameMode != 2		// not in relax
							&& !isNoSolution )	// has a solution
					{
						bActive = true;
					}
				}
				break;
			}
		}
		else if(id == 2)	// always active
			bActive = true;


		// Draw button images depending on activity/pressed/blink state
		if(id == 0 || id == 2)
		{
			if(bActive)
			{
				// An active button paints frame 1 first, then frame 0 on top unless it is pressed.
				sprButton.setFrame(1);
				sprButton.setPosition(rectControls[id].x, rectControls[id].y);
				sprButton.paint(g);
				if(bPressedControl[id])
					sprButton.setFrame(1);
				else
					sprButton.setFrame(0);
				sprButton.setPosition(rectControls[id].x, rectControls[id].y);
				sprButton.paint(g);

				// The pressed variant of each icon lies 11 frames after its normal frame.
				if(bPressedControl[id])
					sprIcons.setFrame(iconFrame+11);
				else
					sprIcons.setFrame(iconFrame);
				sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
				sprIcons.paint(g);
			}
			else
			{
				sprButton.setFrame(0);
				sprButton.setPosition(rectControls[id].x, rectControls[id].y);
				sprButton.paint(g);

				sprIcons.setFrame(iconFrame);
				sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
				sprIcons.paint(g);
			}
		}
		else if(id == 1)
		{
			if(bActive)
			{
				if(bBlink)
				{
					// The tutorial blink shows the highlight for 10 of every 20 updates, and never
					// while dealing.
					if(updateCounter%20 < 10)	// tutorial blinking step
						sprButton.setFrame(0);
					else
					{
						if(!isDealing)
							sprButton.setFrame(1);
						else
							sprButton.setFrame(0);
					}
					sprButton.setPosition(rectControls[id].x, rectControls[id].y);
					sprButton.paint(g);
					// Draw button
					sprButton.setFrame(0);
					sprButton.setPosition(rectControls[id].x, rectControls[id].y);
					sprButton.paint(g);
					sprIcons.setFrame(iconFrame);
					sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
					sprIcons.paint(g);
				}
				else
				{
					sprButton.setFrame(1);
					sprButton.setPosition(rectControls[id].x, rectControls[id].y);
					sprButton.paint(g);
					if(bPressedControl[id])
						sprButton.setFrame(1);
					else
						sprButton.setFrame(0);
					sprButton.setPosition(rectControls[id].x, rectControls[id].y);
					sprButton.paint(g);

					if(bPressedControl[id])
						sprIcons.setFrame(iconFrame+11);
					else
						sprIcons.setFrame(iconFrame);
					sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
					sprIcons.paint(g);
				}
			}
			else	// not active
			{
				sprButton.setFrame(0);
				sprButton.setPosition(rectControls[id].x, rectControls[id].y);
				sprButton.paint(g);

				sprIcons.setFrame(iconFrame);
				sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
				sprIcons.paint(g);
			}
		}
	}


	// BACKGROUND GAME AND LEVEL METHODS	----------------------------------------------------------

	public void prepareTiles()
	{
		// Builds the paint order: layer by layer from the lowest, and within a layer along
		// diagonals x + y = j from minPos to maxPosX + maxPosY. Each diagonal is walked from (j,
		// 0) towards (0, j), so later tiles overdraw earlier ones correctly.
		tilesOrder = new int[tilesCount];
		int cursor = 0, x = 0, y = 0;

		// Find max layer
		int maxLayerPom = 0;
		for(int i = 0; i < tilesCount; i++)
		{
			if(layers[i] > maxLayerPom)
				maxLayerPom = layers[i];
		}

		// Finding all tiles at concrete layer
		for(int i = 0; i <= maxLayerPom; i++)
		{
			for(int j = minPos; j <= maxPosX + maxPosY; j++)
			{
				x = j;
				y = 0;

				while(x >= 0)
				{
					for(int k = 0; k < tilesCount; k++)
					{
						if(layers[k] != i)
							continue;
						if(posX[k] != x || posY[k] != y)
							continue;
						tilesOrder[cursor] = k;
						cursor++;
						// Only the first tile found at a position in a layer is taken.
						break;
					}
					x--;
					y++;
				}
			}
		}
		// Unused slots are marked -128, and paint code skips that value.
		for(int i = cursor; i < tilesCount; i++)
			tilesOrder[i] = -128;
	}

	public void paintTiles(Graphics g)
	{
		int x = 0, y = 0, newX = 0, newY = 0;
		boolean bDisap = false;
		boolean selActive = false;

		for(int i = 0; i < tilesCount; i++)
		{
			if(tilesOrder[i] != -128)
			{
				x = pomPosX[tilesOrder[i]];
				y = pomPosY[tilesOrder[i]];
				newX = x - shadowTileLeftRight;
				newY = y - shadowTileUp;
				
				bDisap = false;
				// Disaperance animation
				if(disapStep > 0)
				{
					// disapTiles holds exactly the two tiles of the removed pair.
					for(int j = 0; j < 2; j++)
					{
						if(disapTiles[j] == tilesOrder[i])
						{
							bDisap = true;
						}
					}
				}
				// A tile in the disappearing pair shows only the blank stone frame. Otherwise a
				// tile is drawn here only once it sits at its showed position; tiles still moving
				// are drawn by paintDealingTiles. Hint tiles blink, shown for 10 of every 20
				// updates, except while dealing.
				if(bDisap)
				{
					sprStones.setFrame(1);
					sprStones.setPosition(newX,newY); sprStones.paint(g);
				}
				else if(	showed[tilesOrder[i]] != -128
						&&	(	isDealing							// draw all in dealing
							||	(tilesOrder[i] != hints[0] && tilesOrder[i] != hints[1])
							||	((tilesOrder[i] == hints[0] || tilesOrder[i] == hints[1]) && updateCounter%20 < 10)	// blink hint tiles on board
							)
						&&	x == showedPosX[tilesOrder[i]] && y == showedPosY[tilesOrder[i]])
				{
					sprStones.setFrame(stones[tilesOrder[i]]);
					sprStones.setPosition(newX,newY); sprStones.paint(g);
					// Stone frame 1 takes the light tile faces, every other frame the dark ones;
					// stone frame 0 gets no face at all.
					Sprite stonesTile = sprTilesDark;
					if(sprStones.getFrame() == 1)
						stonesTile = sprTiles;
					if(stones[tilesOrder[i]] != 0 && tiles[tilesOrder[i]] != -128)
					{
						stonesTile.setFrame(tiles[tilesOrder[i]]);
						stonesTile.setPosition(newX,newY); stonesTile.paint(g);
					}
					// Find selection highlight
					if(!isDealing)
					{
						if((markedTiles[0] != -128 && tilesOrder[i] == markedTiles[0]) ||
								(markedTiles[1] != -128 && tilesOrder[i] == markedTiles[1]))
						{
							selActive = true;
							sprStonesSelector.setFrame(frameSelector);
							if(MainCanvas.HEIGHT == 480 && MainCanvas.WIDTH == 320)
								newY -= sprStones.getHeight() >> 5;			// move selector up on 320x480 screens
							sprStonesSelector.setPosition(newX + (sprStones.getWidth()>>1) - (sprStonesSelector.getWidth()>>1), newY + (sprStones.getHeight()>>1) - (sprStonesSelector.getHeight()>>1));
						}
					}
				}
			}
			if(selActive)
				sprStonesSelector.paint(g);
		}
	}
	
	public void paintDealingTiles(Graphics g)
	{
		if(!isDealing)
			return;		

		int x = 0, y = 0, newX = 0, newY = 0;

		for(int i = 0; i < tilesCount; i++)
		{
			if(tilesOrder[i] != -128)
			{
				if(showed[tilesOrder[i]] == -128)
					continue;

				x = pomPosX[tilesOrder[i]];
				y = pomPosY[tilesOrder[i]];
				newX = x - shadowTileLeftRight;
				newY = y - shadowTileUp;
				
				// Draws only tiles not yet at their showed position, the complement of paintTiles.
				if(x != showedPosX[tilesOrder[i]] || y != showedPosY[tilesOrder[i]])
				{
					sprStones.setFrame(stones[tilesOrder[i]]);
					sprStones.setPosition(newX, newY); sprStones.paint(g);
					Sprite stonesTile = sprTilesDark;
					if(sprStones.getFrame() == 1)
						stonesTile = sprTiles;
					if(stones[tilesOrder[i]] != 0 && tiles[tilesOrder[i]] != -128)
					{
						stonesTile.setFrame(tiles[tilesOrder[i]]);
						stonesTile.setPosition(newX,newY); stonesTile.paint(g);
					}
				}	// (x != showedPosX[tilesOrder[i]] || y != showedPosY[tilesOrder[i]])
			}	// (tilesOrder[i] != -128)
		}	// for(...)
	}


	// HAND METHODS		----------------------------------------------------------------------------

	public void paintHand(Graphics g)
	{
		if(!isFinished)
		{
			// The hand is hidden once the game is finished, and the shift aligns its hotspot with
			// handX and handY.
			sprHand.setFrame(frameHand);
			sprHand.setPosition(handX - handShiftX, handY - handShiftY); sprHand.paint(g);
		}
	}


	// DIALOG METHODS		--------------------------------------------------------------------------

	public void paintDialogComplete(Graphics g)
	{
		if(!isDialog)
			return;

		if(gameMode == 3)
		{
			// The tutorial dialog stays hidden while tiles are being dealt.
			if(isDealing)
				return;	// dont draw on dealing
			paintDialog(g);
			if(preparedTextTutorial != null)
			{
				// Centres the text vertically in its rectangle. For example, height 100 and text
				// height 60 give an offset of -20.
				preparedTextTutorial.setTextOffsetY(-((rectTextTutorial.height - preparedTextTutorial.getTextHeight())>>1));
				preparedTextTutorial.drawText(g, rectTextTutorial, Graphics.TOP|Graphics.HCENTER);
			}
		}
		else
		{
			paintDialog(g);
			if(preparedTextInfo != null)
			{
				preparedTextInfo.setTextOffsetY(-((rectTextInfo.height - preparedTextInfo.getTextHeight())>>1));
				preparedTextInfo.drawText(g, rectTextInfo, Graphics.TOP|Graphics.HCENTER);
			}
		}
	}


	// FLYING SCORE METHODS		----------------------------------------------------------------------------

	public void paintFlyingScore(Graphics g)
	{
		for(int i = 0; i < flyingScoreStep.length; i++)
		{
			// A step of zero or less marks a free slot.
			if(flyingScoreStep[i] <= 0)
				continue;
			fontMainWhiteBlackBg.drawString(g, (""+flyingScoreValue[i]).toCharArray(), flyingScoreCenterX[i], flyingScoreY[i], Graphics.TOP|Graphics.HCENTER);
		}
	}

}
