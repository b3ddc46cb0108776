/*
 * Holds one level's saved score, medal and lock flag for Scores.
 */
package sk.minotra.saves;

public class ScoresItem {

    public int level = 0;
    public int score = 0;
    public int medal = -1;
    public boolean isLocked = true;

    public ScoresItem() {
    }

}
