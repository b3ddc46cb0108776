/*
 * Keeps saved progress for each level as a list of ScoresItem entries holding score, medal and
 * lock flag, looked up by scanning for a matching level field. As the store's handler, load and
 * save move the whole list to and from a data stream in one fixed field order. setDefault writes
 * an empty list, and until initScores or load creates entries, the getters return 0, -1 and locked
 * for every level while the setters change nothing.
 */
package sk.minotra.saves;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.rms.RMSHandler;

public class Scores implements RMSHandler {

    /**
     * Entries are matched by their level field, not by position; every lookup scans in order and
     * uses the first match.
     */
    private Vector scores = null;

    public Scores() {
        scores = new Vector();
    }

    /**
     * Returns 0 when no entry has the level, the same as a fresh item's score.
     */
    public int getScore(int level) {
        int score = 0;
        int scoresCount = scores.size();
        for (int i = 0; i < scoresCount; i++) {
            if (((ScoresItem) scores.elementAt(i)).level == level) {
                score = ((ScoresItem) scores.elementAt(i)).score;
                break;
            }
        }
        return score;
    }

    /**
     * Returns -1 when the level has no entry, matching a fresh item's medal.
     */
    public int getMedal(int level) {
        int medal = -1;
        int scoresCount = scores.size();
        for (int i = 0; i < scoresCount; i++) {
            if (((ScoresItem) scores.elementAt(i)).level == level) {
                medal = ((ScoresItem) scores.elementAt(i)).medal;
                break;
            }
        }
        return medal;
    }

    /**
     * A level with no entry reads as locked.
     */
    public boolean getLocked(int level) {
        boolean isLocked = true;
        int scoresCount = scores.size();
        for (int i = 0; i < scoresCount; i++) {
            if (((ScoresItem) scores.elementAt(i)).level == level) {
                isLocked = ((ScoresItem) scores.elementAt(i)).isLocked;
                break;
            }
        }
        return isLocked;
    }

    /**
     * Updates only the first matching entry; a missing level is not added, so the call does
     * nothing for it (setMedal and setUnlocked follow the same rule).
     */
    public void setScore(int level, int score) {
        ScoresItem scoreItem = null;
        int scoresCount = scores.size();
        for (int i = 0; i < scoresCount; i++) {
            if (((ScoresItem) scores.elementAt(i)).level == level) {
                scoreItem = (ScoresItem) scores.elementAt(i);
                scoreItem.score  = score;
                scores.setElementAt(scoreItem, i);
                break;
            }
        }
    }

    public void setMedal(int level, int medal) {
        ScoresItem scoreItem = null;
        int scoresCount = scores.size();
        for (int i = 0; i < scoresCount; i++) {
            if (((ScoresItem) scores.elementAt(i)).level == level) {
                scoreItem = (ScoresItem) scores.elementAt(i);
                scoreItem.medal = medal;
                scores.setElementAt(scoreItem, i);
                break;
            }
        }
    }

    public void setUnlocked(int level) {
        ScoresItem scoreItem = null;
        int scoresCount = scores.size();
        for (int i = 0; i < scoresCount; i++) {
            if (((ScoresItem) scores.elementAt(i)).level == level) {
                scoreItem = (ScoresItem) scores.elementAt(i);
                scoreItem.isLocked = false;
                scores.setElementAt(scoreItem, i);
                break;
            }
        }
    }

    public void initScores() {
        scores.removeAllElements();
        ScoresItem scoreItem = null;
        // 6 * 8 gives 48 entries for levels 0 to 47, each starting with score 0, medal -1 and
        // locked.
        int levelsCount = 6 * 8;
        for (int i = 0; i < levelsCount; i++) {
            scoreItem = new ScoresItem();
            scoreItem.level = i;
            scoreItem.score = 0;
            scoreItem.medal = -1;
            scoreItem.isLocked = true;
            scores.addElement(scoreItem);
        }
    }

    public void load(DataInputStream dis, String rmsName) throws IOException {
        // Clearing first makes a loaded record replace the list rather than extend it; a stored
        // count of 0 leaves it empty.
        scores.removeAllElements();
        ScoresItem scoreItem = null;
        int scoresCount = dis.readInt();
        if (scoresCount != 0) {
            for (int i = 0; i < scoresCount; i++) {
                scoreItem = new ScoresItem();
                scoreItem.level = dis.readInt();
                scoreItem.score = dis.readInt();
                scoreItem.medal = dis.readInt();
                scoreItem.isLocked = dis.readBoolean();
                scores.addElement(scoreItem);
            }
        }
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException {
        int scoresCount = scores.size();
        // Writes a count, then for each entry the level, score and medal as ints and the lock flag
        // as a boolean; load reads them back in exactly this order.
        dos.writeInt(scoresCount);
        if (scoresCount != 0) {
            ScoresItem scoreItem = null;
            for (int i = 0; i < scoresCount; i++) {
                scoreItem = (ScoresItem) scores.elementAt(i);
                dos.writeInt(scoreItem.level);
                dos.writeInt(scoreItem.score);
                dos.writeInt(scoreItem.medal);
                dos.writeBoolean(scoreItem.isLocked);
            }
        }
    }

    public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
        // A default record holds only a zero count, so loading it gives an empty list.
        dos.writeInt(0);
    }

}
