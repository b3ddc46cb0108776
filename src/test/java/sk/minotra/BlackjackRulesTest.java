/*
 * Checks the blackjack table's rules by driving one BlackjackTable directly through the
 * MidletRunner helpers, which set and read fields by name and invoke non-public steps such as
 * handleEvent, newRound and the hand totals. The MIDlet is started once for the class and walked
 * past its first screens. Before every test a fresh table is built on the current GameScreen from
 * the save and moved past the tutorial. Hands are fixed by building Card objects from card
 * numbers, then either totalling them directly or placing them on top of the deck for the next
 * deal events.
 */
package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import sk.minotra.blackjack.BlackjackTable;
import sk.minotra.data.SaveData;
import sk.minotra.rms.RMSConnect;
import sk.minotra.storage.SaveSerializer;

/**
 * The rules the jobs rest on, played on a table of GameMidlet's that no screen runs, so that
 * each step happens only when called. Amounts are in tenths.
 */
public class BlackjackRulesTest {
    /**
     * Parameter types of handleEvent(int, int), needed to look that method up by name.
     */
    static final Class[] INTS = {int.class, int.class};

    BlackjackTable table;

    @BeforeClass
    public static void startProgram() throws Exception {
        // Every test in the class shares this one MIDlet instance and its record store, so a save
        // written by one test is what the next newTable loads.
        start("sk.minotra.GameMidlet", 240, 320);
        BlackjackJobsTest.started();
        // the logo, then the first language
        key(FIRE);
        key(FIRE);
        BlackjackJobsTest.until("showLanguageSelect", Boolean.FALSE);
    }

    /** A table as the next start builds it, from the save. */
    void newTable() throws Exception {
        // The table is built over whatever displayable is current, so startProgram must already
        // have left the logo and language screens or this cast fails.
        table = new BlackjackTable((GameScreen) current());
        table.loadGame();
        // loadGame sets money and tutorial state from the save; newRound then starts the round the
        // tests deal into.
        call(table, "newRound", new Class[0], new Object[0]);
    }

    /** A table past the tutorial, so that no hand is rigged. */
    @Before
    public void tableAfterTheTutorial() throws Exception {
        newTable();
        set(table, "tutorialStep", new Integer(5));
        set(table, "splitTutorialDone", Boolean.TRUE);
        set(table, "insuranceTutorialDone", Boolean.TRUE);
    }

    /**
     * Sends one table event by number; the numbers used below are the table's own codes and are
     * checked only through their effects on fields.
     */
    void event(int event, int param) throws Exception {
        call(table, "handleEvent", INTS, new Object[] {new Integer(event), new Integer(param)});
    }

    /**
     * Fails with a ClassCastException if the named field holds anything but an int.
     */
    int num(String name) throws Exception {
        return ((Integer) get(table, name)).intValue();
    }

    boolean flag(String name) throws Exception {
        return ((Boolean) get(table, name)).booleanValue();
    }

    /** Cards 0 to 51: rank = card % 13 + 1, so 0 is an ace and 9 to 12 count 10. */
    Vector cards(int[] values) throws Exception {
        Vector hand = new Vector();
        // Each card is given the table's own cardSprite.
        for (int i = 0; i < values.length; i++)
            hand.addElement(new Card(values[i], (Sprite) get(table, "cardSprite")));
        return hand;
    }

    void hand(int[] values) throws Exception {
        // calculateHand fills playerTotal, the count with every ace as 1, and playerSoftTotal, the
        // count with one ace as 11 when that does not bust.
        call(table, "calculateHand", new Class[] {Vector.class}, new Object[] {cards(values)});
    }

    void dealer(int[] values) throws Exception {
        set(table, "dealerHand", cards(values));
        // Runs after the hand is stored, since calculateDealerHand reads dealerHand rather than
        // taking it as an argument.
        call(table, "calculateDealerHand", new Class[0], new Object[0]);
    }

    /** The next cards of the deck, in this order. */
    void deck(int[] values) throws Exception {
        // The table's own deck vector is changed in place, so the next draws take these cards.
        Vector deck = (Vector) get(table, "deck");
        Vector top = cards(values);
        // Inserting card i at index i keeps the given order: values[0] ends at index 0 and comes
        // first, and the rest of the deck moves down behind them.
        for (int i = 0; i < top.size(); i++)
            deck.insertElementAt(top.elementAt(i), i);
    }

