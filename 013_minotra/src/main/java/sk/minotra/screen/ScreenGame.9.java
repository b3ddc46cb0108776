package sk.minotra.screen;

import sk.minotra.RMSObjects;

public class ScreenGame implements IScreen {
    private byte tiles[];
    private byte[] showed;
    private byte[] stones;
    private int[] showedPosX;
    private int[] showedPosY;
    private int[] tilesNumber;
    private int[][] listOfTiles;
    private byte[] active;
    private int[] pomPosX;
    private int[] pomPosY;
    private int[] tilesOrder;
    private int dealingSpeed;
    private int gameMode;
    private int tilesCount;
    private int level;
    private int loadingCounter;
    private int medal;
    private int bestMedal;
    private int bestScore;
    boolean loading;

    /**
     * gameMode 0, 1 and 2 map to RMS slots 5, 6 and 7 and to scoresEasy, scoresMedium and
     * scoresHard. Any other mode stores nothing but still logs. The slot is created if absent,
     * then saved and released.
     */
    public void saveMedal() {
        switch (this.gameMode) {
            case 0: {
                RMSObjects.createRMSConnect(5);
                if (!RMSObjects.rmsConnects[5].isExist()) {
                    RMSObjects.rmsConnects[5].create();
                }
                RMSObjects.scoresEasy.setMedal(this.level, this.medal);
                RMSObjects.rmsConnects[5].save();
                RMSObjects.freeRMSConnect(5);
                break;
            }
            case 1: {
                RMSObjects.createRMSConnect(6);
                if (!RMSObjects.rmsConnects[6].isExist()) {
                    RMSObjects.rmsConnects[6].create();
                }
                RMSObjects.scoresMedium.setMedal(this.level, this.medal);
                RMSObjects.rmsConnects[6].save();
                RMSObjects.freeRMSConnect(6);
                break;
            }
            case 2: {
                RMSObjects.createRMSConnect(7);
                if (!RMSObjects.rmsConnects[7].isExist()) {
                    RMSObjects.rmsConnects[7].create();
                }
                RMSObjects.scoresHard.setMedal(this.level, this.medal);
                RMSObjects.rmsConnects[7].save();
                RMSObjects.freeRMSConnect(7);
            }
        }
        System.out.println("SAVED NEW BEST SCORE");
    }

    public void unlockNextLevel() {
        // loadingCounter stays raised while the store is open and drops back when done.
        ++this.loadingCounter;
        switch (this.gameMode) {
            case 0: {
                RMSObjects.createRMSConnect(5);
                if (!RMSObjects.rmsConnects[5].isExist()) {
                    RMSObjects.rmsConnects[5].create();
                }
                // The bound keeps level + 1 at most 47.
                if (this.level < 47 && RMSObjects.scoresEasy.getLocked(this.level + 1)) {
                    RMSObjects.scoresEasy.setUnlocked(this.level + 1);
                    System.out.println("UNLOCKED NEW LEVEL");
                }
                RMSObjects.rmsConnects[5].save();
                RMSObjects.freeRMSConnect(5);
                break;
            }
            case 1: {
                RMSObjects.createRMSConnect(6);
                if (!RMSObjects.rmsConnects[6].isExist()) {
                    RMSObjects.rmsConnects[6].create();
                }
                if (this.level < 47 && RMSObjects.scoresMedium.getLocked(this.level + 1)) {
                    RMSObjects.scoresMedium.setUnlocked(this.level + 1);
                    System.out.println("UNLOCKED NEW LEVEL");
                }
                RMSObjects.rmsConnects[6].save();
                RMSObjects.freeRMSConnect(6);
                break;
            }
            case 2: {
                RMSObjects.createRMSConnect(7);
                if (!RMSObjects.rmsConnects[7].isExist()) {
                    RMSObjects.rmsConnects[7].create();
                }
                if (this.level < 47 && RMSObjects.scoresHard.getLocked(this.level + 1)) {
                    RMSObjects.scoresHard.setUnlocked(this.level + 1);
                    System.out.println("UNLOCKED NEW LEVEL");
                }
                RMSObjects.rmsConnects[7].save();
                RMSObjects.freeRMSConnect(7);
            }
        }
        --this.loadingCounter;
    }

