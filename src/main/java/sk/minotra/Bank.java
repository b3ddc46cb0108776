package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The fruit machine's money and reels: the credit in cents, the stake, the three reels on their
 * strips, holds and nudges, the wagon lights of the trail and the win of the round. Three equal
 * symbols on the line pay amounts[symbol] for the smallest stake (more for a higher stake); the
 * coin symbol (12) lights a wagon instead, and eight lit wagons make a full trail.
 */
public final class Bank {
    /** Stakes in cents; the game is over when the credit falls below the first. */
    public static final int[] bets = { 10, 20 };
    /** The win of three equal symbols 0..11, in cents. */
    public static final int[] amounts = { 100, 200, 300, 400, 500, 600, 800, 1200, 1600, 2000, 3500, 7000 };
    /** The symbols on each reel's strip, from the top; low symbols stand more often. */
    private static final int[] strip = { 0, 1, 2, 0, 3, 12, 1, 4, 0, 5, 2, 6, 12, 1, 7, 3, 8, 0, 9, 10, 2, 11, 12, 4 };
    public static final int START_CREDIT = 2000;

    private static Random random = new Random(System.currentTimeMillis());

    private int credit;
    private int stakeIndex;
    private int[] reelPositions = new int[3];
    private boolean[] held = new boolean[3];
    private boolean holdMode, nudgeMode, cashRound, roundComplete, trail, fullTrail, trailHeld, extraLife;
    private int nudges, litLines, winAmount, selection;

    public Bank(LevelScreen game) {
        reset();
    }

    /** The starting state of a new game. */
    public final void reset() {
        credit = START_CREDIT;
        stakeIndex = 0;
        for (int i = 0; i < 3; i++) {
            reelPositions[i] = random.nextInt(strip.length);
            held[i] = false;
        }
        holdMode = nudgeMode = cashRound = roundComplete = trail = fullTrail = trailHeld = extraLife = false;
        nudges = litLines = winAmount = 0;
        selection = -1;
    }

