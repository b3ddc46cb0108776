/*
 * Runs one bingo round for up to three cards on a J2ME canvas and scores it. restartGame calls
 * init to reload resources and rebuild the per-card arrays, then createWorld lays out the screen,
 * fills each card with column-ranged numbers and clears the draw list, so countOfCards has to be
 * set through its setter first. update, called each frame, drives every timer: a 3-second lead-in,
 * one new ball every timeForNextNumber ms until 45 are drawn, a 9-second end countdown, a 6-second
 * lock after a false bingo call, and the end of the round 3 seconds after every card is finished.
 * Player input goes through selectNumber, selectCard, the selector setters and checkBingo, which
 * all edit the shared cardBoolPlayer grid that paint then reads. SetGameOver prices balls, wrong
 * marks, lines and false calls by game mode and hands the total to RMSObjects.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.rms.RMSHandler;
import sk.minotra.util.Particles;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Game implements RMSHandler {

    private static boolean isGameStarted = false;
    /**
     * Cas, po ktorom sa znova rozbehne hra (+500 ms).
     */
    private long currentTime = 0;
    /**
     * 1.0 - Stav hry - nacitavanie levelu.
     */
    private static final int _STATUS_INITLEVEL = 0;
    /**
     * 1.0 - Stav hry - priebeh.
     */
    private static final int _STATUS_READY = 1;
    /**
     * 1.0 - Stav hry - dokoncenie levelu.
     */
    private static final int _STATUS_LEVELDONE = 2;
    /**
     * 1.0 - Stav hry - prehra.
     */
    private static final int _STATUS_GAMEOVER = 3;
    /**
     * Column header sprite whose frame j is the letter above column j; its width sets the column
     * width and the gap between columns in calculatePositionForNumbers.
     */
    private Sprite _spr_bingo;
    /**
     * Card switch buttons: frame idx is the button image for card idx, painted from the on sprite
     * for the selected card and from the off sprite for the others.
     */
    private Sprite _spr_marks_on;
    private Sprite _spr_marks_off;
    /**
     * Oval drawn behind the newest ball; its size defines rectLast3numbers[0], and paintTopBar
     * skips it on screens 128 pixels wide.
     */
    private Sprite _spr_ball_bar;
    /**
     * Top bar tile repeated across the screen width; its height is also subtracted when the card
     * is centred vertically.
     */
    private Sprite _spr_game_bar;
    /**
     * Small ball icon drawn beside the count of balls still to be drawn.
     */
    private Sprite _spr_ball_icon;
    /**
     * rectacgle for number of remainingNums numbers
     */
    private Rectangle rectNumOfRemainingNums;
    /**
     * Pole pouzitych fontov.
     */
    private byte[] _arrFonts;
    /**
     * Font mud
     */
    private GFont mud;
    /**
     * 1.1 - Font numbers mud
     */
    private GFont numbers_mud;
    /**
     * 1.1 - Font numbers black
     */
    private GFont numbers_black;
    /**
     * words for resume play
     */
    private char[] _tResumePlayIn;
    /**
     * bad bingo text
     */
    private char[] _tBadBingo;
    /**
     * balls score
     */
    private char[] _tBallsScore;
    /**
     * bad balls score
     */
    private char[] _tBadBallsScore;
    /**
     * bingos score
     */
    private char[] _tBingosScore;
    /**
     * bad bingos score
     */
    private char[] _tBadBingosScore;
    /**
     * balls price
     */
    private char[] _tBallsPrice;
    /**
     * bad balls price
     */
    private char[] _tBadBallsPrice;
    /**
     * bingos price
     */
    private char[] _tBingosPrice;
    /**
     * bad bingos price
     */
    private char[] _tBadBingosPrice;
    /**
     * 1.0 - pocet okraju dialog_bg, ktore sa vykreslia pre kartu
     */
    private int countOf_dialog_bg_forCard;
    /**
     * 1.0 - pociatocna pozicia X pre karty , vypocet (MainCanvas.WIDTH >> 1)
     */
    private int widthDiv2;
    /**
     * 1.0 - pociatocna pozicia Y pre karty , vypocet (MainCanvas.HEIGHT >> 1)
     */
    private int heightDiv2;
    /**
     * 1.0 - vypocet pre pokrytie ramcov karty sirka
     */
    private int widthDiv2_minus_spr_dialog_bg_width;
    /**
     * 1.0 - vypocet pre pokrytie ramcov karty vyska
     */
    private int heightDiv2_minus_spr_dialog_bg_height;
    /**
     * 1.0 - konstanta pre zarovnanie karty relativne k strede obrazovky
     */
    private int offsetXForCard;
    /**
     * 1.1 - farby poslednych vylosovanych gulicok
     */
    private byte[] last3BallsColors;
    /**
     * 1.0 - pocet dielov horneho baru, ktore sa vykreslia na sirku obrazovky
     */
    private byte countOfBall_bar;
    /**
     * 1.0 - prava hranica animacie tlacidiel kariet
     */
    private int plusAnimOffsetForCardBtns;
    /**
     * 1.0 - lava hranica animacie tlacidiel kariet
     */
    private int minusAnimOffsetForCardBtns;
    /**
     * 4.1 - Priznak animacie tlacidiel kariet po vylosovani noveho cisla
     */
    private boolean animFlag;
    /**
     * 4.3 - premenna na zaistenie pred predcaseny start timera, kym ubehnu
     * 3 sekundy od startu
     */
    private boolean startFlag;
    /**
     * 18.1 - premenna na ukladanie skore
     */
    private int currentScore;
    /**
     * balls
     */
    private byte balls;
    /**
     * bad balls
     */
    private byte badBalls;
    /**
     * bingos
     */
    private byte bingos;
    /**
     * bad bingos
     */
    private byte badBingos;
    /**
     * cost of ball
     */
    private byte costOfBall;
    /**
     * cost of bingo
     */
    private int costOfBingo;
    /**
     * cost of bad ball
     */
    private byte costOfBadBall;
    /**
     * cost of bad bingo
     */
    private byte costOfBadBingo;
    /**
     * 19.1 - Aktualny frame pre selectora
     */
    private byte selectorFrame;
    /**
     * 18.1 - Definicie pre pohyb v grid.
     */
    public static final int _MOVE_NONE = 0;
    public static final int _MOVE_UP = 1;
    public static final int _MOVE_DOWN = 2;
    public static final int _MOVE_LEFT = 3;
    public static final int _MOVE_RIGHT = 4;
    /**
     * 18.2 - Definicie pre inputy hraca.
     */
    public static final int _INPUT_FREE = 0;
    public static final int _INPUT_SELECT = 1;
    public static final int _INPUT_LUMP = 2;
    /**
     * Dynamicka cast rectanglu hry.
     */
    public static Rectangle _rectGameArea;
    /**
     * Pole pouzitych _arrSprites spritov
     */
    private byte[] _arrSprites;
    /**
     * Vstupny stav hracov.
     */
    private int _iInputState;
    /**
     * Stav hry.
     */
    private int _iStatus;
    /**
     * Herny svet.
     */
    private int[] _iWorld;
    /**
     * 3.1 - Stav timera
     */
    private boolean isPauseTimer = false;
    /**
     * Selektor.
     */
    private Sprite _sprSelector;
    /**
     * 1.0 - Animovane sprity pre velke gulicky
     */
    private Sprite _spr_ball_big;
    /**
     * 1.0 - Animovane sprity pre male gulicky
     */
    private Sprite _spr_ball_small;
    /**
     * 1.0 - Frame[0] - vyznacene policka, Frame[1] - nevyznacene policka,
     * Frame[2] - zelene policko, Framep[3] - biele policko, Frame[4] - cierne
     * policko.
     */
    private Sprite _spr_game_tiles;
    /**
     * 1.0 - Okraje pre zobrazenie karty, Frame[0] - lavy horny roh, Frame[1] -
     * horna stena, Frame[2] - pravy horny roh, Frame[3] - lava stena, Frame[5]
     * - prava stena, Frame[6] - lavy dolny roh, Frame[7] - spodna stena,
     * Frame[8] - pravy dolny roh.
     */
    private Sprite _spr_dialog_bg;
    /**
     * Pozadie casovaca pri bad bingo.
     */
    private Sprite _spr_text_bg_for_bad_bingo;
    /**
     * Particles sprite.
     */
    private Sprite _sprParticles;
    /**
     * Zadavaci pocet riadkov.
     */
    private int _buttonRowsInArea = 0;
    private int _rowShopShift = 0;
    private int iShiftY = 0;
    /**
     * _selectedCard
     */
    private byte selectedCard;
    /**
     * Number of balls drawn in a round, set to 45 in init; it sizes sequenceOfNumbers and bounds
     * the drawing branch in update, after which the 9-second end countdown starts.
     */
    private byte countOfNumbers;
    // ================== 2.0 - vseobecne statusy hry === zacatok
    /**
     * 4.1 - startTime
     */
    private long startTime;
    /**
     * 4.2 - gameFinishTime
     */
    private long gameFinishTime;
    /**
     * 4.3 - actualTimeForBadBingoBanner
     */
    private long actualTimeForBadBingoBanner;
    /**
     * 4.3 - time6sek
     */
    private byte time6sek;
    /**
     * 4.1 - doba do vylosovania dalsieho cisla
     */
    private int timeForNextNumber;
    /**
     * 20.1 - Nastala chyba v bad bingo
     */
    private boolean flagBadBingoBanner;
    // ================== 2.0 - vseobecne statusy hry === koniec

    /**
     * Nastav nastaveny aktualny cas
     */
    public void setCurrentTime(long currentTime) {
        // update treats currentTime + 500 ms as the resume point: until then it skips all game
        // logic and keeps moving the bad-bingo reference time to now, so that countdown does not
        // advance during the pause.
        this.currentTime = currentTime;
    }

    /**
     * Nastav stav timera
     */
    public void setPauseTimer(boolean PauseTimer) {
        // Only a flag write; update sets it back to false on every call that runs past the resume
        // point.
        isPauseTimer = PauseTimer;
    }

    /**
     * Konstruktor hry, nastavi pociatocne hodnoty.
     */
    public Game() {
        // init runs here while countOfCards is still 0, so the per-card arrays are empty until
        // restartGame runs init again after setCountOfCards.
        init();
    }

    /**
     * Nastavi default hodnoty pre zaciatok hry.
     */
    private void init() {
        /**
         * Vypocitaj pocet cisel
         *
         */
        countOfNumbers = 45;

        /**
         * Prirad priradene preloadovane _arr_spr.
         *
         * @see Resources.java
         */
        _arrSprites = new byte[]{10, 26, 21, 22, 25, 23, 14, 18, 19, 20, 3, 1, 15, 16, 17};

        // Loads the listed sprites into Resources.resSprs before the lookups below read them; each
        // sprite field takes a slot whose index appears in _arrSprites.
        Resources.loadSprites(_arrSprites);

        _sprSelector = Resources.resSprs[26];
        _spr_bingo = Resources.resSprs[14];
        _spr_ball_big = Resources.resSprs[18];
        _spr_ball_small = Resources.resSprs[19];
        _spr_game_tiles = Resources.resSprs[20];
        _spr_dialog_bg = Resources.resSprs[3];
        _spr_marks_on = Resources.resSprs[21];
        _spr_marks_off = Resources.resSprs[22];
        _spr_ball_bar = Resources.resSprs[15];
        _spr_game_bar = Resources.resSprs[16];
        _spr_ball_icon = Resources.resSprs[17];
        // 1.0 - loadGFonts

        _arrFonts = new byte[]{3, 4, 0, 2};
        // Fonts are loaded the same way into Resources.resGFonts; the assignments below read slots
        // 2, 3 and 4 of that table.
        Resources.loadGFonts(_arrFonts);
        // 1.1 - priradenie fontov
        numbers_mud = Resources.resGFonts[3];
        numbers_black = Resources.resGFonts[4];
        mud = Resources.resGFonts[2];
        // Builds the two bad-bingo banner captions once from text table 0, adding a colon and an
        // exclamation mark, and keeps them as char arrays because GFont.drawString is called with
        // char[].
        _tResumePlayIn = new StringBuffer().append(Resources.resTexts[0].getHashedString(29)).append(":").toString().toCharArray();
        _tBadBingo = new StringBuffer().append(Resources.resTexts[0].getHashedString(26)).append("!").toString().toCharArray();
        // sprite for particles
        _sprParticles = Resources.resSprs[25];
        _spr_text_bg_for_bad_bingo = Resources.resSprs[23];

        // 4.1 - init countOfPixsForAnim
        countOfPixsForAnim = 1;

        // init cardNumPlayer
        cardNumPlayer = new byte[countOfCards][countRow][countColumn];
        // Per-card grids indexed [card][column][row]. cardNumPlayer holds the printed numbers;
        // cardBoolPlayer holds 0 for unmarked, 1 for a correct mark, -1 for a wrong mark and 10
        // for a cell of a completed line.
        cardBoolPlayer = new byte[countOfCards][countRow][countColumn];
        // The end-of-round countdown starts at 9 seconds; flagTimer9sec makes update reset
        // startTime once when that countdown begins, and timerFlag makes paintTopBar show the
        // digit.
        varForTimer9sec = 9;
        timerFlag = false;
        flagTimer9sec = true;
        // Card 0 is shown first after each restart.
        selectedCard = 0;
        // 13.1 - inicializacia counterY pre animaciu bingo
        counterY = 0;
        // 13.2 - inicializacia counterX pre animaciu kariet
        counterX = 0;
        // 16.1 - initializacia hodnot pre gameOverCards
        gameOverCards = new boolean[countOfCards];

        // Five slots of recent draws: index 0 is the newest, 1 to 4 older ones; each value is a
        // column index 0 to 4 used as the ball sprite frame.
        last3BallsColors = new byte[5];
        // No bad-bingo lock at the start, so selection and line checks are open.
        flagBadBingoBanner = false;

        // Tallies for SetGameOver: bingos and badBingos grow in checkBingo, balls and badBalls are
        // filled in by checkBalls at the end.
        balls = 0;
        badBalls = 0;
        bingos = 0;
        badBingos = 0;
        // Keeps update in a 3-second lead-in measured from the startTime that createWorld sets.
        startFlag = true;
        // 19.1 - inicializacia premennych pre selector
        idxForAnimLetter = -1;
        // The selector starts on the free centre cell (2,2); idxForAnimLetter -1 tells animLetter
        // that no header letter is bouncing yet.
        selectorPosI = 2;
        selectorPosJ = 2;
        selectorFrame = 0;
        // Reference time for the selector's frame cycle in update.
        selectorTime = System.currentTimeMillis();
    }

    /**
     * direction of the vertical animation step
     */
    int tmp = 1;
    /**
     * direction of the card buttons animation step
     */
    int tmpX = -1;
    /**
     * Y position of the newly drawn number animation
     */
    int posY_animNewNum;

    /**
     * 4.2 - animacia pre novo vysutene cislo
     */
    private void paintAnimNewNumber(Graphics g) {

        // Bounces posY_animNewNum one pixel per call between the newest-ball slot's y minus and
        // plus a quarter of its height, reversing at each bound; e.g. a 40-pixel-high slot at y 0
        // gives the range -10 to 10. It only moves the value and paints nothing with g, and tmp is
        // the same field animLetter uses.
        if (posY_animNewNum == rectLast3numbers[0].y - (rectLast3numbers[0].height >> 2)) {
            tmp = 1;
        } else if (posY_animNewNum == rectLast3numbers[0].y + (rectLast3numbers[0].height >> 2)) {
            tmp = -1;
        }
        posY_animNewNum += tmp;
    }

    /**
     * Restartuje hru.
     *
     * @param _rectArea Velkost oblasti hrania.
     * @param mode
     */
    public void restartGame(Rectangle _rectArea, int mode) {
        // Order matters: init reloads sprites and rebuilds the per-card arrays, and createWorld
        // needs those sprites for the layout and those arrays for the card numbers; the status
        // reads INITLEVEL while the world is built and READY afterwards.
        init();
        _iStatus = _STATUS_INITLEVEL;
        // Stored in a static field, so the play area is shared by every Game instance.
        _rectGameArea = _rectArea;
        createWorld();
        _iStatus = _STATUS_READY;
        _iInputState = _INPUT_FREE;
    }

    /**
     * Vstupna metoda, ktora nastavi svet, vytvori pociatocny stav a okolie
     * policok.
     */
    private void createWorld() {
        // Layout runs first because it also builds rectCardsBtns from countOfCards and creates
        // rectLast3numbers[0], which is read below.
        calculatePositionForNumbers();
        // Fills every card's numbers and resets its marks to 0 except the free centre.
        createCard(countOfCards, cardNumPlayer, cardBoolPlayer);
        /**
         * 4.1 - init posSequenceOfNumbers
         */
        posSequenceOfNumbers = 0;
        // A fresh zero-filled draw list; the zeros in unused slots never match a selected number,
        // because printed numbers are at least 1 and the centre cell, the only 0, cannot be
        // selected.
        sequenceOfNumbers = new byte[countOfNumbers];
        // startTime starts the 3-second lead-in that update checks before the first ball.
        startTime = System.currentTimeMillis();
        // The newest-ball bounce starts at the top of its slot.
        posY_animNewNum = rectLast3numbers[0].y;
    }

    public byte getSelectedCard() {
        return selectedCard;
    }

    public void setTimeForNextNumber(int time) {
        timeForNextNumber = time;
    }

    // 12.1 - count of row and columns for card
    byte countRow = 5;
    /**
     * Both card dimensions are 5, and most loops in this class use the literal 5 rather than these
     * fields.
     */
    byte countColumn = 5;
    /**
     * 12.1 - pocet kariet hraca
     */
    private byte countOfCards;

    /**
     * Must be called before restartGame, since init sizes the card arrays from this value and
     * calculatePositionForNumbers builds the buttons from it; the button layouts cover 2 and 3
     * cards and update's end check covers 1 to 3.
     */
    public void setCountOfCards(byte count) {
        countOfCards = count;

    }

    public byte getCountOfCards() {
        return countOfCards;
    }
    private byte[][][] cardNumPlayer;
    private byte[][][] cardBoolPlayer;
    /**
     * 11.1 - Vylosovane cisla
     */
    private byte[] sequenceOfNumbers;
    /**
     * 11.1 - Pocet doteraz vylosovanych cisel
     */
    private byte posSequenceOfNumbers;
    /**
     * Slot 0 is the big oval for the newest ball, slots 1 to 4 the small balls for older draws,
     * laid out left to right.
     */
    private Rectangle[] rectLast3numbers = new Rectangle[5];
    private byte[] last3numbers = new byte[5];
    /**
     * rectanggly for cards buttons
     *
     */
    public Rectangle[] rectCardsBtns;
    /**
     * 17.1 - bolealny array pre animaciu karty
     *
     */
    private boolean[] boolCardsBtnsForAnim = new boolean[3];
    /**
     * rect for card background fill
     *
     */
    public Rectangle rectForCardBG;
    /**
     * 13.1 - Rectangle array for tiles
     *
     */
    public Rectangle[][] rectCard = new Rectangle[countRow][countColumn];
    /**
     * 13.2 - Rectangle array for bingo icon
     *
     */
    public Rectangle[] rectBingo = new Rectangle[countColumn];

    /**
     * 17.1 - parameter pre animaciu karty - posX
     *
     */
    private int posXForCardBtns;
    /**
     * - premenna pre zobrazenie aktualneho X-ku
     *
     */
    private int currentPosXForCardBtns;
    /**
     * 16.1 - boolean for stav kariet, ci uz skoncena hra karty
     *
     */
    private boolean[] gameOverCards;
    /**
     * Generuje nove cislo.
     *
     * @param ch - Aktualny stlpec.
     */

    private byte getNewNumber(int ch, byte[] arr) {
        // Ziskaj novu hodnotu podla pozicie stlpca.
        int bingo;
        // Column base: column 0 starts at 1, column 1 at 16, column 2 at 31, column 3 at 46 and
        // column 4 at 61, the same ranges nextNumber uses to pick a header letter; any other
        // column falls back to 1.
        switch (ch) {
            case 0:
                bingo = 1;
                break;
            case 1:
                bingo = 16;
                break;
            case 2:
                bingo = 31;
                break;
            case 3:
                bingo = 46;
                break;
            case 4:
                bingo = 61;
                break;
            default:
                bingo = 1;
                break;
        }
        // RandomNum is used through its static getRandomUInt; this new instance is not kept.
        new RandomNum();
        // Adds a random offset from getRandomUInt(15) to the column base, e.g. base 31 for the
        // middle column.
        int newNumber = bingo + RandomNum.getRandomUInt(15);
        // prechadzaj pole
        for (int i = 0; i < arr.length; i++) {
            //ak sa rovna cislo rekurzia s tym istym stlpcom ak nie, vrat to cislo
            if (arr[i] == newNumber) {
                // Retries on a clash with a value already in this card's column; different columns
                // cannot clash because their ranges differ, and the same number may appear on two
                // cards.
                return getNewNumber(ch, arr);
            }
        }
        // The byte cast holds because the largest base, 61, plus the offset stays far below 127.
        return (byte) newNumber;
    }

    /**
     * 11.1 - creteCard vytvori bingovu kartu noveho hraca
     *
     * @param countOfCards
     *
     */
    private void createCard(byte countOfCards,
            byte[][][] cardNumbers, byte[][][] cardBoolean) {
        // Fills every card column by column; i walks the rows of column j, and getNewNumber gets
        // the partly filled column so each value differs from those already placed.
        byte count = 0;
        byte j = 0;
        byte i = 0;
        while (count < countOfCards) {
            j = 0;
            while (j < 5) {
                i = 0;
                while (i < 5) {
                    /**
                     * All of number will get the method getNewNumber. In
                     * getNewNumber all swimm putting to array, if are correct
                     * or not same numbers in col. In case some figure will
                     * repeat, recursion return same col again and again, while
                     * numbers is not correct. when no error and all figure will
                     * be good, recursion return the number.
                     *
                     */
                    cardNumbers[count][j][i] = getNewNumber(j, cardNumbers[count][j]);
                    cardBoolean[count][j][i] = 0;
                    i++;
                }
                j++;
            }

            // The centre is the free cell: number 0 with state 1, so it counts toward every line
            // through it in checkBingo, and paintCard shows a plain tile there instead of a
            // number.
            cardNumbers[count][2][2] = 0;
            cardBoolean[count][2][2] = 1;
            count++;
        }
    }

    /**
     * Vykresli hornu listu obrazovky v game
     *
     * @param g
     */
    private void paintTopBar(Graphics g) {
        // Runs countOfBall_bar + 1 times; e.g. a 240-wide screen with 50-wide tiles gives
        // countOfBall_bar 5 and six tiles at x 0 to 250, so the bar always reaches past the right
        // edge.
        byte i = 0;
        while (i <= countOfBall_bar) {
            ((Layer) _spr_game_bar).setPosition(0 + i * ((Layer) _spr_game_bar).getWidth(), 0);
            _spr_game_bar.paint(g);
            i++;
        }
        // On 128-pixel-wide screens the oval behind the newest ball is left out.
        if (MainCanvas.WIDTH != 128) {

            // 8.1 - vykreslenie bar pre najnovsie losovane cislo - ovaly, v strede je najnovsie cislo
            ((Layer) _spr_ball_bar).setPosition(rectLast3numbers[0].x, rectLast3numbers[0].y);
            _spr_ball_bar.paint(g);
        }
        // While balls remain it shows how many are left, next to the ball icon; once all 45 are
        // drawn it shows the end countdown digit instead, but only after update has set timerFlag.
        if (countOfNumbers - posSequenceOfNumbers > 0) {
            // 8.2 - vykresli pocet zostavajucich cisel a ikonku gulicky
            mud.drawString(g,
                    (new StringBuffer().append(countOfNumbers - posSequenceOfNumbers).append("")).toString().toCharArray(),
                    rectNumOfRemainingNums.getCenterX(),
                    rectNumOfRemainingNums.getCenterY(), Graphics.BOTTOM | Graphics.HCENTER);

            ((Layer) _spr_ball_icon).setPosition(rectNumOfRemainingNums.x, rectNumOfRemainingNums.getCenterY());
            _spr_ball_icon.paint(g);
        } else if (timerFlag) {
            // 11.1 - vykresli timer od 9 do 0
            numbers_black.drawString(g,
                    (new StringBuffer().append(varForTimer9sec).append("")).toString().toCharArray(),
                    rectNumOfRemainingNums.getCenterX(),
                    rectNumOfRemainingNums.getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }
    /**
     * Vertical shift added to every border piece in paintCard; it starts at 0.
     */
    int offsetLH = 0;

    /**
     * 12.1 - Vypocitaj poziciu pre numbers v bingo karticach
     *
     */
    private void calculatePositionForNumbers() {
        // Number of top bar tiles that fit the width plus one; paintTopBar paints one more than
        // this.
        countOfBall_bar = (byte) (MainCanvas.WIDTH / ((Layer) _spr_game_bar).getWidth() + 1);
        countOf_dialog_bg_forCard = 8;
        widthDiv2 = MainCanvas.WIDTH >> 1;
        heightDiv2 = MainCanvas.HEIGHT >> 1;
        // Half the screen minus one border piece: the x of the first top and bottom edge piece
        // left of centre and the y of the first side piece above centre in paintCard.
        widthDiv2_minus_spr_dialog_bg_width = widthDiv2 - ((Layer) _spr_dialog_bg).getWidth();
        heightDiv2_minus_spr_dialog_bg_height = heightDiv2 - ((Layer) _spr_dialog_bg).getHeight();
        // vzdialenost medzi bunkami
        space = ((Layer) _spr_bingo).getWidth() >> 4;
        // Column pitch is the header width plus a gap of a sixteenth of it, and rows use the same
        // pitch; e.g. width 32 gives space 2 and pitch 34.
        int sprAndSpace = ((Layer) _spr_bingo).getWidth() + space;
        offsetXForCard = ((Layer) _spr_marks_on).getWidth() >> 1;
        // Centres five columns with four gaps, then shifts right by half a button width to leave
        // room for the card buttons; e.g. width 240, header 32, gap 2: (240 - 168) / 2 = 36, plus
        // the offset.
        int posX = ((MainCanvas.WIDTH
                - (((Layer) _spr_bingo).getWidth() * 5
                + (space << 2))) >> 1) + offsetXForCard;
        // Centres the header row and five tile rows in the height left after the top bar and one
        // and a half back-button heights.
        int posY = (MainCanvas.HEIGHT - ((Layer) _spr_game_bar).getHeight() - (RMSObjects.sizeOfBackBnt + (RMSObjects.sizeOfBackBnt >> 1))
                - ((Layer) _spr_game_tiles).getHeight() * 5 + (space * 5) + ((Layer) _spr_bingo).getHeight()) >> 1;
        // Raises the card by a quarter of a border piece height.
        if ((MainCanvas.HEIGHT != 208) || (MainCanvas.HEIGHT != 160)) {
            //modify in order card to be displayed correctly
            posY -= (((Layer) _spr_dialog_bg).getHeight() >> 2);
        }
        // For these screen heights that quarter is added back.
        if ((MainCanvas.HEIGHT == 160) || (MainCanvas.HEIGHT == 208) || (MainCanvas.HEIGHT == 220)
                || (MainCanvas.HEIGHT == 176) || (MainCanvas.HEIGHT == 224)
                || (MainCanvas.HEIGHT == 240)) {
            //modify in order card to be displayed correctly
            posY += (((Layer) _spr_dialog_bg).getHeight() >> 2);
        }
        // For 480-pixel-high screens the card moves up by a further quarter plus a thirty-second
        // of a border piece height.
        if ((MainCanvas.HEIGHT == 480)) {
            //modify in order card to be displayed correctly
            posY += -(((Layer) _spr_dialog_bg).getHeight() >> 2)
                    - (((Layer) _spr_dialog_bg).getHeight() >> 5);
        }

        // posYY is the first tile row, one pitch below the header row; it is reset after each
        // column so every column's tiles start at the same y.
        int posYY = posY + sprAndSpace;
        // Resting y of the header letters; animLetter bounces one letter above it and then puts it
        // back here.
        posYBingo = posY;
        byte j = 0, i = 0;
        while (j < countColumn) {
            i = 0;
            while (i < countRow) {
                // rectCard[j][i] is column j, row i; its width is the header width and its height
                // the tile height, while rows step by the header-based pitch.
                rectCard[j][i] = new Rectangle(posX, posYY + (i * sprAndSpace), ((Layer) _spr_bingo).getWidth(),
                        ((Layer) _spr_game_tiles).getHeight());
                i++;
            }
            rectBingo[j] = new Rectangle(posX, posY, ((Layer) _spr_bingo).getWidth(), ((Layer) _spr_bingo).getHeight());
            posX += ((Layer) _spr_bingo).getWidth() + space;
            posYY = posY + sprAndSpace;
            j++;
        }

        // Small slot 1 starts just left of screen centre, one ball width minus an eighth of it,
        // and slots 2 to 4 follow at a pitch of one width plus a sixteenth.
        rectLast3numbers[1] = new Rectangle((MainCanvas.WIDTH >> 1) - ((Layer) _spr_ball_small).getWidth()
                + (((Layer) _spr_ball_small).getWidth() >> 3),
                0, ((Layer) _spr_ball_small).getWidth(), ((Layer) _spr_ball_small).getHeight());
        int offsetXForLast3Numbers = ((Layer) _spr_ball_small).getWidth() + (((Layer) _spr_ball_small).getWidth() >> 4);
        rectLast3numbers[2] = new Rectangle(rectLast3numbers[1].x + offsetXForLast3Numbers,
                0, ((Layer) _spr_ball_small).getWidth(), ((Layer) _spr_ball_small).getHeight());
        rectLast3numbers[3] = new Rectangle(rectLast3numbers[2].x + offsetXForLast3Numbers,
                0, ((Layer) _spr_ball_small).getWidth(), ((Layer) _spr_ball_small).getHeight());
        rectLast3numbers[4] = new Rectangle(rectLast3numbers[3].x + offsetXForLast3Numbers,
                0, ((Layer) _spr_ball_small).getWidth(), ((Layer) _spr_ball_small).getHeight());
        // The big oval slot sits left of slot 1 with a gap of a sixteenth of a small ball, so the
        // newest ball leads the row of older ones; every slot has y 0.
        rectLast3numbers[0] = new Rectangle(rectLast3numbers[1].x - (((Layer) _spr_ball_small).getWidth() >> 4) - ((Layer) _spr_ball_bar).getWidth(),
                0, ((Layer) _spr_ball_bar).getWidth(), ((Layer) _spr_ball_bar).getHeight());

        // 17.1 - pozicia X pre tlacidla kariet
        posXForCardBtns = widthDiv2 - (((Layer) _spr_dialog_bg).getWidth() * (countOf_dialog_bg_forCard - 2))
                - ((Layer) _spr_marks_on).getWidth() + (((Layer) _spr_marks_on).getWidth() >> 3);
        // Card buttons sit left of the border, six border pieces left of centre minus a button
        // width plus an eighth of it; currentPosXForCardBtns starts here and follows the shake in
        // animCard.
        currentPosXForCardBtns = posXForCardBtns;
        // 8.2 - pocet zostavajucich cisel
        rectNumOfRemainingNums = new Rectangle(
                rectLast3numbers[0].x - (((Layer) _spr_ball_small).getWidth() >> 4) - ((Layer) _spr_ball_icon).getWidth(),
                Resources.resGFonts[2].getHeight() >> 3,
                ((Layer) _spr_ball_icon).getWidth(), (((Layer) _spr_ball_icon).getHeight()) << 1);
        // card background rect
        rectForCardBG = new Rectangle(rectBingo[0].x, rectBingo[0].y,
                (rectCard[4][4].x + rectCard[4][4].width - rectBingo[0].x),
                (rectCard[4][4].y + rectCard[4][4].height - rectBingo[0].y));
        // Buttons are built only for more than one card; with a single card paintCard and animCard
        // never touch rectCardsBtns.
        if (countOfCards > 1) {
            rectCardsBtns = new Rectangle[countOfCards];
            // space for cardsBtns

            int spaceForCardsBtns = (rectForCardBG.height - (((Layer) _spr_marks_on).getHeight() << 2)) >> 1;
            // spaceForCardsBtns is half of the card height left after four button heights. Two
            // cards use a top and a middle slot; three cards add a bottom slot spaceForCardsBtns
            // below the card's centre.
            if (countOfCards == 2) {
                rectCardsBtns[0] = new Rectangle(posXForCardBtns, rectForCardBG.getCenterY() - (((Layer) _spr_marks_on).getHeight() >> 1) - spaceForCardsBtns - (((Layer) _spr_marks_on).getHeight() >> 1),
                        ((Layer) _spr_marks_on).getWidth(),
                        ((Layer) _spr_marks_on).getHeight());
                rectCardsBtns[1] = new Rectangle(posXForCardBtns, rectForCardBG.getCenterY() - (((Layer) _spr_marks_on).getHeight() >> 1),
                        ((Layer) _spr_marks_on).getWidth(),
                        ((Layer) _spr_marks_on).getHeight());
            } else if (countOfCards == 3) {

                rectCardsBtns[0] = new Rectangle(posXForCardBtns,
                        rectForCardBG.getCenterY() - (((Layer) _spr_marks_on).getHeight() >> 1) - spaceForCardsBtns - (((Layer) _spr_marks_on).getHeight() >> 1),
                        ((Layer) _spr_marks_on).getWidth(),
                        ((Layer) _spr_marks_on).getHeight());
                rectCardsBtns[1] = new Rectangle(posXForCardBtns, rectForCardBG.getCenterY() - (((Layer) _spr_marks_on).getHeight() >> 1),
                        ((Layer) _spr_marks_on).getWidth(),
                        ((Layer) _spr_marks_on).getHeight());
                rectCardsBtns[2] = new Rectangle(posXForCardBtns, rectForCardBG.getCenterY() + spaceForCardsBtns,
                        ((Layer) _spr_marks_on).getWidth(),
                        ((Layer) _spr_marks_on).getHeight());
            }
        }
        // 17.1 - init plusAnimOffsetForCardBtns
        int animOffsetForCardBtns = ((Layer) _spr_marks_on).getWidth() >> 3;
        // Shake bounds are an eighth of a button width either side of the resting x.
        plusAnimOffsetForCardBtns = posXForCardBtns + animOffsetForCardBtns;
        minusAnimOffsetForCardBtns = posXForCardBtns - animOffsetForCardBtns;
        // 17.1 - init animcFlag = false
        animFlag = false;
    }

    /**
     * 11.1 - vygeneruje nove cislo 1 - 75, ktore este nepadlo.
     *
     */
    private byte generator(byte[] arr) {
        new RandomNum();
        byte newNumber = (byte) (RandomNum.getRandomUInt(75) + 1);
        for (int i = 0; i < arr.length; i++) {
            if (arr[i] == newNumber) {

                // Retries until the value is not yet in the draw list; at most 45 of the 75 values
                // are ever drawn, so unused values always remain.
                return generator(arr);
            }
        }
        return newNumber;
    }

    /**
     * 15.1 - oznaci alebo odznaci cislo pod selectorom na vybranej karte.
     */
    public void selectNumber() {
        // Ignored on a finished card, during the bad-bingo lock and on the free centre, whose
        // state has to stay 1 for the line checks and for the centre deduction in checkBalls.
        if ( gameOverCards[selectedCard] || flagBadBingoBanner || (selectorPosJ == 2 && selectorPosI == 2)) {
            return;
        }
        // Pressing a marked cell again clears it, whether the mark was right or wrong, so a wrong
        // mark can be taken back before the round ends.
        if (cardBoolPlayer[selectedCard][selectorPosJ][selectorPosI] == 1
                || cardBoolPlayer[selectedCard][selectorPosJ][selectorPosI] == -1) {
            cardBoolPlayer[selectedCard][selectorPosJ][selectorPosI] = 0;
            return;
        }
        flagScore = false;

        // Scans the whole draw list, unused zero slots included; a match marks the cell 1,
        // otherwise it becomes -1. E.g. with 7 and 23 drawn, a cell showing 23 becomes 1 and a
        // cell showing 40 becomes -1.
        for (byte i = 0; i < sequenceOfNumbers.length; i++) {
            if (cardNumPlayer[selectedCard][selectorPosJ][selectorPosI] == sequenceOfNumbers[i]) {
                flagScore = true;
                cardBoolPlayer[selectedCard][selectorPosJ][selectorPosI] = 1;
                break;
            }
        }
        if (!flagScore) {
            // vrat bad ball
            cardBoolPlayer[selectedCard][selectorPosJ][selectorPosI] = -1;
        }
    }
    /**
     * Scratch result of the most recent selectNumber scan.
     */
    boolean flagScore = false;

    /**
     * Same rules as selectNumber() but on caller-supplied arrays and coordinates; the card index
     * is still selectedCard, and gameOverCards and flagBadBingoBanner are still this object's own.
     */
    public void selectNumber(byte[][][] cardNumbers, byte[][][] cardBoolean, byte j, byte i) {

        if ( gameOverCards[selectedCard] || flagBadBingoBanner || (j == 2 && i == 2)) {
            return;
        }
        if (cardBoolean[selectedCard][j][i] == 1
                || cardBoolean[selectedCard][j][i] == -1) {
            cardBoolean[selectedCard][j][i] = 0;
            return;
        }
        flagScore = false;

        for (byte z = 0; z < sequenceOfNumbers.length; z++) {
            if (cardNumbers[selectedCard][j][i] == sequenceOfNumbers[z]) {
                flagScore = true;
                cardBoolean[selectedCard][j][i] = 1;
                break;
            }
        }
        if (!flagScore) {
            // vrat bad ball
            cardBoolean[selectedCard][j][i] = -1;
        }
    }

    /**
     * 15.1 - select card
     *
     * @param i
     */
    public void selectCard(byte i) {
        // Switching cards is blocked during the bad-bingo lock; clearing animFlag makes the next
        // animCard put all buttons back at rest and stop the shake.
        if (flagBadBingoBanner) {
            return;
        }
        selectedCard = i;

        animFlag = false;
    }

    public byte[][][] getMyBooleanCard() {
        return cardBoolPlayer;
    }

    public byte[][][] getMyNumbersCard() {
        return cardNumPlayer;
    }
    private int posYBingo;
    int space;

    /**
     * 15.1 - vykresli kartu s vyznacenymi odohranymi gulickami.
     *
     * @param g
     */
    private void paintCard(Graphics g) {

        // Paints one button per card, highlighting the selected one; single-card rounds have no
        // buttons.
        if (countOfCards > 1) {
            byte idx = 0;
            while (idx < countOfCards) {
                if (selectedCard == idx) {
                    _spr_marks_on.setFrame(idx);
                    ((Layer) _spr_marks_on).setPosition(rectCardsBtns[idx].x, rectCardsBtns[idx].y);
                    _spr_marks_on.paint(g);
                } else {
                    _spr_marks_off.setFrame(idx);
                    ((Layer) _spr_marks_off).setPosition(rectCardsBtns[idx].x, rectCardsBtns[idx].y);
                    _spr_marks_off.paint(g);
                }
                idx++;
            }
        }
        // Fills the card area with a light cream colour before the border and tiles are drawn over
        // it.
        g.setColor(241, 241, 217);
        g.fillRect(rectForCardBG.x, rectForCardBG.y, rectForCardBG.width, rectForCardBG.height);

        byte z = 0;
        // 11.1 - vykresli okraje karty podla X osi
        // 11.1 - vykresli okraje karty podla Y osi
        while (z < countOf_dialog_bg_forCard) {
            // With countOf_dialog_bg_forCard 8, z 0 to 5 paint top and bottom edge pieces outward
            // from the centre on both sides and z 6 paints the four corners; every position
            // derives from the screen centre, not from the tile grid.
            if (z < countOf_dialog_bg_forCard - 2) {
                _spr_dialog_bg.setFrame(1);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2_minus_spr_dialog_bg_width - (((Layer) _spr_dialog_bg).getWidth() * z),
                        (heightDiv2 - (((Layer) _spr_dialog_bg).getHeight()) * (countOf_dialog_bg_forCard)) + offsetLH);
                _spr_dialog_bg.paint(g);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2 + (((Layer) _spr_dialog_bg).getWidth() * z),
                        (heightDiv2 - (((Layer) _spr_dialog_bg).getHeight()) * (countOf_dialog_bg_forCard)) + offsetLH);
                _spr_dialog_bg.paint(g);

                _spr_dialog_bg.setFrame(7);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2_minus_spr_dialog_bg_width - (((Layer) _spr_dialog_bg).getWidth() * z),
                        (heightDiv2 + (((Layer) _spr_dialog_bg).getHeight()) * (countOf_dialog_bg_forCard - 1)) + offsetLH);
                _spr_dialog_bg.paint(g);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2 + (((Layer) _spr_dialog_bg).getWidth() * z),
                        (heightDiv2 + (((Layer) _spr_dialog_bg).getHeight()) * (countOf_dialog_bg_forCard - 1)) + offsetLH);
                _spr_dialog_bg.paint(g);
            } else if (z < countOf_dialog_bg_forCard - 1) {

                //11.1 - lavy i pravy horny roh
                _spr_dialog_bg.setFrame(0);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2_minus_spr_dialog_bg_width - (((Layer) _spr_dialog_bg).getWidth() * z),
                        (heightDiv2 - (((Layer) _spr_dialog_bg).getHeight()) * (countOf_dialog_bg_forCard)) + offsetLH);
                _spr_dialog_bg.paint(g);
                _spr_dialog_bg.setFrame(2);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2 + (((Layer) _spr_dialog_bg).getWidth() * z),
                        (heightDiv2 - (((Layer) _spr_dialog_bg).getHeight()) * (countOf_dialog_bg_forCard)) + offsetLH);
                _spr_dialog_bg.paint(g);

                // 11.1 - lavy i pravy dolny roh
                _spr_dialog_bg.setFrame(6);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2_minus_spr_dialog_bg_width - (((Layer) _spr_dialog_bg).getWidth() * z),
                        ((heightDiv2) + (((Layer) _spr_dialog_bg).getHeight()) * (countOf_dialog_bg_forCard - 1)) + offsetLH);
                _spr_dialog_bg.paint(g);
                _spr_dialog_bg.setFrame(8);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2 + (((Layer) _spr_dialog_bg).getWidth() * z),
                        ((heightDiv2) + (((Layer) _spr_dialog_bg).getHeight()) * (countOf_dialog_bg_forCard - 1)) + offsetLH);
                _spr_dialog_bg.paint(g);
            }
            // For z 0 to 6, side pieces go above and below the centre: the left side 7 pieces left
            // of centre and the right side 6 pieces right, the same x values as the corners,
            // filling between the top row 8 pieces up and the bottom row 7 pieces down.
            if (z < countOf_dialog_bg_forCard - 1) {
                _spr_dialog_bg.setFrame(3);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2 - (((Layer) _spr_dialog_bg).getWidth() * (countOf_dialog_bg_forCard - 1)),
                        (heightDiv2_minus_spr_dialog_bg_height - (((Layer) _spr_dialog_bg).getHeight()) * z) + offsetLH);
                _spr_dialog_bg.paint(g);

                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2 - (((Layer) _spr_dialog_bg).getWidth() * (countOf_dialog_bg_forCard - 1)),
                        (heightDiv2 + (((Layer) _spr_dialog_bg).getHeight()) * z) + offsetLH);
                _spr_dialog_bg.paint(g);

                _spr_dialog_bg.setFrame(5);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2 + (((Layer) _spr_dialog_bg).getWidth() * (countOf_dialog_bg_forCard - 2)),
                        (heightDiv2_minus_spr_dialog_bg_height - (((Layer) _spr_dialog_bg).getHeight()) * z) + offsetLH);
                _spr_dialog_bg.paint(g);
                ((Layer) _spr_dialog_bg).setPosition(offsetXForCard + widthDiv2 + (((Layer) _spr_dialog_bg).getWidth() * (countOf_dialog_bg_forCard - 2)),
                        (heightDiv2 + (((Layer) _spr_dialog_bg).getHeight()) * z) + offsetLH);
                _spr_dialog_bg.paint(g);
            }
            z++;
        }
        _spr_game_tiles.setFrame(0);
        byte j = 0;
        byte i = 0;

        while (j < countColumn) {
            i = 0;
            while (i < countRow) {
                // While the lock is on, no tiles or numbers are painted, leaving that area to
                // paintBadBingoTimer.
                if (!flagBadBingoBanner) {
                    _spr_game_tiles.setFrame(0);

                    ((Layer) _spr_game_tiles).setPosition(rectCard[j][i].getCenterX() - (((Layer) _spr_game_tiles).getWidth() >> 1),
                            rectCard[j][i].getCenterY() - (((Layer) _spr_game_tiles).getHeight() >> 1));
                    _spr_game_tiles.paint(g);
                    // On a live card right and wrong marks get the same frame 2 overlay; the
                    // difference shows only after the card is finished.
                    if (!gameOverCards[selectedCard]) {
                        if (cardBoolPlayer[selectedCard][j][i] == 1
                                || cardBoolPlayer[selectedCard][j][i] == -1) {
                            _spr_game_tiles.setFrame(2);

                            ((Layer) _spr_game_tiles).setPosition(rectCard[j][i].getCenterX() - (((Layer) _spr_game_tiles).getWidth() >> 1),
                                    rectCard[j][i].getCenterY() - (((Layer) _spr_game_tiles).getHeight() >> 1));
                            _spr_game_tiles.paint(g);
                        }
                    } else if (cardBoolPlayer[selectedCard][j][i] == 10 && gameOverCards[selectedCard]) {
                        _spr_game_tiles.setFrame(4);

                        ((Layer) _spr_game_tiles).setPosition(rectCard[j][i].getCenterX() - (((Layer) _spr_game_tiles).getWidth() >> 1),
                                rectCard[j][i].getCenterY() - (((Layer) _spr_game_tiles).getHeight() >> 1));
                        _spr_game_tiles.paint(g);
                    } else if (cardBoolPlayer[selectedCard][j][i] == -1) {
                        _spr_game_tiles.setFrame(3);

                        ((Layer) _spr_game_tiles).setPosition(rectCard[j][i].getCenterX() - (((Layer) _spr_game_tiles).getWidth() >> 1),
                                rectCard[j][i].getCenterY() - (((Layer) _spr_game_tiles).getHeight() >> 1));
                        _spr_game_tiles.paint(g);
                    } else if (cardBoolPlayer[selectedCard][j][i] == 1) {
                        _spr_game_tiles.setFrame(2);

                        ((Layer) _spr_game_tiles).setPosition(rectCard[j][i].getCenterX() - (((Layer) _spr_game_tiles).getWidth() >> 1),
                                rectCard[j][i].getCenterY() - (((Layer) _spr_game_tiles).getHeight() >> 1));
                        _spr_game_tiles.paint(g);
                    }

                    // The centre shows frame 1 instead of a number; unmarked numbers use the mud
                    // font, and marked or line cells use the black font.
                    if (j == 2 && i == 2) {
                        _spr_game_tiles.setFrame(1);

                        ((Layer) _spr_game_tiles).setPosition(rectCard[j][i].getCenterX() - (((Layer) _spr_game_tiles).getWidth() >> 1),
                                rectCard[j][i].getCenterY() - (((Layer) _spr_game_tiles).getHeight() >> 1));
                        _spr_game_tiles.paint(g);
                    } else if (cardBoolPlayer[selectedCard][j][i] == 0) {
                        numbers_mud.drawString(g,
                                (new StringBuffer().append(cardNumPlayer[selectedCard][j][i]).append("")).toString().toCharArray(),
                                rectCard[j][i].getCenterX(),
                                rectCard[j][i].getCenterY(),
                                Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        numbers_black.drawString(g,
                                (new StringBuffer().append(cardNumPlayer[selectedCard][j][i]).append("")).toString().toCharArray(),
                                rectCard[j][i].getCenterX(),
                                rectCard[j][i].getCenterY(),
                                Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
                i++;
            }
            // Header letters are painted after each column, at the position animLetter may be
            // moving.
            _spr_bingo.setFrame(j);

            ((Layer) _spr_bingo).setPosition(rectBingo[j].getCenterX() - (((Layer) _spr_bingo).getWidth() >> 1),
                    rectBingo[j].getCenterY() - (((Layer) _spr_bingo).getHeight() >> 2));
            _spr_bingo.paint(g);
            j++;
        }
        // The lock banner is painted over the card area, before the top bar.
        if (flagBadBingoBanner) {
            paintBadBingoTimer(g);
        }
        paintTopBar(g);
        // vykresli posledne vylosovane cisla
        if (posSequenceOfNumbers - 1 >= 4) {
            _spr_ball_big.setFrame(last3BallsColors[0]);
            ((Layer) _spr_ball_big).setPosition(rectLast3numbers[0].getCenterX() - (((Layer) _spr_ball_big).getWidth() >> 1), rectLast3numbers[0].y);
            _spr_ball_big.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[1]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[1].x, rectLast3numbers[1].y);
            _spr_ball_small.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[2]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[2].x, rectLast3numbers[2].y);
            _spr_ball_small.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[3]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[3].x, rectLast3numbers[3].y);
            _spr_ball_small.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[4]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[4].x, rectLast3numbers[4].y);
            _spr_ball_small.paint(g);
            // The newest number is anchored by its top at half the oval's height minus a
            // sixteenth, which relies on slot 0 starting at y 0.
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[0]).append("")).toString().toCharArray(),
                    rectLast3numbers[0].getCenterX(),
                    (rectLast3numbers[0].height >> 1) - (rectLast3numbers[0].height >> 4),
                    Graphics.TOP | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[1]).append("")).toString().toCharArray(),
                    rectLast3numbers[1].getCenterX(),
                    rectLast3numbers[1].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[2]).append("")).toString().toCharArray(),
                    rectLast3numbers[2].getCenterX(),
                    rectLast3numbers[2].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[3]).append("")).toString().toCharArray(),
                    rectLast3numbers[3].getCenterX(),
                    rectLast3numbers[3].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[4]).append("")).toString().toCharArray(),
                    rectLast3numbers[4].getCenterX(),
                    rectLast3numbers[4].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
        } else if (posSequenceOfNumbers - 1 == 3) {
            _spr_ball_big.setFrame(last3BallsColors[0]);
            ((Layer) _spr_ball_big).setPosition(rectLast3numbers[0].getCenterX() - (((Layer) _spr_ball_big).getWidth() >> 1), rectLast3numbers[0].y);
            _spr_ball_big.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[1]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[1].x, rectLast3numbers[1].y);
            _spr_ball_small.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[2]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[2].x, rectLast3numbers[2].y);
            _spr_ball_small.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[3]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[3].x, rectLast3numbers[3].y);
            _spr_ball_small.paint(g);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[0]).append("")).toString().toCharArray(),
                    rectLast3numbers[0].getCenterX(),
                    (rectLast3numbers[0].height >> 1) - (rectLast3numbers[0].height >> 4),
                    Graphics.TOP | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[1]).append("")).toString().toCharArray(),
                    rectLast3numbers[1].getCenterX(),
                    rectLast3numbers[1].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[2]).append("")).toString().toCharArray(),
                    rectLast3numbers[2].getCenterX(),
                    rectLast3numbers[2].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[3]).append("")).toString().toCharArray(),
                    rectLast3numbers[3].getCenterX(),
                    rectLast3numbers[3].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
        } else if (posSequenceOfNumbers - 1 == 2) {
            _spr_ball_big.setFrame(last3BallsColors[0]);
            ((Layer) _spr_ball_big).setPosition(rectLast3numbers[0].getCenterX() - (((Layer) _spr_ball_big).getWidth() >> 1), rectLast3numbers[0].y);
            _spr_ball_big.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[1]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[1].x, rectLast3numbers[1].y);
            _spr_ball_small.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[2]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[2].x, rectLast3numbers[2].y);
            _spr_ball_small.paint(g);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[0]).append("")).toString().toCharArray(),
                    rectLast3numbers[0].getCenterX(),
                    (rectLast3numbers[0].height >> 1) - (rectLast3numbers[0].height >> 4),
                    Graphics.TOP | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[1]).append("")).toString().toCharArray(),
                    rectLast3numbers[1].getCenterX(),
                    rectLast3numbers[1].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[2]).append("")).toString().toCharArray(),
                    rectLast3numbers[2].getCenterX(),
                    rectLast3numbers[2].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
        } else if (posSequenceOfNumbers - 1 == 1) {
            _spr_ball_big.setFrame(last3BallsColors[0]);
            ((Layer) _spr_ball_big).setPosition(rectLast3numbers[0].getCenterX() - (((Layer) _spr_ball_big).getWidth() >> 1), rectLast3numbers[0].y);
            _spr_ball_big.paint(g);
            _spr_ball_small.setFrame(last3BallsColors[1]);
            ((Layer) _spr_ball_small).setPosition(rectLast3numbers[1].x, rectLast3numbers[1].y);
            _spr_ball_small.paint(g);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[0]).append("")).toString().toCharArray(),
                    rectLast3numbers[0].getCenterX(),
                    (rectLast3numbers[0].height >> 1) - (rectLast3numbers[0].height >> 4),
                    Graphics.TOP | Graphics.HCENTER);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[1]).append("")).toString().toCharArray(),
                    rectLast3numbers[1].getCenterX(),
                    rectLast3numbers[1].getCenterY(),
                    Graphics.VCENTER | Graphics.HCENTER);
        } else if (posSequenceOfNumbers - 1 == 0) {
            _spr_ball_big.setFrame(last3BallsColors[0]);
            ((Layer) _spr_ball_big).setPosition(rectLast3numbers[0].getCenterX() - (((Layer) _spr_ball_big).getWidth() >> 1), rectLast3numbers[0].y);
            _spr_ball_big.paint(g);
            numbers_black.drawString(g,
                    (new StringBuffer().append(last3numbers[0]).append("")).toString().toCharArray(),
                    rectLast3numbers[0].getCenterX(),
                    (rectLast3numbers[0].height >> 1) - (rectLast3numbers[0].height >> 4),
                    Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * 19.1 - Vykreslenie selectora
     *
     * @param g
     */
    private void paintSelector(Graphics g) {
        // Centres the current selector frame on the cell at column selectorPosJ, row selectorPosI.
        _sprSelector.setFrame(selectorFrame);
        ((Layer) _sprSelector).setPosition(rectCard[selectorPosJ][selectorPosI].getCenterX() - (((Layer) _sprSelector).getWidth() >> 1),
                rectCard[selectorPosJ][selectorPosI].getCenterY() - (((Layer) _sprSelector).getHeight() >> 1));
        _sprSelector.paint(g);
    }
    /**
     * Position of selector
     */
    private int selectorPosI, selectorPosJ;

    /**
     * Moves the column by pos and wraps at the edges: from 4 a positive step goes to 0 and from 0
     * a negative step goes to 4. Inner positions add pos directly, so steps of +1 or -1 keep the
     * value within 0 to 4.
     */
    public void setSelectorPositionJ(int pos) {
        if (selectorPosJ > 0 && selectorPosJ < 4) {
            selectorPosJ += pos;
        } else if (selectorPosJ == 0) {
            if (pos < 0) {
                selectorPosJ = 4;
            } else {
                selectorPosJ++;
            }
        } else if (selectorPosJ == 4) {
            if (pos > 0) {
                selectorPosJ = 0;
            } else {
                selectorPosJ--;
            }
        }
    }

    /**
     * Same wrapping rule for the row index.
     */
    public void setSelectorPositionI(int pos) {
        if (selectorPosI > 0 && selectorPosI < 4) {
            selectorPosI += pos;
        } else if (selectorPosI == 0) {
            if (pos < 0) {
                selectorPosI = 4;
            } else {
                selectorPosI++;
            }
        } else if (selectorPosI == 4) {
            if (pos > 0) {
                selectorPosI = 0;
            } else {
                selectorPosI--;
            }
        }
    }

    /**
     * 11.1 - Next number for game
     */
    public void nextNumber() {
        // Stores a new number in the next draw slot; update calls this only while
        // posSequenceOfNumbers is below countOfNumbers, which keeps the index inside the 45-slot
        // array.
        sequenceOfNumbers[posSequenceOfNumbers] = generator(sequenceOfNumbers);
        // Maps the number to its column, 1-15 to 0, 16-30 to 1, 31-45 to 2, 46-60 to 3 and 61-75
        // to 4; that index picks the header letter to bounce and the ball colour frame.
        if (sequenceOfNumbers[posSequenceOfNumbers] > 45) {
            if (sequenceOfNumbers[posSequenceOfNumbers] > 60) {
                idxForAnimLetter = 4;
            } else {
                idxForAnimLetter = 3;
            }
        } else {
            if (sequenceOfNumbers[posSequenceOfNumbers] < 31) {
                if (sequenceOfNumbers[posSequenceOfNumbers] < 16) {
                    idxForAnimLetter = 0;
                } else {
                    idxForAnimLetter = 1;
                }
            } else {
                idxForAnimLetter = 2;
            }
        }
        // 8.2 - posun posledne vylosovane cisla a ich farby
        if (posSequenceOfNumbers >= 4) {
            last3BallsColors[4] = last3BallsColors[3];
            last3BallsColors[3] = last3BallsColors[2];
            last3BallsColors[2] = last3BallsColors[1];
            last3BallsColors[1] = last3BallsColors[0];
            last3BallsColors[0] = idxForAnimLetter;
            last3numbers[4] = last3numbers[3];
            last3numbers[3] = last3numbers[2];
            last3numbers[2] = last3numbers[1];
            last3numbers[1] = last3numbers[0];
            last3numbers[0] = sequenceOfNumbers[posSequenceOfNumbers];
        } else if (posSequenceOfNumbers == 3) {
            last3BallsColors[3] = last3BallsColors[2];
            last3BallsColors[2] = last3BallsColors[1];
            last3BallsColors[1] = last3BallsColors[0];
            last3BallsColors[0] = idxForAnimLetter;
            last3numbers[3] = last3numbers[2];
            last3numbers[2] = last3numbers[1];
            last3numbers[1] = last3numbers[0];
            last3numbers[0] = sequenceOfNumbers[posSequenceOfNumbers];
        } else if (posSequenceOfNumbers == 2) {
            last3BallsColors[2] = last3BallsColors[1];
            last3BallsColors[1] = last3BallsColors[0];
            last3BallsColors[0] = idxForAnimLetter;
            last3numbers[2] = last3numbers[1];
            last3numbers[1] = last3numbers[0];
            last3numbers[0] = sequenceOfNumbers[posSequenceOfNumbers];
        } else if (posSequenceOfNumbers == 1) {
            last3BallsColors[1] = last3BallsColors[0];
            last3BallsColors[0] = idxForAnimLetter;
            last3numbers[1] = last3numbers[0];
            last3numbers[0] = sequenceOfNumbers[posSequenceOfNumbers];
        } else if (posSequenceOfNumbers == 0) {
            last3BallsColors[0] = idxForAnimLetter;
            last3numbers[0] = sequenceOfNumbers[posSequenceOfNumbers];
        }
        // Counts the draw and allows animCard to shake the buttons of cards that hold it.
        posSequenceOfNumbers++;
        animFlag = true;
    }

    /**
     * 11.1 - index pismena BINGO, ktore sa animuje
     */
    private byte idxForAnimLetter;

    public void getSelectorPosition() {
    }
    /**
     * 13.1 - Pocitadlo cyklov animacie tlacidiel kariet
     *
     */
    private byte counterX;
    /**
     * 13.1 - Pocitadlo poskokov animovaneho pismena
     *
     */
    private byte counterY;

    /**
     * Funkcia pre overenie ci ide o bingo.
     *
     */
    public void checkBingo(byte[][][] card, byte numberCard, boolean player) {
        // Skipped for a finished card and during the lock. card is expected to be a state grid,
        // where values of 1 or more (right marks, the free centre, cells of earlier lines) count
        // and -1 wrong marks do not.
        if (gameOverCards[numberCard]) {
            return;
        }
        if (flagBadBingoBanner) {
            return;
        }
        // Taken before the checks and again below if the card finishes.
        gameFinishTime = System.currentTimeMillis();
        // riadky a stlpce
        byte i = 0;
        // Each i tests column i (card[..][i][0..4]) and row i (card[..][0..4][i]); every complete
        // line adds one to bingos, so one call can score several lines. Cells of a line become 10,
        // except the centre, which stays 1.
        while (i < 5) {
            if (card[numberCard][i][0] >= 1 && card[numberCard][i][1] >= 1
                    && card[numberCard][i][2] >= 1
                    && card[numberCard][i][3] >= 1 && card[numberCard][i][4] >= 1) {
                bingos++;
                cardBoolPlayer[numberCard][i][0] = 10;
                cardBoolPlayer[numberCard][i][1] = 10;
                cardBoolPlayer[numberCard][i][3] = 10;
                cardBoolPlayer[numberCard][i][4] = 10;
                if (i != 2) {
                    cardBoolPlayer[numberCard][i][2] = 10;
                }
                gameOverCards[numberCard] = true;
            }
            if (card[numberCard][0][i] >= 1
                    && card[numberCard][1][i] >= 1 && card[numberCard][2][i] >= 1
                    && card[numberCard][3][i] >= 1 && card[numberCard][4][i] >= 1) {
                bingos++;
                cardBoolPlayer[numberCard][0][i] = 10;
                cardBoolPlayer[numberCard][1][i] = 10;
                cardBoolPlayer[numberCard][3][i] = 10;
                cardBoolPlayer[numberCard][4][i] = 10;
                if (i != 2) {
                    cardBoolPlayer[numberCard][2][i] = 10;
                }
                gameOverCards[numberCard] = true;
            }
            i++;
        }

        // check diagonals
        if (card[numberCard][0][0] >= 1
                && card[numberCard][1][1] >= 1 && card[numberCard][2][2] >= 1
                && card[numberCard][3][3] >= 1 && card[numberCard][4][4] >= 1) {
            // Main diagonal from the top-left cell through the centre.
            bingos++;
            cardBoolPlayer[numberCard][0][0] = 10;
            cardBoolPlayer[numberCard][1][1] = 10;
            cardBoolPlayer[numberCard][3][3] = 10;
            cardBoolPlayer[numberCard][4][4] = 10;
            gameOverCards[numberCard] = true;
        }
        if (card[numberCard][4][0] >= 1
                && card[numberCard][3][1] >= 1 && card[numberCard][2][2] >= 1
                && card[numberCard][1][3] >= 1 && card[numberCard][0][4] >= 1) {
            // Other diagonal from the bottom-left through the centre.
            bingos++;
            cardBoolPlayer[numberCard][4][0] = 10;
            cardBoolPlayer[numberCard][3][1] = 10;
            cardBoolPlayer[numberCard][1][3] = 10;
            cardBoolPlayer[numberCard][0][4] = 10;
            gameOverCards[numberCard] = true;
        }

        // check corners
        if (card[numberCard][0][0] >= 1 && card[numberCard][0][4] >= 1
                && card[numberCard][4][0] >= 1 && card[numberCard][4][4] >= 1 && card[numberCard][2][2] >= 1) {
            // The corners pattern also requires the centre, which is always 1, so four marked
            // corners are enough.
            bingos++;
            cardBoolPlayer[numberCard][0][0] = 10;
            cardBoolPlayer[numberCard][0][4] = 10;
            cardBoolPlayer[numberCard][4][0] = 10;
            cardBoolPlayer[numberCard][4][4] = 10;
            gameOverCards[numberCard] = true;
        }

        // No line found: the card stays open, the 6-second lock starts with
        // actualTimeForBadBingoBanner as its clock, and a false call is counted. Otherwise
        // gameFinishTime is refreshed so update ends the round 3 seconds after the last card
        // finishes.
        if (!gameOverCards[numberCard]) {
            flagBadBingoBanner = true;
            actualTimeForBadBingoBanner = System.currentTimeMillis();
            time6sek = 6;
            badBingos++;
        } else {
            gameFinishTime = System.currentTimeMillis();
        }
    }

    /**
     * Counts cells still at 1 as balls and at -1 as bad balls over all cards; cells that
     * checkBingo turned into 10 are not counted here, since they score through bingos, and the
     * counts add to the existing tallies.
     */
    private void checkBalls() {
        byte count = 0;
        byte j = 0;
        byte i = 0;
        while (count < countOfCards) {
            j = 0;
            while (j < 5) {
                i = 0;
                while (i < 5) {
                    if (cardBoolPlayer[count][j][i] == 1) {
                        balls++;
                    } else if (cardBoolPlayer[count][j][i] == -1) {
                        badBalls++;
                    }
                    i++;
                }
                j++;
            }
            count++;
        }
        // stredne volne policko kazdej karty sa nepocita
        balls -= countOfCards;
    }

    /**
     * getters for score of MainCanvas screens
     *
     */
    public char[] getBallsScore() {
        // These score and price texts stay null until SetGameOver builds them.
        return _tBallsScore;
    }

    public char[] getBadBallsScore() {
        return _tBadBallsScore;
    }

    public char[] getBingosScore() {
        return _tBingosScore;
    }

    public char[] getBadBingosScore() {
        return _tBadBingosScore;
    }

    public char[] getBallsPrice() {
        return _tBallsPrice;
    }

    public char[] getBadBallsPrice() {
        return _tBadBallsPrice;
    }

    public char[] getBingosPrice() {
        return _tBingosPrice;
    }

    public char[] getBadBingosPrice() {
        return _tBadBingosPrice;
    }

    public byte getCostOfBall() {
        return costOfBall;
    }

    public byte getCostOfBadBingos() {
        return costOfBadBingo;
    }

    public int getCostOfBingo() {
        return costOfBingo;
    }

    /**
     * 11.1 - karty, ktorych tlacidla sa animuju po vylosovani cisla
     */
    private boolean[] cardForAnim = new boolean[3];
    int countOfPixsForAnim;

    /**
     * Does nothing before the first draw. With counterY reset per draw, the letter goes up one
     * pixel per call to a quarter of its height above posYBingo and back down; counterY rises at
     * each return to posYBingo, including the start, so it makes two hops and is then pinned to
     * posYBingo.
     */
    private void animLetter() {
        if (idxForAnimLetter == -1) {
            return;
        }
        if (counterY < 3) {
            if ((posYBingo - (rectBingo[idxForAnimLetter].height >> 2)) == rectBingo[idxForAnimLetter].y) {
                tmp = 1;
            } else if (posYBingo == rectBingo[idxForAnimLetter].y) {
                tmp = -1;
                counterY++;
            }
            // tmp is the same field that paintAnimNewNumber reverses.
            rectBingo[idxForAnimLetter].y += tmp;
        } else {
            rectBingo[idxForAnimLetter].y = posYBingo;
        }
    }

    /**
     * Shakes the buttons of other unfinished cards that hold the newest number; single-card rounds
     * have no buttons to move.
     */
    private void animCard() {
        if (countOfCards == 1) {
            return;
        }
        // counterX counts turns at the right bound and tmpX reverses at each bound; from rest with
        // tmpX -1 the buttons go left to the bound, then right, and the shake stops after the
        // fourth right turn.
        if (counterX < 4) {
            if (minusAnimOffsetForCardBtns == currentPosXForCardBtns) {
                tmpX = 1;
            } else if (plusAnimOffsetForCardBtns == currentPosXForCardBtns) {
                tmpX = -1;
                counterX++;
            }
        }
        // After four turns, or once animFlag is cleared by selectCard, every button goes back to
        // rest and all cardForAnim flags are cleared until the next draw sets them.
        if (counterX == 4 || !animFlag) {
            currentPosXForCardBtns = posXForCardBtns;
            if (countOfCards == 2) {
                rectCardsBtns[0].x = posXForCardBtns;
                cardForAnim[0] = false;
                rectCardsBtns[1].x = posXForCardBtns;
                cardForAnim[1] = false;
            } else if (countOfCards == 3) {
                rectCardsBtns[0].x = posXForCardBtns;
                cardForAnim[0] = false;
                rectCardsBtns[1].x = posXForCardBtns;
                cardForAnim[1] = false;
                rectCardsBtns[2].x = posXForCardBtns;
                cardForAnim[2] = false;
            }
        }
        // The selected card's button never moves. A button moves only if its card is unfinished
        // and flagged in cardForAnim; with three cards two qualifying buttons move together, and
        // currentPosXForCardBtns moves once per step so the bound checks follow them.
        if (countOfCards == 2) {
            switch (selectedCard) {
                case 0:

                    if (!gameOverCards[1]) {
                        if (cardForAnim[1]) {
                            rectCardsBtns[1].x += tmpX;
                            currentPosXForCardBtns += tmpX;
                        }
                    }
                    break;
                case 1:
                    if (!gameOverCards[0]) {
                        if (cardForAnim[0]) {
                            rectCardsBtns[0].x += tmpX;
                            currentPosXForCardBtns += tmpX;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (countOfCards == 3) {
            switch (selectedCard) {
                case 0:

                    if (!gameOverCards[1] && cardForAnim[1] && !gameOverCards[2] && cardForAnim[2]) {
                        rectCardsBtns[1].x += tmpX;
                        rectCardsBtns[2].x += tmpX;
                        currentPosXForCardBtns += tmpX;
                    } else {
                        if (!gameOverCards[1] && cardForAnim[1]) {
                            rectCardsBtns[1].x += tmpX;
                            currentPosXForCardBtns += tmpX;
                        } else if (!gameOverCards[2] && cardForAnim[2]) {
                            rectCardsBtns[2].x += tmpX;
                            currentPosXForCardBtns += tmpX;
                        }
                    }
                    break;
                case 1:
                    if (!gameOverCards[0] && cardForAnim[0] && !gameOverCards[2] && cardForAnim[2]) {
                        rectCardsBtns[0].x += tmpX;
                        rectCardsBtns[2].x += tmpX;
                        currentPosXForCardBtns += tmpX;
                    } else {
                        if (!gameOverCards[0] && cardForAnim[0]) {
                            rectCardsBtns[0].x += tmpX;
                            currentPosXForCardBtns += tmpX;
                        } else if (!gameOverCards[2] && cardForAnim[2]) {
                            rectCardsBtns[2].x += tmpX;
                            currentPosXForCardBtns += tmpX;
                        }
                    }
                    break;
                case 2:
                    if (!gameOverCards[0] && cardForAnim[0] && !gameOverCards[1] && cardForAnim[1]) {
                        rectCardsBtns[0].x += tmpX;
                        rectCardsBtns[1].x += tmpX;
                        currentPosXForCardBtns += tmpX;
                    } else {
                        if (!gameOverCards[0] && cardForAnim[0]) {
                            rectCardsBtns[0].x += tmpX;
                            currentPosXForCardBtns += tmpX;
                        } else if (!gameOverCards[1] && cardForAnim[1]) {
                            rectCardsBtns[1].x += tmpX;
                            currentPosXForCardBtns += tmpX;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 9-sekundovy casovac na konci hry
     */
    private boolean flagTimer9sec;
    private byte varForTimer9sec;
    private boolean timerFlag;
    private long selectorTime;

    public void update(long lastRunLenght) {
        // Particles advance on every call, even before the resume point.
        Particles.update();

        //Animate selector
        if (selectorFrame < 3 && ((selectorTime + 50) < System.currentTimeMillis())) {
            selectorFrame++;
            selectorTime = System.currentTimeMillis();
        } else if (selectorFrame == 3 && (selectorTime + 50) < System.currentTimeMillis()) {
            selectorFrame = 0;
            selectorTime = System.currentTimeMillis();
        }
        // Before the resume point set by setCurrentTime, only the particles and selector advance
        // and the bad-bingo reference time is kept at now.
        if (System.currentTimeMillis() > (currentTime + 500)) {
            isPauseTimer = false;
            // 4.3 - start sa zobrazi za 3sek
            if (startFlag) {
                // The lead-in lasts 3 seconds from the startTime set in createWorld.
                if (startTime + 3000 < System.currentTimeMillis()) {
                    startFlag = false;
                    // When the lead-in ends, startTime is pulled back by 5, 4, 3 or 2 seconds by
                    // game mode, shortening the wait for the first ball; e.g. with
                    // timeForNextNumber 10000 in mode 0, the first ball comes 5000 ms after the
                    // original startTime, 2 seconds after the lead-in.
                    switch (RMSObjects.scrMenu.getSelectedGameMode()) {
                        case 0:
                            startTime -= 5000;
                            break;
                        case 1:
                            startTime -= 4000;
                            break;
                        case 2:
                            startTime -= 3000;
                            break;
                        case 3:
                            startTime -= 2000;
                            break;
                        default:
                            break;
                    }
                }
                // Returns on every call during the lead-in and on the call that ends it, so
                // nothing else in update runs then.
                return;
            }
            // 4.1 - begin timer for new number
            if (posSequenceOfNumbers < countOfNumbers && !isPauseTimer) {
                // A ball is drawn once timeForNextNumber ms have passed since startTime; then the
                // interval restarts and both bounce counters reset.
                if (startTime + (timeForNextNumber) < System.currentTimeMillis()) {
                    nextNumber();
                    startTime = System.currentTimeMillis();
                    counterX = 0;
                    counterY = 0;
                    // oznac karty, ktore obsahuju nove cislo
                    byte index = 0;

                    // Flags every card holding the new number; the break leaves only one column's
                    // row loop, so the scan goes on over later columns although the flag is
                    // already set.
                    while (index < countOfCards) {
                        byte j = 0;
                        while (j < 5) {
                            byte i = 0;
                            while (i < 5) {
                                if (cardNumPlayer[index][j][i] == sequenceOfNumbers[posSequenceOfNumbers - 1]) {
                                    boolCardsBtnsForAnim[index] = true;
                                    cardForAnim[index] = true;
                                    break;
                                }
                                i++;
                            }

                            j++;
                        }
                        index++;
                    }
                }
                // 4.2 - po vylosovani vsetkych cisel odpocitava 9 sekund do konca hry
            } else if (!isPauseTimer) {
                // startTime moves forward by exactly 1000 per tick, so the 9 steps stay on whole
                // seconds even if frames come late; at 0 the round ends through
                // SetGameOver(false).
                if (varForTimer9sec > 0) {
                    if (flagTimer9sec) {
                        startTime = System.currentTimeMillis();
                        flagTimer9sec = false;
                    }
                    timerFlag = true;

                    if (startTime + 1000 < System.currentTimeMillis()) {
                        varForTimer9sec--;
                        startTime += 1000;
                    }
                } else {
                    SetGameOver(false);
                }
            }

            // The header bounce and the button shake move once per call.
            if (!isPauseTimer) {
                // 4.1 - spusti animaciu
                animLetter();
                // 4.2 - spusti animaciu
                animCard();
            }
            // A round in which every card is finished ends 3 seconds after gameFinishTime; a card
            // that never completes a line keeps the round going until the end countdown.
            switch (countOfCards) {
                case 1:
                    if (gameOverCards[0] && (gameFinishTime + 3000 < System.currentTimeMillis())) {
                        SetGameOver(true);
                    }
                    break;
                case 2:
                    /**
                     * 4.2 - Kontrola, ci vysli 2 karty
                     *
                     */
                    if (gameOverCards[0] && gameOverCards[1] && (gameFinishTime + 3000 < System.currentTimeMillis())) {
                        SetGameOver(true);
                    }
                    break;
                case 3:
                    if (gameOverCards[0] && gameOverCards[1] && gameOverCards[2] && (gameFinishTime + 3000 < System.currentTimeMillis())) {
                        SetGameOver(true);
                    }
                    break;
                default:
                    break;
            }
            // time6sek drops once for each full second since actualTimeForBadBingoBanner, and at 0
            // the lock lifts; adding 1000 rather than taking now keeps the steps on whole seconds.
            if (flagBadBingoBanner) {
                if (time6sek == 0) {
                    flagBadBingoBanner = false;

                } else {
                    if ((System.currentTimeMillis() - actualTimeForBadBingoBanner) >= 1000) {
                        time6sek--;

                        actualTimeForBadBingoBanner += 1000;
                    }
                }
            }
        } else {
            // While paused, the lock's reference time follows the clock, so the remaining seconds
            // resume unchanged.
            actualTimeForBadBingoBanner = System.currentTimeMillis();
        }
    }

    /**
     * Milliseconds left until the next draw; negative when a draw is due.
     */
    public long getStartTimeDelta() {
        return (startTime + (timeForNextNumber) - System.currentTimeMillis());
    }

    /**
     * Inverse of getStartTimeDelta: e.g. a delta of 1200 gives startTime = now + 1200 -
     * timeForNextNumber, so the next draw falls 1200 ms from now.
     */
    public void setStartTimeDelta(long delta) {
        startTime = System.currentTimeMillis() + delta - (timeForNextNumber);
    }

    private void paintBadBingoTimer(Graphics g) {
        // The two captions go on rows 1 and 3 of the middle column, around the timer on the centre
        // row.
        mud.drawString(g, _tResumePlayIn,
                rectCard[2][1].getCenterX(),
                rectCard[2][1].getCenterY(),
                Graphics.VCENTER | Graphics.HCENTER);
        mud.drawString(g, _tBadBingo,
                rectCard[2][3].getCenterX(),
                rectCard[2][3].getCenterY(),
                Graphics.VCENTER | Graphics.HCENTER);
        _spr_game_tiles.setFrame(0);
        _spr_text_bg_for_bad_bingo.setFrame(1);
        byte i = 0;
        // Builds a strip centred on the centre cell from four frame-1 pieces on each side, with
        // frame 0 and frame 2 end pieces at i 4.
        while (i < 5) {
            if (i != 4) {
                ((Layer) _spr_text_bg_for_bad_bingo).setPosition(
                        rectCard[2][2].getCenterX() - ((Layer) _spr_text_bg_for_bad_bingo).getWidth() - ((Layer) _spr_text_bg_for_bad_bingo).getWidth() * i,
                        rectCard[2][2].getCenterY() - (((Layer) _spr_text_bg_for_bad_bingo).getHeight() >> 1));
                _spr_text_bg_for_bad_bingo.paint(g);
                ((Layer) _spr_text_bg_for_bad_bingo).setPosition(rectCard[2][2].getCenterX() + ((Layer) _spr_text_bg_for_bad_bingo).getWidth() * i,
                        rectCard[2][2].getCenterY() - (((Layer) _spr_text_bg_for_bad_bingo).getHeight() >> 1));
                _spr_text_bg_for_bad_bingo.paint(g);
            } else {
                _spr_text_bg_for_bad_bingo.setFrame(0);
                ((Layer) _spr_text_bg_for_bad_bingo).setPosition(
                        rectCard[2][2].getCenterX() - ((Layer) _spr_text_bg_for_bad_bingo).getWidth() - ((Layer) _spr_text_bg_for_bad_bingo).getWidth() * i,
                        rectCard[2][2].getCenterY() - (((Layer) _spr_text_bg_for_bad_bingo).getHeight() >> 1));
                _spr_text_bg_for_bad_bingo.paint(g);
                _spr_text_bg_for_bad_bingo.setFrame(2);
                ((Layer) _spr_text_bg_for_bad_bingo).setPosition(
                        rectCard[2][2].getCenterX() + ((Layer) _spr_text_bg_for_bad_bingo).getWidth() * i,
                        rectCard[2][2].getCenterY() - (((Layer) _spr_text_bg_for_bad_bingo).getHeight() >> 1));
                _spr_text_bg_for_bad_bingo.paint(g);
            }
            i++;
        }
        // Shows the remaining lock seconds as 00:0N for 1 to 6; at 0 nothing is drawn.
        switch (time6sek) {
            case 1:
                numbers_black.drawString(g,
                        ("00:01").toCharArray(),
                        rectCard[2][2].getCenterX(),
                        rectCard[2][2].getCenterY(),
                        Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 2:
                numbers_black.drawString(g,
                        ("00:02").toCharArray(),
                        rectCard[2][2].getCenterX(),
                        rectCard[2][2].getCenterY(),
                        Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 3:
                numbers_black.drawString(g,
                        ("00:03").toCharArray(),
                        rectCard[2][2].getCenterX(),
                        rectCard[2][2].getCenterY(),
                        Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 4:
                numbers_black.drawString(g,
                        ("00:04").toCharArray(),
                        rectCard[2][2].getCenterX(),
                        rectCard[2][2].getCenterY(),
                        Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 5:
                numbers_black.drawString(g,
                        ("00:05").toCharArray(),
                        rectCard[2][2].getCenterX(),
                        rectCard[2][2].getCenterY(),
                        Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 6:
                numbers_black.drawString(g,
                        ("00:06").toCharArray(),
                        rectCard[2][2].getCenterX(),
                        rectCard[2][2].getCenterY(),
                        Graphics.VCENTER | Graphics.HCENTER);
                break;
        }
    }

    /**
     * Packs red, green and blue into 0xRRGGBB, e.g. type 1 is red 42, green 118, blue 43; type 13
     * and any unknown type share one fallback value.
     */
    public int getParticleColor(int _iType) {
        switch (_iType) {

            case 1:
                return 42 << 16 | 118 << 8 | 43;
            case 2:
                return 200 << 16 | 163 << 8 | 46;
            case 3:
                return 96 << 16 | 171 << 8 | 228;
            case 4:
                return 238 << 16 | 100 << 8 | 51;
            case 5:
                return 74 << 16 | 101 << 8 | 204;
            case 6:
                return 139 << 16 | 63 << 8 | 171;
            case 7:
                return 213 << 16 | 72 << 8 | 107;
            case 8:
                return 206 << 16 | 210 << 8 | 61;
            case 9:
                return 189 << 16 | 42 << 8 | 48;
            case 10:
                return 86 << 16 | 173 << 8 | 43;
            case 11:
                return 193 << 16 | 231 << 8 | 232;
            case 12:
                return 55 << 16 | 72 << 8 | 118;
            case 13:
                return 1314;
            default:
                return 1314;
        }
    }

    /**
     * Vykresli hru.
     *
     * @param g Graficky kontext.
     * @param status Stav hry
     */
    public void paint(Graphics g, int status) {
        // Card, top bar and recent balls come first, then the selector, which is hidden during the
        // lock, then the particles on top.
        paintCard(g);
        if (!flagBadBingoBanner) {
            paintSelector(g);
        }
        Particles.paint(g);
    }

    /**
     *
     * @return stav aktivity timeru
     */
    public boolean isPauseTimer() {
        return isPauseTimer;
    }
    /* 18.2 - Press flag
     */
    private boolean _pressed = false;

    /**
     * Clears the press flag, the same as pointerReleased does.
     */
    public void releaaseControls() {
        _pressed = false;
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
        if (_pressed) {
            _pressed = false;
        }
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public boolean isGameOver() {
        return _iStatus == _STATUS_GAMEOVER;
    }

    /**
     * Sets the game-over status, then prices by game mode: mode 0 gives 1 per ball, 25 per line,
     * -1 per wrong mark and -5 per false call, with larger line rewards and penalties in higher
     * modes; other modes keep the previous prices.
     */
    public void SetGameOver(boolean _bWin) {
        this._iStatus = _STATUS_GAMEOVER;
        switch (RMSObjects.scrMenu.getSelectedGameMode()) {
            case 0:
                costOfBall = 1;
                costOfBingo = 25;
                costOfBadBall = -1;
                costOfBadBingo = -5;
                break;
            case 1:
                costOfBall = 1;
                costOfBingo = 70;
                costOfBadBall = -1;
                costOfBadBingo = -15;
                break;
            case 2:
                costOfBall = 2;
                costOfBingo = 100;
                costOfBadBall = -1;
                costOfBadBingo = -30;
                break;
            case 3:
                costOfBall = 2;
                costOfBingo = 300;
                costOfBadBall = -1;
                costOfBadBingo = -100;
                break;
            default:
                break;
        }
        // Ball counts are taken only here, from the final state of every card.
        checkBalls();
        // Count texts read like "12 X" and price texts like "25", for the score screen getters.
        _tBallsScore = new StringBuffer().append(balls).append(" X").toString().toCharArray();
        _tBadBallsScore = new StringBuffer().append(badBalls).append(" X").toString().toCharArray();
        _tBingosScore = new StringBuffer().append(bingos).append(" X").toString().toCharArray();
        _tBadBingosScore = new StringBuffer().append(badBingos).append(" X").toString().toCharArray();

        _tBallsPrice = new StringBuffer().append("").append(costOfBall).toString().toCharArray();
        _tBadBallsPrice = new StringBuffer().append("").append(costOfBadBall).toString().toCharArray();
        _tBingosPrice = new StringBuffer().append("").append(costOfBingo).toString().toCharArray();
        _tBadBingosPrice = new StringBuffer().append("").append(costOfBadBingo).toString().toCharArray();
        // Example in mode 1: 20 balls, 3 wrong marks, 1 line and 1 false call give 20 - 3 + 70 -
        // 15 = 72.
        this.currentScore = (int) ((balls * costOfBall) + (badBalls * costOfBadBall) + (bingos * costOfBingo) + (badBingos * costOfBadBingo));
        // Publishes the score for other screens through RMSObjects.
        RMSObjects.currentScore = this.currentScore;
    }

    public boolean isInitGame() {
        return _iStatus == _STATUS_INITLEVEL;
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
    }
}
