package sk.minotra.scores;

import java.util.Vector;

/**
 * Stand-in for the online score server that HighScoreTable exchanges entries with. The server is
 * not rebuilt: no network is used, no id is given, and an exchange answers each sent entry with
 * itself and adds no others, so the local table keeps working as it is.
 */
public class ScoreStore {

    /** Returns -1: no id is given. */
    public int submitScore(String table, int variant, ScoreEntry entry) {
        return -1;
    }

    /** Answers the sent entries in the "id,rank,name,score|..." form the table parses. */
    public String exchangeScores(String table, int variant, int limit, Vector sent) {
        StringBuffer answer = new StringBuffer();
        for (int i = 0; i < sent.size(); i++) {
            ScoreEntry entry = (ScoreEntry) sent.elementAt(i);
            answer.append(i > 0 ? "|" : "").append(entry.entryId).append(',').append(entry.rank)
                    .append(',').append(entry.name).append(',').append(entry.score);
        }
        return answer.toString();
    }
}
