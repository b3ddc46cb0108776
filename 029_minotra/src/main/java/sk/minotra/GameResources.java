/*
 * Loads and caches the game's pictures, fonts and data file in public static arrays that other
 * code reads by index. loadImages, loadFonts and loadFlagImages turn a numeric descriptor into a
 * resource path under pathPrefix, read it through loadImage, and store the result in the matching
 * slot; the clear methods null those slots so the next load reads them again. Tile sprites are
 * built on demand from a filename made of tile type, direction index, highlight state and the
 * configured language, and are not cached. createFont picks glyph widths from the height of the
 * loaded sheet. The data file is built from basePath and kept in a single slot until released.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.config.GameConfig;
import sk.minotra.data.DataFile;
import sk.minotra.font.BitmapFont;

public final class GameResources {
    /**
     * Six language codes; FLAG_FILES lists its pictures in the same positions, so the flag at
     * flagImages[i] sits beside LANGUAGES[i].
     */
    public static final String[] LANGUAGES = new String[]{"en", "de", "es", "fr", "it", "pt"};
    /**
     * Read in full by loadFlagImages, whose loops are hard-coded to six entries to match this
     * array and flagImages.
     */
    private static final String[] FLAG_FILES = new String[] {"UK_EN.png", "DE.png", "ES.png", "FR.png", "IT.png", "BR_PT.png"};
    /**
     * The four direction tables are indexed by the arg of createTileSprite, which must be 0 to 3;
     * any other value throws ArrayIndexOutOfBoundsException. This table and GOAL_DIRECTIONS run in
     * opposite order: arg 0 gives "U" for a start tile but "D" for a goal tile.
     */
    private static final String[] START_DIRECTIONS = new String[] {"U", "R", "D", "L"};
    private static final String[] GOAL_DIRECTIONS = new String[] {"D", "L", "U", "R"};
    /**
     * Repeats with period two, so args 0 and 2 both give "V" and args 1 and 3 both give "H".
     */
    private static final String[] LINE_ORIENTATIONS = new String[] {"V", "H", "V", "H"};
    private static final String[] TURN_CORNERS = new String[] {"DR", "DL", "UL", "UR"};

    /**
     * Prefix for every image and font path; being private and never reassigned here, it stays "/".
     */
    private static String pathPrefix = "/";
    /**
     * Used only by loadDataFile; it is public and non-final, so a new value set from outside
     * changes the data file path but not the image or font paths.
     */
    public static String basePath = "/";
 
    /**
     * Filled and emptied by loadFlagImages and clearFlagImages, both of which index exactly six
     * slots.
     */
    public static Image flagImages[] = new Image[6];
    /**
     * One slot per loadImages descriptor 0 to 79; a null slot means the picture was never loaded,
     * was cleared, or failed to load.
     */
    public static Image images[] = new Image[80];
    /**
     * One slot per loadFonts descriptor 0 to 2.
     */
    public static BitmapFont fonts[] = new BitmapFont[3];
    /**
     * A single slot, written by loadDataFile and cleared by releaseDataFile.
     */
    public static DataFile dataFiles[] = new DataFile[1];

    /**
     * Returns null instead of throwing on any failure, whether the resource is missing or the load
     * runs out of memory, since Throwable is caught; every caller must check for null. The file
     * name, and "null" after a failure, go to standard output as a trace.
     */
    private static Image loadImage(String filename) {
        Image img = null;
        try {
            System.out.println(filename);
            img = Image.createImage(filename);
        } catch (Throwable t) {
        }

        if (img == null) {
            System.out.println("null");
        }

        return img;
    }

    // The sprite always covers the whole image; the frame counts are not used.
    public static Sprite createSprite(Image img, int numberX, int numberY) {
        Sprite sprite;
        // Passing the image's own width and height as the frame size gives a one-frame sprite. A
        // null image makes getWidth throw NullPointerException, which is caught, so a missing
        // picture comes back as a null sprite rather than an exception.
        try {
            int w = (int) img.getWidth();
            int h = (int) img.getHeight();
            sprite = new Sprite(img, w, h);
        } catch (Exception e) {
            sprite = null;
        }
        return sprite;
    }

    /**
     * Each array entry is a descriptor naming one picture and also its slot in images; for example
     * {2, 7} loads bg_wood_base.png into images[2] and ball.png into images[7]. A descriptor
     * repeated in the array is loaded only once, because the second pass finds the slot filled.
     */
    public static void loadImages(int[] descArray) {
        for(int i = 0; i < descArray.length; i++) {
            int desc = descArray[i];
            String filename;

            //Getting the resource filename
            switch(desc) {
                case 0:
                    filename = pathPrefix + "inlogic_logo.png";
                    break;

                case 1:
                    filename = pathPrefix + "splash.png";
                    break;

                case 2:
                    filename = pathPrefix + "bg_wood_base.png";
                    break;

                case 3:
                    filename = pathPrefix + "bg_wood_highlighted.png";
                    break;

                case 4:
                    filename = pathPrefix + "bg_shade.png";
                    break;

                case 5:
                    filename = pathPrefix + "dot_small.png";
                    break;

                case 6:
                    filename = pathPrefix + "dot_big.png";
                    break;

                case 7:
                    filename = pathPrefix + "ball.png";
                    break;

                case 8:
                    filename = pathPrefix + "jv_cursor.png";
                    break;

                case 9:
                    filename = pathPrefix + "jv_block_selector.png";
                    break;

                case 10:
                    filename = pathPrefix + "title.png";
                    break;

                case 11:
                    filename = pathPrefix + "play_field_5x5.png";
                    break;

                case 12:
                    filename = pathPrefix + "result_window.png";
                    break;

                case 13:
                    filename = pathPrefix + "window_quit.png";
                    break;

                case 14:
                    filename = pathPrefix + "greywood_base.png";
                    break;

                case 15:
                    filename = pathPrefix + "btn_b_play.png";
                    break;

                case 16:
                    filename = pathPrefix + "btn_b_play_violet.png";
                    break;

                case 17:
                    filename = pathPrefix + "btn_b_play_blue.png";
                    break;

                case 18:
                    filename = pathPrefix + "btn_r_arrow_left.png";
                    break;

                case 19:
                    filename = pathPrefix + "btn_r_arrow_left_HL.png";
                    break;

                case 20:
                    filename = pathPrefix + "btn_r_arrow_right_GREEN.png";
                    break;

                case 21:
                    filename = pathPrefix + "btn_r_arrow_right_GREEN_HL.png";
                    break;

                case 22:
                    filename = pathPrefix + "btn_r_faster.png";
                    break;

                case 23:
                    filename = pathPrefix + "btn_r_faster_HL.png";
                    break;

                case 24:
                    filename = pathPrefix + "btn_r_faster_UNABLE.png";
                    break;

                case 25:
                    filename = pathPrefix + "btn_r_hint.png";
                    break;

                case 26:
                    filename = pathPrefix + "btn_r_hint_HL.png";
                    break;

                case 27:
                    filename = pathPrefix + "btn_r_hint_GREEN.png";
                    break;

                case 28:
                    filename = pathPrefix + "btn_r_hint_GREEN_HL.png";
                    break;

                case 29:
                    filename = pathPrefix + "btn_r_hint_UNABLE.png";
                    break;

                case 30:
                    filename = pathPrefix + "btn_r_home_GREEN.png";
                    break;

                case 31:
                    filename = pathPrefix + "btn_r_home_GREEN_HL.png";
                    break;

                case 32:
                    filename = pathPrefix + "btn_r_info.png";
                    break;

                case 33:
                    filename = pathPrefix + "btn_r_info_HL.png";
                    break;

                case 34:
                    filename = pathPrefix + "btn_r_levels_GREEN.png";
                    break;

                case 35:
                    filename = pathPrefix + "btn_r_levels_GREEN_HL.png";
                    break;

                case 36:
                    filename = pathPrefix + "btn_r_no.png";
                    break;

                case 37:
                    filename = pathPrefix + "btn_r_no_HL.png";
                    break;

                case 38:
                    filename = pathPrefix + "btn_r_yes.png";
                    break;

                case 39:
                    filename = pathPrefix + "btn_r_yes_HL.png";
                    break;

                case 40:
                    filename = pathPrefix + "btn_r_pause.png";
                    break;

                case 41:
                    filename = pathPrefix + "btn_r_pause_HL.png";
                    break;

                case 42:
                    filename = pathPrefix + "btn_r_quit.png";
                    break;

                case 43:
                    filename = pathPrefix + "btn_r_quit_HL.png";
                    break;

                case 44:
                    filename = pathPrefix + "btn_r_restart.png";
                    break;

                case 45:
                    filename = pathPrefix + "btn_r_restart_HL.png";
                    break;

                case 46:
                    filename = pathPrefix + "btn_r_restart_GREEN.png";
                    break;

                case 47:
                    filename = pathPrefix + "btn_r_restart_GREEN_HL.png";
                    break;

                case 48:
                    filename = pathPrefix + "btn_r_sound_off.png";
                    break;

                case 49:
                    filename = pathPrefix + "btn_r_sound_off_HL.png";
                    break;

                case 50:
                    filename = pathPrefix + "btn_r_sound_on.png";
                    break;

                case 51:
                    filename = pathPrefix + "btn_r_sound_on_HL.png";
                    break;

                case 52:
                    filename = pathPrefix + "btn_r_stepback.png";
                    break;

                case 53:
                    filename = pathPrefix + "btn_r_stepback_HL.png";
                    break;

                case 54:
                    filename = pathPrefix + "btn_r_stepback_UNABLE.png";
                    break;

                case 55:
                    filename = pathPrefix + "lvl_button_brown.png";
                    break;

                case 56:
                    filename = pathPrefix + "lvl_button_brown_HL.png";
                    break;

                case 57:
                    filename = pathPrefix + "lvl_button_violet.png";
                    break;

                case 58:
                    filename = pathPrefix + "lvl_button_violet_HL.png";
                    break;

                case 59:
                    filename = pathPrefix + "lvl_button_blue.png";
                    break;

                case 60:
                    filename = pathPrefix + "lvl_button_blue_HL.png";
                    break;

                case 61:
                    filename = pathPrefix + "lvl_button_info.png";
                    break;

                case 62:
                    filename = pathPrefix + "lvl_button_locked.png";
                    break;

                case 63:
                    filename = pathPrefix + "lvlpack_locked.png";
                    break;

                case 64:
                    filename = pathPrefix + "panel_top.png";
                    break;

                case 65:
                    filename = pathPrefix + "panel_bottom.png";
                    break;

                case 66:
                    filename = pathPrefix + "panel_ingame_top_brown.png";
                    break;

                case 67:
                    filename = pathPrefix + "panel_ingame_top_violet.png";
                    break;

                case 68:
                    filename = pathPrefix + "panel_ingame_top_blue.png";
                    break;

                case 69:
                    filename = pathPrefix + "window_top_panel_big.png";
                    break;

                case 70:
                    filename = pathPrefix + "window_top_panel_small.png";
                    break;

                case 71:
                    filename = pathPrefix + "window_top_panel_stars.png";
                    break;

                case 72:
                    filename = pathPrefix + "star_big_result_window.png";
                    break;

                case 73:
                    filename = pathPrefix + "star_small_result_window.png";
                    break;

                case 74:
                    filename = pathPrefix + "star_toppanel_lvlselect.png";
                    break;

                case 75:
                    filename = pathPrefix + "star_window_top_big.png";
                    break;

                case 76:
                    filename = pathPrefix + "star_window_top_small.png";
                    break;

                case 77:
                    filename = pathPrefix + "win_particle_star1.png";
                    break;

                case 78:
                    filename = pathPrefix + "win_particle_star2.png";
                    break;

                case 79:
                    filename = pathPrefix + "win_particle_star3.png";
                    break;
                // Descriptors outside 0 to 79 get no file name. Because the check below uses &&,
                // images[desc] is then never read, so a negative or too large descriptor is
                // skipped instead of throwing.
                default:
                    filename = null;
                    break;
            }

            //If the resource is already loaded, we won't load it again
            if (filename != null && images[desc] == null) {
                // A failed load leaves the slot null, so the same descriptor is tried again on the
                // next call.
                images[desc] = loadImage(filename);
            }
        }
    }

    /**
     * Drops every cached picture; a later loadImages call reads each requested file again.
     */
    public static void clearImages() {
        for(int i = 0; i < images.length; i++) {
            images[i] = null;
        } 
    }

    /**
     * Unlike loadImages this does not skip filled slots, so each call reloads all six flags, and a
     * flag that fails to load overwrites any earlier one with null.
     */
    public static void loadFlagImages() {
        for(int i = 0; i < 6; i++) {
            flagImages[i] = loadImage(pathPrefix + FLAG_FILES[i]);
        }
    }

    /**
     * Empties the six flag slots; a later loadFlagImages call reads them again.
     */
    public static void clearFlagImages() {
        for(int i = 0; i < 6; i++) {
            flagImages[i] = null;
        }
    }

    /**
     * Builds the file name as prefix, kind and suffix. For tileType 2, arg 1, not highlighted, it
     * loads "/greywood_start_R.png". For tileType 3, arg 0, highlighted, with GameConfig.language
     * 3, it loads "/wood_goal_D_FR.png".
     */
    public static Sprite createTileSprite(int tileType, int arg, boolean highlighted) {
        StringBuffer item = new StringBuffer();
        // The highlight check comes first, so a highlighted goal tile uses "wood_" and never
        // "redwood_"; only an unhighlighted type 3 gets the red prefix.
        if (highlighted) {
            item.append("wood_");
        } else if (tileType == 3) {
            item.append("redwood_");
        } else {
            item.append("greywood_");
        }
        switch (tileType) {
            case 1:
                item.append("base.png");
                break;
            case 2:
                item.append("start_");
                item.append(START_DIRECTIONS[arg]);
                item.append(".png");
                break;
            case 3:
                item.append("goal_");
                item.append(GOAL_DIRECTIONS[arg]);
                // language index 3 is "fr"
                if (GameConfig.language == 3) {
                    item.append("_FR");
                }
                item.append(".png");
                break;
            case 4:
                item.append("line_");
                item.append(LINE_ORIENTATIONS[arg]);
                item.append(".png");
                break;
            case 5:
                item.append("turn_");
                item.append(TURN_CORNERS[arg]);
                item.append(".png");
                break;
            // An unknown tileType returns null before any file is read; the prefix built above is
            // discarded.
            default:
                return null;
        }

        // Every call loads a fresh Image and nothing is stored in images, so repeated calls for
        // the same tile read the file again. A missing file yields null through loadImage and
        // createSprite.
        Sprite result = createSprite(loadImage(pathPrefix + item), 1, 1);
        return result;
    }

    // Picks the glyph set and glyph widths by the height of the font sheet.
    private static BitmapFont createFont(Image sheet) {
        // Default character list, kept for every sheet height except 13, which swaps in its own
        // list below.
        char[] chars = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
                'U', 'V', 'W', 'X', 'Y', 'Z', '\u00c1', '\u00c0', '\u00c4', '\u00c5', '\u00c2', '\u00c3', '\u00c7',
                '\u010c', '\u010e', '\u00c9', '\u00c8', '\u00cb', '\u00ca', '\u011a', '\u00cd', '\u00cc', '\u00cf',
                '\u00ce', '\u013d', '\u0147', '\u00d1', '\u00d3', '\u00d2', '\u00d6', '\u00d4', '\u00d5', '\u00da',
                '\u00d9', '\u00dc', '\u00db', '\u016e', '\u00dd', '\u0154', '\u0158', '\u015a', '\u0160', '\u0164',
                '\u017d', '\u00df', '$', '#', '&', '@', '\\', '\u20ac', '(', ')', '%', '\u00b0', '+', '=', '\u00f7',
                '~', '\u02c6', '.', ',', ':', ';', '"', '!', '?', '\u00a1', '\u00bf', '_', '-', '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', '\'', '/', ' '};
        short[] widths;
        int variant;
        // The sheet height alone picks the width table and the variant. Heights 12, 13, 15, 18,
        // 19, 21 and 24 give variant 1; 25, 28, 31, 33 and 36 give variant 2. A sheet 28 pixels
        // tall, for instance, gets variant 2 and the default character list.
        switch (sheet.getHeight()) {
            case 12:
                variant = 1;
                widths = new short[]{7, 5, 5, 6, 6, 6, 6, 7, 4, 5, 7, 5, 8, 6, 6, 5, 6, 6, 5, 6, 6, 6, 10, 7, 7, 6, 7, 7, 7,
                        7, 7, 6, 5, 5, 6, 6, 5, 6, 6, 6, 3, 3, 3, 4, 5, 6, 6, 6, 5, 6, 5, 6, 7, 6, 6, 6, 6, 6, 6, 7, 6,
                        5, 6, 6, 5, 4, 6, 6, 6, 3, 5, 2, 2, 7, 3, 6, 5, 5, 6, 3, 2, 2, 2, 1, 3, 2, 4, 2, 4, 5, 3, 5, 4,
                        5, 5, 6, 4, 5, 5, 5, 5, 1, 3, 4};
                break;
            case 13:
                variant = 1;
                // Only this height replaces the character list; all other known heights pair their
                // widths with the default list.
                chars = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
                        'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '\u00c3', '\u00c1', '\u00c0', '\u00c2', '\u00c4',
                        '\u00c7', '\u010c', '\u010e', '\u00ca', '\u00cb', '\u00c9', '\u00c8', '\u00cf', '\u00cd',
                        '\u00cc', '\u013d', '\u00d1', '\u0147', '\u00d4', '\u00d5', '\u00d6', '\u00d3', '\u00d2',
                        '\u00dc', '\u00da', '\u00d9', '\u0158', '\u0160', '\u015a', '\u0164', '\u00dd', '\u017d', '$',
                        '#', '*', '@', '\\', '[', '(', '{', '}', ')', ']', '|', '\u2014', '\u00f7', '%', '<', '>', '+',
                        '-', '=', ';', ',', '.', ':', '"', '\'', '!', '?', '0', '1', '2', '3', '4', '5', '6', '7', '8',
                        '9', '\u0110', '/', '\u00a1', '\u00bf'};
                widths = new short[]{7, 6, 6, 7, 6, 6, 7, 7, 3, 6, 6, 5, 8, 6, 7, 7, 8, 7, 6, 6, 5, 5, 9, 5, 7, 7, 6, 7, 6,
                        7, 7, 6, 6, 6, 6, 6, 6, 6, 4, 3, 3, 5, 7, 7, 7, 6, 7, 6, 7, 5, 6, 6, 7, 6, 7, 6, 7, 7, 5, 7, 4,
                        7, 4, 4, 4, 5, 5, 4, 4, 3, 10, 5, 7, 5, 5, 5, 3, 5, 2, 2, 2, 2, 5, 3, 3, 5, 7, 5, 6, 7, 7, 6, 7,
                        7, 7, 7, 6, 5, 3, 5, 3};
                break;
            case 15:
                variant = 1;
                widths = new short[]{8, 6, 6, 6, 7, 6, 6, 7, 4, 5, 8, 6, 10, 7, 6, 6, 6, 8, 6, 7, 8, 8, 12, 7, 8, 6, 7, 8,
                        8, 8, 7, 7, 6, 6, 6, 7, 6, 7, 6, 7, 3, 4, 5, 4, 6, 7, 7, 6, 6, 6, 6, 7, 8, 8, 8, 8, 7, 7, 7, 8,
                        6, 6, 7, 7, 7, 6, 7, 8, 7, 4, 7, 2, 2, 9, 2, 7, 7, 6, 7, 3, 2, 2, 2, 2, 4, 2, 6, 2, 6, 5, 3, 6,
                        4, 5, 6, 6, 6, 5, 6, 6, 5, 2, 4, 5};
                break;
            case 18:
                variant = 1;
                widths = new short[]{10, 8, 6, 8, 8, 8, 8, 9, 5, 6, 9, 7, 11, 8, 7, 7, 8, 9, 7, 8, 8, 9, 14, 9, 9, 7, 10, 9,
                        10, 9, 10, 9, 7, 7, 8, 7, 8, 8, 8, 7, 4, 4, 5, 5, 7, 8, 8, 7, 7, 8, 8, 8, 9, 8, 9, 9, 9, 9, 9,
                        9, 7, 7, 8, 7, 7, 6, 8, 9, 8, 5, 7, 2, 3, 11, 3, 8, 8, 8, 8, 4, 2, 2, 3, 3, 3, 2, 7, 3, 7, 6, 4,
                        7, 5, 7, 6, 7, 6, 7, 6, 6, 7, 2, 5, 4};
                break;
            case 19:
                variant = 1;
                widths = new short[]{11, 9, 8, 9, 9, 9, 8, 10, 4, 8, 11, 8, 13, 9, 8, 9, 9, 11, 8, 10, 10, 11, 17, 11, 10,
                        9, 10, 11, 10, 10, 11, 10, 7, 8, 9, 9, 9, 9, 9, 9, 5, 5, 5, 5, 8, 10, 9, 8, 8, 8, 8, 9, 10, 10,
                        10, 10, 10, 10, 10, 10, 8, 8, 9, 8, 8, 7, 9, 10, 9, 6, 9, 3, 3, 12, 4, 9, 9, 9, 10, 4, 3, 3, 2,
                        3, 4, 3, 7, 3, 7, 7, 4, 8, 6, 8, 7, 8, 8, 8, 8, 7, 8, 3, 6, 7};
                break;
            case 21:
                variant = 1;
                widths = new short[]{12, 10, 9, 10, 10, 10, 9, 12, 6, 8, 12, 9, 15, 11, 10, 10, 9, 12, 9, 10, 12, 12, 19,
                        12, 12, 10, 12, 12, 12, 12, 12, 12, 9, 9, 10, 10, 10, 10, 10, 10, 5, 6, 7, 6, 10, 11, 11, 10,
                        10, 9, 10, 10, 12, 11, 11, 12, 11, 11, 12, 12, 8, 9, 10, 9, 10, 8, 10, 12, 10, 7, 9, 4, 4, 13,
                        5, 11, 11, 11, 11, 5, 3, 3, 3, 3, 5, 4, 8, 3, 8, 8, 5, 9, 6, 8, 9, 9, 8, 9, 9, 8, 8, 3, 6, 7};
                break;
            case 24:
                variant = 1;
                widths = new short[]{14, 11, 10, 11, 11, 12, 10, 13, 6, 9, 13, 10, 16, 12, 11, 11, 11, 13, 10, 11, 12, 13,
                        20, 13, 13, 11, 13, 13, 13, 13, 13, 13, 9, 10, 11, 11, 11, 11, 11, 12, 6, 6, 7, 7, 11, 12, 12,
                        11, 11, 11, 10, 10, 13, 13, 13, 12, 12, 13, 13, 14, 10, 10, 11, 10, 11, 9, 11, 13, 12, 7, 11, 4,
                        4, 15, 5, 11, 12, 12, 12, 5, 4, 3, 4, 4, 5, 3, 10, 4, 10, 9, 5, 11, 7, 9, 9, 10, 10, 10, 9, 9,
                        9, 3, 7, 9};
                break;
            case 25:
                variant = 2;
                widths = new short[]{15, 12, 11, 12, 12, 13, 12, 15, 6, 10, 14, 10, 17, 13, 11, 13, 12, 14, 11, 12, 14, 15,
                        22, 14, 15, 12, 14, 15, 15, 14, 15, 15, 11, 11, 12, 12, 13, 12, 12, 12, 7, 7, 8, 8, 12, 14, 13,
                        11, 12, 12, 11, 12, 14, 14, 14, 14, 14, 15, 15, 14, 11, 10, 13, 11, 11, 10, 13, 15, 13, 7, 12,
                        4, 5, 15, 5, 13, 12, 13, 12, 6, 3, 4, 4, 3, 6, 4, 10, 4, 10, 9, 6, 11, 8, 11, 10, 11, 10, 11,
                        11, 10, 11, 4, 8, 9};
                break;
            case 28:
                variant = 2;
                widths = new short[]{15, 13, 12, 13, 13, 13, 12, 16, 7, 11, 16, 12, 19, 15, 13, 13, 13, 16, 12, 14, 15, 15,
                        24, 16, 15, 13, 16, 15, 16, 15, 16, 16, 11, 11, 14, 14, 14, 14, 14, 14, 7, 8, 9, 9, 13, 14, 15,
                        13, 13, 12, 13, 12, 15, 15, 15, 15, 15, 16, 16, 16, 12, 12, 13, 12, 12, 11, 14, 15, 14, 8, 12,
                        5, 5, 17, 6, 14, 14, 14, 14, 7, 4, 5, 5, 4, 6, 5, 11, 5, 11, 11, 7, 12, 9, 12, 12, 12, 11, 11,
                        12, 10, 11, 5, 8, 9};
                break;
            case 31:
                variant = 2;
                widths = new short[]{17, 15, 12, 14, 15, 14, 13, 18, 8, 12, 17, 13, 21, 16, 14, 15, 15, 17, 13, 15, 16, 17,
                        26, 17, 16, 14, 17, 17, 17, 17, 17, 17, 12, 12, 15, 15, 14, 15, 15, 14, 9, 9, 10, 9, 13, 16, 16,
                        14, 14, 14, 13, 13, 16, 16, 16, 16, 16, 16, 17, 17, 13, 13, 15, 13, 14, 12, 15, 17, 15, 9, 14,
                        5, 5, 19, 7, 15, 15, 15, 15, 7, 4, 5, 4, 5, 6, 5, 12, 5, 12, 12, 7, 13, 9, 12, 12, 13, 12, 12,
                        12, 11, 13, 4, 10, 9};
                break;
            case 33:
                variant = 2;
                widths = new short[]{18, 15, 14, 15, 16, 15, 15, 19, 8, 13, 19, 13, 22, 17, 15, 16, 15, 18, 14, 16, 18, 18,
                        28, 18, 18, 15, 18, 18, 18, 18, 18, 19, 14, 13, 15, 16, 15, 16, 15, 16, 10, 9, 10, 10, 15, 16,
                        17, 15, 15, 15, 15, 15, 17, 18, 17, 18, 17, 18, 19, 19, 14, 14, 16, 14, 15, 12, 16, 18, 16, 10,
                        15, 6, 5, 19, 7, 16, 16, 16, 16, 8, 5, 5, 5, 5, 7, 5, 13, 5, 13, 13, 8, 15, 10, 14, 13, 15, 13,
                        13, 14, 13, 13, 5, 10, 10};
                break;
            case 36:
                variant = 2;
                widths = new short[]{20, 17, 15, 17, 17, 17, 15, 20, 9, 14, 20, 15, 24, 18, 15, 17, 16, 19, 14, 17, 19, 20,
                        30, 20, 20, 15, 20, 20, 20, 20, 20, 20, 14, 14, 17, 17, 17, 17, 17, 17, 10, 10, 11, 11, 15, 18,
                        18, 15, 16, 15, 16, 15, 19, 19, 19, 19, 19, 20, 19, 19, 14, 15, 17, 16, 16, 13, 17, 20, 17, 11,
                        16, 5, 6, 21, 8, 18, 17, 17, 18, 9, 6, 5, 6, 5, 7, 5, 14, 6, 14, 13, 8, 15, 11, 14, 14, 16, 14,
                        14, 14, 14, 15, 5, 11, 11};
                break;
            // Any other height, such as 14 or 20, returns no font, which leaves the matching fonts
            // slot null in loadFonts.
            default:
                return null;
        }
        // The last entry of the chosen width table is passed as a separate argument; in the
        // default character list the last character is a space.
        return new BitmapFont(sheet, chars, widths, variant, widths[widths.length-1]);
    }

    /**
     * Descriptors 0, 1 and 2 load the small, medium and large sheets into the same fonts slot. An
     * existing font is kept rather than rebuilt.
     */
    public static void loadFonts(int[] descArray) {
        for(int i = 0; i < descArray.length; i++) {
            int desc = descArray[i];
            String filename;
            Image img = null;

            //Getting the resource filename
            switch(desc) {
                case 0:
                    filename = pathPrefix + "fnt_small.png";
                    break;

                case 1:
                    filename = pathPrefix + "fnt_medium.png";
                    break;

                case 2:
                    filename = pathPrefix + "fnt_large.png";
                    break;
                // Descriptors outside 0 to 2 get no file name and are skipped, so fonts is never
                // indexed with them.
                default:
                    filename = null;
                    break;
            }

            //A font that already exists is not created again
            if (filename != null) {
                // The sheet is read on every call, even when the slot already holds a font; in
                // that case the image is loaded and then dropped without being used.
                img = loadImage(filename);
                if( img != null && fonts[desc] == null) {
                    // createFont returns null for an unknown sheet height, which leaves the slot
                    // empty, so the same descriptor is tried again on the next call.
                    fonts[desc] = createFont(img);
                }
            }
        }
    }

    /**
     * Empties every font slot; a later loadFonts call builds each requested font again.
     */
    public static void clearFonts() {
        for(int i = 0; i < fonts.length; i++) {
            fonts[i] = null;
        }
    }

    /**
     * The switch has only a default branch, so every arg gives the same path, basePath plus
     * "m.csr", which is "/m.csr" while basePath keeps its initial value.
     */
    public static void loadDataFile(int arg) {
        String filename;
        switch (arg) {
            default:
                filename = basePath + "m.csr";
        }
        // Each call builds a new DataFile and replaces whatever the slot held before.
        dataFiles[0] = new DataFile(Main.instance, filename);
    }

    /**
     * Drops the only reference this class keeps; a later loadDataFile call builds it again.
     */
    public static void releaseDataFile() {
        dataFiles[0] = null;
    }


}