    @Test
    public void handTotalsCountAnAceAsOneOrEleven() throws Exception {
        // Ace and 6: hard 7, soft 17.
        hand(new int[] {0, 5});
        assertEquals(7, num("playerTotal"));
        assertEquals(17, num("playerSoftTotal"));
        // Two aces and a 9: only one ace may count 11, so 1+1+9 = 11 hard and 11+1+9 = 21 soft.
        hand(new int[] {0, 0, 8});
        assertEquals(11, num("playerTotal"));
        assertEquals(21, num("playerSoftTotal"));
        // A king and a queen count 10 each; with no ace both totals are 20.
        hand(new int[] {12, 11});
        assertEquals(20, num("playerTotal"));
        assertEquals(20, num("playerSoftTotal"));
        // Ace, 6 and 10 make 27 with the ace as 11, so the dealer's total falls back to 17.
        dealer(new int[] {0, 5, 9});
        assertEquals(17, num("dealerTotal"));
    }

    @Test
    public void payoutsReturnTheStakeTimesTwoAndAHalfTwoOneOrNothing() throws Exception {
        // Each parameter is sent with event 5 from money 0 and a bet of 1000; the matching entry
        // of returned is everything paid back, 2.5, 2, 1 and 0 times the stake.
        int[] params = {11, 9, 10, 12, 2};
        int[] returned = {2500, 2000, 1000, 0, 0};
        for (int i = 0; i < params.length; i++) {
            set(table, "money", new Integer(0));
            set(table, "bet", new Integer(1000));
            event(5, params[i]);
            assertEquals(returned[i], num("money"));
            assertTrue(flag("roundOver"));
        }
        // split hands: one wins and one pushes against the dealer's 18
        set(table, "money", new Integer(0));
        set(table, "leftBet", new Integer(1000));
        set(table, "rightBet", new Integer(1000));
        set(table, "leftTotal", new Integer(20));
        set(table, "leftSoftTotal", new Integer(20));
        set(table, "rightTotal", new Integer(18));
        set(table, "rightSoftTotal", new Integer(18));
        // Cards 9 and 7 are a 10 and an 8, so the dealer has 18: the left hand's 20 returns 2000
        // and the right hand's 18 returns its 1000.
        dealer(new int[] {9, 7});
        event(23, -1);
        assertEquals(3000, num("money"));
    }

    @Test
    public void splitNeedsAPairAndMoneyForASecondBet() throws Exception {
        // Cards 7 and 20 are both 8s; 9 and 12 are a 10 and a king, a pair by value because both
        // count 10; 7 and 8 are an 8 and a 9.
        int[][] hands = {{7, 20}, {7, 20}, {7, 8}, {9, 12}};
        // 999 is one short of the second 1000 bet, and 5000 shows that money alone does not let a
        // non-pair split.
        int[] money = {1000, 999, 5000, 1000};
        boolean[] splits = {true, false, false, true};
        for (int i = 0; i < hands.length; i++) {
            call(table, "newRound", new Class[0], new Object[0]);
            set(table, "bet", new Integer(1000));
            set(table, "money", new Integer(money[i]));
            deck(hands[i]);
            // Two single-card deals with param 0 give the player both top cards before event 21
            // asks for the split.
            event(3, 0);
            event(3, 0);
            event(21, -1);
            assertEquals("hand " + i, splits[i], flag("splitMode"));
        }
        // What the last hand leaves: the second 1000 came out of money, leaving 0, with bet 2000
        // and leftBet 1000.
        assertEquals(0, num("money"));
        assertEquals(2000, num("bet"));
        assertEquals(1000, num("leftBet"));
    }

    @Test
    public void doubleNeedsMoneyForTheBetAndNoHitYet() throws Exception {
        set(table, "bet", new Integer(1000));
        set(table, "money", new Integer(999));
        // With 999 against a 1000 bet canDouble is cleared, and event 20 then leaves the bet
        // unchanged.
        event(14, -1);
        assertFalse(flag("canDouble"));
        event(20, -1);
        assertEquals(1000, num("bet"));

        call(table, "newRound", new Class[0], new Object[0]);
        set(table, "bet", new Integer(1000));
        set(table, "money", new Integer(1000));
        event(14, -1);
        event(20, -1);
        // Doubling with exactly 1000 moves it all onto the bet and ends the player's turn.
        assertEquals(2000, num("bet"));
        assertEquals(0, num("money"));
        assertTrue(flag("playerStood"));
    }

    @Test
    public void doubleAfterASplitOrInsuranceNeedsMoneyForTheNewStake() throws Exception {
        set(table, "bet", new Integer(1000));
        set(table, "money", new Integer(1000));
        event(14, -1);
        deck(new int[] {7, 20});
        event(3, 0);
        event(3, 0);
        event(21, -1);
        // After the split money is already 0, so event 20 finds nothing to take and money stays 0.
        event(20, -1);
        assertEquals(0, num("money"));

        call(table, "newRound", new Class[0], new Object[0]);
        set(table, "bet", new Integer(1000));
        set(table, "money", new Integer(1000));
        event(14, -1);
        deck(new int[] {13});
        // Card 13 is an ace, dealt with param 1, which brings the insurance offer.
        event(3, 1);
        event(27, -1);
        event(20, -1);
        // Money ends at 500, 1000 less the 500 the test expects event 27 to take; those 500 do not
        // cover another 1000, so event 20 takes nothing.
        assertEquals(500, num("money"));
    }

