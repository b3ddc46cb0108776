/*
 * Keeps every image, sprite, font and text bundle the screens use in static arrays indexed by
 * small integer ids, and loads or frees them on request. Each load maps an id to a PNG name under
 * basePath, skips unknown ids and slots that are already filled, and records sizes next to the
 * object. Each unload clears the slot and calls System.gc. Screens call the load methods in show
 * and the matching unload methods in hide, and read the public arrays directly in between. Text
 * bundles come from the directory set by setLanguage; without it loadTexts reads '/m.csr'.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public final class GameResources
{
	/**
	 * Prefix for every image and font file; Image.createImage reads them as class path resources,
	 * so image id 8 is read from '/ui_back.png'.
	 */
	private static String basePath = "/";

	/**
	 * Indexed by image id; a null slot means the image is not loaded, and after an unload both
	 * size arrays hold -1 for that id.
	 */
	public static Image[] images = new Image[43];
	public static int[] imageWidths = new int[43];
	public static int[] imageHeights = new int[43];

	/**
	 * Sprite ids run 0..26; 24..26 are the 014 tennis game's.
	 */
	public static Sprite[] sprites = new Sprite[27];
	/**
	 * Sprite.getWidth and getHeight give the size of one frame, so these arrays store frame sizes,
	 * not strip sizes; unloading a sprite leaves these values in place.
	 */
	public static int[] spriteWidths = new int[27];
	public static int[] spriteHeights = new int[27];

	public static GFont[] fonts = new GFont[8];
	/**
	 * Single bundle slot that each loadTexts call replaces.
	 */
	public static ResourceBundle[] texts = new ResourceBundle[1];

	/**
	 * Directory for text bundles; it stays '/' until setLanguage is called.
	 */
	private static String langPath = "/";

	/**
	 * Called once per loaded item, for a loading indicator. 015's loading screen
	 * (MainCanvas.loadingScreen, stepped by AppController.loader) stays out with 015's canvas, and
	 * no built canvas shows one, so there is nothing to step.
	 */
	private static void updateCache()
	{
	}

	/**
	 * Any failure while creating the image is printed with the file name, and the method then
	 * returns null instead of throwing.
	 */
	private static Image createImage(String fileName) {
		Image out = null;
		System.out.println("imgName2: "+fileName);
		try
		{
			out = Image.createImage(fileName);
		}
		catch (Exception e)
		{
			System.out.println("Creating Image error [\"" + fileName + "\"]: " + e);
		}
		return out;
	}

	/**
	 * The frame size is the image size divided by the frame grid using integer division, so a 120
	 * by 40 strip cut 3 by 1 gives 40 by 40 frames. Any exception, a null image included, is
	 * swallowed and the result is null.
	 */
	private static Sprite createSprite(Image image, int numFramesX, int numFramesY) {
		Sprite anim = null;
		try
		{
			int sWidth = image.getWidth() / numFramesX;
			int sHeight = image.getHeight() / numFramesY;
			anim = new Sprite(image, sWidth, sHeight);
		}
		catch (Exception e) {}
		return anim;
	}

	public static void loadImage(int imageId) {
		String imgName = null;
		// Ids with no case leave imgName null, and the check below then loads nothing.
		switch (imageId) {
		case 0:
			imgName = "splash";
			break;
		case 1:
			imgName = "l";
			break;
		case 2:
			imgName = "bg1";
			break;
		case 3:
			imgName = "bg2";
			break;
		case 4:
			imgName = "bg3";
			break;
		case 5:
			imgName = "mi_selector";
			break;
		case 6:
			imgName = "rot";
			break;
		case 7:
			imgName = "ui_about";
			break;
		case 8:
			imgName = "ui_back";
			break;
		case 9:
			imgName = "ui_exit";
			break;
		case 10:
			imgName = "ui_instructions";
			break;
		case 11:
			imgName = "ui_locked";
			break;
		case 12:
			imgName = "ui_no";
			break;
		case 13:
			imgName = "ui_yes";
			break;
		case 14:
			imgName = "ui_pack_small";
			break;
		case 15:
			imgName = "ui_play";
			break;
		case 16:
			imgName = "ui_restart";
			break;
		case 32:
			imgName = "result_bar_empty";
			break;
		case 33:
			imgName = "result_bar_full";
			break;
		case 24:
			imgName = "lang_sk";
			break;
		case 23:
			imgName = "lang_ru";
			break;
		case 22:
			imgName = "lang_pt";
			break;
		case 21:
			imgName = "lang_es";
			break;
		case 20:
			imgName = "lang_it";
			break;
		case 19:
			imgName = "lang_fr";
			break;
		case 18:
			imgName = "lang_de";
			break;
		case 17:
			imgName = "lang_en";
			break;
		case 25:
			imgName = "star_light";
			break;
		case 26:
			imgName = "pointer_dot";
			break;
		case 27:
			imgName = "bee_lose";
			break;
		case 28:
			imgName = "bee_stars";
			break;
		case 29:
			imgName = "star_gray";
			break;
		case 34:
			imgName = "power_bar";
			break;
		case 35:
			imgName = "power_bar_bg";
			break;
		case 36:
			imgName = "ui_back_to_menu";
			break;
		case 37:
			imgName = "ui_pack_big";
			break;
		case 38:
			imgName = "red_button";
			break;
		case 39:
			imgName = "win";
			break;
		case 40:
			imgName = "splash2";
			break;
		case 41:
			imgName = "ui_info";
			break;
		case 42:
			imgName = "i_balon";
			break;
		// the 014 tennis game's deuce and advantage marks
		case 30:
			imgName = "tennis_deuce";
			break;
		case 31:
			imgName = "tennis_advantage";
			break;

		}

		// A filled slot is kept as it is, so repeated loads reuse the same Image object until
		// unloadImage or unloadImages clears it.
		if ((imgName != null) && (images[imageId] == null)) {
			images[imageId] = createImage(basePath + imgName + ".png");
			imageWidths[imageId] = images[imageId].getWidth();
			imageHeights[imageId] = images[imageId].getHeight();
		}
	}

	/**
	 * Clears one slot and sets its recorded size to -1, then asks the VM for a garbage collection.
	 */
	public static void unloadImage(int imageId) {
		images[imageId] = null;
		imageWidths[imageId] = -1;
		imageHeights[imageId] = -1;
		System.gc();
	}

	/**
	 * Loads the ids in array order and calls updateCache after each one.
	 */
	public static void loadImages(int[] images)
	{
		for (int i = 0; i < images.length; i++) {
			loadImage(images[i]);
			updateCache();
		}
	}

	/**
	 * Clears slots and sizes the same way unloadImage does, but runs one garbage collection for
	 * the whole list.
	 */
	public static void unloadImages(int[] images) {
		for (int i = 0; i < images.length; i++) {
			GameResources.images[images[i]] = null;
			imageWidths[images[i]] = -1;
			imageHeights[images[i]] = -1;
		}
		System.gc();
	}

	public static void loadSprite(int spriteId) {
		String imgName = null;

		// The default grid is a single frame; each case sets its own grid.
		int numFramesX = 1;
		int numFramesY = 1;
		switch (spriteId) {
		case 0:
			imgName = "i_siska";
			numFramesX = 3;
			numFramesY = 1;
			break;
		case 1:
			imgName = "i_bomb";
			numFramesX = 2;
			numFramesY = 1;
			break;
		case 2:
			imgName = "i_drevo";
			numFramesX = 2;
			numFramesY = 1;
			break;
		case 3:
			imgName = "i_vlocka";
			numFramesX = 2;
			numFramesY = 1;
			break;
		case 4:
			imgName = "i_balon";
			numFramesX = 6;
			numFramesY = 1;
			break;
		case 5:
			imgName = "i_balon";
			numFramesX = 6;
			numFramesY = 1;
			break;
		case 6:
			imgName = "i_bodliak";
			numFramesX = 2;
			numFramesY = 1;
			break;
		case 7:
			imgName = "i_lad";
			numFramesX = 1;
			numFramesY = 1;
			break;
		case 8:
			imgName = "i_med";
			numFramesX = 3;
			numFramesY = 1;
			break;
		case 9:
			imgName = "i_skala";
			numFramesX = 3;
			numFramesY = 1;
			break;
		case 10:
			imgName = "i_trojl";
			numFramesX = 2;
			numFramesY = 1;
			break;
		case 11:
			imgName = "ui_arrows";
			numFramesX = 2;
			numFramesY = 1;
			break;
		case 12:
			imgName = "ui_window_skin";
			numFramesX = 3;
			numFramesY = 3;
			break;
		case 13:
			imgName = "ui_sound_on_off";
			numFramesX = 2;
			numFramesY = 1;
			break;
		case 14:
			imgName = "ui_window_skin_highlighted";
			numFramesX = 3;
			numFramesY = 3;
			break;
		case 15:
			imgName = "bee";
			numFramesX = 18;
			numFramesY = 1;
			break;
		case 17:
			imgName = "stone_particles";
			numFramesX = 6;
			numFramesY = 1;
			break;
		case 18:
			imgName = "wood_particles";
			numFramesX = 6;
			numFramesY = 1;
			break;
		case 16:
			imgName = "dym";
			numFramesX = 5;
			numFramesY = 1;
			break;
		case 19:
			imgName = "dym_2";
			numFramesX = 5;
			numFramesY = 1;
			break;
		case 20:
			imgName = "loading_dots";
			numFramesX = 2;
			numFramesY = 1;
			break;
		case 21:
			imgName = "123";
			numFramesX = 3;
			numFramesY = 1;
			break;
		case 22:
			imgName = "ui_game_arrows";
			numFramesX = 2;
			numFramesY = 1;
			break;
		case 23:
			imgName = "ui_arrows_v";
			numFramesX = 1;
			numFramesY = 2;
			break;
		// the 014 tennis game's current set scores, score board frame and speed label
		case 24:
			imgName = "tennis_set_current";
			numFramesX = 8;
			numFramesY = 1;
			break;
		case 25:
			imgName = "tennis_score_frame";
			numFramesX = 3;
			numFramesY = 1;
			break;
		case 26:
			imgName = "tennis_label";
			numFramesX = 3;
			numFramesY = 1;
			break;

		}
		// The 014 tennis game shares ids 0..23 with this table and its files, but cuts three
		// strips into more frames: the crowd (13) and the plain menu button (20) into 3, the
		// finished set scores (23) into 8, one per game count.
		if (GameHolder.midlet != null && (spriteId == 13 || spriteId == 20)) {
			numFramesX = 3;
		} else if (GameHolder.midlet != null && spriteId == 23) {
			numFramesX = 8;
			numFramesY = 1;
		}

		// As with images, a loaded sprite is never replaced, so a different frame grid for an id
		// only applies once its slot has been cleared.
		if ((imgName != null) && (sprites[spriteId] == null)) {
			Image image = createImage(basePath + imgName + ".png");
			sprites[spriteId] = createSprite(image, numFramesX, numFramesY);
			spriteWidths[spriteId] = sprites[spriteId].getWidth();
			spriteHeights[spriteId] = sprites[spriteId].getHeight();
		}
	}

	/**
	 * Releases only sprite 23 and keeps its recorded frame size.
	 */
	public static void unloadArrowsV() {
		sprites[23] = null;
		System.gc();
	}

	/**
	 * Loads the ids in order, calls updateCache after each one and runs a single garbage
	 * collection at the end.
	 */
	public static void loadSprites(int[] sprites) {
		for (int i = 0; i < sprites.length; i++) {
			loadSprite(sprites[i]);
			updateCache();
		}
		System.gc();
	}

	/**
	 * Only the sprite slots are cleared; spriteWidths and spriteHeights keep their old values.
	 */
	public static void unloadSprites(int[] sprites) {
		for (int i = 0; i < sprites.length; i++) {
			GameResources.sprites[sprites[i]] = null;
		}
		System.gc();
	}

	/**
	 * Font id 0, and the 014 tennis game's 2 and 4..7 from their own strips with the same glyph
	 * tables and the lower case letters after them; any other id loads nothing. A font that is
	 * already loaded is never rebuilt.
	 */
	public static void loadFont(int fontId) {
		if (fonts[fontId] != null) {
			return;
		}
		Image image = null;
		char[] glyphs;
		short[] width;
		switch (fontId) {
		case 2: case 4: case 5: case 6: case 7:
		case 0:
			// Id 0 reads '/font.png'; any other id reads '/tennis_font' followed by the id, so id
			// 5 reads '/tennis_font5.png'.
			image = createImage(basePath + (fontId == 0 ? "font.png" : "tennis_font" + fontId + ".png"));
			// If the image fails to load, fonts[fontId] stays null, so a later call tries again.
			if (image != null) {
				glyphs = new char[] { 'A', 'B', 'Æ', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 
						'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 
						'Ã', 'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ñ', 'Ň', 'Ó', 
						'Ò', 'Ö', 'Ô', 'Õ', 'Ù', 'Ú', 'Ü', 'Ý', 'Ů', 'Ŕ', 'Ř', 'Š', 'Ś', 'Ť', 'Ž', '$', 
						'£', '¥', '#', '&', '*', '@', '\\', '€', '®', '©', '™', '[', '(', '{', '}', ')', ']', 
						'|', '%', '°', '<', '>', '+', '=', '.', ',', ':', ';', '\'', '`', '“', '!', '?', '-', 
						'_', '÷', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'ß', 'Ð', '¿', '¡', '/' };
				// reduced glyph set, used only by the 12 px font
				char[] fallbackChars = new char[] { 'A', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 
						'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'A', 'Ä', 'A', 'Â', 
						'A', 'Ç', 'Č', 'Ď', 'É', 'E', 'Ë', 'E', 'Í', 'I', 'I', 'Î', 'Ľ', 'N', 'Ň', 'Ó', 
						'O', 'Ö', 'Ô', 'O', 'U', 'Ú', 'Ü', 'U', 'Ý', 'Ů', 'Ŕ', 'Ř', 'Š', 'Ś', 'Ť', 'Ž', 
						'$', 'L', 'Y', '#', '&', '*', '@', '/', '€', '®', '©', '™', '[', '(', '{', '}', 
						')', ']', '|', '%', '°', '<', '>', '+', '=', '.', ',', ':', ';', '\'', '`', '“', 
						'!', '?', '-', '_', '÷', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'ß', 
						'?', '¿', '¡' };
				// The height of the strip selects the width table, where width[i] belongs to the
				// glyph at index i; height 12 also switches to fallbackChars, and any height
				// without its own case uses the same widths as height 31.
				switch (image.getHeight()) {
				case 12:
					glyphs = fallbackChars;
					width = new short[] { 7, 9, 7, 7, 7, 6, 6, 7, 7, 4, 6, 7, 6, 7, 7, 7, 7, 7, 7, 7, 6, 7, 7, 
							10, 7, 8, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 6, 6, 8, 7, 5, 5, 6, 6, 6, 7, 7, 7, 7, 
							7, 7, 7, 7, 7, 7, 7, 8, 7, 7, 7, 7, 7, 6, 7, 7, 7, 8, 9, 9, 9, 10, 7, 9, 11, 10, 
							9, 5, 5, 6, 6, 5, 5, 4, 8, 7, 7, 7, 8, 6, 4, 4, 4, 4, 4, 5, 7, 4, 8, 6, 8, 8, 7, 
							5, 7, 7, 8, 7, 7, 7, 7, 7, 7, 8, 7, 4 };
					break;
				case 14:
					width = new short[] { 9, 8, 13, 7, 9, 7, 8, 8, 9, 5, 6, 9, 4, 12, 9, 8, 9, 9, 7, 7, 8, 8, 8, 10, 8, 9, 7, 9, 8, 
							9, 8, 8, 8, 7, 7, 11, 7, 7, 7, 7, 4, 5, 5, 5, 7, 9, 8, 7, 7, 7, 7, 7, 8, 7, 7, 9, 7, 
							7, 7, 7, 6, 9, 7, 7, 8, 9, 9, 10, 6, 9, 5, 9, 5, 9, 8, 7, 5, 5, 5, 5, 7, 3, 9, 4, 5, 5, 8, 7, 4, 4, 4, 4, 4, 4, 6, 5, 7, 6, 8, 6, 8, 6, 7, 7, 8, 7, 7, 7, 7, 7, 8, 10, 7, 5, 5, 0, 9 };
					break;
				case 15:
					width = new short[] { 8, 8, 13, 7, 7, 8, 6, 7, 7, 3, 2, 7, 3, 12, 7, 8, 8, 8, 5, 6, 5, 8, 7, 
							11, 8, 6, 8, 7, 8, 8, 8, 7, 8, 6, 7, 11, 7, 8, 8, 8, 4, 4, 6, 4, 6, 7, 8, 8, 8, 
							8, 8, 8, 7, 7, 7, 8, 7, 6, 5, 6, 7, 6, 7, 8, 8, 9, 7, 10, 5, 10, 6, 7, 6, 9, 10, 
							3, 3, 4, 4, 3, 3, 1, 11, 3, 7, 6, 7, 7, 4, 3, 3, 4, 4, 5, 6, 4, 7, 5, 5, 3, 8, 
							5, 7, 7, 9, 8, 7, 8, 8, 7, 8, 9, 7, 3, 6 };
					break;
				case 20:
					width = new short[] { 12, 12, 19, 10, 13, 10, 11, 12, 12, 7, 8, 13, 7, 17, 13, 10, 13, 13, 11, 10, 12, 11, 
							12, 15, 11, 12, 11, 12, 13, 12, 12, 13, 12, 10, 10, 15, 10, 10, 10, 10, 7, 6, 7, 7, 
							10, 13, 12, 11, 10, 11, 11, 10, 11, 12, 11, 12, 12, 11, 10, 9, 10, 13, 11, 10, 12, 14, 
							13, 14, 9, 12, 8, 13, 7, 12, 11, 10, 7, 8, 8, 7, 10, 5, 12, 6, 8, 8, 11, 8, 5, 6, 5, 
							5, 6, 5, 9, 7, 10, 8, 11, 10, 10, 9, 10, 11, 12, 10, 10, 10, 11, 10, 12, 14, 10, 7, 8, 
							0, 12 };

					break;
				case 31:
					width = new short[] { 18, 17, 27, 15, 19, 15, 16, 17, 19, 9, 13, 19, 9, 25, 19, 15, 18, 19, 16, 14, 18, 17, 17, 22, 
							16, 18, 15, 18, 18, 18, 18, 18, 18, 14, 14, 22, 14, 14, 15, 15, 10, 10, 10, 10, 14, 18, 18, 15, 15, 15, 
							15, 15, 17, 17, 17, 17, 17, 15, 15, 14, 14, 18, 15, 14, 17, 19, 19, 20, 13, 18, 11, 18, 9, 17, 16, 15, 
							10, 11, 10, 11, 15, 6, 18, 9, 12, 11, 15, 13, 8, 8, 7, 7, 8, 8, 13, 10, 15, 12, 17, 14, 15, 12, 15, 16, 
							17, 14, 15, 14, 15, 15, 17, 21, 15, 10, 10, 0, 18 };

					break;
				default:
					width = new short[] { 18, 17, 27, 15, 19, 15, 16, 17, 19, 9, 13, 19, 9, 25, 19, 15, 18, 19, 16, 14, 18, 17, 17, 22, 16, 18, 15, 18, 18, 18, 18, 18, 18, 14, 14, 22, 14, 14, 15, 15, 10, 10, 10, 10, 14, 18, 18, 15, 15, 15, 15, 15, 17, 17, 17, 17, 17, 15, 15, 14, 14, 18, 15, 14, 17, 19, 19, 20, 13, 18, 11, 18, 9, 17, 16, 15, 10, 11, 10, 11, 15, 6, 18, 9, 12, 11, 15, 13, 8, 8, 7, 7, 8, 8, 13, 10, 15, 12, 17, 14, 15, 12, 15, 16, 17, 14, 15, 14, 15, 15, 17, 21, 15, 10, 10, 0, 18 };
				}
				// The tennis texts keep their lower case on screens 240 px wide or more, so its
				// strips go on with the lower case of each letter above, as wide as the capital.
				if (fontId != 0) {
					// Both arrays get room for twice the glyph count. A letter is appended only
					// when its lower case differs, and it takes its capital's width, so at height
					// 31 'A' adds 'a' with width 18, while '0', '$' or 'ß' add nothing. Slots past
					// the last appended letter stay zero.
					char[] chars = new char[glyphs.length << 1];
					short[] widths = new short[chars.length];
					int count = glyphs.length;
					System.arraycopy(glyphs, 0, chars, 0, count);
					System.arraycopy(width, 0, widths, 0, count);
					for (int i = 0; i < glyphs.length; i++) {
						if (Character.toLowerCase(glyphs[i]) != glyphs[i]) {
							chars[count] = Character.toLowerCase(glyphs[i]);
							widths[count++] = width[i];
						}
					}
					glyphs = chars;
					width = widths;
				}

				fonts[fontId] = new GFont(image, glyphs, width, 0, width[0]);
			}
			break;
		}
	}

	public static void loadFonts(int[] fonts) {
		for (int i = 0; i < fonts.length; i++)
			loadFont(fonts[i]);
	}

	/**
	 * After setLanguage("en"), later loadTexts calls read '/lang/en/m.csr'; a bundle that is
	 * already loaded is not reloaded.
	 */
	public static void setLanguage(String lang)
	{
		langPath = "/lang/" + lang + "/";
	}

	/**
	 * textId selects neither the file nor the slot: each call builds a new bundle from langPath
	 * into texts[0] and replaces any that was loaded.
	 */
	public static void loadTexts(int textId) {
		final String path = langPath + "m.csr";

		texts[0] = new ResourceBundle(GameHolder.midlet, path);
	}

	public static void unloadTexts() {
		// texts[0] stays null until the next loadTexts, so screens read texts only after loading
		// them in show.
		texts[0] = null;
		System.gc();
	}
}