    public void loadBestScore() {
        ++this.loadingCounter;
        // Both stay zero when the load fails or the mode has no store.
        this.bestScore = 0;
        this.bestMedal = 0;
        switch (this.gameMode) {
            case 0: {
                RMSObjects.createRMSConnect(5);
                if (!RMSObjects.rmsConnects[5].isExist()) {
                    RMSObjects.rmsConnects[5].create();
                }
                if (RMSObjects.rmsConnects[5].load()) {
                    this.bestScore = RMSObjects.scoresEasy.getScore(this.level);
                    this.bestMedal = RMSObjects.scoresEasy.getMedal(this.level);
                }
                RMSObjects.freeRMSConnect(5);
                break;
            }
            case 1: {
                RMSObjects.createRMSConnect(6);
                if (!RMSObjects.rmsConnects[6].isExist()) {
                    RMSObjects.rmsConnects[6].create();
                }
                if (RMSObjects.rmsConnects[6].load()) {
                    this.bestScore = RMSObjects.scoresMedium.getScore(this.level);
                    this.bestMedal = RMSObjects.scoresMedium.getMedal(this.level);
                }
                RMSObjects.freeRMSConnect(6);
                break;
            }
            case 2: {
                RMSObjects.createRMSConnect(7);
                if (!RMSObjects.rmsConnects[7].isExist()) {
                    RMSObjects.rmsConnects[7].create();
                }
                if (RMSObjects.rmsConnects[7].load()) {
                    this.bestScore = RMSObjects.scoresHard.getScore(this.level);
                    this.bestMedal = RMSObjects.scoresHard.getMedal(this.level);
                }
                RMSObjects.freeRMSConnect(7);
            }
        }
        --this.loadingCounter;
    }

    /*
     * Moves the tile with the given id one step from its current position
     * towards its target position, snapping to the target when it is reached.
     */
    public void dda(int id) {
        int shift = this.dealingSpeed;
        int deltaX = this.showedPosX[id] - this.pomPosX[id];
        int deltaY = this.showedPosY[id] - this.pomPosY[id];
        int xAdd = 0;
        int yAdd = 0;
        // hyp is never below the true distance and is zero only when both points coincide, which
        // the check below rules out before dividing.
        int count = this.hyp(this.pomPosX[id], this.pomPosY[id], this.showedPosX[id], this.showedPosY[id]);
        if (this.pomPosX[id] != this.showedPosX[id] || this.pomPosY[id] != this.showedPosY[id]) {
            // Scaling the delta by 2^dealingSpeed and dividing by the distance gives a step about
            // 2^dealingSpeed long. For example, with delta (30, 40) and dealingSpeed 2, count is
            // 55, xAdd is 120 / 55 = 2 and yAdd is 160 / 55 = 2.
            xAdd = deltaX << shift;
            xAdd /= count;
            yAdd = deltaY << shift;
            yAdd /= count;
        }
        this.pomPosX[id] += xAdd;
        this.pomPosY[id] += yAdd;
        // When the remaining distance on both axes fits within one step, the tile lands exactly on
        // its target instead of overshooting it.
        if (Math.abs(deltaX) <= Math.abs(xAdd) && Math.abs(deltaY) <= Math.abs(yAdd)) {
            this.pomPosX[id] = this.showedPosX[id];
            this.pomPosY[id] = this.showedPosY[id];
        }
    }

