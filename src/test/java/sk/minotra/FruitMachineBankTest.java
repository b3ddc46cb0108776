/*
 * Tests the fruit machine's Bank with no screen behind it. Each bank is built by writing a state
 * record with DataOutputStream and feeding it to Bank.read. The tests then call its round, stake,
 * hold and nudge methods and check credit, wins and lit wagons. Reel positions are found by
 * scanning the strip with Bank.symbolAt, so the tests name symbols rather than positions.
 */
package sk.minotra;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/**
 * The rules of the fruit machine's bank: reel wins, stakes and holds, nudges, the trail.
 */
public class FruitMachineBankTest {
    /** A bank with this credit, stake index, reel positions, nudges and lit wagons. */
    static Bank bank(int credit, int stake, int[] reels, int nudges, int lit) throws Exception {
        // Fields are written in the order Bank.read takes them: credit, stake index, the three
        // reel positions, nudges and lit wagons.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(credit);
        out.writeInt(stake);
        for (int i = 0; i < 3; i++) out.writeInt(reels[i]);
        out.writeInt(nudges);
        out.writeInt(lit);
        Bank bank = new Bank(null);
        bank.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return bank;
    }

    /** The first strip position showing this symbol. */
    static int position(int symbol) {
        // The scan has no upper bound, so the symbol must occur somewhere on the strip.
        int p = 0;
        while (Bank.symbolAt(p) != symbol) p++;
        return p;
    }

    @Test
    public void threeEqualSymbolsPayTheirAmountTimesTheStake() throws Exception {
        int p = position(3);
        Bank bank = bank(500, 1, new int[] { p, p, p }, 0, 0);
        bank.startRound(false);
        assertTrue(bank.isRoundComplete());
        // The win is amounts[3] scaled by bets[1] / bets[0]; the credit check below adds
        // amounts[3] * 2, so both hold only when bets[1] is twice bets[0].
        assertEquals(Bank.amounts[3] * Bank.bets[1] / Bank.bets[0], bank.getWinAmount());
        bank.payOut();
        assertEquals(500 + Bank.amounts[3] * 2, bank.getCredit());
        // Paying out ends the round.
        assertFalse(bank.isRoundComplete());

        Bank mixed = bank(500, 0, new int[] { position(0), position(1), position(0) }, 0, 0);
        mixed.startRound(false);
        // Two equal symbols around a different one win nothing.
        assertFalse(mixed.isRoundComplete());
        assertEquals(0, mixed.getWinAmount());
    }

    @Test
    public void stakePaysAndSpinsOnlyTheReelsNotHeld() throws Exception {
        Bank bank = bank(100, 0, new int[] { 5, 6, 7 }, 0, 0);
        bank.beginSpin();
        // From stake index 0, beginSpin raises the stake to bets[1]; the second call below brings
        // it back to bets[0].
        assertEquals(Bank.bets[1], bank.getSpinCount());
        bank.setHold(0, true);
        bank.setHold(2, true);
        bank.finishStake();
        assertEquals(100 - Bank.bets[1], bank.getCredit());
        // The held reels keep frames 5 and 7, and finishStake releases the holds.
        assertEquals(5, bank.getReelFrame(0));
        assertEquals(7, bank.getReelFrame(2));
        assertFalse(bank.isHeld(0));
        bank.beginSpin();
        assertEquals(Bank.bets[0], bank.getSpinCount());
    }

    @Test
    public void nudgesMoveAReelAndRunOut() throws Exception {
        int p = position(4);
        Bank bank = bank(100, 0, new int[] { p, p, p + 1 }, 2, 0);
        // No stake is allowed while the nudges have not been finished.
        assertFalse(bank.canStake(true));
        bank.finishNudge();
        assertTrue(bank.canStake(true));
        bank.setReelHold(2, true);
        // Reel 2 starts one step past p; the round paying amounts[4] shows the nudge moved it back
        // onto symbol 4.
        bank.spinReels();
        assertTrue(bank.isRoundComplete());
        assertEquals(Bank.amounts[4], bank.getWinAmount());
        bank.setReelHold(0, true);
        assertFalse(bank.canStake(true));
        assertFalse(bank.hasNudges());
    }

    @Test
    public void coinsLightTheWagonsUpToAFullTrail() throws Exception {
        int coin = position(12);
        Bank bank = bank(100, 0, new int[] { coin, position(0), coin }, 0, 5);
        bank.startRound(false);
        // Two coins add two wagons to the five already lit, 7 in all.
        assertEquals(7, bank.getLitLines());
        assertTrue(bank.isTrail());
        bank.takeNudge();
        assertFalse(bank.isTrail());
        assertTrue(bank.isFullTrail());
        bank.endFullTrail();
        assertEquals(0, bank.getLitLines());
        assertFalse(bank.isFullTrail());
    }

    @Test
    public void atMostTwoReelsHoldInHoldMode() throws Exception {
        Bank bank = bank(100, 0, new int[] { 0, 0, 0 }, 0, 0);
        assertFalse(bank.canToggle(0));
        // finishStake is retried up to 50 times until hold mode appears.
        for (int i = 0; i < 50 && !bank.isHoldMode(); i++) bank.finishStake();
        assertTrue(bank.isHoldMode());
        bank.setHold(0, true);
        bank.setHold(1, true);
        // With two reels held the third cannot be held, while a held one can still be released.
        assertFalse(bank.canToggle(2));
        assertTrue(bank.canToggle(1));
    }
}
