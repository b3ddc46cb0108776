/*
 * Loads and caches the game's images, sprite sheets, bitmap fonts and text bundle in static arrays
 * indexed by int constants. Each load method maps an index to a resource path through a switch;
 * sprites also get a frame grid, and fonts get a glyph and width table chosen by image height. The
 * method skips the work if the slot is already filled and otherwise stores the result. The
 * matching free methods null the slot and call System.gc(). Images and sprites both go through
 * createImage, which returns null on failure, so a failed load leaves the slot empty and the next
 * load call tries again. Callers read the public arrays directly, so a slot must be loaded before
 * use and is null again after a free.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources {
	
	/**
	 * Prefix for sprite sheets and font images; it is only assigned here, so every such path
	 * resolves from the resource root.
	 */
	private static String graphicsBaseDir="/";
	/**
	 * Prefix for the single images loaded by loadImage, kept apart from graphicsBaseDir so the two
	 * groups could point at different folders; both are "/" as written.
	 */
	private static String graphicsDisplayDir="/";
	
	//Images------------------------------------------------------------------------------------------------------------------------------------------------

	// resources constants
	public final static int IMG_RES_ROTATION=0;
	/**
	 * Each IMG_ constant is a slot index into resImgs and selects a path in loadImage;
	 * IMG_RES_ROTATION (0) has no case there, so loading it does nothing.
	 */
	public final static int IMG_BG=1;
	public final static int IMG_SOUNDS=2;
	public final static int IMG_GAME_BG=3;
	public final static int IMG_TOWER=4;
	public final static int IMG_TITLE=5;
	public final static int IMG_COINS=6;        
	public static final int IMG_FLAG = 7;
	public static final int IMG_LOGO = 8;
	public static final int IMG_SPLASH = 9;
	public static final int IMG_LINE = 10;
	public static final int IMG_COIN_BAG = 11;
	public static final int IMG_TABLE_CHAIN = 12;
	public static final int IMG_TRANSP_TILE = 13;
	public static final int IMG_SELECTOR = 14;
	public static final int IMG_PLAY = 15;
	public static final int IMG_LOCK = 16;
	public static final int IMG_ACTIVE = 17;
	public static final int IMG_POISON = 18;
	public static final int IMG_FROZEN_1 = 19;
	public static final int IMG_FROZEN_2 = 20;
	public static final int IMG_FROZEN_3 = 21;
	public static final int IMG_FROZEN_4 = 22;
	public static final int IMG_LOGO_BG = 23;
	public static final int IMG_CRIT = 24;
	public static final int IMG_ENEMY_SHOT = 25;      
	public static final int IMG_ABOUT_LOGO = 26;
	/**
	 * Sizes resImgs, so it must stay one more than the highest IMG_ constant; adding an image
	 * needs a new constant, a bump here and a case in loadImage.
	 */
	public final static int TOTAL_IMGS = 27;
	
	// array for loaded images
	public static Image resImgs[] = new Image[TOTAL_IMGS];
	
	
	/**
	 * Wraps Image.createImage so a missing or unreadable resource never throws to the caller.
	 * Throwable is caught, so out-of-memory errors are swallowed too, and the only signal of
	 * failure is the null return plus a console line.
	 */
	public static Image createImage(String imgName) {
		Image ret=null;
		try {
			ret=Image.createImage(imgName);	
		} catch (Throwable t) {
			// The path is printed so a missing file can be found from the console; execution then
			// continues with ret still null.
			System.out.println("Error loading img : "+imgName);
		}
		return ret;
	}
	
	/**
	 * Cuts a sheet into a slicesX by slicesY grid of equal frames. The frame size is the image
	 * size divided by the counts, e.g. a 120x40 image with 3x3 slices gives 40x13 frames, since
	 * 40/3 truncates to 13.
	 */
	public static Sprite createSprite(Image img,int slicesX,int slicesY) {
		Sprite ret=null;
		try {
			// Integer division drops any leftover pixels at the right and bottom edges, so a sheet
			// whose width is not a multiple of slicesX loses those columns.
			int sprWidth = img.getWidth()/slicesX;
			int sprHeight = img.getHeight()/slicesY;

			// Sprite rejects frame sizes that do not evenly divide the image, and that exception
			// lands in the catch below.
			ret=new Sprite(img, sprWidth, sprHeight);	
		} catch (Exception e) {
			// A null img (NullPointerException on getWidth), a zero slice count
			// (ArithmeticException) or a size Sprite rejects all end here, and the method returns
			// null instead of throwing.
			System.out.println("ZLE SOM NAHRAL !!! :"+img);
			ret = null;
		}

		return ret;
	}
	
	/**
	 * Fills resImgs[imgIdx] from its file unless it is already filled. An index with no case,
	 * including IMG_RES_ROTATION or any out-of-range value, leaves imgPath null and returns before
	 * the array is touched, so it cannot throw.
	 */
	public static void loadImage(int imgIdx){
		String imgPath = null;
		// Each case ties one IMG_ constant to one file under graphicsDisplayDir; the order of
		// cases does not matter because every case breaks.
		switch (imgIdx) {
			case IMG_ENEMY_SHOT: imgPath=graphicsDisplayDir+"GamOrcAFireBall.png"; break;
			case IMG_BG: imgPath=graphicsDisplayDir+"MnuBgTile.png"; break;
			case IMG_SOUNDS: imgPath=graphicsDisplayDir+"Snd.png"; break;
			case IMG_GAME_BG: imgPath=graphicsDisplayDir+"GamBgI.png"; break;
			case IMG_TOWER: imgPath=graphicsDisplayDir+"GamTwr.png"; break;
			case IMG_TITLE: imgPath=graphicsDisplayDir+"Titl.png"; break;
			case IMG_COINS: imgPath=graphicsDisplayDir+"ShpCoins.png"; break;
			case IMG_FLAG: imgPath=graphicsDisplayDir+"PausTwr.png"; break;
			case IMG_LOGO: imgPath=graphicsDisplayDir+"Lg.png"; break;
			case IMG_SPLASH: imgPath=graphicsDisplayDir+"s.png"; break;
			case IMG_LINE : imgPath=graphicsDisplayDir+"lined.png"; break;
			case IMG_COIN_BAG: imgPath=graphicsDisplayDir+"ShpMny.png"; break;
			case IMG_TABLE_CHAIN: imgPath=graphicsDisplayDir+"GamPrgrsBgChain.png"; break;
			case IMG_TRANSP_TILE: imgPath=graphicsDisplayDir+"IngmBg.png"; break;
			case IMG_SELECTOR: imgPath=graphicsDisplayDir+"ShpSlctr.png";break;
			case IMG_PLAY: imgPath=graphicsDisplayDir+"PlyIco.png"; break;
			case IMG_LOCK: imgPath=graphicsDisplayDir+"ShpLckr.png"; break;
			case IMG_ACTIVE: imgPath=graphicsDisplayDir+"ok.png"; break;
			case IMG_POISON: imgPath=graphicsDisplayDir+"GamPsnBtll.png"; break;
			case IMG_FROZEN_1: imgPath=graphicsDisplayDir+"04.png"; break;
			case IMG_FROZEN_2: imgPath=graphicsDisplayDir+"03.png"; break;
			case IMG_FROZEN_3: imgPath=graphicsDisplayDir+"02.png"; break;
			case IMG_FROZEN_4: imgPath=graphicsDisplayDir+"01.png"; break;
			case IMG_LOGO_BG: imgPath=graphicsDisplayDir+"MnuBgTileBl.png"; break;
			case IMG_CRIT: imgPath=graphicsDisplayDir+"GamTxtCrit.png"; break;
			case IMG_ABOUT_LOGO: imgPath=graphicsDisplayDir+"Inllg.png"; break;
		}
		
		// This early return is what keeps unknown indices from reaching resImgs, so it must stay
		// ahead of the array access on the next line.
		if(imgPath==null) return;
		// A slot already holding an image is kept as is, so calling load repeatedly, e.g. every
		// time a screen opens, costs only the switch.
		if(resImgs[imgIdx]!=null){
			return;
		}
		
		// createImage may return null, and storing that null leaves the slot empty, so the next
		// loadImage on this index tries the file again.
		resImgs[imgIdx] = createImage(imgPath);
	}
	
	/**
	 * Drops this class's reference and asks for a collection; the image is only reclaimed if no
	 * other object still holds it, such as a sprite or a caller's local.
	 */
	public static void freeImage(int imgIdx) {
		resImgs[imgIdx]=null;
		System.gc();
	}
	
	/**
	 * Loads each index in order through loadImage, so duplicate or unknown indices in the array
	 * are harmless; unlike loadSprites it makes no gc call afterwards.
	 */
	public static void loadImages(int[] imgsIdx){
		for(int i=0;i<imgsIdx.length;i++){
			loadImage(imgsIdx[i]);
		}
	}

	/**
	 * Unlike loadImage, this indexes resImgs directly, so an out-of-range value throws
	 * ArrayIndexOutOfBoundsException. It requests a single gc after all slots are cleared rather
	 * than one per image.
	 */
	public static void freeImages(int[] imgsIdx){
		for(int i=0;i<imgsIdx.length;i++){
			resImgs[imgsIdx[i]]=null;
		}
		System.gc();
	}
	
	//Sprites---------------------------------------------------------------------------------------------------------------------------------------------	
	// Sprites constants
	public static final int SPR_MENU_TABLE = 0;
	/**
	 * Each SPR_ constant is a slot in resSprs and selects a sheet and grid in loadSprite; values
	 * run from 0 with no gaps up to TOTAL_SPRS - 1.
	 */
	public static final int SPR_LANGUAGES = 1;
	public static final int SPR_MENU_ICON = 2;
	public static final int SPR_SOUND = 3;
	public static final int SPR_FN_ICONS = 4;
	public static final int SPR_ITEM_TABLE = 5;
	public static final int SPR_SHOP_ICONS = 6;
	public static final int SPR_STATUS_BAR = 7;
	public static final int SPR_ENEMY_ORC = 8;
	public static final int SPR_SHOT_S = 9;
	public static final int SPR_SHOT_M = 10;
	public static final int SPR_SHOT_L = 11;
	public static final int SPR_ENEMY_ORC_DEATH = 12;
	public static final int SPR_HEALTH_BAR = 13;
	public static final int SPR_STAT_ICONS = 14;
	public static final int SPR_LEVEL_PROGRESS = 15;
	public static final int SPR_FLAG = 16;
	public static final int SPR_ENEMY_ORC2 = 17;
	public static final int SPR_STATUS_TABLE = 18;
	public static final int SPR_STATUS_ICONS = 19;
	public static final int SPR_STAFF = 20;
	public static final int SPR_ROBE = 21;
	public static final int SPR_ARROWS = 22;
	public static final int SPR_CONSUMABLE_ICONS = 23;
	public static final int SPR_SPELLS_1 = 24;
	public static final int SPR_SPELLS_2 = 25;
	public static final int SPR_SPELLS_3 = 26;
	public static final int SPR_ENEMY_ORC_DEATH2 = 27;
	public static final int SPR_ENEMY_ORC3 = 28;
	public static final int SPR_ENEMY_ORC_DEATH3 = 29;
	public static final int SPR_GAME_SPELLS = 30;
	public static final int SPR_SPELL_NUM = 31;
	public static final int SPR_ENEMY_ORC4 = 32;
	public static final int SPR_ENEMY_ORC_DEATH4 = 33;
	public static final int SPR_ENEMY_ATTACK1 = 34;
	public static final int SPR_ENEMY_ATTACK2 = 35;
	public static final int SPR_ENEMY_ATTACK3 = 36;
	public static final int SPR_ENEMY_ATTACK4 = 37;
	public static final int SPR_METEOR = 38;
	public static final int SPR_EXPLOSION = 39;
	public static final int SPR_FROST = 40;
	public static final int SPR_POISON = 41;
	public static final int SPR_HEALTH_BAR_PSN = 42;
	public static final int SPR_AVATAR_BIG = 43;
	public static final int SPR_AVATAR_SMALL = 44;
	public static final int SPR_TABLE_BG = 45;
	public static final int SPR_INFO_TABLE = 46;	
	public static final int SPR_GAME_MENU_ICON = 47;	
	/**
	 * Sizes resSprs and must stay one past the highest SPR_ constant; a new sprite needs a
	 * constant, this bump and a case in loadSprite.
	 */
	public final static int TOTAL_SPRS = 48;
	
	// Sprites array
	public static Sprite resSprs[] = new Sprite[TOTAL_SPRS];
	
	
	/**
	 * Builds the Sprite for sprIdx from its sheet under graphicsBaseDir, cut into the grid given
	 * in its case, and caches it in resSprs. As with images, an index with no case returns before
	 * touching the array, and an already filled slot is left alone.
	 */
	public static void loadSprite(int sprIdx){
		String imgPath = null;
		// Defaults of 1x1 mean a case that forgets to set the grid yields one frame the size of
		// the whole image.
		int slicesX = 1;
		int slicesY = 1;
		switch(sprIdx){
			// MnuBg.png is cut 3 across and 3 down into nine equal frames; most other sheets are a
			// single row, so slicesY is 1 and the frame count equals slicesX.
			case SPR_MENU_TABLE : imgPath=graphicsBaseDir+"MnuBg.png"; slicesX=3; slicesY=3; break;
			case SPR_LANGUAGES : imgPath=graphicsBaseDir+"Lngs.png"; slicesX=12; slicesY=1; break;
			case SPR_MENU_ICON : imgPath=graphicsBaseDir+"MnuItemsIcons.png"; slicesX=10; slicesY=1; break;
			case SPR_SOUND : imgPath=graphicsBaseDir+"MnuItemsIconsOkNo.png"; slicesX=2; slicesY=1; break;
			case SPR_FN_ICONS : imgPath=graphicsBaseDir+"MnuBtns.png"; slicesX=6; slicesY=1; break;
			case SPR_ITEM_TABLE : imgPath=graphicsBaseDir+"MnuBgTbl.png"; slicesX=9; slicesY=5; break;
			case SPR_SHOP_ICONS : imgPath=graphicsBaseDir+"ShpMainIco.png"; slicesX=8; slicesY=1; break;
			case SPR_STATUS_BAR : imgPath=graphicsBaseDir+"GamPrgrsLfMn.png"; slicesX=4; slicesY=1; break;
			case SPR_ENEMY_ORC: imgPath=graphicsBaseDir+"GamOrcAWalk.png"; slicesX=4; slicesY=1; break;
			case SPR_SHOT_S: imgPath = graphicsBaseDir+"GamBallsmll.png"; slicesX=5; slicesY=1; break;
			case SPR_SHOT_M: imgPath = graphicsBaseDir+"GamBallMed.png"; slicesX=6; slicesY=1; break;
			case SPR_SHOT_L: imgPath = graphicsBaseDir+"GamBallXXL.png"; slicesX=5; slicesY=1; break;
			case SPR_ENEMY_ORC_DEATH: imgPath=graphicsBaseDir+"GamOrcADeath.png"; slicesX=4; slicesY=1; break;
			case SPR_HEALTH_BAR: imgPath=graphicsBaseDir+"GamOrcPsnLfPrgrs.png"; slicesX=2; slicesY=1; break;
			case SPR_STAT_ICONS: imgPath=graphicsBaseDir+"MnuStatsItemsIcons.png"; slicesX=5; slicesY=1; break;
			case SPR_LEVEL_PROGRESS: imgPath=graphicsBaseDir+"GamLvlPrgrs.png"; slicesX=2; slicesY=1; break;
			case SPR_FLAG: imgPath=graphicsBaseDir+"PausFlg.png"; slicesX=4; slicesY=1; break;
			case SPR_ENEMY_ORC2: imgPath=graphicsBaseDir+"GamOrcBWalk.png"; slicesX=4; slicesY=1; break;
			case SPR_STATUS_TABLE: imgPath=graphicsBaseDir+"GamPrgrsBg.png"; slicesX=3; slicesY=1; break;
			case SPR_STATUS_ICONS: imgPath=graphicsBaseDir+"GamPrgrsIco.png"; slicesX=3; slicesY=1; break;
			case SPR_STAFF: imgPath=graphicsBaseDir+"ShpStff.png"; slicesX=12; slicesY=1; break;
			case SPR_ROBE: imgPath=graphicsBaseDir+"ShpStffRobes.png"; slicesX=14; slicesY=1; break;
			case SPR_ARROWS: imgPath=graphicsBaseDir+"MnuBtnsArrws.png"; slicesX=2; slicesY=1; break;
			case SPR_CONSUMABLE_ICONS: imgPath=graphicsBaseDir+"MnuCnsmblsItemsIcons.png"; slicesX=5; slicesY=1; break;
			case SPR_SPELLS_1: imgPath=graphicsBaseDir+"MnuTwrIcoSpellsA.png"; slicesX=8; slicesY=1; break;
			case SPR_SPELLS_2: imgPath=graphicsBaseDir+"MnuTwrIcoSpellsB.png"; slicesX=8; slicesY=1; break;
			case SPR_SPELLS_3: imgPath=graphicsBaseDir+"MnuTwrIcoSpellsC.png"; slicesX=8; slicesY=1; break;
			case SPR_ENEMY_ORC_DEATH2: imgPath=graphicsBaseDir+"GamOrcBDeath.png"; slicesX=4; slicesY=1; break;
			case SPR_ENEMY_ORC3: imgPath=graphicsBaseDir+"GamOrcCWalk.png"; slicesX=4; slicesY=1; break;
			case SPR_ENEMY_ORC_DEATH3: imgPath=graphicsBaseDir+"GamOrcCDeath.png"; slicesX=4; slicesY=1; break;
			case SPR_GAME_SPELLS: imgPath=graphicsBaseDir+"Splls.png"; slicesX=6; slicesY=1; break;
			case SPR_SPELL_NUM: imgPath=graphicsBaseDir+"GamSpllsNmb.png"; slicesX=3; slicesY=1; break;
			case SPR_ENEMY_ORC4: imgPath=graphicsBaseDir+"GamOrcDWalk.png"; slicesX=4; slicesY=1; break;
			case SPR_ENEMY_ORC_DEATH4: imgPath=graphicsBaseDir+"GamOrcDDeath.png"; slicesX=4; slicesY=1; break;
			case SPR_ENEMY_ATTACK1: imgPath=graphicsBaseDir+"GamOrcAAttack.png"; slicesX=4; slicesY=1; break;
			case SPR_ENEMY_ATTACK2: imgPath=graphicsBaseDir+"GamOrcBAttack.png"; slicesX=4; slicesY=1; break;
			case SPR_ENEMY_ATTACK3: imgPath=graphicsBaseDir+"GamOrcCAttack.png"; slicesX=4; slicesY=1; break;
			case SPR_ENEMY_ATTACK4: imgPath=graphicsBaseDir+"GamOrcDAttack.png"; slicesX=4; slicesY=1; break;
			case SPR_METEOR: imgPath=graphicsBaseDir+"GamArmgdnRck.png"; slicesX=4; slicesY=1; break;
			case SPR_EXPLOSION: imgPath=graphicsBaseDir+"GamArmgdnExp.png"; slicesX=7; slicesY=1; break;
			case SPR_FROST: imgPath=graphicsBaseDir+"GamBlt.png"; slicesX=4; slicesY=1; break;
			case SPR_POISON: imgPath=graphicsBaseDir+"GamPsnCld.png"; slicesX=4; slicesY=1; break;
			case SPR_HEALTH_BAR_PSN: imgPath=graphicsBaseDir+"GamOrcLfPrgrs.png"; slicesX=2; slicesY=1; break;
			case SPR_AVATAR_BIG: imgPath=graphicsBaseDir+"avtrsBig.png"; slicesX=4; slicesY=1; break;
			case SPR_AVATAR_SMALL: imgPath=graphicsBaseDir+"Avtrs.png"; slicesX=5; slicesY=1; break;
			case SPR_TABLE_BG: imgPath=graphicsBaseDir+"MnuBgTblBg.png"; slicesX=3; slicesY=1; break;
			case SPR_INFO_TABLE: imgPath=graphicsBaseDir+"MnuBgPpr.png"; slicesX=3; slicesY=3; break;
			case SPR_GAME_MENU_ICON: imgPath=graphicsBaseDir+"MnuItemsIconsII.png"; slicesX=6; slicesY=1; break; 
                   
		}
		// Keeps unknown indices away from resSprs; it must run before the null check below.
		if(imgPath==null) return;
		
		// Skips reloading, so the sheet is only decoded once while the slot stays filled.
		if(resSprs[sprIdx]!=null){
			return;
		}
		// If the file is missing this is null, createSprite then returns null, and the slot stays
		// empty for a later retry.
		Image img = createImage(imgPath);
		// The Sprite keeps its own reference to the image, so the sheet stays in memory for as
		// long as the sprite is cached.
		resSprs[sprIdx]=createSprite(img,slicesX,slicesY);	
		// Clears the local reference so that, once the sprite is freed, the sprite is the last
		// holder of the image.
		img=null;
	}
	
	/**
	 * Nulls the cached sprite and requests a collection; the sheet image goes with it unless
	 * something else still references the sprite.
	 */
	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx]=null;
		System.gc();
	}
	
	/**
	 * Loads each listed sprite, then requests one gc to reclaim the temporary images and locals
	 * left by the loads.
	 */
	public static void loadSprites(int[] sprsIdx){
		for(int i=0;i<sprsIdx.length;i++){
			loadSprite(sprsIdx[i]);
		}
		
		System.gc();
	}
	
	/**
	 * Indexes resSprs directly, so indices must be in range, unlike loadSprite; one gc follows the
	 * whole batch.
	 */
	public static void freeSprites(int[] sprsIdx){
		for(int i=0;i<sprsIdx.length;i++){
			resSprs[sprsIdx[i]]=null;
		}
		System.gc();
	}   
	
	//Fonts----------------------------------------------------------------------------------------------------------------------
	
	public final static int GFONT_MENU = 0;
	public final static int GFONT_NUMERIC = 1;
	public final static int GFONT_SMALL = 2;   
	public static final int GFONT_SMALL_DARK = 3;
	/**
	 * Sizes resGFonts and must stay one past the highest GFONT_ constant, with a matching case in
	 * loadGFont for each.
	 */
	public final static int TOTAL_GFONTS = 4;
	
	public static GFont resGFonts[] = new GFont[TOTAL_GFONTS];
	
	/**
	 * Builds the menu font from its strip image, choosing the character list, width table and
	 * letter spacing by the image's pixel height; the heights 11, 16, 24 and 32 have tables here.
	 */
	private static GFont createGFontMenu(Image gFontImg) {
	    char[] fontChars = null;
	    short[] fontCharsWidth = null;
	    int spaceBetweenChars = 0;
	    // The height is the only key, so a new artwork size needs its own case with both lists,
	    // even when the character set is unchanged.
	    switch (gFontImg.getHeight()) {
	        case 11:
	            // The width list below is laid out twelve to a row like this character list, so an
	            // added or removed character needs the matching edit at the same position there.
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            // The smaller menu sizes use no gap between glyphs; the 24 and 32 pixel cases pass
	            // 1 instead.
	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 5, 7, 5, 4, 4, 5, 4, 4, 4, 5, 2, 3,
			            5, 4, 7, 4, 4, 6, 4, 5, 5, 4, 5, 4,
			            4, 6, 5, 4, 4, 5, 5, 5, 5, 5, 5, 4,
			            4, 4, 4, 4, 4, 4, 4, 3, 3, 4, 4, 4,
			            4, 5, 4, 4, 4, 4, 5, 4, 4, 4, 4, 4,
			            4, 5, 5, 4, 4, 5, 4, 5, 5, 5, 4, 6,
			            6, 4, 8, 3, 5, 3, 3, 9, 3, 3, 4, 4,
			            3, 3, 2, 8, 4, 4, 4, 4, 4, 4, 5, 4,
			            2, 2, 2, 2, 2, 3, 4, 2, 4, 2, 4, 5,
			            3, 4, 2, 4, 4, 4, 4, 4, 4, 4, 4, 5, };
	            break;
	        case 16:
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 7, 10, 7, 5, 7, 6, 6, 6, 6, 8, 4, 5,
			            8, 6, 11, 8, 6, 6, 7, 6, 8, 7, 6, 7,
			            7, 10, 7, 7, 7, 7, 7, 7, 7, 7, 8, 6,
			            5, 7, 6, 6, 6, 6, 6, 4, 4, 4, 4, 6,
			            8, 8, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7,
			            7, 7, 7, 7, 7, 8, 7, 6, 7, 7, 7, 8,
			            8, 6, 9, 5, 6, 7, 7, 10, 3, 3, 4, 4,
			            3, 3, 2, 10, 5, 7, 7, 6, 7, 6, 9, 8,
			            2, 2, 2, 2, 2, 4, 4, 3, 6, 3, 6, 7,
			            5, 6, 4, 6, 6, 6, 5, 6, 7, 6, 6, 7, };
	            break;
	        case 24:
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            // The larger sizes pass a spacing of 1 to GFont, where the 11 and 16 pixel cases
	            // pass 0.
	            spaceBetweenChars = 1;
	            fontCharsWidth = new short[] { 11, 16, 10, 8, 9, 10, 9, 8, 9, 10, 5, 8,
			            10, 10, 14, 10, 8, 8, 9, 8, 10, 10, 11, 9,
			            10, 14, 9, 9, 11, 12, 12, 12, 11, 13, 12, 8,
			            9, 9, 9, 9, 9, 10, 9, 4, 5, 6, 6, 10,
			            9, 10, 9, 8, 8, 8, 8, 9, 10, 9, 10, 9,
			            9, 10, 10, 9, 10, 11, 11, 8, 9, 10, 10, 10,
			            11, 7, 14, 7, 10, 10, 10, 13, 4, 4, 4, 5,
			            4, 4, 3, 13, 6, 9, 8, 6, 8, 7, 10, 10,
			            3, 4, 3, 4, 3, 5, 7, 4, 8, 4, 8, 11,
			            6, 8, 4, 9, 8, 9, 8, 8, 9, 8, 8, 11, };
	            break;
	        case 32:
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            spaceBetweenChars = 1;
	            fontCharsWidth = new short[] { 18, 23, 14, 12, 13, 15, 14, 13, 13, 15, 8, 12,
			            15, 14, 22, 15, 13, 13, 13, 13, 15, 14, 16, 13,
			            14, 20, 15, 14, 16, 17, 17, 18, 17, 18, 18, 13,
			            13, 14, 13, 14, 14, 14, 13, 9, 8, 10, 9, 13,
			            15, 15, 13, 13, 13, 13, 13, 14, 14, 14, 14, 14,
			            14, 16, 15, 14, 14, 16, 15, 13, 14, 15, 14, 16,
			            17, 11, 20, 11, 15, 15, 15, 20, 6, 6, 6, 7,
			            7, 7, 4, 19, 11, 13, 13, 11, 12, 12, 16, 15,
			            6, 6, 6, 6, 5, 8, 11, 7, 11, 7, 12, 16,
			            10, 13, 8, 14, 12, 14, 12, 12, 14, 13, 12, 18, };
	            break;
	    }

	    // The first width entry, the width of the first glyph in fontChars, is passed again as the
	    // last GFont argument; a height with no case leaves fontCharsWidth null, so this line
	    // would throw.
	    return new GFont(gFontImg, fontChars, fontCharsWidth,
		        spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Builds the light small font, choosing its tables by image height; only heights 11, 13 and 17
	 * have cases, and each uses a spacing of 0.
	 */
	private static GFont createGFontSmall(Image gFontImg) {
	    char[] fontChars = null;
	    short[] fontCharsWidth = null;
	    int spaceBetweenChars = 0;
	    // Heights here differ from the menu font's, so the small font artwork has its own set of
	    // sizes.
	    switch (gFontImg.getHeight()) {
	        case 11:
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 6, 7, 4, 5, 5, 6, 3, 3, 5, 5, 2, 3,
			            5, 3, 7, 5, 5, 6, 4, 5, 5, 4, 6, 6,
			            5, 7, 6, 6, 5, 6, 6, 6, 6, 6, 6, 5,
			            5, 5, 3, 3, 4, 4, 4, 3, 3, 4, 4, 4,
			            5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
			            6, 5, 5, 4, 4, 6, 5, 6, 4, 5, 6, 6,
			            6, 4, 6, 4, 5, 6, 6, 10, 3, 3, 4, 4,
			            3, 3, 2, 8, 4, 4, 4, 4, 4, 4, 5, 4,
			            2, 3, 2, 3, 2, 3, 4, 2, 3, 2, 3, 4,
			            3, 5, 3, 4, 4, 5, 4, 4, 4, 4, 5, 3, };
	            break;
	        case 13:
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 7, 8, 4, 6, 6, 7, 4, 4, 6, 6, 2, 3,
			            5, 4, 9, 6, 7, 7, 5, 7, 6, 4, 6, 6,
			            7, 9, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7,
			            6, 6, 4, 4, 4, 4, 4, 3, 3, 4, 4, 4,
			            6, 6, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6,
			            6, 6, 6, 4, 4, 6, 6, 8, 6, 5, 6,
			            6, 6, 4, 7, 5, 5, 9, 9, 10, 3, 3, 4,
			            4, 3, 3, 2, 8, 4, 5, 5, 6, 5, 6, 6,
			            6, 2, 2, 2, 2, 3, 2, 4, 2, 5, 2, 5,
			            5, 3, 7, 4, 5, 4, 6, 4, 5, 5, 5, 5,
			            4, };
	            break;
	        case 17:
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 12, 13, 6, 8, 10, 11, 5, 5, 9, 10, 2, 4,
			            8, 5, 15, 10, 11, 11, 7, 11, 8, 5, 10, 9,
			            11, 15, 10, 10, 9, 12, 12, 12, 12, 12, 12, 9,
			            8, 10, 5, 5, 5, 5, 5, 3, 3, 4, 4, 5,
			            10, 10, 11, 11, 11, 11, 11, 9, 9, 9, 9, 9,
			            10, 8, 8, 5, 5, 10, 9, 11, 6, 7, 9, 7,
			            9, 4, 10, 8, 8, 11, 11, 11, 4, 4, 5, 6,
			            4, 4, 2, 13, 5, 8, 8, 8, 8, 8, 8, 8,
			            2, 3, 2, 2, 2, 4, 5, 3, 5, 3, 5, 8,
			            5, 9, 4, 7, 6, 8, 6, 7, 7, 7, 7, 12, };
	            break;
	    }

	    // Same construction as the menu font: the image and tables go to GFont, with the first
	    // width entry as the final argument.
	    return new GFont(gFontImg, fontChars, fontCharsWidth,
		        spaceBetweenChars, fontCharsWidth[0]);
	}
	
	/**
	 * Builds the dark small font the same way as createGFontSmall, with the same three heights and
	 * tables laid out the same way.
	 */
	private static GFont createGFontSmallDark(Image gFontImg) {
	    char[] fontChars = null;
	    short[] fontCharsWidth = null;
	    int spaceBetweenChars = 0;
	    // Each case sets the character list, width table and spacing for one strip height, as in
	    // createGFontSmall.
	    switch (gFontImg.getHeight()) {
	        case 11:
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 6, 7, 4, 5, 5, 6, 3, 3, 5, 5, 2, 3,
			            5, 3, 7, 5, 5, 6, 4, 5, 5, 4, 6, 6,
			            5, 7, 6, 6, 5, 6, 6, 6, 6, 6, 6, 5,
			            5, 5, 3, 3, 4, 4, 4, 3, 3, 4, 4, 4,
			            5, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
			            6, 5, 5, 4, 4, 6, 5, 6, 4, 5, 6, 6,
			            6, 4, 6, 4, 5, 6, 6, 10, 3, 3, 4, 4,
			            3, 3, 2, 8, 4, 4, 4, 4, 4, 4, 5, 4,
			            2, 3, 2, 3, 2, 3, 4, 2, 3, 2, 3, 4,
			            3, 5, 3, 4, 4, 5, 4, 4, 4, 4, 5, 3, };
	            break;
	        case 13:
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 7, 8, 4, 6, 6, 7, 4, 4, 6, 6, 2, 3,
			            5, 4, 9, 6, 7, 7, 5, 7, 6, 4, 6, 6,
			            7, 9, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7,
			            6, 6, 4, 4, 4, 4, 4, 3, 3, 4, 4, 4,
			            6, 6, 7, 7, 7, 7, 7, 6, 6, 6, 6, 6,
			            6, 6, 6, 4, 4, 6, 6, 8, 6, 5, 6,
			            6, 6, 4, 7, 5, 5, 9, 9, 10, 3, 3, 4,
			            4, 3, 3, 2, 8, 4, 5, 5, 6, 5, 6, 6,
			            6, 2, 2, 2, 2, 3, 2, 4, 2, 5, 2, 5,
			            5, 3, 7, 4, 5, 4, 6, 4, 5, 5, 5, 5,
			            4, };
	            break;
	        case 17:
	            fontChars = new char[] { 'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J',
			            'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U',
			            'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
			            'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ',
			            'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů',
			            'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß', '$', '£', '¥', '#',
			            '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', '|',
			            '%', '°', '<', '>', '+', '=', '÷', '~', '^', '.', ',', ':', ';', '\'', '`',
			            '“', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4',
			            '5', '6', '7', '8', '9', ' ', };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 12, 13, 6, 8, 10, 11, 5, 5, 9, 10, 2, 4,
			            8, 5, 15, 10, 11, 11, 7, 11, 8, 5, 10, 9,
			            11, 15, 10, 10, 9, 12, 12, 12, 12, 12, 12, 9,
			            8, 10, 5, 5, 5, 5, 5, 3, 3, 4, 4, 5,
			            10, 10, 11, 11, 11, 11, 11, 9, 9, 9, 9, 9,
			            10, 8, 8, 5, 5, 10, 9, 11, 6, 7, 9, 7,
			            9, 4, 10, 8, 8, 11, 11, 11, 4, 4, 5, 6,
			            4, 4, 2, 13, 5, 8, 8, 8, 8, 8, 8, 8,
			            2, 3, 2, 2, 2, 4, 5, 3, 5, 3, 5, 8,
			            5, 9, 4, 7, 6, 8, 6, 7, 7, 7, 7, 12, };
	            break;
	    }

	    // The first width entry is passed as the last argument here too, so its case must define
	    // fontCharsWidth.
	    return new GFont(gFontImg, fontChars, fontCharsWidth,
		        spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Builds the digits-only font used for numbers. Its character list starts with punctuation, so
	 * the first width passed to GFont belongs to '.', not to a letter; heights 8, 9, 17 and 23
	 * have cases.
	 */
	private static GFont createGFontNumeric(Image gFontImg) {
	    char[] fontChars = null;
	    short[] fontCharsWidth = null;
	    int spaceBetweenChars = 0;
	    switch (gFontImg.getHeight()) {
	        case 8:
	            fontChars = new char[] { '.', ',', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '%' };

	            // Spacing of -1 at height 8 pulls each glyph one pixel into the previous one, so
	            // these narrow digits sit tighter than their widths alone would place them.
	            spaceBetweenChars = -1;
	            fontCharsWidth = new short[] { 2, 3, 6, 4, 6, 6, 6, 6, 6, 4, 6, 6, 6 };
	            break;
	        case 9:
	            // Only the 9 pixel strip includes ':' between ',' and '0', so its width table has
	            // one more entry than the other numeric cases.
	            fontChars = new char[] { '.', ',', ':', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '%' };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 3, 3, 3, 8, 5, 7, 8, 7, 6, 7, 6, 8, 8, 7 };
	            break;
	        case 17:
	            fontChars = new char[] { '.', ',', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '%' };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 5, 5, 14, 9, 12, 13, 12, 11, 12, 11, 14, 13, 12 };
	            break;
	        case 23:
	            fontChars = new char[] { '.', ',', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '%' };

	            spaceBetweenChars = 0;
	            fontCharsWidth = new short[] { 7, 7, 18, 11, 16, 16, 16, 15, 17, 14, 18, 19, 17 };
	            break;
	    }

	    // Returns the numeric font; a height outside the four cases reaches this line with null
	    // tables.
	    return new GFont(gFontImg, fontChars, fontCharsWidth,
		        spaceBetweenChars, fontCharsWidth[0]);
	}
	
	/**
	 * Loads the font image for gFontIdx and builds its GFont, skipping the work if the slot is
	 * already filled. Unlike the image and sprite loaders, this reads the array before the switch,
	 * so an out-of-range index throws here.
	 */
	public static void loadGFont(int gFontIdx){
		Image gFontImg = null;
		if(resGFonts[gFontIdx]!=null) return;
		switch(gFontIdx){
		 	  // The image load can fail and return null; the check on the next line then leaves
		 	  // the slot empty rather than passing null to a builder that reads its height.
		 	  case GFONT_MENU : gFontImg = createImage(graphicsBaseDir+"FntMain.png");
			  	if(gFontImg!=null) resGFonts[gFontIdx]= createGFontMenu(gFontImg); 
			  break;
			  // The numeric font comes from its own strip and uses createGFontNumeric's height
			  // table.
			  case GFONT_NUMERIC : gFontImg = createImage(graphicsBaseDir+"GamFnt.png");
			  	if(gFontImg!=null) resGFonts[gFontIdx] = createGFontNumeric(gFontImg); 
			  break;
			  // Both small font slots are built through createGFontSmall, each from its own image
			  // file.
			  case GFONT_SMALL : gFontImg = createImage(graphicsBaseDir+"FntSmallLigBgShd.png");
			  	if(gFontImg!=null) resGFonts[gFontIdx] = createGFontSmall(gFontImg); 
			  break;
			  case GFONT_SMALL_DARK : gFontImg = createImage(graphicsBaseDir+"FntSmallDrk.png");
			  	if(gFontImg!=null) resGFonts[gFontIdx] = createGFontSmall(gFontImg); 
			  break;                   
		}
	}
	
	/**
	 * Nulls the font slot and requests a collection so its strip image can be reclaimed.
	 */
	public static void freeGFont(int gFontIdx) {
		resGFonts[gFontIdx]=null;
		System.gc();
	}
			
	/**
	 * Loads each listed font in order; repeated indices cost only the early-return check.
	 */
	public static void loadGFonts(int[] gFontsIdx){
		for(int i=0;i<gFontsIdx.length;i++){
			loadGFont(gFontsIdx[i]);
		}
	}
	
	/**
	 * Clears each listed slot directly, then requests a single gc for the whole batch.
	 */
	public static void freeGFonts(int[] gFontsIdx){
		for(int i=0;i<gFontsIdx.length;i++){
			resGFonts[gFontsIdx[i]]=null;
		}
		System.gc();
	}   
	
	//Texts---------------------------------------------------------------------------------------------------------------------
	public final static int TEXT_MAIN = 0;
	public final static int TOTAL_TEXTS = 1;
	/**
	 * One ResourceBundle per text slot, filled by loadText.
	 */
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS]; 
	
	/**
	 * These values are separate from TEXT_MAIN and are not resTexts slots; used as slots they
	 * would be out of range, since the array has length 1.
	 */
	public static final int TEXT_MAIN_INSTRUCTIONS = 2;
	public static final int TEXT_MAIN_ENABLE_MUSIC = 5;
	public static final int TEXT_MAIN_YES = 6;
	public static final int TEXT_MAIN_NO = 7;
	public static final int TEXT_REALY_QUIT=4;
		
	/**
	 * Creates the bundle for textIdx from its file, passing X.singleton and the path. It has no
	 * already-loaded check, so each call replaces any bundle in the slot.
	 */
	public static void loadText(int textIdx){		
		String textPath=null;
		switch (textIdx) {
			// Only TEXT_MAIN has a path; any other index leaves textPath null, and the array store
			// below throws, since resTexts has just one slot.
			case TEXT_MAIN: textPath = "/m.csr"; break;
		}
		resTexts[textIdx]=new ResourceBundle(X.singleton,textPath);
	}
	
	/**
	 * Nulls the text slot and requests a collection; a later loadText rebuilds it from the file.
	 */
	public static void freeText(int textIdx) {
		resTexts[textIdx]=null;
		System.gc();
	}
	
}
