/*
 * Loads game images, sprites, bitmap fonts and one data file from application resources into
 * public static arrays that serve as caches indexed by numeric ids. Each load method maps an id to
 * a fixed resource path through a switch and loads only while the slot is still null. Ids with no
 * case are ignored. The matching unload method clears every slot, so the next load reads the
 * resource again. All image reads go through loadImage, which swallows failures and returns null,
 * so a failed slot stays empty and is tried again on the next request. Fonts choose their glyph
 * list and width table from the loaded image's height before a BitmapFont is built.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.d.CsrFile;
import sk.minotra.f.BitmapFont;

public final class GameResources {

	/**
	 * The order matches the flag image ids in loadImageById: the language at index i uses ids 10 +
	 * 2i and 11 + 2i, so "fr" at index 3 uses 16 and 17.
	 */
	public static final String[] languages = { "en", "de", "es", "fr", "it", "pt" };

	/**
	 * Read only by loadCsr as the path prefix; with the default "/" the resulting path is
	 * "//m.csr".
	 */
	public static String basePath = "/";

	/**
	 * One slot for each id 0 to 82 handled by loadImageById; a null slot means the image is not
	 * loaded yet, has been unloaded, or failed to load.
	 */
	public static Image[] images = new Image[83];
	/**
	 * Slots for the sprite ids 0 to 3 handled by loadSprites.
	 */
	public static Sprite[] sprites = new Sprite[4];
	/**
	 * Slots for the font ids 0 to 3 handled by loadFonts.
	 */
	public static BitmapFont[] fonts = new BitmapFont[4];
	/**
	 * Single slot, filled by loadCsr and cleared by unloadCsr.
	 */
	public static CsrFile[] dataFiles = new CsrFile[1];

	/**
	 * Prints the path before reading it and prints "null" if the read gives no image. Any
	 * Throwable, including a missing resource or running out of memory, is caught and turned into
	 * a null result, so callers must treat null as a failed load.
	 */
	private static Image loadImage(final String path) {
		Image r = null;
		try {
			System.out.println(path);
			r = Image.createImage(path);
		} catch (Throwable t) {
		}
		if (r == null) {
			System.out.println("null");
		}
		return r;
	}

	/**
	 * Uses the whole image as the frame size, so the sprite has exactly one frame. A null image
	 * makes getWidth throw, and the catch turns that into a null return.
	 */
	public static Sprite createSprite(final Image image, final int wrapW, final int wrapH) {
		Sprite r = null;
		try {
			final int w = image.getWidth();
			final int h = image.getHeight();
			r = new Sprite(image, w, h);
		} catch (Exception e) {
		}
		return r;
	}

	/**
	 * Maps ids 0 to 82 to resource paths; any other id leaves file null, and nothing is loaded.
	 */
	public static void loadImageById(final int id) {
		String file = null;
		switch (id) {
		case 0:
			file = "/splash.png";
			break;
		case 1:
			file = "/bg.png";
			break;
		case 2:
			file = "/bg_menu.png";
			break;
		case 3:
			file = "/bg_lvl.png";
			break;
		case 4:
			file = "/overlay.png";
			break;
		case 5:
			file = "/logo_inlogic.png";
			break;
		case 6:
			file = "/logo.png";
			break;
		case 7:
			file = "/dialog.png";
			break;
		case 8:
			file = "/particle_star.png";
			break;
		case 9:
			file = "/cursor.png";
			break;
		case 10:
			file = "/en.png";
			break;
		case 11:
			file = "/en_hl.png";
			break;
		case 12:
			file = "/de.png";
			break;
		case 13:
			file = "/de_hl.png";
			break;
		case 14:
			file = "/es.png";
			break;
		case 15:
			file = "/es_hl.png";
			break;
		case 16:
			file = "/fr.png";
			break;
		case 17:
			file = "/fr_hl.png";
			break;
		case 18:
			file = "/it.png";
			break;
		case 19:
			file = "/it_hl.png";
			break;
		case 20:
			file = "/pt.png";
			break;
		case 21:
			file = "/pt_hl.png";
			break;
		case 22:
			file = "/menu-btn.png";
			break;
		case 23:
			file = "/menu-btn-HL.png";
			break;
		case 24:
			file = "/button_difficulty.png";
			break;
		case 25:
			file = "/button_difficulty_HL.png";
			break;
		case 26:
			file = "/button_difficulty_locked.png";
			break;
		case 27:
			file = "/medal_difficulty.png";
			break;
		case 28:
			file = "/lvl_button_blue.png";
			break;
		case 29:
			file = "/lvl_button_red.png";
			break;
		case 30:
			file = "/lvl_button_complete.png";
			break;
		case 31:
			file = "/lvl_button_locked.png";
			break;
		case 32:
			file = "/lvl_star_dark.png";
			break;
		case 33:
			file = "/lvl_star.png";
			break;
		case 34:
			file = "/options_btn.png";
			break;
		case 35:
			file = "/options_btn_HL.png";
			break;
		case 36:
			file = "/arrow_left_btn.png";
			break;
		case 37:
			file = "/arrow_left_btn_HL.png";
			break;
		case 38:
			file = "/arrow_right_btn.png";
			break;
		case 39:
			file = "/arrow_right_btn_HL.png";
			break;
		case 40:
			file = "/hint_btn.png";
			break;
		case 41:
			file = "/hint_btn_HL.png";
			break;
		case 42:
			file = "/pause_btn.png";
			break;
		case 43:
			file = "/pause_btn_HL.png";
			break;
		case 44:
			file = "/return_btn.png";
			break;
		case 45:
			file = "/return_btn_HL.png";
			break;
		case 46:
			file = "/restart_btn.png";
			break;
		case 47:
			file = "/restart_btn_HL.png";
			break;
		case 48:
			file = "/result_level_btn.png";
			break;
		case 49:
			file = "/result_level_btn_HL.png";
			break;
		case 50:
			file = "/result_return_btn.png";
			break;
		case 51:
			file = "/result_return_btn_HL.png";
			break;
		case 52:
			file = "/result_next_btn.png";
			break;
		case 53:
			file = "/result_next_btn_HL.png";
			break;
		case 54:
			file = "/exit_btn.png";
			break;
		case 55:
			file = "/exit_btn_HL.png";
			break;
		case 56:
			file = "/ok_btn.png";
			break;
		case 57:
			file = "/ok_btn_HL.png";
			break;
		case 58:
			file = "/no_btn.png";
			break;
		case 59:
			file = "/no_btn_HL.png";
			break;
		case 60:
			file = "/lvl_panel.png";
			break;
		case 61:
			file = "/panel_top.png";
			break;
		case 62:
			file = "/panel_bottom.png";
			break;
		case 63:
			file = "/window_top_left1.png";
			break;
		case 64:
			file = "/window_top_right1.png";
			break;
		case 65:
			file = "/star_window_top_small.png";
			break;
		case 66:
			file = "/star_window_top_big.png";
			break;
		case 67:
			file = "/play_field_6x6.png";
			break;
		case 68:
			file = "/result_window.png";
			break;
		case 69:
			file = "/result_star_small_dark.png";
			break;
		case 70:
			file = "/result_star_small.png";
			break;
		case 71:
			file = "/result_star_large_dark.png";
			break;
		case 72:
			file = "/result_star_large.png";
			break;
		case 73:
			file = "/woodH_21.png";
			break;
		case 74:
			file = "/woodH_21_HL.png";
			break;
		case 75:
			file = "/woodH_main.png";
			break;
		case 76:
			file = "/woodH_main_HL.png";
			break;
		case 77:
			file = "/woodV_2.png";
			break;
		case 78:
			file = "/woodV_2_HL.png";
			break;
		case 79:
			file = "/woodH_3.png";
			break;
		case 80:
			file = "/woodH_3_HL.png";
			break;
		case 81:
			file = "/woodV_31.png";
			break;
		case 82:
			file = "/woodV_31_HL.png";
			break;
		}

		// The file test runs first, so an id outside 0 to 82 never indexes images and cannot
		// throw. A slot that is already filled is kept, so repeated calls do not read the file
		// again.
		if (file != null && images[id] == null) {
			images[id] = loadImage(file);
		}
	}

	/**
	 * Loads the listed ids in array order; repeated or already cached ids only pass through the
	 * switch.
	 */
	public static void loadImages(final int[] idx) {
		for (int i = 0; i < idx.length; i++) {
			loadImageById(idx[i]);
		}
	}

	/**
	 * Drops every image reference so the memory can be reclaimed; later load calls find null slots
	 * and read the files again.
	 */
	public static void unloadImages() {
		for (int i = 0; i < images.length; i++) {
			images[i] = null;
		}
	}

	/**
	 * Sprite ids 0 to 3 each map to one selector image; unknown ids are skipped by the null file
	 * check.
	 */
	public static void loadSprites(final int[] idx) {
		for (int i = 0; i < idx.length; i++) {
			String file = null;
			switch (idx[i]) {
			case 0:
				file = "/selector2.png";
				break;
			case 1:
				file = "/selector_large2.png";
				break;
			case 2:
				file = "/selector.png";
				break;
			case 3:
				file = "/selector_large.png";
				break;
			}

			// If the image fails to load, createSprite returns null and the slot stays empty, so
			// the next call tries again.
			if (file != null && sprites[idx[i]] == null) {
				sprites[idx[i]] = createSprite(loadImage(file), 1, 1);
			}
		}
	}

	/**
	 * Clears all sprite slots so the next loadSprites call rebuilds them.
	 */
	public static void unloadSprites() {
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = null;
		}
	}

	/**
	 * Reads the font image first, then picks a glyph list by height (15; 8, 12 or 16; any other
	 * height) and a width table from the height switch. For example, a 12-pixel image gets the
	 * third glyph list and the case 12 table.
	 */
	public static void loadFonts(final int[] idx) {
		for (int i = 0; i < idx.length; i++) {
			final int id = idx[i];
			Image image = null;
			switch (id) {
			case 0:
				image = loadImage("/fnt_small.png");
				break;
			case 1:
				image = loadImage("/fnt_medium.png");
				break;
			case 2:
				image = loadImage("/fnt_big.png");
				break;
			case 3:
				image = loadImage("/fnt_btn.png");
				break;
			}

			// The image is read before the cache is checked, so a repeated id still reads the file
			// but keeps the existing font. An unknown id yields a null image and never indexes
			// fonts.
			if (image != null && fonts[id] == null) {
				char[] characters = null;
				short[] sizes = null;
				// glyph set and glyph widths are chosen by the font image height
				if (image.getHeight() == 15) {
					characters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
							'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
							'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Ě', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô',
							'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', (char) 223, '$', '#',
							'&', '@', '\\', '€', '(', ')', '%', '°', '+', '=', (char) 247, '~', 'ˆ', '.', ',', ':',
							';', '"', '!', '?', '¡', '¿', '_', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
							'\'', '/', };
				} else if (image.getHeight() != 8 && image.getHeight() != 12 && image.getHeight() != 16) {
					// Any height not handled by the other two branches lands here, including 11,
					// 18, 19, 24 and 30 from the width switch.
					characters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
							'P', 'Q', 'R', 'S', 'T', 'U', 'W', 'V', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
							'Č', 'Ď', 'Ě', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô',
							'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', (char) 223, '#', '&',
							'@', '*', '\\', '/', '(', ')', '%', (char) 730, '+', '=', '~', '.', ',', ':', ';', '\'', '"',
							'!', '?', '¡', '¿', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', };
				} else {
					// Only heights 8, 12 and 16 reach this list.
					characters = new char[] { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
							'P', 'Q', 'R', 'S', 'T', 'U', 'W', 'V', 'X', 'Y', 'Z', 'Á', 'À', 'Ä', 'Å', 'Â', 'Ã', 'Ç',
							'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Ě', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô',
							'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', (char) 223, '#', '&',
							'@', '*', '\\', '/', '(', ')', '%', '°', '+', '=', '~', '.', ',', ':', ';', '´', '"', '!',
							'?', '¡', '¿', '-', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '$', };
				}

				// A height with no case leaves sizes null, and reading sizes.length in the
				// constructor call below then throws NullPointerException.
				switch (image.getHeight()) {
				case 8:
					sizes = new short[] { 4, 4, 4, 4, 3, 3, 4, 4, 1, 3, 4, 3, 5, 4, 4, 4, 4, 4, 4, 3, 4, 5, 3, 3, 3,
							3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 3, 3, 3, 3, 3, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
							4, 4, 3, 4, 4, 4, 4, 3, 3, 4, 5, 4, 6, 3, 3, 3, 2, 2, 4, 3, 3, 2, 6, 1, 1, 1, 1, 2, 4, 1,
							2, 1, 3, 2, 3, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, };
					break;
				case 11:
					sizes = new short[] { 5, 5, 4, 5, 5, 4, 5, 5, 3, 4, 5, 4, 7, 5, 4, 5, 4, 5, 4, 4, 5, 8, 5, 5, 5,
							4, 5, 5, 5, 5, 5, 5, 4, 4, 5, 5, 5, 5, 4, 5, 3, 3, 3, 2, 5, 5, 5, 5, 4, 5, 5, 4, 5, 5, 5,
							5, 6, 6, 6, 5, 4, 4, 5, 5, 4, 5, 5, 5, 3, 1, 1, 1, 1, 6, 2, 5, 5, 4, 1, 2, 1, 1, 1, 2, 2,
							4, 2, 4, 2, 5, 3, 4, 4, 5, 4, 4, 4, 4, 4, };
					break;
				case 12:
					sizes = new short[] { 3, 4, 4, 5, 4, 4, 5, 5, 1, 3, 5, 3, 6, 5, 5, 4, 5, 5, 4, 3, 4, 7, 5, 4, 5,
							4, 3, 3, 3, 3, 3, 4, 4, 4, 5, 4, 4, 4, 4, 4, 2, 2, 3, 3, 4, 5, 5, 5, 5, 5, 5, 5, 4, 4, 4,
							4, 4, 5, 5, 5, 4, 4, 3, 4, 4, 4, 5, 6, 3, 4, 4, 2, 2, 7, 3, 5, 5, 5, 1, 2, 1, 2, 2, 3, 1,
							4, 1, 4, 2, 4, 3, 4, 4, 4, 4, 4, 4, 4, 4, 5, };
					break;
				case 15:
					sizes = new short[] { 7, 6, 5, 6, 6, 6, 6, 7, 3, 5, 8, 5, 9, 7, 6, 6, 6, 7, 5, 6, 7, 8, 11, 7, 7,
							6, 7, 8, 8, 7, 7, 7, 5, 5, 6, 6, 6, 7, 7, 7, 4, 4, 4, 3, 6, 6, 7, 6, 6, 5, 6, 6, 7, 7, 7,
							7, 7, 7, 7, 7, 6, 5, 6, 6, 5, 5, 6, 7, 6, 3, 6, 2, 2, 7, 3, 6, 6, 6, 6, 2, 2, 2, 2, 2, 3,
							2, 5, 2, 6, 4, 3, 5, 4, 5, 5, 6, 5, 5, 5, 5, 5, 1, 4, };
					break;
				case 16:
					sizes = new short[] { 8, 6, 6, 7, 5, 5, 6, 6, 1, 4, 6, 5, 7, 6, 6, 6, 6, 6, 6, 5, 6, 11, 7, 7, 7,
							5, 8, 8, 8, 8, 8, 8, 6, 6, 7, 5, 5, 5, 5, 5, 3, 3, 3, 3, 5, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6,
							6, 6, 7, 6, 6, 6, 6, 5, 5, 6, 5, 7, 9, 5, 7, 7, 3, 3, 10, 4, 7, 6, 6, 1, 2, 1, 2, 3, 4, 1,
							6, 1, 6, 3, 6, 5, 6, 6, 6, 6, 6, 6, 6, 6, 7, };
					break;
				case 18:
					sizes = new short[] { 9, 7, 7, 8, 7, 8, 8, 9, 5, 7, 10, 7, 11, 8, 8, 8, 7, 9, 7, 8, 9, 14, 9, 9, 9,
							7, 9, 10, 10, 10, 10, 9, 6, 7, 8, 7, 8, 7, 8, 8, 4, 4, 6, 5, 7, 8, 9, 8, 7, 7, 8, 8, 8, 8,
							9, 9, 9, 9, 9, 9, 7, 7, 8, 7, 8, 8, 9, 8, 5, 4, 5, 3, 2, 11, 4, 8, 8, 8, 2, 2, 3, 3, 3, 4,
							3, 7, 2, 7, 4, 7, 5, 6, 7, 7, 7, 7, 7, 7, 6, };
					break;
				case 19:
					sizes = new short[] { 11, 9, 8, 10, 10, 9, 9, 11, 5, 8, 12, 8, 14, 11, 9, 9, 9, 11, 8, 9, 11, 18,
							11, 11, 11, 9, 12, 12, 11, 11, 11, 11, 8, 8, 10, 9, 10, 9, 10, 9, 6, 5, 6, 6, 8, 10, 11, 9,
							9, 9, 9, 9, 11, 11, 11, 11, 11, 11, 11, 11, 8, 8, 10, 9, 9, 10, 11, 9, 5, 6, 6, 3, 3, 12, 4,
							10, 10, 10, 3, 3, 2, 2, 4, 6, 3, 8, 3, 8, 5, 8, 6, 8, 8, 8, 8, 8, 8, 8, 8, };
					break;
				case 24:
					sizes = new short[] { 13, 12, 10, 11, 12, 11, 10, 14, 6, 9, 14, 10, 16, 12, 10, 11, 11, 13, 10, 12,
							12, 20, 13, 13, 13, 10, 14, 14, 13, 13, 13, 13, 10, 10, 11, 11, 11, 11, 12, 11, 6, 6, 7, 7,
							11, 12, 12, 10, 10, 10, 10, 10, 13, 12, 12, 12, 13, 13, 13, 13, 10, 10, 12, 10, 10, 11, 13,
							11, 7, 7, 7, 4, 4, 14, 5, 12, 12, 12, 3, 4, 3, 3, 6, 8, 3, 9, 4, 9, 6, 10, 7, 10, 9, 10, 9,
							9, 9, 9, 10, };
					break;
				case 30:
					sizes = new short[] { 16, 13, 12, 13, 14, 14, 13, 17, 8, 11, 17, 12, 20, 15, 13, 14, 13, 16, 12, 14,
							15, 25, 17, 17, 16, 13, 17, 17, 17, 17, 17, 16, 12, 12, 13, 14, 14, 14, 14, 14, 7, 7, 9, 9,
							12, 15, 15, 13, 13, 13, 13, 13, 16, 16, 15, 15, 15, 16, 16, 16, 13, 12, 14, 13, 13, 14, 16,
							14, 9, 9, 9, 5, 4, 19, 6, 14, 14, 14, 4, 4, 4, 4, 6, 8, 5, 12, 4, 11, 6, 13, 9, 12, 12, 13,
							12, 12, 12, 11, 12, };
					break;
				}

				// Passes the glyph list, its width table, the constant 2 and the last entry of the
				// width table to BitmapFont.
				fonts[id] = new BitmapFont(image, characters, sizes, 2, sizes[sizes.length - 1]);
			}
		}
	}

	/**
	 * Clears all font slots; a later loadFonts call builds them again.
	 */
	public static void unloadFonts() {
		for (int i = 0; i < fonts.length; i++) {
			fonts[i] = null;
		}
	}

	/**
	 * Replaces slot 0 on every call, even when it is already filled. It reads basePath + "/m.csr"
	 * through Platform.instance whatever id is passed.
	 */
	public static void loadCsr(final int id) {
		final String path = basePath + "/m.csr";
		dataFiles[0] = new CsrFile(Platform.instance, path);
	}

	/**
	 * Drops the only data file reference; loadCsr must run again before dataFiles[0] is used.
	 */
	public static void unloadCsr() {
		dataFiles[0] = null;
	}

}
