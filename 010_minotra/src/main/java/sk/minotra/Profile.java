/*
 * Draws a three-page profile dialog of player statistics and achievements read from the static
 * Scores fields. The constructor loads the arrow and icon sprites and caches the localized labels.
 * set() must then hand over the layout rectangles; it resizes them for the screen and language and
 * resets to the first page. nextSite() and previousSite() move the page index within 0 to 2.
 * paint() draws the current page vertically centered in rectInfo, then the page counter and the
 * two arrows, whose active look follows the same index, and it draws nothing while
 * preparedTextInfo is null.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Rectangle;

public class Profile {

	GFont fontGold;
	GFont fontGoldBig;

	Sprite sprArrows;
	Sprite sprArrowsInactive;
	// strip
	Sprite sprIcons;

	Rectangle rectDialog;
	Rectangle rectInfo;
	Rectangle[] rectArrowsDialog;
	PreparedText preparedTextInfo;

	/**
	 * Current page, kept between 0 and 2 by nextSite() and previousSite(); it also picks the
	 * counter text and which arrows look active.
	 */
	int iSite = 0;

	String strLevel;
	String strXP;
	String strGamesPlayed;
	String strGamesWon;
	String strHandsPlayed;
	String strHandsWon;
	String strBiggestWin;
	String strTimePlayed;
	String strAchievements;
	String strWinWith;
	String strWinsInRow;
	/**
	 * Combination names are read from index 1 by paint(), so this array needs at least eleven
	 * entries for the ten win-with flags.
	 */
	String[] STR_COMBINATION;

	String strHands;
	String strGames;

	public Profile(GFont fontGold, GFont fontGoldBig, String[] STR_COMBINATION) {
		this.fontGold = fontGold;
		this.fontGoldBig = fontGoldBig;
		this.STR_COMBINATION = STR_COMBINATION;

		// The sprites are loaded first and then read back from Resources.resSprs by the same
		// indexes.
		Resources.loadSprites(new int[] { 3, 4, 2 });
		sprArrows = Resources.resSprs[3];
		sprArrowsInactive = Resources.resSprs[4];
		sprIcons = Resources.resSprs[2];

		strLevel = Resources.resTexts[0].getHashedString(110);
		strXP = Resources.resTexts[0].getHashedString(111);
		strGamesPlayed = Resources.resTexts[0].getHashedString(112);
		strGamesWon = Resources.resTexts[0].getHashedString(113);
		strHandsPlayed = Resources.resTexts[0].getHashedString(114);
		strHandsWon = Resources.resTexts[0].getHashedString(115);
		strBiggestWin = Resources.resTexts[0].getHashedString(117);
		strTimePlayed = Resources.resTexts[0].getHashedString(118);
		strAchievements = Resources.resTexts[0].getHashedString(119);
		strWinWith = Resources.resTexts[0].getHashedString(120);
		strWinsInRow = Resources.resTexts[0].getHashedString(121);

		strHands = Resources.resTexts[0].getHashedString(35);
		strGames = Resources.resTexts[0].getHashedString(34);
	}

	/**
	 * Stores the layout rectangles and adjusts rectInfo in place, so the caller's rectangle
	 * changes too. After each width change, x is recomputed as half the screen width minus half
	 * the box width, which keeps the box centered.
	 */
	public void set(Rectangle rectDialog, Rectangle rectInfo, Rectangle[] rectArrowsDialog, PreparedText preparedTextInfo) {
		this.rectDialog = rectDialog;
		this.rectInfo = rectInfo;
		this.rectArrowsDialog = rectArrowsDialog;
		this.preparedTextInfo = preparedTextInfo;

		// Narrow screens get 4 extra pixels. Short screens wider than 176 get two and a half arrow
		// widths extra; arrows 20 wide add 40 + 10 = 50.
		if(MainCanvas.WIDTH <= 176) {
			rectInfo.width += 4;
			rectInfo.x = (MainCanvas.WIDTH >> 1) - (rectInfo.width >> 1);
		} else if(MainCanvas.HEIGHT<200) {
			rectInfo.width += (rectArrowsDialog[0].width << 1) + (rectArrowsDialog[0].width >> 1);
			rectInfo.x = (MainCanvas.WIDTH >> 1) - (rectInfo.width >> 1);
		}
		
		// Italian texts get 3 more pixels, and the box sits one pixel right of center.
		if(Resources.langCode.compareTo("it") == 0) {
			rectInfo.width += 3;
			rectInfo.x = (MainCanvas.WIDTH >> 1) - (rectInfo.width >> 1)+1;
		}

		// pom becomes the largest tier whose width and height both fit the screen. 400x700 gives
		// 360, while 640x360 gives 240 because its height fails the taller tiers.
		int pom = 0;
		// referencne rozlisenie podla rozmerov displeja
		if(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640) {
			pom = 480;
		} else if(MainCanvas.WIDTH >= 360 && MainCanvas.HEIGHT >= 640) {
			pom = 360;
		} else if(MainCanvas.WIDTH >= 320 && MainCanvas.HEIGHT >= 480) {
			pom = 320;
		} else if(MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
			pom = 240;
		} else if(MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 200) {
			pom = 176;
		} else {
			pom = 128;
		}

		// zuzenie rectInfo podla mensieho rozmeru displeja
		if(MainCanvas.WIDTH <= MainCanvas.HEIGHT) {
			if(MainCanvas.WIDTH > pom) {
				// The box shrinks by three quarters of the excess. 400x700 with tier 360 gives a
				// shift of 40, so the width loses 40 - 10 = 30.
				int shiftX = MainCanvas.WIDTH - pom;
				rectInfo.width -= shiftX - (shiftX >> 2);
				rectInfo.x = (MainCanvas.WIDTH >> 1) - (rectInfo.width >> 1);
			}
		}
		else {
			if(MainCanvas.HEIGHT > pom) {
				// In landscape the height is measured instead. 640x360 with tier 240 gives a shift
				// of 120, so the width loses 90.
				int shiftX = MainCanvas.HEIGHT - pom;
				rectInfo.width -= shiftX - (shiftX >> 2);
				rectInfo.x = (MainCanvas.WIDTH >> 1) - (rectInfo.width >> 1);
			}
		}

		// Each new layout starts on the first page.
		iSite = 0;
	}

	public void initSite() {
		iSite = 0;
	}

	public void nextSite() {
		if(iSite < 2) {
			iSite++;
		}
	}

	public void previousSite() {
		if(iSite > 0) {
			iSite--;
		}
	}

	public void paint(Graphics g) {
		if(preparedTextInfo != null) {

			// Horizontal inset applied to both columns; it stays zero on small screens.
			int iShiftX = 0;
			if(MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
				// VODOROVNE OHRANICENIE POUZIVAM IBA PRI VACSICH ROZLISENIACH
				iShiftX = fontGold.getSpaceWidth() << 1;
			}

			String str = "";

			// Line-count estimate of a page, lower on shorter screens, used only to center the
			// block vertically.
			int iLinesCount = 14;
			if(MainCanvas.HEIGHT < 220) {
				iLinesCount = 12;
			} else if(MainCanvas.HEIGHT < 320) {
				iLinesCount = 13;
			}

			double iLinesBigCount = 1;
		
			// With font heights 10 and 16 and 14 lines, iHeight is 156, so iY starts 78 above the
			// center of rectInfo.
			int iHeight = (int)(fontGold.getHeight() * iLinesCount + fontGoldBig.getHeight() * iLinesBigCount);
			int iY = rectInfo.getCenterY() - (iHeight >> 1);

			if(iSite == 0) {
				str = "";

				int iStringWidth = 0;

				// LEVEL
				str = strLevel + " " + (Scores.level + 1);
				iStringWidth = fontGoldBig.stringWidth(str.toCharArray());
				fontGoldBig.drawString(g, str.toCharArray(), rectInfo.getCenterX() - (iStringWidth >> 1), iY, Graphics.LEFT | Graphics.TOP);
				// separator text poli v nadpisoch
				iY += fontGoldBig.getHeight() + (fontGold.getHeight() >> 1);

				// XP
				str = Scores.xp + " " + strXP;
				iStringWidth = fontGoldBig.stringWidth(str.toCharArray());
				fontGoldBig.drawString(g, str.toCharArray(), rectInfo.getCenterX() - (iStringWidth >> 1), iY, Graphics.LEFT | Graphics.TOP);
				iY += fontGoldBig.getHeight() + (fontGold.getHeight() << 1);

				// statistiky: popis vlavo, hodnota vpravo
				String[] strLabels = { strGamesPlayed, strGamesWon, strHandsPlayed, strHandsWon, strBiggestWin };
				int[] iValues = { Scores.gamesPlayed, Scores.gamesWon, Scores.handsPlayed, Scores.handsWon, Scores.biggestWin };

				int iX1 = rectInfo.x + iShiftX;
				int iX2 = rectInfo.getRight() - iShiftX;

				for(int i = 0;i < strLabels.length;i++) {
					fontGold.drawString(g, (strLabels[i] + ":").toCharArray(), iX1, iY, Graphics.LEFT | Graphics.TOP);
					// Values are right-aligned at iX2 while labels start at iX1, which gives two
					// columns.
					fontGold.drawString(g, (iValues[i] + "").toCharArray(), iX2, iY, Graphics.RIGHT | Graphics.TOP);

					iY += fontGold.getHeight();
				}
				iY += (fontGold.getHeight() << 1);

				// TIME PLAYED:
				str = strTimePlayed + ":";
				iStringWidth = fontGold.stringWidth(str.toCharArray());
				fontGold.drawString(g, str.toCharArray(), rectInfo.getCenterX() - (iStringWidth >> 1), iY, Graphics.LEFT | Graphics.TOP);
				iY += fontGold.getHeight();

				// Time played is stored in seconds and turned into text by Pom.getFormatedTime.
				str = Pom.getFormatedTime(Scores.playedTime);
				iStringWidth = fontGold.stringWidth(str.toCharArray());
				fontGold.drawString(g, str.toCharArray(), rectInfo.getCenterX() - (iStringWidth >> 1), iY, Graphics.LEFT | Graphics.TOP);
			} else if(iSite == 1) {
				str = "";

				int iStringWidth = 0;

				// ACHIEVEMENTS
				str = strAchievements;
				iStringWidth = fontGoldBig.stringWidth(str.toCharArray());
				fontGoldBig.drawString(g, str.toCharArray(), rectInfo.getCenterX() - (iStringWidth >> 1), iY, Graphics.LEFT | Graphics.TOP);
				iY += fontGoldBig.getHeight();
				// The gap after the heading grows with the height tier: 0.75, 1.25 or 2 text
				// lines.
				if(MainCanvas.HEIGHT < 220) {
					iY += (fontGold.getHeight() - (fontGold.getHeight()>>2));
				} else if(MainCanvas.HEIGHT < 320) {
					iY += (fontGold.getHeight() + (fontGold.getHeight()>>2));
				} else {
					iY += (fontGold.getHeight()<<1);
				}

				// WIN WITH:
				str = strWinWith + ":";
				iStringWidth = fontGold.stringWidth(str.toCharArray());
				fontGold.drawString(g, str.toCharArray(), rectInfo.getCenterX() - (iStringWidth >> 1), iY, Graphics.LEFT | Graphics.TOP);
				iY += fontGold.getHeight();
				// The gap before the list is 0.375, 0.75 or 1 text line, depending on the height
				// tier.
				if(MainCanvas.HEIGHT < 220) {
					iY += (fontGold.getHeight()>>2)+(fontGold.getHeight()>>3);
				} else if(MainCanvas.HEIGHT < 320) {
					iY += (fontGold.getHeight() - (fontGold.getHeight() >> 2));
				} else {
					iY += fontGold.getHeight();
				}

				boolean[] bAchievs = { Scores.bAchievementWinWithHighCard, Scores.bAchievementWinWithPair, Scores.bAchievementWinWithTwoPairs, Scores.bAchievementWinWithThreeOfAKind, Scores.bAchievementWinWithStraight,
					Scores.bAchievementWinWithFlush, Scores.bAchievementWinWithFullHouse, Scores.bAchievementWinWithFourOfAKind, Scores.bAchievementWinWithStraightFlush, Scores.bAchievementWinWithRoyalFlush };

				int iX1 = rectInfo.x + iShiftX;
				// The icon column sits against the right edge, minus the icon width and the inset.
				int iX2 = rectInfo.getRight() - sprIcons.getWidth() - iShiftX;

				for(int i = 0;i < bAchievs.length;i++) {
					// Flag i pairs with combination name i + 1, so index 0 of STR_COMBINATION is
					// never drawn here.
					str = STR_COMBINATION[i + 1];
					fontGold.drawString(g, str.toCharArray(), iX1, iY, Graphics.LEFT | Graphics.TOP);

					// Frame 0 marks an earned achievement and frame 1 an unearned one.
					if(bAchievs[i]) {
						sprIcons.setFrame(0);
					} else {
						sprIcons.setFrame(1);
					}

					// The icon is centered vertically on the text line; a line height of 10 with
					// an icon 8 high puts it 1 pixel below iY.
					sprIcons.setPosition(iX2, iY + (fontGold.getHeight() >> 1) - (sprIcons.getHeight() >> 1));
					sprIcons.paint(g);

					iY += fontGold.getHeight();
				}
			} else if(iSite == 2) {
				str = "";

				int iStringWidth = 0;

				// ACHIEVEMENTS
				str = strAchievements;
				iStringWidth = fontGoldBig.stringWidth(str.toCharArray());
				fontGoldBig.drawString(g, str.toCharArray(), rectInfo.getCenterX() - (iStringWidth >> 1), iY, Graphics.LEFT | Graphics.TOP);
				iY += fontGoldBig.getHeight();
				// Same heading gap as on page 1, so the headings of both pages line up.
				if(MainCanvas.HEIGHT < 220) {
					iY += (fontGold.getHeight() - (fontGold.getHeight()>>2));
				} else if(MainCanvas.HEIGHT < 320) {
					iY += (fontGold.getHeight() + (fontGold.getHeight()>>2));
				} else {
					iY += (fontGold.getHeight()<<1);
				}

				// WINS IN ROW:
				str = strWinsInRow + ":";
				iStringWidth = fontGold.stringWidth(str.toCharArray());
				fontGold.drawString(g, str.toCharArray(), rectInfo.getCenterX() - (iStringWidth >> 1), iY, Graphics.LEFT | Graphics.TOP);
				iY += (fontGold.getHeight()<<1);

				// Scores.HANDS_WON_IN_ROW must hold at least five entries, one for each flag.
				boolean[] bAchievs = { Scores.bAchievementHandsWonInRow0, Scores.bAchievementHandsWonInRow1, Scores.bAchievementHandsWonInRow2, Scores.bAchievementHandsWonInRow3,
					Scores.bAchievementHandsWonInRow4 };

				int iX1 = rectInfo.x + iShiftX;
				int iX2 = rectInfo.getRight() - sprIcons.getWidth() - iShiftX;

				for(int i = 0;i < bAchievs.length;i++) {
					str = Scores.HANDS_WON_IN_ROW[i] + " " + strHands;
					fontGold.drawString(g, str.toCharArray(), iX1, iY, Graphics.LEFT | Graphics.TOP);

					if(bAchievs[i]) {
						sprIcons.setFrame(0);
					} else {
						sprIcons.setFrame(1);
					}

					sprIcons.setPosition(iX2, iY + (fontGold.getHeight() >> 1) - (sprIcons.getHeight() >> 1));
					sprIcons.paint(g);

					iY += fontGold.getHeight();
				}
				// The gap between the two lists is 0.5, 0.75 or 1 text line, depending on the
				// height tier.
				if(MainCanvas.HEIGHT < 220) {
					iY += (fontGold.getHeight()>>1);
				} else if(MainCanvas.HEIGHT < 320) {
					iY += (fontGold.getHeight() - (fontGold.getHeight() >> 2));
				} else {
					iY += fontGold.getHeight();
				}

				boolean[] bAchievs2 = { Scores.bAchievementGamesWonInRow0, Scores.bAchievementGamesWonInRow1, Scores.bAchievementGamesWonInRow2 };

				iX1 = rectInfo.x + iShiftX;
				iX2 = rectInfo.getRight() - sprIcons.getWidth() - iShiftX;

				for(int i = 0;i < bAchievs2.length;i++) {
					// Scores.GAMES_WON_IN_ROW must hold at least three entries.
					str = Scores.GAMES_WON_IN_ROW[i] + " " + strGames;
					fontGold.drawString(g, str.toCharArray(), iX1, iY, Graphics.LEFT | Graphics.TOP);

					if(bAchievs2[i]) {
						sprIcons.setFrame(0);
					} else {
						sprIcons.setFrame(1);
					}

					sprIcons.setPosition(iX2, iY + (fontGold.getHeight() >> 1) - (sprIcons.getHeight() >> 1));
					sprIcons.paint(g);

					iY += fontGold.getHeight();
				}
			}

			// The counter and arrows are drawn after the page content, so they sit on top of it.
			paintSite(g);
			// paint arrow - left
			if(iSite > 0) {
				paintArrow(g, 0, 2, true);
			} else {
				paintArrow(g, 0, 2, false);
			}
			// paint arrow - right
			if(iSite < 2) {
				paintArrow(g, 1, 3, true);
			} else {
				paintArrow(g, 1, 3, false);
			}
		}
	}

	/**
	 * Draws "n/3" right-aligned near the top-right corner of rectDialog, inset by a thirty-second
	 * of its width; a dialog 320 wide gives a 10-pixel inset.
	 */
	public void paintSite(Graphics g) {
		String str = (iSite + 1) + "/3";

		int x, y;
		int shift = rectDialog.width >> 5;
		x = rectDialog.getRight() - shift;
		y = rectDialog.y + shift;

		fontGold.drawString(g, str.toCharArray(), x, y, Graphics.RIGHT | Graphics.TOP);
	}

	/**
	 * Chooses the normal or the inactive sprite sheet by bActive, sets the given frame on it and
	 * places it at the top-left corner of arrow rectangle id.
	 */
	public void paintArrow(Graphics g, int id, int iFrame, boolean bActive) {
		if(bActive) {
			sprArrows.setFrame(iFrame);
			sprArrows.setPosition(rectArrowsDialog[id].x, rectArrowsDialog[id].y);
			sprArrows.paint(g);
		} else {
			sprArrowsInactive.setFrame(iFrame);
			sprArrowsInactive.setPosition(rectArrowsDialog[id].x, rectArrowsDialog[id].y);
			sprArrowsInactive.paint(g);
		}
	}
}
