/*
 * Lays out and paints one seat at a card table: the human user when id is 0, otherwise a rival
 * shown with a face portrait. The constructor loads the images, sprites and fonts for that kind of
 * seat from Resources. It then derives the card gap, the profile size and, for the user, the two
 * arrow positions. Every getter computes screen coordinates on each call from x, y, that size and
 * the image sizes, and paintUser and paintRival draw through those getters. Only the user's
 * drawing is moved by userShiftY. Methods that use user-only images (big and long boxes, arrows,
 * chip sprite) or rival-only ones (face, short box) assume the matching kind of seat.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;

 public class Player
 {

	GFont fontBlack;
	GFont fontGold;
	GFont fontBlackBig;
	GFont fontGoldBig;

	/**
	 * Name drawn in the label: the user's comes from text table 0, a rival's from
	 * GameDefines.STR_FACE at the face index.
	 */
	String	strName;
	String	strAction;
	int		id;
	/**
	 * Top-left corner of the whole profile area; every layout getter measures from here.
	 */
	int		x, y;
	/**
	 * For a rival, 0 puts the face on the left with cards and label to its right, and any other
	 * value mirrors that layout; the user's layout does not read it.
	 */
	int		orientation;
	/**
	 * Given by the caller and only stored here, then returned by getBetX and getBetY.
	 */
	int		betX, betY;
	int		cardWidth, cardHeight;
	int		cardPlaceholderWidth, cardPlaceholderHeight;
	int		cardSpace;
	int		profileWidth, profileHeight;
	/**
	 * Vertical offset subtracted from every user draw and from the arrow Y; setUserShiftY changes
	 * it only for id 0, so rivals keep 0.
	 */
	int		userShiftY = 0;
	/**
	 * Arrow positions beside the user's long label, computed once in the constructor without the
	 * shift; readers subtract userShiftY themselves.
	 */
	int		contextArrowsY;
	int		contextArrowsX1;
	int		contextArrowsX2;
	/**
	 * When false, paintLabelBig leaves out the turn selector even on the user's turn.
	 */
	boolean bShowSelector = true;
	/**
	 * When true, a label that shows an action uses the plain box instead of the selected one.
	 */
	boolean bDarkenLabel = false;		
	Sprite	sprArrows;	
	Sprite	sprArrowsInactive;
	Sprite	sprChips;
	Image	imgCardPlaceholder;
	Image	imgBoxBig;
	Image	imgBoxBigSelected;
	Image	imgBoxLong;
	Image	imgBoxLongSelected;
	Image	imgPlayerBoxSelector;
	Image	imgBoxShort;
	Image	imgBoxShortSelected;
	Image	imgFace;
	Image	imgFaceSelector;
	Image	imgBoxSlimSelected;
	

	/**
	 * Resources.resGFonts and text table 0 must already be filled: the fonts are read directly,
	 * and the fields strRaise, strBet and strCall are initialised before this body runs.
	 */
	public Player(int id, byte playersFace, int x, int y, int orientation, int betX, int betY)
	{
		this.id = id;
		this.x = x;
		this.y = y;
		this.orientation = orientation;
		this.betX = betX;
		this.betY = betY;

		fontBlack = Resources.resGFonts[0];
		fontGold = Resources.resGFonts[1];
		fontBlackBig = Resources.resGFonts[2];
		fontGoldBig = Resources.resGFonts[3];
		
		/********************************
		// Card
		********************************/
		Resources.loadSprite(5);
		// Card sprite size, used to centre each card on its placeholder.
		cardWidth = ((Layer)Resources.resSprs[5]).getWidth();
		cardHeight = ((Layer)Resources.resSprs[5]).getHeight();
		/********************************
		// Card Placeholder
		********************************/
		Resources.loadImage(17);
		cardPlaceholderWidth = Resources.resImgs[17].getWidth();
		cardPlaceholderHeight = Resources.resImgs[17].getHeight();
		Resources.loadImage(17);
		imgCardPlaceholder = Resources.resImgs[17];

		/********************************
		// User
		********************************/
		if(id == 0)
		{
			// The user seat loads the big, long and selector boxes plus the arrow and chip
			// sprites; rivals never load these.
			Resources.loadImages(new int[]{10, 11, 6, 7, 28});
			imgBoxBig = Resources.resImgs[10];
			imgBoxBigSelected = Resources.resImgs[11];
			imgBoxLong = Resources.resImgs[6];
			imgBoxLongSelected = Resources.resImgs[7];
			imgPlayerBoxSelector = Resources.resImgs[28];
			Resources.loadSprites(new int[]{3, 4, 6});
			sprArrows = Resources.resSprs[3];
			sprArrowsInactive = Resources.resSprs[4];
			sprChips = Resources.resSprs[6];
			strName = Resources.resTexts[0].getHashedString(33);
		}
		/********************************
		// Rival
		********************************/
		else
		{
			Resources.loadImages(new int[]{8, 9, 27});
			imgBoxShort = Resources.resImgs[8];
			imgBoxShortSelected = Resources.resImgs[9];
			imgFaceSelector = Resources.resImgs[27];
			/********************************
			// Face
			********************************/
			switch(playersFace)
			{
				// Face indexes 0 to 7 map to images 19 to 26, the index plus 19; any other value
				// leaves imgFace null.
				case 0:
					Resources.loadImage(19);
					imgFace = Resources.resImgs[19];
					break;
				case 1:
					Resources.loadImage(20);
					imgFace = Resources.resImgs[20];
					break;
				case 2:
					Resources.loadImage(21);
					imgFace = Resources.resImgs[21];
					break;
				case 3:
					Resources.loadImage(22);
					imgFace = Resources.resImgs[22];
					break;
				case 4:
					Resources.loadImage(23);
					imgFace = Resources.resImgs[23];
					break;
				case 5:
					Resources.loadImage(24);
					imgFace = Resources.resImgs[24];
					break;
				case 6:
					Resources.loadImage(25);
					imgFace = Resources.resImgs[25];
					break;
				case 7:
					Resources.loadImage(26);
					imgFace = Resources.resImgs[26];
					break;
			}
			// The same index picks the rival's name, so name and portrait stay paired.
			strName = GameDefines.STR_FACE[playersFace];
		}
		
		Resources.loadImages(new int[]{13});
		imgBoxSlimSelected = Resources.resImgs[13];
		
		// The gap is a sixteenth of the card width and at least one pixel: a 40 px card gives 2,
		// while a 12 px card gives 0, which is raised to 1.
		cardSpace = cardWidth >> 4;
		if(cardSpace < 1)
		{
			cardSpace = 1;
		}

		if(id == 0)
		{
			// The user profile is as wide as the long box and stacks the placeholder row, a gap,
			// then the long box at the bottom.
			profileWidth = imgBoxLong.getWidth();
			profileHeight = imgBoxLong.getHeight() + cardSpace + cardPlaceholderHeight;

			// Centres the arrows vertically on the long box, left arrow at its left edge, right
			// arrow flush with its right edge. userShiftY is still 0 here, so the stored value is
			// unshifted.
			contextArrowsY = getLabelLongY() + (imgBoxLong.getHeight() >> 1) - (((Layer)sprArrows).getHeight() >> 1) - userShiftY;
			contextArrowsX1 = getLabelLongX();
			contextArrowsX2 = getLabelLongX() + imgBoxLong.getWidth() - ((Layer)sprArrows).getWidth();
		}
		else
		{
			// A rival row holds the face, two gaps and two placeholders: face 40, gap 2 and
			// placeholder 30 give 40 + 4 + 60 = 104. The short box sits below the placeholder row
			// and a gap.
			profileWidth = imgFace.getWidth() + (cardSpace << 1) + (cardPlaceholderWidth << 1);
			profileHeight = imgBoxShort.getHeight() + cardSpace + cardPlaceholderHeight;
		}
	}


	public int getX()
	{
		return x;
	}


	public int getY()
	{
		return y;
	}


	public int getWidth()
	{
		return profileWidth;
	}


	public int getHeight()
	{
		return profileHeight;
	}


	public int getRight()
	{
		return x + profileWidth;
	}


	public int getLeft()
	{
		return x;
	}


	public int getCenterX()
	{
		return x + (profileWidth >> 1);
	}


	public int getCenterY()
	{
		return y + (profileHeight >> 1);
	}


	public int getTop()
	{
		return y;
	}


	public int getBottom()
	{
		return y + profileHeight;
	}


	public int getCard1X()
	{
		if(id == 0)
		{
			// The user row is placeholder, gap, placeholder, gap, big label, centred in the
			// profile. Profile 200, placeholder 30, gap 2 and box 80 give a 144 px row that starts
			// at x + 28, so a 28 px card starts at x + 28 + 15 - 14 = x + 29.
			int pomWidth = (cardPlaceholderWidth << 1) + (cardSpace << 1) + imgBoxBig.getWidth();
			return x + (profileWidth >> 1) - (pomWidth >> 1) + (cardPlaceholderWidth >> 1) - (cardWidth >> 1);
		}
		else
		{
			if(orientation == 0)
			{
				// Face on the left: the first placeholder follows the face and one gap, and the
				// card is centred in it.
				return x + imgFace.getWidth() + cardSpace + (cardPlaceholderWidth >> 1) - (cardWidth >> 1);
			}
			else
			{
				// Face on the right: the placeholders start at the profile's left edge.
				return x + (cardPlaceholderWidth >> 1) - (cardWidth >> 1);
			}
		}
	}


	public int getCard2X()
	{
		if(id == 0)
		{
			int pomWidth = (cardPlaceholderWidth << 1) + (cardSpace << 1) + imgBoxBig.getWidth();
			// One placeholder and one gap right of card 1; with the numbers from getCard1X that is
			// x + 61.
			return x + (profileWidth >> 1) - (pomWidth >> 1) + cardPlaceholderWidth + cardSpace + (cardPlaceholderWidth >> 1) - (cardWidth >> 1);
		}
		else
		{
			if(orientation == 0)
			{
				return x + imgFace.getWidth() + (cardSpace << 1) + cardPlaceholderWidth + (cardPlaceholderWidth >> 1) - (cardWidth >> 1);
			}
			else
			{
				return x + cardPlaceholderWidth + cardSpace + (cardPlaceholderWidth >> 1) - (cardWidth >> 1);
			}
		}
	}


	public int getCardY()
	{
		// Placeholders sit on the profile's top edge, so each card is centred within one
		// placeholder height below y.
		return y + (cardPlaceholderHeight >> 1) - (cardHeight >> 1);
	}


	public int getFaceX()
	{
		if(orientation == 0)
		{
			return x;
		}
		else
		{
			// Mirrored layout puts the face flush with the profile's right edge.
			return x + profileWidth - imgFace.getWidth();
		}
	}


	public int getFaceY()
	{
		// The face is centred vertically across the whole profile height.
		return y + (profileHeight >> 1) - (imgFace.getHeight() >> 1);
	}


	public int getFaceWidth()
	{
		return imgFace.getWidth();
	}


	public int getFaceHeight()
	{
		return imgFace.getHeight();
	}


	public int getLabelX()
	{
		if(orientation == 0)
		{
			// The label goes on the side away from the face: the right edge for orientation 0, the
			// left edge otherwise.
			return x + profileWidth - imgBoxShort.getWidth();
		}
		else
		{
			return x;
		}
	}


	public int getLabelY()
	{
		// Bottom-aligned, so the label sits just under the gap that follows the placeholder row.
		return y + profileHeight - imgBoxShort.getHeight();
	}


	public int getLabelBigX()
	{
		int pomWidth = (cardPlaceholderWidth << 1) + (cardSpace << 1) + imgBoxBig.getWidth();
		// The big label ends the centred user row; with getCard1X's numbers it spans x + 92 to x +
		// 172, which getLabelBigRight returns.
		return x + (profileWidth >> 1) + (pomWidth >> 1) - imgBoxBig.getWidth();
	}


	public int getLabelBigY()
	{
		// The big box's bottom lines up with the bottom of the placeholders.
		return y + cardPlaceholderHeight - imgBoxBig.getHeight();
	}


	public int getLabelBigRight()
	{
		int pomWidth = (cardPlaceholderWidth << 1) + (cardSpace << 1) + imgBoxBig.getWidth();
		return x + (profileWidth >> 1) + (pomWidth >> 1);
	}


	public int getLabelLongX()
	{
		return x;
	}


	public int getLabelLongY()
	{
		return y + profileHeight - imgBoxLong.getHeight();
	}


	public int getChipCenterX()
	{
		if(id == 0)
		{
			// Half a chip-sprite width in from the big label's left edge; getChipCenterY puts it a
			// quarter of the sprite height above that label.
			return getLabelBigX() + (((Layer)sprChips).getWidth() >> 1);
		}
		else
		{
			if(orientation == 0)
			{
				// Halfway between the face's left edge and the label's left edge.
				return getFaceX() + ((getLabelX() - getFaceX()) >> 1);
			}
			else
			{
				// Mirrored case: halfway between the label's right edge and the face's right edge.
				return getLabelX() + (imgBoxShort.getWidth()) + (((getFaceX() + imgFace.getWidth()) - (getLabelX() + imgBoxShort.getWidth())) >> 1);
			}
		}
	}


	public int getChipCenterY()
	{
		if(id == 0)
		{
			return getLabelBigY() - (((Layer)sprChips).getHeight() >> 2);
		}
		else
		{
			// A rival's chip point is the bottom edge of the face image.
			return getFaceY() + imgFace.getHeight();
		}
	}


	public int getChipsValueX()
	{
		if(id == 0)
		{
			// Centres the slim box horizontally inside the big or short label; getChipsValueY does
			// the same vertically.
			return getLabelBigX() + ((imgBoxBig.getWidth() - imgBoxSlimSelected.getWidth()) >> 1);
		}
		else
		{
			return getLabelX() + ((imgBoxShort.getWidth() - imgBoxSlimSelected.getWidth()) >> 1);
		}
	}


	public int getChipsValueY()
	{
		if(id == 0)
		{
			return getLabelBigY() + ((imgBoxBig.getHeight() - imgBoxSlimSelected.getHeight()) >> 1);
		}
		else
		{
			return getLabelY() + ((imgBoxShort.getHeight() - imgBoxSlimSelected.getHeight()) >> 1);
		}
	}


	public int getBetX()
	{
		return betX;
	}


	public int getBetY()
	{
		return betY;
	}


	public void setUserShiftY(int shiftY)
	{
		// Rivals ignore the call, so their drawing never shifts.
		if(id == 0)
		{
			userShiftY = shiftY;
		}
	}


	public int getContextArrowsX(int type)
	{
		// 0 gives the left arrow; any other value gives the right one.
		if(type == 0)
		{
			return contextArrowsX1;
		}
		else
		{
			return contextArrowsX2;
		}
	}


	public int getContextArrowsY()
	{
		return contextArrowsY - userShiftY;
	}


	public void setShowSelector(boolean bShow)
	{
		bShowSelector = bShow;
	}


	public void setDarkenLabel(boolean bDarken)
	{
		bDarkenLabel = bDarken;
	}

	public void paintUser(Graphics g, int chips, boolean bPlayersTurn, String action, String pomAction, int pomRaiseValue, boolean bWin, int pomCallValue)
	{
		// User seat only, as each step uses user-only images. action and pomAction must be
		// non-null because the labels compare them with strings.
		paintCardPlaceholders(g);
		paintLabelBig(g, chips, bPlayersTurn, action, bWin);
		paintLabelLong(g, pomAction, pomRaiseValue, pomCallValue);
	}


	public void paintRival(Graphics g, int chips, boolean bPlayersTurn, String action, boolean bWin)
	{
		// Rival seat only; the face is drawn first, so the placeholders and label paint over it
		// wherever they overlap.
		paintFace(g, bPlayersTurn);
		paintCardPlaceholders(g);
		paintLabel(g, chips, action, bWin);
	}


	private void paintCardPlaceholders(Graphics g)
	{
		/********************************
		// Cards placeholders
		********************************/
		int x1 = getCard1X() + (cardWidth >> 1) - (imgCardPlaceholder.getWidth() >> 1);
		int x2 = getCard2X() + (cardWidth >> 1) - (imgCardPlaceholder.getWidth() >> 1);
		int y1 = getCardY() + (cardHeight >> 1) - (imgCardPlaceholder.getHeight() >> 1);
		int y2 = getCardY() + (cardHeight >> 1) - (imgCardPlaceholder.getHeight() >> 1);

		// Rival placeholders move down one pixel, except when the screen is taller than 320 and
		// isSmallAspectRatio returns false.
		if(id != 0)
		{
			if(MainCanvas.HEIGHT > 320 && !isSmallAspectRatio())
			{
			}
			else
			{
				y1++;
				y2++;
			}
		}
		// userShiftY is 0 for rivals, so the subtraction only moves the user's placeholders.
		g.drawImage(imgCardPlaceholder, x1, y1 - userShiftY, Graphics.TOP | Graphics.LEFT);
		g.drawImage(imgCardPlaceholder, x2, y2 - userShiftY, Graphics.TOP | Graphics.LEFT);
	}


	private void paintFace(Graphics g, boolean bPlayersTurn)
	{
		/********************************
		// Face
		********************************/
		g.drawImage(imgFace, getFaceX(), getFaceY(), Graphics.TOP | Graphics.LEFT);
		/********************************
		// Player's turn
		********************************/
		if(bPlayersTurn)
		{
			// The turn selector is drawn over the face image at the same corner.
			g.drawImage(imgFaceSelector, getFaceX(), getFaceY(), Graphics.TOP | Graphics.LEFT);
		}
	}


		/**
		 * Action words from text table 0, set as the object is built; paintLabelLong compares the
		 * action with them by content to decide whether an amount is shown.
		 */
		String strRaise = Resources.resTexts[0].getHashedString(54);
		String strBet = Resources.resTexts[0].getHashedString(52);
		String strCall = Resources.resTexts[0].getHashedString(53);
	
	private void paintLabel(Graphics g, int chips, String action, boolean bWin)
	{
		// An empty action shows the name and chip count. Any other action shows the action word
		// and chips in black on a highlighted box. action must be non-null.
		if(action.compareTo("") == 0)
		{
			if(bWin)
			{
				// A winning rival gets the selected box and black text; otherwise the plain box
				// and gold text.
				g.drawImage(imgBoxShortSelected, getLabelX(), getLabelY(), Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(imgBoxShort, getLabelX(), getLabelY(), Graphics.TOP | Graphics.LEFT);
			}

			// The two text lines overlap by three eighths of the small font height, a quarter plus
			// an eighth. Small 16 and big 24 give 16 + 24 - 4 - 2 = 34, or 36 on screens under 320
			// px high.
			int height = fontGold.getHeight() + fontGoldBig.getHeight() - (fontGold.getHeight() >> 2) - (fontGold.getHeight() >> 3);
			if(MainCanvas.HEIGHT < 320)
			{
				height += (fontGold.getHeight() >> 3);
			}
			int stringWidth = fontGold.stringWidth(strName.toCharArray());
			int x = getLabelX() + (imgBoxShort.getWidth() >> 1) - (stringWidth >> 1);
			// The name's top sits half the block height above the box centre; the chip count below
			// is placed so its bottom meets the block's bottom.
			int y = getLabelY() + (imgBoxShort.getHeight() >> 1) - (height >> 1);
			if(MainCanvas.HEIGHT < 320)
			{
				y--;
			}
			if(bWin)
			{
				fontBlack.drawString(g, strName.toCharArray(), x, y, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				fontGold.drawString(g, strName.toCharArray(), x, y, Graphics.TOP | Graphics.LEFT);
			}
			
			// The chip count is made text by concatenation and centred the same way; on screens
			// 320 px high or more it drops one more pixel.
			stringWidth = fontGoldBig.stringWidth((chips + "").toCharArray());
			x = getLabelX() + (imgBoxShort.getWidth() >> 1) - (stringWidth >> 1);
			y = getLabelY() + (imgBoxShort.getHeight() >> 1) + (height >> 1) - fontGoldBig.getHeight();
			if(MainCanvas.HEIGHT >= 320)
			{
				y++;
			}
			if(bWin)
			{
				fontBlackBig.drawString(g, (chips + "").toCharArray(), x, y, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				fontGoldBig.drawString(g, (chips + "").toCharArray(), x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		else
		{
			if(bDarkenLabel)
			{
				g.drawImage(imgBoxShort, getLabelX(), getLabelY(), Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(imgBoxShortSelected, getLabelX(), getLabelY(), Graphics.TOP | Graphics.LEFT);
			}
			
			// The block is the big action line plus half the small height: 24 and 16 give 32. The
			// action's top is lifted a further quarter of the small font.
			int height = fontBlackBig.getHeight() + fontBlack.getHeight() - (fontBlack.getHeight() >> 1);
			int stringWidth = fontBlackBig.stringWidth(action.toCharArray());
			int x = getLabelX() + (imgBoxShortSelected.getWidth() >> 1) - (stringWidth >> 1);
			int y = getLabelY() + (imgBoxShortSelected.getHeight() >> 1) - (height >> 1) - (fontBlack.getHeight() >> 2);
			fontBlackBig.drawString(g, action.toCharArray(), x, y, Graphics.TOP | Graphics.LEFT);

			stringWidth = fontBlack.stringWidth((chips + "").toCharArray());
			x = getLabelX() + (imgBoxShortSelected.getWidth() >> 1) - (stringWidth >> 1);
			y = getLabelY() + (imgBoxShortSelected.getHeight() >> 1) + (height >> 1) - fontBlack.getHeight();
			// Screens under 320 px high move the chip count down one pixel, all others up one.
			if(MainCanvas.HEIGHT < 320)
			{
				y++;
			}
			else
			{
				if(MainCanvas.HEIGHT >= 320)
				{
					y--;
				}
			}
			fontBlack.drawString(g, (chips + "").toCharArray(), x, y, Graphics.TOP | Graphics.LEFT);
		}
	}


	public void paintLabelBig(Graphics g, int chips, boolean bPlayersTurn, String action, boolean bWin)
	{
		if(action.compareTo("") == 0)
		{
			if(bWin)
			{
				g.drawImage(imgBoxBigSelected, getLabelBigX(), getLabelBigY() - userShiftY, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(imgBoxBig, getLabelBigX(), getLabelBigY() - userShiftY, Graphics.TOP | Graphics.LEFT);
			}

			// A third of the leftover box height becomes the gap between the lines, at least 1
			// when the fonts fill or overflow the box. Box 60 with fonts 16 and 24 gives 20 / 3 =
			// 6, a 46 px block, so the name starts 23 above the centre.
			int space = (imgBoxBig.getHeight() - fontGold.getHeight() - fontGoldBig.getHeight()) / 3;
			if(space < 1)
			{
				space = 1;
			}
			int height = fontGold.getHeight() + fontGoldBig.getHeight() + space;
			int stringWidth = fontGold.stringWidth(strName.toCharArray());
			int x = getLabelBigX() + (imgBoxBig.getWidth() >> 1) - (stringWidth >> 1);
			int y = getLabelBigY() + (imgBoxBig.getHeight() >> 1) - (height >> 1);
			if(bWin)
			{
				fontBlack.drawString(g, strName.toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				fontGold.drawString(g, strName.toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.LEFT);
			}

			stringWidth = fontGoldBig.stringWidth((chips + "").toCharArray());
			x = getLabelBigX() + (imgBoxBig.getWidth() >> 1) - (stringWidth >> 1);
			y = getLabelBigY() + (imgBoxBig.getHeight() >> 1) + (height >> 1) - fontGoldBig.getHeight();
			if(bWin)
			{
				fontBlackBig.drawString(g, (chips + "").toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				fontGoldBig.drawString(g, (chips + "").toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.LEFT);
			}

			// The selector is drawn last, over box and text, only for an empty action on the
			// user's turn with the selector enabled.
			if(bPlayersTurn && bShowSelector)
			{
				g.drawImage(imgPlayerBoxSelector, getLabelBigX(), getLabelBigY() - userShiftY, Graphics.TOP | Graphics.LEFT);
			}
		}
		else
		{
			if(bDarkenLabel)
			{
				g.drawImage(imgBoxBig, getLabelBigX(), getLabelBigY() - userShiftY, Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				g.drawImage(imgBoxBigSelected, getLabelBigX(), getLabelBigY() - userShiftY, Graphics.TOP | Graphics.LEFT);
			}

			int space = (imgBoxBigSelected.getHeight() - fontBlackBig.getHeight() - fontBlack.getHeight()) / 3;
			if(space < 1)
			{
				space = 1;
			}
			int height = fontBlackBig.getHeight() + fontBlack.getHeight() + space;
			int stringWidth = fontBlackBig.stringWidth(action.toCharArray());
			int x = getLabelBigX() + (imgBoxBigSelected.getWidth() >> 1) - (stringWidth >> 1);
			int y = getLabelBigY() + (imgBoxBigSelected.getHeight() >> 1) - (height >> 1);
			fontBlackBig.drawString(g, action.toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.LEFT);

			stringWidth = fontBlack.stringWidth((chips + "").toCharArray());
			x = getLabelBigX() + (imgBoxBigSelected.getWidth() >> 1) - (stringWidth >> 1);
			y = getLabelBigY() + (imgBoxBigSelected.getHeight() >> 1) + (height >> 1) - fontBlack.getHeight();
			fontBlack.drawString(g, (chips + "").toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.LEFT);
		}
	}


	public void paintLabelLong(Graphics g, String action, int raiseValue, int callValue)
	{
			// The long box is always the plain one; the text and then both arrows are drawn over
			// it.
			g.drawImage(imgBoxLong, getLabelLongX(), getLabelLongY() - userShiftY, Graphics.TOP | Graphics.LEFT);

			int height, stringWidth, x, y;
			int pomShiftY = 0;
			// On screens at least 480 by 640 the small gold font is used, moved down by half the
			// height difference so it sits centred where a big-font line would. pomShiftY above 0
			// selects that path below.
			if(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640)
			{
				pomShiftY = ((fontGoldBig.getHeight() - fontGold.getHeight()) >> 1);
			}
			
			// Text span between the arrows: the box width minus two and a half arrow widths, plus
			// a quarter arrow on the big-font path. Box 200 and arrow 20 give 150, or 155.
			int width = imgBoxLong.getWidth() - (((Layer)sprArrows).getWidth() << 1) - (((Layer)sprArrows).getWidth() >> 1);
			if(pomShiftY <= 0)
			{
				width += ((Layer)sprArrows).getWidth() >> 2;
			}

			/********************************
			// raise / bet / call
			********************************/
			height = fontGoldBig.getHeight();
			y = getLabelLongY() + (imgBoxLong.getHeight() >> 1) - (height >> 1);
			// For raise, bet and call the word starts at the span's left end and the amount ends
			// at its right end, through the RIGHT anchor. Call shows callValue; raise and bet show
			// raiseValue.
			if(action.compareTo(strRaise) == 0 || action.compareTo(strBet) == 0 || action.compareTo(strCall) == 0)
			{
				x = getLabelLongX() + (imgBoxLong.getWidth() >> 1) - (width >> 1);
				if(pomShiftY > 0)
				{
					fontGold.drawString(g, action.toCharArray(), x, y - userShiftY + pomShiftY, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					fontGoldBig.drawString(g, action.toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.LEFT);
				}

				x = getLabelLongX() + (imgBoxLong.getWidth() >> 1) + (width >> 1);
				if(action.compareTo(strCall) == 0)
				{
					if(pomShiftY > 0)
					{
						fontGold.drawString(g, (callValue + "").toCharArray(), x, y - userShiftY + pomShiftY, Graphics.TOP | Graphics.RIGHT);
					}
					else
					{
						fontGoldBig.drawString(g, (callValue + "").toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.RIGHT);
					}
				}
				else
				{
					if(pomShiftY > 0)
					{
						fontGold.drawString(g, (raiseValue + "").toCharArray(), x, y - userShiftY + pomShiftY, Graphics.TOP | Graphics.RIGHT);
					}
					else
					{
						fontGoldBig.drawString(g, (raiseValue + "").toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.RIGHT);
					}
				}
			}
			/********************************
			// other actions, centered
			********************************/
			else
			{
				// Any other action is centred on the box using the width in the font actually
				// drawn.
				if(pomShiftY > 0)
				{
					stringWidth = fontGold.stringWidth(action.toCharArray());
				}
				else
				{
					stringWidth = fontGoldBig.stringWidth(action.toCharArray());
				}
				x = getLabelLongX() + (imgBoxLong.getWidth() >> 1) - (stringWidth >> 1);
				if(pomShiftY > 0)
				{
					fontGold.drawString(g, action.toCharArray(), x, y - userShiftY + pomShiftY, Graphics.TOP | Graphics.LEFT);
				}
				else
				{
					fontGoldBig.drawString(g, action.toCharArray(), x, y - userShiftY, Graphics.TOP | Graphics.LEFT);
				}
			}
		
		// Frames 2 and 3 are drawn at the stored arrow positions on every repaint. The sprite is
		// the object held in Resources.resSprs[3], so it keeps the frame and position set here
		// until the next call.
		sprArrows.setFrame(2);
		sprArrows.setPosition(contextArrowsX1, contextArrowsY - userShiftY);
		sprArrows.paint(g);
		
		sprArrows.setFrame(3);
		sprArrows.setPosition(contextArrowsX2, contextArrowsY - userShiftY);
		sprArrows.paint(g);
	}

	public void paintRaiseArrow(Graphics g, int type, boolean bActive, int x, int y)
	{
		// Active arrows use sprArrows and inactive ones sprArrowsInactive; type 0 picks frame 0,
		// any other value frame 1. The caller gives the position, and userShiftY is not applied.
		if(bActive == true)
		{
			if(type == 0)
			{
				sprArrows.setFrame(0);
			}
			else
			{
				sprArrows.setFrame(1);
			}
			sprArrows.setPosition(x, y);
			sprArrows.paint(g);
		}
		else
		{
			if(type == 0)
			{
				sprArrowsInactive.setFrame(0);
			}
			else
			{
				sprArrowsInactive.setFrame(1);
			}
			sprArrowsInactive.setPosition(x, y);
			sprArrowsInactive.paint(g);
		}
	}


	// True when the screen width is at least 75% of its height
	public boolean isSmallAspectRatio()
	{
		// Integer percentage, truncated: 240 by 320 gives 75 and returns true, while 239 by 320
		// gives 74 and returns false.
		if(((MainCanvas.WIDTH * 100) / MainCanvas.HEIGHT) < 75)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

}
