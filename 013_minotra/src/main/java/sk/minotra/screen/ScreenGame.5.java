package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.GameDefs;
import sk.minotra.LevelTutorial;
import sk.minotra.MainCanvas;
import sk.minotra.util.RandomNum;

public class ScreenGame implements IScreen {
    MainCanvas mainCanvas;
    // sprites
    Sprite sprHand;
    Sprite sprButton;
    Sprite sprStones;
    Sprite sprTopBg;
    private byte[] layers;
    private byte[] posX;
    private byte[] posY;
    private byte[] tiles;
    private byte[] showed;
    private int[] showedPosX;
    private int[] showedPosY;
    private byte[] active;
    private int[] pomPosX;      //dealing
    private int[] pomPosY;      //dealing
    private int[] pomShowed;    //dealing
    private int[] markedTiles;
    private byte[] markedTilesType;

    private int[] hints;
    private int finishCounter;
    private int dealingCounter;
    private int gameMode;
    private int combos;
    private int comboTime;
    private int comboMultiplier;
    private int tilesCount;
    private int level;
    private int maxLayer;
    private int minPos;
    private int minPosX;
    private int maxPosX;
    private int minPosY;
    private int maxPosY;
    private long previousTime;
    private int autohintingTime;
    private int showedCursor;    //dealing
    private int dealingCursor;    //dealing
    private int maxTime;
    private int playedTime;
    private int timeBronze;
    private int timeSilver;
    private int timeGold;


    boolean isDialog;
    boolean isCombo;
    boolean isHint;
    boolean isCounting;
    boolean isPause;
    boolean isDealing;
    boolean bContinue;

    private int shadowTileLeftRight;
    private int shadowTileUp;
    private int shadowTileDown;
    private int shiftLayerY;
    private int handSpeed;
    private int handX;
    private int handY;
    private int handShiftX;
    private int handShiftY;
    private int frameHand;
    public int tutorialLayer;
    public int tutorialDialog;

    boolean bNewStonesArrangement;

    public void updateFinishTutorial(long lTick) {
        // finishCounter counts down by the frame tick. Once it reaches zero or below, the saved
        // game is deleted and the menu opens.
        if (finishCounter > 0) {
            finishCounter -= lTick;
        } else {
            stopFinishTutorial();
        }
    }

