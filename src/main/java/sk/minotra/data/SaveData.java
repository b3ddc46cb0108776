package sk.minotra.data;

/**
 * The saved state of the blackjack table. Amounts are in tenths, as the table keeps them.
 */
public class SaveData
{
    public int money;
    public int lastBet;
    public int tutorialStep;
    public boolean tutorialAsked;
    public boolean splitTutorialDone;
    public boolean insuranceTutorialDone;
}