    /*
     * Approximate distance between two points without a square root.
     */
    public int hyp(int x1, int y1, int x2, int y2) {
        // Returns max + ceil(min / 2) of the axis distances. For example, (0,0) to (3,4) gives 4 +
        // 2 = 6 against a true 5. Apart from rounding, the overestimate is at most about 12%.
        int result;
        if ((x2 -= x1) < 0) {
            x2 = -x2;
        }
        if ((y2 -= y1) < 0) {
            y2 = -y2;
        }
        if (x2 > y2) {
            result = y2;
        }
        else {
            result = x2;
        }
        result >>= 1;
        return x2 + y2 - result;
    }

    /*
     * Removes random pairs of free stones until the board is empty to prove the
     * layout can be cleared, then assigns tile faces in that removal order.
     */
    private boolean checkLevel() {
        // Mode 3 skips the check and keeps the current layout.
        if (this.gameMode == 3) {
            return true;
        }
        this.loading = true;
        boolean check = false;
        // These hold the same arrays, not copies, so writing through showedT below changes
        // this.showed directly.
        int countT = this.tilesCount;
        byte[] showedT = this.showed;
        byte[] stonesT = this.stones;
        int[] positionT = this.tilesOrder;
        byte[] actiT = this.active;
        int counter = 0;
        this.listOfTiles = new int[this.tilesCount][this.tilesCount];
        // Stones leave in pairs, so an odd count can never be cleared.
        if (this.tilesCount % 2 == 1) {
            System.out.println("Neparny pocet kamenov...");
            return false;
        }
        int deletedT = 0;
        // deletedT is recounted from zero on every pass, so the loop ends only once every stone is
        // marked -128.
        while (deletedT < this.tilesCount) {
            deletedT = 0;
            int[] activeT = new int[this.tilesCount];
            for (int k = 0; k < activeT.length; ++k) {
                activeT[k] = -1;
            }
            int isActive = 0;
            int count = 0;
            this.setStones();
            count = 0;
            while (count < this.tilesCount) {
                // A stone counts as free only while it is not removed and both its active and
                // stones flags are 1. activeT collects the tilesOrder ids of these stones.
                if (this.showed[count] != -128 && this.active[count] == 1 && this.stones[count] == 1) {
                    activeT[isActive] = this.tilesOrder[count];
                    ++isActive;
                }
                ++count;
            }
            // With exactly two free stones, both are taken without drawing. check becomes true
            // only in this branch.
            if (isActive == 2) {
                int j;
                int randomOne = 0;
                int randomTwo = 1;
                for (j = 0; j < this.tilesOrder.length; ++j) {
                    if (this.tilesOrder[j] == activeT[randomOne] || this.tilesOrder[j] == activeT[randomTwo]) {
                        this.showed[j] = -128;
                        // Ids are appended in removal order, two per pass, and
                        // setTilesAfterCheckGame relies on this for pairing.
                        this.listOfTiles[0][counter] = this.tilesOrder[j];
                        ++counter;
                    }
                    if (this.showed[j] != -128) continue;
                    ++deletedT;
                }
                check = true;
                continue;
            }
            if (isActive > 1) {
                int j;
                int randomOne = ScreenGame.getRandomUInt(isActive);
                int randomTwo = ScreenGame.getRandomUInt(isActive);
                // The second index is redrawn until it differs, so two distinct stones are
                // removed.
                if (randomOne == randomTwo) {
                    randomTwo = ScreenGame.getRandomUInt(isActive);
                    while (randomTwo == randomOne) {
                        randomTwo = ScreenGame.getRandomUInt(isActive);
                    }
                }
                for (j = 0; j < this.tilesOrder.length; ++j) {
                    if (this.tilesOrder[j] == activeT[randomOne] || this.tilesOrder[j] == activeT[randomTwo]) {
                        this.showed[j] = -128;
                        this.listOfTiles[0][counter] = this.tilesOrder[j];
                        ++counter;
                    }
                    if (this.showed[j] != -128) continue;
                    ++deletedT;
                }
                continue;
            }
            // A single free stone has no partner. Every stone is marked 1 again and the check
            // fails.
            if (isActive == 1) {
                System.out.println("je len jeden aktivny kamen... ta daco zle");
                check = false;
                this.tilesCount = countT;
                this.tilesOrder = positionT;
                for (int c = 0; c < this.showed.length; ++c) {
                    showedT[c] = 1;
                }
                this.showed = showedT;
                this.stones = stonesT;
                this.active = actiT;
                return check;
            }
        }
        // Faces are assigned only after a successful run. tilesNumber has one slot per face,
        // 0..41.
        if (check) {
            this.tilesNumber = new int[42];
            this.resetTiles();
            this.setTilesAfterCheckGame();
        }
        System.out.println("CHECK TEST IS ENDED...");
        return check;
    }