    public void stopFinishTutorial() {
        deleteSavedGame();
        mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 1, 0, 0));
        ((Canvas) mainCanvas).repaint();
    }

    public void initAutohinting() {
        // A hint appears automatically after 15000 ms without a tap on an active tile.
        autohintingTime = 15000;
    }

    public void calculateAutohinting() {
        if (autohintingTime > 0) {
            // This relies on previousTime not yet being advanced for the frame; updateTime calls
            // it before resetting the clock.
            autohintingTime -= System.currentTimeMillis() - previousTime;
        } else {
            if (findHints()) {
                isHint = true;
            }
        }
    }

    public boolean findHints() {
        for (int i = tilesCount - 1; i >= 0; i--) {
            if (active[i] != -128 && showed[i] != -128) {
                for (int j = tilesCount - 1; j >= 0; j--) {
                    if (active[j] != -128 && showed[j] != -128 && i != j) {
                        // Types 0 to 4 pair only with an identical tile id. Types 5 and 6 pair
                        // with any tile of the same type, because their pairs are built from two
                        // different ids. The scan runs from the highest index and stops at the
                        // first matching pair.
                        if ((getTilesType(i) == 0 && getTilesType(j) == 0 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 1 && getTilesType(j) == 1 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 2 && getTilesType(j) == 2 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 3 && getTilesType(j) == 3 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 4 && getTilesType(j) == 4 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 6 && getTilesType(j) == 6) ||
                                (getTilesType(i) == 5 && getTilesType(j) == 5)) {
                            // A tile that is already marked is not hinted again, so that hint slot
                            // keeps its previous value.
                            if (i != markedTiles[0] && i != markedTiles[1]) {
                                hints[0] = i;
                            }
                            if (j != markedTiles[0] && j != markedTiles[1]) {
                                hints[1] = j;
                            }
                            // Any mark that is not part of the hinted pair is cleared, so a stale
                            // selection cannot combine with the hint.
                            for (int k = 0; k < 2; k++) {
                                if (i != markedTiles[k] && j != markedTiles[k] && markedTiles[k] != -128) {
                                    markedTiles[k] = -128;
                                }
                            }

                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public void initDealing() {
        setInactiveStones();

        // This is half the tile face width without side shadows, and tiles start a quarter tile
        // left of centre at the bottom edge. Example: a sprite 40 wide with 2 px shadows gives 18,
        // so initPosX = WIDTH/2 - 9.
        int stonesHalfWidth = (((Layer) sprStones).getWidth() - (shadowTileLeftRight << 1)) >> 1;
        int initPosX = (MainCanvas.WIDTH >> 1) - (stonesHalfWidth >> 1);
        int initPosY = MainCanvas.HEIGHT;

        pomPosX = new int[tilesCount];
        pomPosY = new int[tilesCount];
        pomShowed = new int[tilesCount];
        for (int i = 0; i < tilesCount; i++) {
            pomPosX[i] = -128;
            pomPosY[i] = -128;
            pomShowed[i] = -128;
        }

        // pomShowed lists the shown tile indices in deal order, and showedCursor ends up as their
        // count.
        showedCursor = 0;
        if (bNewStonesArrangement) {
            for (int i = 0; i < tilesCount; i++) {
                if (showed[i] != -128) {
                    pomPosX[i] = initPosX;
                    pomPosY[i] = initPosY;
                    pomShowed[showedCursor] = i;
                    showedCursor++;
                } else {
                    pomPosX[i] = showedPosX[i];
                    pomPosY[i] = showedPosY[i];
                }
            }

            dealingCursor = 0;
            dealingCounter = 0;

            isDealing = true;
        } else {
            for (int i = 0; i < tilesCount; i++) {
                if (showed[i] != -128) {
                    pomShowed[showedCursor] = i;
                    showedCursor++;
                }
                pomPosX[i] = showedPosX[i];
                pomPosY[i] = showedPosY[i];
            }

            isDealing = false;
            setStones();
        }
    }

    public void updateDealing() {
        if (showedCursor > 0) {
            for (int i = 0; i < dealingCursor; i++) {
                if (pomPosX[pomShowed[i]] != showedPosX[pomShowed[i]] || pomPosY[pomShowed[i]] != showedPosY[pomShowed[i]]) {
                    dda(pomShowed[i]);
                }
            }
        }

        if (dealingCursor >= showedCursor) {
            boolean isOK = true;
            for (int i = 0; i < showedCursor; i++) {
                if (pomPosX[pomShowed[i]] != showedPosX[pomShowed[i]] || pomPosY[pomShowed[i]] != showedPosY[pomShowed[i]]) {
                    isOK = false;
                    break;
                }
            }

            if (isOK) {
                stopDealing();
            }
        } else {
            // A new tile starts moving every third frame, so with 30 shown tiles the last one
            // leaves after 90 frames. Dealing ends only once every tile is released and has
            // reached its target.
            dealingCounter++;

            if (dealingCounter % 3 == 0) {
                dealingCursor++;
            }
        }
    }

    public void stopDealing() {
        for (int i = 0; i < showedCursor; i++) {
            // Every shown tile is snapped to its target, in case the animation stopped short.
            pomPosX[pomShowed[i]] = showedPosX[pomShowed[i]];
            pomPosY[pomShowed[i]] = showedPosY[pomShowed[i]];
        }

        setStones();
        // The first tutorial step disables the stones again after setStones.
        if (tutorialLayer == 1 && tutorialDialog == 0) {
            setInactiveStones();
        }

        // Restarting the clock keeps the dealing time out of playedTime, the combo and the
        // autohint.
        initPreviousTime();
        // Mode 3 gets neither autohint nor the out-of-moves check. Mode 2 keeps the check but gets
        // no autohint.
        if (gameMode != 3 && gameMode != 2) {
            initAutohinting();
        }
        if (gameMode != 3) {
            checkOutOfMoves();
        }

        isDealing = false;
    }

    public void resetCombos() {
        combos = 0;
        comboTime = 0;
        comboMultiplier = 1;
        isCombo = false;
    }

    public void openDialog() {
        isDialog = true;
    }

    public void closeDialog() {
        isDialog = false;
        // Restarting the clock keeps the time spent in the dialog out of playedTime, the combo and
        // the autohint.
        initPreviousTime();
    }

    public void loadTutorialTiles() {
        tiles = new byte[tilesCount];

        // LevelTutorial.tiles must hold at least tilesCount entries.
        for (int i = 0; i < tilesCount; i++) {
            tiles[i] = LevelTutorial.tiles[i];
        }
    }

    public void beforeInteruption() {
        MainCanvas.soundManager.Stop();
        isPause = true;

        // After stopping the sound and pausing, this waits 100 ms, then flags the game as
        // resumable and saves it.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        bContinue = true;

        saveGame();
    }

    public void afterInteruption() {
        isPause = false;
    }

    public void calculateHand() {
        handX = MainCanvas.WIDTH >> 1;
        // The hand starts in the middle of the area between the top bar and the button bar. In
        // mode 3 it is lifted by four layer offsets.
        handY = ((Layer) sprTopBg).getHeight() + ((MainCanvas.HEIGHT - ((Layer) sprTopBg).getHeight() - ((Layer) sprButton).getHeight()) >> 1);
        if (gameMode == 3) {
            handY -= shiftLayerY << 2;
        }
        // The offsets are two thirds of the sprite width and a fifth of its height, so a 30 by 40
        // sprite gives 20 and 8.
        handShiftX = ((Layer) sprHand).getWidth() - (((Layer) sprHand).getWidth() / 3);
        handShiftY = ((Layer) sprHand).getHeight() / 5;
        frameHand = 0;
    }

    /**
     * Moving left past the margin wraps the hand to just beyond the right edge. handRight wraps it
     * back to an eighth of the hand width.
     */
    public void handLeft() {
        if (handX > (((Layer) sprHand).getWidth() >> 4) + handSpeed)
            handX -= handSpeed;
        else
            handX = MainCanvas.WIDTH + (((Layer) sprHand).getWidth() >> 1);
    }

    public void handRight() {
        if (handX < MainCanvas.WIDTH + (((Layer) sprHand).getWidth() >> 1) + (((Layer) sprHand).getWidth() >> 4) - handSpeed)
            handX += handSpeed;
        else
            handX = (((Layer) sprHand).getWidth() >> 3);
    }

    public void handUp() {
        int maxY = 0;

        // On screens of at least 240 by 320 the hand stops an extra eighth of its height below the
        // top bar. On screens 160 px high or less it may come an eighth closer.
        if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
            maxY = ((Layer) sprTopBg).getHeight() + (((Layer) sprHand).getHeight() >> 1) + (((Layer) sprHand).getHeight() >> 3);
        } else if (MainCanvas.HEIGHT > 160) {
            maxY = ((Layer) sprTopBg).getHeight() + (((Layer) sprHand).getHeight() >> 1);
        } else {
            maxY = ((Layer) sprTopBg).getHeight() + (((Layer) sprHand).getHeight() >> 1) - (((Layer) sprHand).getHeight() >> 3);
        }

        // The hand is clamped to the limit instead of overshooting; handDown does the same at the
        // bottom.
        if (handY > maxY + handSpeed)
            handY -= handSpeed;
        else
            handY = maxY;
    }

    public void handDown() {
        int minY = 0;

        if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
            minY = MainCanvas.HEIGHT - (((Layer) sprButton).getHeight() + (((Layer) sprHand).getHeight() >> 1) + (((Layer) sprHand).getHeight() >> 2));
        } else if (MainCanvas.HEIGHT > 160) {
            minY = MainCanvas.HEIGHT -(((Layer) sprButton).getHeight() + (((Layer) sprHand).getHeight() >> 1));
        } else {
            minY = MainCanvas.HEIGHT - (((Layer) sprButton).getHeight() + (((Layer) sprHand).getHeight() >> 1) - (((Layer) sprHand).getHeight() >> 3));
        }
        if (handY < minY - handSpeed)
            handY += handSpeed;
        else
            handY = minY;
    }

    public void initPreviousTime() {
        previousTime = System.currentTimeMillis();
    }

    public void updateTime() {
        if (isCombo) {
            // A combo lasts for 8000 ms of accumulated time. When it expires the multiplier drops
            // back to 1.
            if (comboTime < 8000) {
                comboTime += ((System.currentTimeMillis() - previousTime));
            } else {
                isCombo = false;
                comboTime = 0;
                comboMultiplier = 1;
            }
        }

        if (gameMode != 3 && gameMode != 2) {
            if (!isHint) {
                calculateAutohinting();
            }
        }

        int oldPlayedTime = playedTime;
        // The combo and autohint updates above must read the elapsed time before previousTime is
        // reset here.
        playedTime += (System.currentTimeMillis() - previousTime);
        previousTime = System.currentTimeMillis();

        // Thresholds are checked from gold down, and only one crossing starts particles per call.
        if (oldPlayedTime <= timeGold && playedTime > timeGold) {
            initParticlesTimebarStar();
        } else if (oldPlayedTime <= timeSilver && playedTime > timeSilver) {
            initParticlesTimebarStar();
        } else if (oldPlayedTime <= timeBronze && playedTime > timeBronze) {
            initParticlesTimebarStar();
        } else if (oldPlayedTime <= maxTime && playedTime > maxTime) {
            initParticlesTimebarStar();
        }
    }



    public void setTiles() {
        byte[] TILES_POM = new byte[tilesCount];

        // -128 marks an empty slot here and in every index and tile array of the class.
        for (int i = 0; i < tilesCount; i++) {
            tiles[i] = -128;
            TILES_POM[i] = -128;
        }
        // броят единици за всеки тип
        byte[] ID_COUNTS_FOR_TILE_TYPES = GameDefs.getIDCountsForTileTypes(gameMode, level);

        for (int c = 0; c < 7; c++) {
            System.out.print(ID_COUNTS_FOR_TILE_TYPES[c] + ", ");
        }

        int cursor = 0;
        for (int i = 0; i < 7; i++) {
            if (ID_COUNTS_FOR_TILE_TYPES[i] > 0) {
                int pom = 0;
                switch (i) {
                    case 0:    //0 to 8
                    case 1:    //16 to 24
                    case 2:    //25 to 33
                        pom = RandomNum.getRandomUInt(GameDefs.getTilesCountOfType(0));
                        break;
                    case 3:    //9 to 12
                        pom = RandomNum.getRandomUInt(GameDefs.getTilesCountOfType(3));
                        break;
                    case 4:    //13 to 15
                        pom = RandomNum.getRandomUInt(GameDefs.getTilesCountOfType(4));
                        break;
                    case 5:    //38 to 41
                    case 6:    //от 34
                        pom = RandomNum.getRandomUInt(GameDefs.getTilesCountOfType(5));
                        break;
                }

                // Each count is halved into pairs, so an odd count drops its last unit. The pairs
                // times two must not exceed tilesCount, or cursor + 1 runs past the end of
                // TILES_POM.
                int count = ID_COUNTS_FOR_TILE_TYPES[i] >> 1;
                for (int j = 0; j < count; j++) {
                    switch (i) {
                        case 0:
                            TILES_POM[cursor] = (byte) (0 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(0);
                            break;
                        case 1:
                            TILES_POM[cursor] = (byte) (16 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(1);
                            break;
                        case 2:
                            TILES_POM[cursor] = (byte) (25 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(2);
                            break;
                        case 3:
                            TILES_POM[cursor] = (byte) (9 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(3);
                            break;
                        case 4:
                            TILES_POM[cursor] = (byte) (13 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(4);
                            break;
                        // Types 5 and 6 fill a pair with two neighbouring ids, so they match by
                        // type rather than by id. For example pom 1 in type 5 gives 40 and 41.
                        case 5:    //двойка съседни различни плочки
                            TILES_POM[cursor] = (byte) (38 + (pom << 1));
                            TILES_POM[cursor + 1] = (byte) (TILES_POM[cursor] + 1);
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(5);
                            break;
                        case 6:    //двойка съседни различни плочки
                            TILES_POM[cursor] = (byte) (34 + (pom << 1));
                            TILES_POM[cursor + 1] = (byte) (TILES_POM[cursor] + 1);
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(6);
                            break;
                    }
                    cursor += 2;
                }
            }
        }

        organizeTiles(TILES_POM);
    }

    public void markTile(int iPosX, int iPosY) {
        isCounting = true;

        calculateMaxLayer();
        int tileWidth = ((Layer) sprStones).getWidth() - (shadowTileLeftRight << 1);
        // The hit area is the tile face only. Side shadows, top and bottom shadows and the layer
        // offset are left out, and the edges use strict comparisons, so a tap exactly on a border
        // misses.
        int tileHeight = ((Layer) sprStones).getHeight() - shiftLayerY - shadowTileUp - shadowTileDown;

        int id = -128;
        // Layers are searched from the top down, and the first tile whose face contains the point
        // takes the tap even when it is inactive. In that case id stays -128 and the tap selects
        // nothing. Setting i and j past their bounds ends both loops.
        for (int i = maxLayer; i >= 0; i--) {
            for (int j = 0; j < tilesCount; j++) {
                if (showed[j] != -128 && layers[j] == i) {
                    if (iPosX > showedPosX[j] && iPosX < showedPosX[j] + tileWidth) {
                        if (iPosY > showedPosY[j] && iPosY < showedPosY[j] + tileHeight) {
                            if (active[j] != -128) {
                                id = j;
                            }
                            i = -128;
                            j = tilesCount;
                        }
                    }
                }
            }
        }

        if (id != -128) {
            // Tapping a hinted tile clears that hint, and hint mode ends once both hinted tiles
            // have been tapped.
            if (hints[0] != -128 || hints[1] != -128) {
                if (id == hints[0]) {
                    hints[0] = -128;
                }
                if (id == hints[1]) {
                    hints[1] = -128;
                }
                if (hints[0] == -128 && hints[1] == -128 && isHint) {
                    isHint = false;
                }
            }

            frameHand = 1;
            byte markedTilesTypePom;
            markedTilesTypePom = getTilesType(id);

            if (markedTiles[0] == -128) {
                markedTiles[0] = id;
                markedTilesType[0] = markedTilesTypePom;
            } else {
                // Tapping the marked tile again unmarks it.
                if (id == markedTiles[0]) {
                    markedTiles[0] = -128;
                    markedTilesType[0] = -128;
                } else {
                    // For types 0 to 4 a mismatch does not keep both marks: the new tile replaces
                    // the first mark.
                    if (markedTilesTypePom == 0 ||
                            markedTilesTypePom == 1 ||
                            markedTilesTypePom == 2 ||
                            markedTilesTypePom == 3 ||
                            markedTilesTypePom == 4) {
                        markedTiles[1] = id;
                        if (tiles[markedTiles[1]] == tiles[markedTiles[0]]) {
                            removeTiles();
                        } else {
                            markedTiles[0] = id;
                            markedTilesType[0] = getTilesType(id);
                            markedTiles[1] = -128;
                            markedTilesType[1] = -128;
                        }
                    } else if (markedTilesTypePom == 5 || markedTilesTypePom == 6) {
                        // Types 5 and 6 match any marked tile of the same type, whatever its id.
                        if (markedTilesType[0] == markedTilesTypePom) {
                            markedTiles[1] = id;
                            removeTiles();
                        } else {
                            markedTiles[0] = id;
                            markedTilesType[0] = getTilesType(id);
                            markedTiles[1] = -128;
                            markedTilesType[1] = -128;
                        }
                    }
                }
            }

            // Outside modes 2 and 3, every tap that hits an active tile restarts the autohint
            // delay.
            if (gameMode != 3 && gameMode != 2) {
                initAutohinting();
            }
        }
        isCounting = false;
    }

    /**
     * Any id outside the listed ranges falls through to type 6, the -128 empty value included.
     */
    public byte getTilesType(int id) {
        if (tiles[id] >= 0 && tiles[id] <= 8) {
            return 0;
        }
        if (tiles[id] >= 16 && tiles[id] <= 24) {
            return 1;
        }
        if (tiles[id] >= 25 && tiles[id] <= 33) {
            return 2;
        }
        if (tiles[id] >= 9 && tiles[id] <= 12) {
            return 3;
        }
        if (tiles[id] >= 13 && tiles[id] <= 15) {
            return 4;
        }
        if (tiles[id] >= 38 && tiles[id] <= 41) {
            return 5;
        }

        return 6;
    }

    public byte getTilesType(int id, byte[] POM) {
        if (POM[id] >= 0 && POM[id] <= 8) {
            return 0;
        }
        if (POM[id] >= 16 && POM[id] <= 24) {
            return 1;
        }
        if (POM[id] >= 25 && POM[id] <= 33) {
            return 2;
        }
        if (POM[id] >= 9 && POM[id] <= 12) {
            return 3;
        }
        if (POM[id] >= 13 && POM[id] <= 15) {
            return 4;
        }
        if (POM[id] >= 38 && POM[id] <= 41) {
            return 5;
        }

        return 6;
    }

    public void calculateMinMaxPos() {
        // This requires at least one tile, and hidden tiles count too. minPos is the smaller of
        // the minimum x and the minimum y.
        minPosX = posX[0];
        maxPosX = posX[0];
        minPosY = posY[0];
        maxPosY = posY[0];
        for (int i = 1; i < tilesCount; i++) {
            if (posX[i] > maxPosX) {
                maxPosX = posX[i];
            }
            if (posX[i] < minPosX) {
                minPosX = posX[i];
            }
            if (posY[i] > maxPosY) {
                maxPosY = posY[i];
            }
            if (posY[i] < minPosY) {
                minPosY = posY[i];
            }
        }
        minPos = minPosX <= minPosY ? minPosX : minPosY;
    }

    public void calculateMaxLayer() {
        // Only shown tiles count, so with none shown the result is 0.
        maxLayer = 0;
        for (int i = 0; i < tilesCount; i++) {
            if (showed[i] != -128 && layers[i] > maxLayer) {
                maxLayer = layers[i];
            }
        }
    }
}