    /** Lets the table play one step of the dealer's turn against the player's totals. */
    boolean dealerDraws(int[] dealerCards, int player, int playerSoft) throws Exception {
        // Each probe starts a new round and sets screen 1 with the player already standing, so the
        // single update of 40 acts on the dealer's turn and animating afterwards reads as whether
        // a card was drawn.
        call(table, "newRound", new Class[0], new Object[0]);
        set(table, "animating", Boolean.FALSE);
        set(table, "screen", new Integer(1));
        set(table, "playerStood", Boolean.TRUE);
        set(table, "playerTotal", new Integer(player));
        set(table, "playerSoftTotal", new Integer(playerSoft));
        dealer(dealerCards);
        table.update(40);
        return flag("animating");
    }

    @Test
    public void dealerDrawsUnder17WhileBelowThePlayer() throws Exception {
        // 10+6 = 16 is under 17 and under 18, so the dealer draws.
        assertTrue(dealerDraws(new int[] {9, 5}, 18, 18));
        // Ace and 6 is soft 17 but hard 7, still below the player's 18, so the dealer draws on it.
        assertTrue(dealerDraws(new int[] {0, 5}, 18, 18));
        // 10+7 = 17 stops the dealer even though the player's 18 is higher.
        assertFalse(dealerDraws(new int[] {9, 6}, 18, 18));
        // 10+2 = 12 already beats the player's 10, so the dealer stands below 17.
        assertFalse(dealerDraws(new int[] {9, 1}, 10, 10));
        // A player total of 25 is bust; the dealer stands on 16 and is marked done.
        assertFalse(dealerDraws(new int[] {9, 5}, 25, 25));
        assertTrue(flag("dealerDone"));
    }

    @Test
    public void insuranceIsOfferedOnADealerAceAndItsTutorialRunsOnce() throws Exception {
        // Step 5 with the insurance tutorial not done, step 3 with it done, and step 2 with it not
        // done: only the last starts the tutorial, though all three offer insurance.
        int[] steps = {5, 3, 2};
        boolean[] done = {false, true, false};
        boolean[] tutorial = {false, false, true};
        for (int i = 0; i < steps.length; i++) {
            call(table, "newRound", new Class[0], new Object[0]);
            set(table, "tutorialStep", new Integer(steps[i]));
            set(table, "insuranceTutorialDone", Boolean.valueOf(done[i]));
            set(table, "bet", new Integer(1000));
            set(table, "money", new Integer(1000));
            // An ace on top of the deck, dealt with param 1; money 1000 covers the insurance on a
            // 1000 bet.
            deck(new int[] {13});
            event(3, 1);
            assertTrue(flag("insuranceOffered"));
            assertTrue(flag("canAffordInsurance"));
            assertEquals("step " + steps[i], tutorial[i], flag("tutorialActive"));
        }
    }

    @Test
    public void saveWritesWhatTheNextStartLoads() throws Exception {
        // GameSaver holds the values to store in static fields, which save() writes.
        GameSaver.money = 12345;
        GameSaver.lastBet = 500;
        GameSaver.tutorialStep = 3;
        GameSaver.tutorialAsked = true;
        GameSaver.splitTutorialDone = true;
        GameSaver.insuranceTutorialDone = false;
        GameSaver.save();
        SaveSerializer serializer = new SaveSerializer();
        // The store is read back through a separate serializer, checking the saved record apart
        // from the table.
        assertTrue(new RMSConnect("saveGame.conf", serializer).load());
        SaveData data = serializer.load();
        assertEquals(12345, data.money);
        assertEquals(500, data.lastBet);
        // Builds a table the way a new start does, which must pick up every saved field.
        newTable();
        assertEquals(12345, num("money"));
        assertEquals(500, num("lastBet"));
        assertEquals(3, num("tutorialStep"));
        assertTrue(flag("tutorialAsked"));
        assertTrue(flag("splitTutorialDone"));
        assertFalse(flag("insuranceTutorialDone"));
    }

    @Test
    public void bankruptSaveStartsAgainWith5000() throws Exception {
        GameSaver.money = 0;
        GameSaver.lastBet = 500;
        GameSaver.save();
        newTable();
        // A save with money 0 comes back as 50000, that is 5000, and the last bet is cleared.
        assertEquals(50000, num("money"));
        assertEquals(0, num("lastBet"));
    }
}