    /**
     * Gives each stone a face by walking listOfTiles[0] two entries at a time, because checkLevel
     * records both stones of one removal next to each other. A face below 34 goes to both stones
     * of a pair. A face from 34 to 41 pairs with a different face from its group of four.
     */
    private void setTilesAfterCheckGame() {
        int notSetTile = this.listOfTiles[0].length;
        int notUseTile = 42;
        int counter = 0;
        l1: while (notSetTile > 0) {
            int randomOne = 0;
            // Once fewer than five faces are unused, all 42 are freed again, so faces can repeat
            // on large boards.
            if (notUseTile < 5) {
                this.resetTiles();
                notUseTile = 42;
                continue;
            }
            randomOne = ScreenGame.getRandomUInt(42);
            while (this.tilesNumber[randomOne] == -1) {
                randomOne = ScreenGame.getRandomUInt(42);
            }
            this.listOfTiles[1][counter] = randomOne;
            ++counter;
            --notSetTile;
            this.tilesNumber[randomOne] = -1;
            --notUseTile;
            if (randomOne > 33 && randomOne < 42) {
                // these tiles are paired with a different tile of the same group of four
                switch (randomOne) {
                    case 34: 
                    case 35: 
                    case 36: 
                    case 37: {
                        // The face just drawn is already -1, so this always draws at least once
                        // and the partner always differs from it. getRandomUInt(32) % 4 + 34 stays
                        // within 34..37.
                        while (this.tilesNumber[randomOne] == -1) {
                            randomOne = ScreenGame.getRandomUInt(32) % 4 + 34;
                        }
                        this.listOfTiles[1][counter] = randomOne;
                        ++counter;
                        --notSetTile;
                        this.tilesNumber[randomOne] = -1;
                        --notUseTile;
                        continue l1;
                    }
                    case 38: 
                    case 39: 
                    case 40: 
                    case 41: {
                        while (this.tilesNumber[randomOne] == -1) {
                            randomOne = ScreenGame.getRandomUInt(32) % 4 + 38;
                        }
                        this.listOfTiles[1][counter] = randomOne;
                        ++counter;
                        --notSetTile;
                        this.tilesNumber[randomOne] = -1;
                        --notUseTile;
                        continue l1;
                    }
                }
                continue;
            }
            // The second stone of the pair gets the same face. notUseTile drops only once here,
            // because only one face was taken.
            this.listOfTiles[1][counter] = randomOne;
            ++counter;
            --notSetTile;
            this.tilesNumber[randomOne] = -1;
        }
        this.restart();
        // Stones are matched by their tilesOrder id, so each recorded id sets every position that
        // carries it.
        for (int count = 0; count < this.listOfTiles[0].length; ++count) {
            int position = this.listOfTiles[0][count];
            for (int pos = 0; pos < this.tilesOrder.length; ++pos) {
                if (this.tilesOrder[pos] != position) continue;
                this.tiles[pos] = (byte)this.listOfTiles[1][count];
            }
        }
    }

    /**
     * Marks all faces unused, since a used face is -1.
     */
    private void resetTiles() {
        for (int count = 0; count < this.tilesNumber.length; ++count) {
            this.tilesNumber[count] = count;
        }
    }
}
