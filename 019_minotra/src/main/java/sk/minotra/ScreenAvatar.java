/*
 * Lets the user pick one of three player profiles: an empty one leads to choosing among four
 * avatars and then to screen 3 with the game music, and a used one leads to a two-entry choice
 * that either hands over to screen 5 or asks to confirm deleting the profile. The int mode selects
 * which paint method runs and how keys and taps are read. A confirmed choice only stores nextMode
 * and starts a slide-out; update advances the slide through animateHide, and when it ends
 * changeMode applies nextMode. The entry animation uses two countdowns, iBgAnimation and
 * iTableAnimation, which animateTable drives to zero and resetShowAnimation refills.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;

public class ScreenAvatar implements IScreen {

	MainCanvas mainCanvas;
	/**
	 * Current mode, one of the MODE_ constants; paint, update, keyReleased_mainMenu and
	 * pointerPressed all switch on it.
	 */
	int mode;
	long modeDelay;
	
	private final int MODE_AVATAR_MENU = 0;
	private final int MODE_AVATAR_SELECT = 1;
	private final int MODE_CONTINUE = 2;
	private final int MODE_GAME= 3;
	private final int MODE_SHOP = 4;
	private final int MODE_DELETE = 5;
	
	/**
	 * Offset by which the background table and title are still displaced; counts down from
	 * TABLE_ANIMATION to zero in animateTable.
	 */
	private int iBgAnimation = 0;
	/**
	 * Inset of the item rows; it stays at TABLE_ANIMATION, with the rows hidden, until
	 * iBgAnimation has fallen to a quarter of it, and then counts down to zero so the rows widen
	 * into place.
	 */
	private int iTableAnimation = 0;
	/**
	 * Start value of both countdowns, set in resetShowAnimation from the width of sprite 0.
	 */
	private int TABLE_ANIMATION;
	/**
	 * Mode that changeMode switches to once the slide-out started by a confirm or back key has
	 * finished.
	 */
	private int nextMode = 0;
	private boolean hideScreen = false;
	/**
	 * Horizontal translation during the slide-out: it is set to -1 and doubled on each update, so
	 * the screen moves left ever faster.
	 */
	private int iHide = 0; 
	
	/**
	 * Height of one profile row, four font lines; the continue entries and the avatar name box use
	 * half of it.
	 */
	private int itemH;
	private int itemsY;
	/**
	 * Index of the highlighted entry; its range depends on mode (0..2 slots, 0..3 avatars, 0..1
	 * continue entries), and changeMode resets it to 0.
	 */
	private int selected = 0;
	
	char[][] continueItems = new char[2][];	
	
	/**
	 * Display names indexed by avatar number, which is also the frame that sprite 43 shows in
	 * avatar select.
	 */
	char[][] avatarName = new char[4][];
	/**
	 * Per-slot text lines painted by paintAvatarItem; playerCash is filled only for slots that
	 * have an avatar.
	 */
	char[][] playerTitles = new char[3][];
	char[][] playerInfo = new char[3][];	
	char[][] playerCash = new char[3][];	
		
	int deleteW;
	int deleteX, deleteY, deleteH;
	/**
	 * Lines of the delete question, wrapped to deleteW by Common.separateTextToLines.
	 */
	Vector chrDeleteQuestion; 
	
	// ---------------------------------------------------------------------------
	
	public ScreenAvatar(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;		
	}
	
	// ---------------------------------------------------------------------------

	public void beforeShow() {
		trace("screenAvatar->beforeShow()");
		
		// Loads the image and sprites that the paint methods use; afterHide frees them again.
		Resources.loadImages(new int[] {6} );
		Resources.loadSprites(new int[] {43, 44, 22} );
		
		resetShowAnimation();
		
		// Three rows of itemH are centred vertically; e.g. a 12-pixel font gives itemH 48, and on
		// a 320-pixel screen itemsY = (320 - 144) / 2 = 88.
		itemH = Resources.resGFonts[0].getHeight() * 4;
		itemsY = (MainCanvas.HEIGHT - itemH * 3) >> 1;
		
		avatarName[0] = "SEVERIDRIC".toCharArray();
		avatarName[1] = "YRERAN".toCharArray();
		avatarName[2] = "NRITH".toCharArray();
		avatarName[3] = "GENDRA".toCharArray();
		
		// An avatar of -9999 marks an empty slot, which gets the create-profile prompt instead of
		// name, stage and cash.
		for(int i = 0; i < 3; i++) {
			if(MainCanvas.player[i].getAvatar() == -9999) {
				playerTitles[i] = MainCanvas.texts.getString("CREATE_PROFILE_1").toCharArray();
				playerInfo[i] = MainCanvas.texts.getString("CREATE_PROFILE_2").toCharArray();				
			} else {
				playerTitles[i] = avatarName[MainCanvas.player[i].getAvatar()];
				// The stage is stored from zero, so one is added for display.
				playerInfo[i] = (MainCanvas.texts.getString("STAGE") + " " + (MainCanvas.player[i].getStage() + 1)).toCharArray();
				playerCash[i] = (MainCanvas.player[i].getCash() + " ").toCharArray();
			}
		}
		
		continueItems[0] = MainCanvas.texts.getString("CONTINUE").toCharArray();
		continueItems[1] = MainCanvas.texts.getString("DELETE").toCharArray();		
		// The delete question box is twice the width of sprite 0 and is centred on both axes; its
		// height is the wrapped line count times the font height.
		deleteW = ((Layer)Resources.resSprs[0]).getWidth() << 1;
		chrDeleteQuestion = Common.separateTextToLines(MainCanvas.texts.getString("DELETE_PROFILE"), deleteW, Resources.resGFonts[0]);
		deleteX = (MainCanvas.WIDTH - deleteW) >> 1;
		deleteY = (MainCanvas.HEIGHT - (chrDeleteQuestion.size() * Resources.resGFonts[0].getHeight())) >> 1;	
	}
	
	// ---------------------------------------------------------------------------

	public void afterHide() {
		Resources.freeImages(new int[] {6, 1} );
		Resources.freeSprites(new int[] {43, 44, 22} );
	}
	
	// ---------------------------------------------------------------------------
	
	public void trace(String msg) {
		System.out.println(msg);
	}
	
	// ---------------------------------------------------------------------------

	public void update(long lastRunLenght) {
		// Only the three list modes animate; delete mode has nothing that changes between frames,
		// and game and shop leave this screen in changeMode.
		switch (mode) {
			case MODE_AVATAR_MENU:
				animateTable();
				animateHide();
				break;
	
			case MODE_AVATAR_SELECT:
				animateTable();
				animateHide();
				break;
				
			case MODE_CONTINUE:
				animateTable();
				animateHide();
				break;
		}

		((Canvas)mainCanvas).repaint();
	}
	
	// ---------------------------------------------------------------------------
	
	private void keyReleased_mainMenu(int keyCode) {		
		// Action 5 confirms; each case only records nextMode and starts the slide-out, and the
		// mode actually changes later in animateHide.
		if( Keys.isActionGeneratedByKey(5, keyCode) ) {
			switch(mode) {
				case MODE_AVATAR_MENU:
					hideScreen = true;
					iHide = -1;
					// The chosen slot becomes the active player, which avatar select and delete
					// then act on.
					MainCanvas.activePlayer = selected;
					if(MainCanvas.player[selected].getAvatar() == -9999) {
						nextMode = MODE_AVATAR_SELECT;
					} else {
						nextMode = MODE_CONTINUE;
					}				
				break;
				
				case MODE_AVATAR_SELECT:
					hideScreen = true;
					iHide = -1;
					nextMode = MODE_GAME;
					// The avatar index is stored at once, before the slide-out ends and changeMode
					// leaves the screen.
					MainCanvas.player[MainCanvas.activePlayer].setAvatar(selected);
				break;
				
				case MODE_CONTINUE:
					hideScreen = true;
					iHide = -1;
					// In continue mode entry 0 leads to screen 5, and entry 1 leads to the delete
					// question.
					if(selected == 0) {
						nextMode = MODE_SHOP;
					} else {
						nextMode = MODE_DELETE;
					}
				break;
				
			}

		} 
		
		
		// Actions 1 and 2 step through the slots or the two continue entries and wrap at both
		// ends, e.g. stepping back from slot 0 lands on slot 2.
		if( Keys.isActionGeneratedByKey(1, keyCode) ){
			switch(mode) {
				case MODE_AVATAR_MENU:
					if(selected > 0) selected--; else selected = 2;
				break;
								
				case MODE_CONTINUE:
					if(selected > 0) selected--; else selected = 1;
				break;
				
			}
		} 
		
		if( Keys.isActionGeneratedByKey(2, keyCode) ){
			switch(mode) {
				case MODE_AVATAR_MENU:
					if(selected < 2) selected++; else selected = 0;
				break;
				
				case MODE_CONTINUE:					
					if(selected < 1) selected++; else selected = 0;
				break;
				
			}
		}
		
		
		// Actions 3 and 4 step through the four avatars in select mode, wrapping from 0 to 3 and
		// back.
		if( Keys.isActionGeneratedByKey(3, keyCode) ){
			switch(mode) {
							
				case MODE_AVATAR_SELECT:
					if(selected > 0) selected--; else selected = 3;
				break;				
			}
		} 
		
		if( Keys.isActionGeneratedByKey(4, keyCode) ){
			switch(mode) {				
				case MODE_AVATAR_SELECT:
					if(selected < 3) selected++; else selected = 0;
				break;
			}
		}
		
		
		if( Keys.isFKRight(keyCode) ){
			switch(mode) {				
				case MODE_AVATAR_SELECT:
					// With touch input the right soft key confirms the avatar by feeding key code
					// 53, the MIDP code of the 5 key, back through the canvas.
					if(MainCanvas.touchActivated) mainCanvas.keyReleased(53);
				break;
				
				// Confirming deletion resets the active slot, restores its create-profile texts,
				// returns straight to the slot list with a fresh entry animation and saves.
				case MODE_DELETE:
					MainCanvas.player[MainCanvas.activePlayer].setDefault();
					resetShowAnimation();					
					mode = MODE_AVATAR_MENU;
					playerTitles[MainCanvas.activePlayer] = MainCanvas.texts.getString("CREATE_PROFILE_1").toCharArray();
					playerInfo[MainCanvas.activePlayer] = MainCanvas.texts.getString("CREATE_PROFILE_2").toCharArray();
					MainCanvas.saveGame();				
				break;
			}
		}
		
		
		// The left soft key goes back: from avatar select and continue it uses the slide-out, and
		// from the delete question it returns at once with no slide.
		if( Keys.isFKLeft(keyCode) ){
			switch(mode) {
				case MODE_AVATAR_SELECT:
					nextMode = MODE_AVATAR_MENU;
					iHide = -1;
					hideScreen = true;
				break;
				
				case MODE_CONTINUE:
					nextMode = MODE_AVATAR_MENU;
					iHide = -1;
					hideScreen = true;
				break;
				
				case MODE_DELETE:
					resetShowAnimation();					
					mode = MODE_AVATAR_MENU;										
				break;
			}
		}
		
	}
	
	// ---------------------------------------------------------------------------
	
	public void animateTable() {
		// Each call removes a quarter of the remaining offset, and below 4 one extra pixel, so the
		// value reaches exactly zero instead of stalling; e.g. 60 becomes 45, 34, 26, 20, 15.
		if(iBgAnimation != 0) {
			if(iBgAnimation < 4) iBgAnimation--;
			iBgAnimation -= iBgAnimation >> 2;
			// Once the background offset is at or below a quarter of the start (15 of 60 above),
			// iTableAnimation is nudged off TABLE_ANIMATION, which is what lets the block below
			// start decaying it.
			if(iBgAnimation <= TABLE_ANIMATION >> 2) {
				if(iTableAnimation == TABLE_ANIMATION) iTableAnimation--;
			}
		}
		
		// The value TABLE_ANIMATION itself is skipped so the rows wait for the trigger above; in
		// the 60 example, 59 becomes 45 in that same call.
		if(iTableAnimation != 0 && iTableAnimation != TABLE_ANIMATION) {
			if(iTableAnimation < 4) iTableAnimation--;
			iTableAnimation -= iTableAnimation >> 2;					
		}
	}
	
	// ---------------------------------------------------------------------------

	public void changeMode() {
    	// mode takes nextMode before the switch, so delete and continue need no case; shop and
    	// game instead ask the canvas to activate screen 5 or 3.
    	mode = nextMode;
    	selected = 0;
    	
		switch(nextMode){
			case MODE_AVATAR_MENU:
				mode = MODE_AVATAR_MENU;
			break;
		
			case MODE_SHOP:
				X.mainCanvas.setActiveScreen(5, null);				
				break;
				
			case MODE_GAME:
				X.mainCanvas.setActiveScreen(3, null);
				
				//start game music
				MainCanvas.soundManager.Stop();
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
			break;
		}
    	
    }
	
	// ---------------------------------------------------------------------------

	public void resetShowAnimation() {
		// e.g. a sprite 0 width of 40 gives (40 / 2) * 3 = 60.
		TABLE_ANIMATION = ((((Layer)Resources.resSprs[0]).getWidth() >> 1) * 3);
		iBgAnimation = TABLE_ANIMATION;
		iTableAnimation = TABLE_ANIMATION;
		// Clears the slide-out so that a newly entered mode is drawn in place.
		iHide = 0;
		hideScreen = false;
	}
	
	// ---------------------------------------------------------------------------

	public void animateHide() {
		if(hideScreen) {
			// From -1 the offset runs -2, -4, and so on, and the switch fires once it passes twice
			// the screen width, e.g. at -512 on a 240-pixel screen.
			iHide <<= 1;
			if(Math.abs(iHide) > MainCanvas.WIDTH << 1) {
				resetShowAnimation();
				changeMode();
			}	
		}	
	}
	
	// ---------------------------------------------------------------------------

	public void paintAvatarItem(int y, boolean selected, int player, int xOffset, Graphics g) {
		// The row frame is inset by iTableAnimation on both sides, so it widens symmetrically as
		// the countdown falls.
		Common.paintItemTable(Common.ITEM_X + iTableAnimation, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), itemH, selected, g);
		
		// Text and portrait are clipped to nine pixels inside the frame on each side, following
		// the same xOffset inset; the full-screen clip is restored at the end.
		g.setClip(Common.ITEM_X + 5 + xOffset + 4, y, MainCanvas.WIDTH - ((Common.ITEM_X + 5) << 1) - (xOffset << 1) - 8, itemH);
		
		// Frame 0 of sprite 44 stands for an empty slot, and avatar n uses frame n + 1.
		Resources.resSprs[44].setFrame(MainCanvas.player[player].getAvatar() == -9999 ? 0 : MainCanvas.player[player].getAvatar() + 1 );		
		((Layer) Resources.resSprs[44]).setPosition(Common.ITEM_X + iTableAnimation, y + Common.AVATAR_OFFSET);
		Resources.resSprs[44].paint(g);
		
		// An empty slot shows two lines meeting at the row's middle; a used slot shows the name at
		// a quarter, the stage at half and the cash at three quarters of the row height.
		if(MainCanvas.player[player].getAvatar() == -9999) {
			Resources.resGFonts[0].drawString(g, playerTitles[player], Common.ITEM_X - iTableAnimation + ((Layer) Resources.resSprs[44]).getHeight(), y + (itemH >> 1), Graphics.BOTTOM | Graphics.LEFT);
			Resources.resGFonts[0].drawString(g, playerInfo[player], Common.ITEM_X - iTableAnimation + ((Layer) Resources.resSprs[44]).getHeight(), y + (itemH >> 1), Graphics.TOP | Graphics.LEFT);			
		} else {
			Resources.resGFonts[0].drawString(g, playerTitles[player], Common.ITEM_X - iTableAnimation + ((Layer) Resources.resSprs[44]).getHeight(), y + (itemH >> 2), Graphics.LEFT | Graphics.VCENTER);
			Resources.resGFonts[0].drawString(g, playerInfo[player], Common.ITEM_X - iTableAnimation + ((Layer) Resources.resSprs[44]).getHeight(), y + (itemH >> 1), Graphics.LEFT | Graphics.VCENTER);			
						
			// The cash figure is right-aligned to the left of image 6, and image 6 is drawn
			// against the right edge of the frame.
			Resources.resGFonts[0].drawString(g, playerCash[player], MainCanvas.WIDTH - Common.ITEM_X - (Resources.resImgs[6].getWidth() << 1) - iTableAnimation, y + (itemH >> 2) * 3, Graphics.RIGHT | Graphics.VCENTER);
			g.drawImage(Resources.resImgs[6], MainCanvas.WIDTH - Common.ITEM_X - iTableAnimation - Resources.resImgs[6].getWidth(), y + (itemH >> 2) * 3, Graphics.RIGHT | Graphics.VCENTER);
		}
		
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}
	
	// ---------------------------------------------------------------------------

	public void selectPlayer(int player) {
		
	}
	
	// ---------------------------------------------------------------------------

	public void paintAvatarMenu(Graphics g) {
		int tableH = Common.getTableH(2);
		int menuTableY = (MainCanvas.HEIGHT - tableH) >> 1;
		
		Common.paintMenuBackground(g);
		
		// During the slide-out all later drawing is shifted by iHide, while the background painted
		// above stays in place.
		if(hideScreen) g.translate(iHide, 0);
						
		Common.paintAnimatedMenuTable(menuTableY, 2, iBgAnimation, g);	
		
		// Rows appear only once iTableAnimation has left its start value, and the highlight is
		// dropped when touch input is active.
		if(iTableAnimation != TABLE_ANIMATION) {
			for(int i = 0; i < 3; i++) {
				paintAvatarItem(itemsY + i * itemH, (( i == selected ) && !MainCanvas.touchActivated), i, iTableAnimation, g);
			}
		}
		// The title sits above the table and slides down onto its top edge as iBgAnimation falls
		// to zero.
		Common.paintTitle(menuTableY - iBgAnimation, g);		
	}
	
	// ---------------------------------------------------------------------------

	public void paintAvatarSelect(Graphics g) {
		int tableH = Common.getTableH(1);
		int menuTableY = (MainCanvas.HEIGHT - tableH) >> 1;
		// Centres the portrait together with the half-height name box drawn below it.
		int avatarY =  ((MainCanvas.HEIGHT - ((Layer)Resources.resSprs[43]).getHeight() - (itemH >> 1)) >> 1);
						
		Common.paintMenuBackground(g);
		
		if(hideScreen) g.translate(iHide, 0);
		
		Common.paintAnimatedMenuTable(menuTableY, 1, iBgAnimation, g);	
		
		Resources.resSprs[43].setFrame(selected);
		((Layer) Resources.resSprs[43]).setPosition((MainCanvas.WIDTH - ((Layer)Resources.resSprs[43]).getWidth()) >> 1, avatarY);
		Resources.resSprs[43].paint(g);
		
		// Sprite 22 frame 0 goes at the portrait's left edge and frame 1 at its right edge, both
		// centred on the portrait's height.
		Resources.resSprs[22].setFrame(0);
		((Layer) Resources.resSprs[22]).setPosition((MainCanvas.WIDTH - ((Layer)Resources.resSprs[43]).getWidth()) >> 1,  avatarY + ((((Layer)Resources.resSprs[43]).getHeight()  - ((Layer)Resources.resSprs[22]).getHeight()) >> 1));
		Resources.resSprs[22].paint(g);
		
		Resources.resSprs[22].setFrame(1);
		((Layer) Resources.resSprs[22]).setPosition(((MainCanvas.WIDTH + ((Layer)Resources.resSprs[43]).getWidth()) >> 1) -  ((Layer)Resources.resSprs[22]).getWidth(),  avatarY + ((((Layer)Resources.resSprs[43]).getHeight()  - ((Layer)Resources.resSprs[22]).getHeight()) >> 1));
		Resources.resSprs[22].paint(g);
		
		paintContinueItem(avatarY + ((Layer)Resources.resSprs[43]).getHeight(), avatarName[selected], false, iTableAnimation, g);
		Common.paintTitle(menuTableY - iBgAnimation, g);
		
		Common.paintFNLeft(2, g);
		if(MainCanvas.touchActivated) Common.paintFNRight(0, g);
	}
	
	// ---------------------------------------------------------------------------

	public void paintContinueItem(int y, char[] text, boolean selected, int xOffset, Graphics g) {
		// The box is half a row high; its text is centred horizontally on the screen and
		// vertically in the box.
		g.setClip(Common.ITEM_X + xOffset, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (xOffset << 1), itemH >> 1);
		
		Common.paintItemTable(Common.ITEM_X + iTableAnimation, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), itemH >> 1, selected, g);
		
		Resources.resGFonts[0].drawString(g, text, MainCanvas.WIDTH >> 1, y + (itemH >> 2), Graphics.VCENTER | Graphics.HCENTER);
		
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}
	
	// ---------------------------------------------------------------------------

	public void paintContinue(Graphics g) {
		int tableH = Common.getTableH(0);
		int menuTableY = (MainCanvas.HEIGHT - tableH) >> 1;
		
		Common.paintMenuBackground(g);
		
		if(hideScreen) g.translate(iHide, 0);
		
		Common.paintAnimatedMenuTable(menuTableY, 0, iBgAnimation, g);
		
		if(iTableAnimation != TABLE_ANIMATION) {
			for(int i = 0; i < 2; i++) {
				// The two half-height entries together take itemH and are centred vertically;
				// pointerPressed tests the same rectangles.
				paintContinueItem(((MainCanvas.HEIGHT - itemH) >> 1) + i * (itemH >> 1), continueItems[i], ((selected == i) && !MainCanvas.touchActivated), iTableAnimation, g);
			}
		}
		
		Common.paintTitle(menuTableY - iBgAnimation, g);
		
		Common.paintFNLeft(2, g);
	}
	
	// ---------------------------------------------------------------------------

	public void paintDelete(Graphics g) {
		int tableH = Common.getTableH(0);
		int menuTableY = (MainCanvas.HEIGHT - tableH) >> 1;
		
		// No menu background and no animation offset: the table is drawn at rest, with the
		// question over it and soft key labels for both answers.
		Common.paintAnimatedMenuTable(menuTableY, 0, 0, g);
		
		Common.drawSeparatedText(g, deleteX, deleteY, chrDeleteQuestion, Resources.resGFonts[0]);
		
		Common.paintFNRight(0, g);
		Common.paintFNLeft(1, g);
		
	}
	
	// ---------------------------------------------------------------------------
	
	public void keyPressed(int keyCode) {

	}

	// ---------------------------------------------------------------------------
	
	public void keyReleased(int keyCode) {
		keyReleased_mainMenu(keyCode);		
	}

	// ---------------------------------------------------------------------------
		
	public void paint(Graphics g) {
		// Game and shop have no case because changeMode asks the canvas for another screen when
		// entering them.
		switch(mode) {
			case MODE_AVATAR_MENU:
				paintAvatarMenu(g);
			break;
			
			case MODE_AVATAR_SELECT:
				paintAvatarSelect(g);
			break;
			
			
			case MODE_CONTINUE:
				paintContinue(g);
			break;
			
			case MODE_DELETE:
				paintDelete(g);
			break;
		}
	}
	
	// ---------------------------------------------------------------------------

	public void pointerPressed(int x, int y) {
		switch(mode) {
			case MODE_AVATAR_MENU:
				// A tap on a row selects it and replays key code 53 through the canvas, so it
				// takes the same path as the confirm key; taps are ignored while the rows are
				// still hidden.
				if(iTableAnimation != TABLE_ANIMATION) {
					for(int i = 0; i < 3; i++) {
						if(x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X && y > itemsY + i * itemH && y < itemsY + (i + 1) * itemH) {
							selected = i;
							mainCanvas.keyReleased(53);
						}
					}
				}
			break;
			
			case MODE_AVATAR_SELECT:
				int tableH = Common.getTableH(1);
				int menuTableY = (MainCanvas.HEIGHT - tableH) >> 1;
				
				// A tap inside the table steps the avatar: the right half sends 52 and the left
				// half 54, the MIDP codes of the 4 and 6 keys.
				if(y > menuTableY && y < menuTableY + Common.getTableH(1)) {
					if(x > MainCanvas.WIDTH >> 1) mainCanvas.keyReleased(52);
					else mainCanvas.keyReleased(54);
				}
					
			break;		
			
			case MODE_CONTINUE:
				for(int i = 0; i < 2; i++) {
					if(x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X && y > ((MainCanvas.HEIGHT - itemH) >> 1) + i * (itemH >> 1) && y < ((MainCanvas.HEIGHT - itemH) >> 1) + (i + 1) * (itemH >> 1)) {
						selected = i;
						mainCanvas.keyReleased(53);
					}
				}
			break;
		}
	
		// Every tap is also passed to Common.fnTouch, whatever the mode.
		Common.fnTouch(x, y);
		
	}

	// ---------------------------------------------------------------------------
	
	public void pointerDragged(int x, int y) {
		
	}

	// ---------------------------------------------------------------------------

	public void pointerReleased(int x, int y) {
		
	}
	
}