    /** The symbol index 0..12 a win of that amount is paid for, or -1. */
    public static int lookup(int amount) {
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] == amount) return i;
        }
        return -1;
    }

    public final int getCredit() {
        return credit;
    }

    /** Credit that can pay a stake. */
    public final int getHits() {
        return credit;
    }

    public final void addCredit(int cents) {
        credit += cents;
    }

    public final int getSpinCount() {
        return bets[stakeIndex];
    }

    /** The stake button: the next stake. */
    public final void beginSpin() {
        stakeIndex = (stakeIndex + 1) % bets.length;
    }

    /** Pays the stake and spins the reels that are not held. A hold lasts one spin. */
    public final void finishStake() {
        credit -= getSpinCount();
        collectPrize();
        trailHeld = false;
        // A hold may be offered for the next spin, and now and then some nudges.
        holdMode = !holdMode && random.nextInt(3) == 0;
        if (random.nextInt(5) == 0) {
            nudges += 1 + random.nextInt(3);
        }
    }

    /** Spins the reels that are not held, without a stake. */
    public final void collectPrize() {
        for (int i = 0; i < 3; i++) {
            if (!held[i]) reelPositions[i] = random.nextInt(strip.length);
            held[i] = false;
        }
        winAmount = 0;
        roundComplete = false;
    }

    /** The reels have stopped: the line is read. */
    public final void startRound(boolean feature) {
        spinReels();
        if (!roundComplete && !feature) {
            int coins = 0;
            for (int i = 0; i < 3; i++) {
                if (strip[reelPositions[i]] == 12) coins++;
            }
            if (coins > 0 && !fullTrail) {
                selectLines(coins);
                fullTrail = litLines >= 8;
                trail = !fullTrail;
                extraLife = fullTrail && random.nextInt(4) == 0;
            }
        }
    }

    /** Reads the line: three equal symbols below 12 win. */
    public final void spinReels() {
        int a = strip[reelPositions[0]], b = strip[reelPositions[1]], c = strip[reelPositions[2]];
        if (a == b && b == c && a < 12) {
            int win = amounts[a] * getSpinCount() / bets[0];
            winAmount = win;
            // A win below the top amount opens the ladder, which starts only on a rung that pays
            // one of the amounts: a higher stake wins the largest amount it reaches.
            if (win < amounts[amounts.length - 1]) {
                for (int i = 0; amounts[i] <= win; i++) winAmount = amounts[i];
            }
            roundComplete = true;
        } else {
            winAmount = 0;
            roundComplete = false;
        }
    }

    public final boolean isRoundComplete() {
        return roundComplete;
    }

    public final int getWinAmount() {
        return winAmount;
    }

    public final void payOut() {
        credit += winAmount;
        winAmount = 0;
        roundComplete = false;
    }

    /** The win waiting for the ladder gamble, in cents. */
    public final int getPrize() {
        return winAmount;
    }

    public final void clearPrize() {
        winAmount = 0;
        roundComplete = false;
    }

    /** The win of the round in dollars. */
    public final int getWinnings() {
        return winAmount / 100;
    }

    public final int getReelFrame(int reel) {
        return reelPositions[reel];
    }

    public final int getReelOffset(int reel) {
        return 0;
    }

    /** The symbol on a strip position. */
    public static int symbolAt(int position) {
        return strip[(position % strip.length + strip.length) % strip.length];
    }

    public final boolean isHoldMode() {
        return holdMode;
    }

    public final boolean isHeld(int reel) {
        return held[reel];
    }

    public final void setHold(int reel, boolean hold) {
        held[reel] = hold;
    }

    /** At most two reels may be held. */
    public final boolean canToggle(int reel) {
        int count = 0;
        for (int i = 0; i < 3; i++) {
            if (held[i]) count++;
        }
        return holdMode && (held[reel] || count < 2);
    }

    /** A reel may be nudged: nudges in use, or (not only with nudges) the cash round. */
    public final boolean canStake(boolean nudgesOnly) {
        return (nudgeMode && nudges > 0) || (!nudgesOnly && cashRound);
    }

    /** Nudges a reel one symbol down; a nudge is used unless the cash round pays for it. */
    public final void setReelHold(int reel, boolean useNudge) {
        reelPositions[reel] = (reelPositions[reel] + strip.length - 1) % strip.length;
        if (useNudge && nudges > 0 && --nudges == 0) nudgeMode = false;
    }

    public final boolean hasNudges() {
        return nudges > 0;
    }

    public final void addNudges(int count) {
        nudges += count;
        trail = false;
    }

    /** USE NUDGES: the nudges are played now. */
    public final void finishNudge() {
        nudgeMode = nudges > 0;
        trail = false;
    }

    /** ADD AGAIN: the trail moves one more wagon. */
    public final void takeNudge() {
        trail = false;
        selectLines(1);
        fullTrail = litLines >= 8;
    }

    public final void holdTrail(boolean hold) {
        trailHeld = hold;
        trail = false;
    }

    public final boolean isTrail() {
        return trail;
    }

    public final boolean isFullTrail() {
        return fullTrail;
    }

    public final boolean hasExtraLife() {
        return extraLife;
    }

    public final void endFullTrail() {
        fullTrail = false;
        extraLife = false;
        litLines = 0;
    }

    public final int getLitLines() {
        return litLines;
    }

    public final void selectLines(int count) {
        litLines = Math.max(0, Math.min(8, litLines + count));
    }

    public final void deselectLines(int count) {
        selectLines(-count);
    }

    public final void setSelection(int selection) {
        this.selection = selection;
    }

    public final void startCashRound() {
        cashRound = true;
    }

    public final void endCashRound() {
        cashRound = false;
    }

    /** A finished round's win is paid before the game is saved. */
    public final void save() {
        if (roundComplete && !trail) payOut();
    }

    public final void write(DataOutputStream out) throws IOException {
        out.writeInt(credit);
        out.writeInt(stakeIndex);
        for (int i = 0; i < 3; i++) out.writeInt(reelPositions[i]);
        out.writeInt(nudges);
        out.writeInt(litLines);
    }

    public final void read(DataInputStream in) throws IOException {
        credit = in.readInt();
        stakeIndex = in.readInt();
        for (int i = 0; i < 3; i++) reelPositions[i] = in.readInt();
        nudges = in.readInt();
        litLines = in.readInt();
    }
}
