package sk.minotra.scores;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.storage.Persistable;
import sk.minotra.util.text.Tokenizer;

/**
 * Manages a high score table with support for input, storage, and retrieval.
 * Handles score ordering, rank assignment, and local persistence.
 *
 * Key features:
 * - Maintains sorted list of top N scores
 * - Supports both increasing and decreasing score ordering
 * - Handles new score input with rank calculation
 * - Persists through data streams
 * - Exchanges entries through a ScoreStore
 */
public final class HighScoreTable implements Persistable {

    /** Number of the player's own entries kept when trimming */
    private static int PERSONAL_RESERVE = 3;

    /** Maximum number of entries in this table */
    private int maxEntries;

    /** Descriptive name of this table */
    private String name;

    /** Ordered list of score entries */
    private Vector entries;

    /** When set, lower scores rank first */
    private boolean lowestScoreFirst;

    /** Table variant/type ID passed to the score store */
    private int variant;

    /**
     * Constructor for high score table.
     *
     * @param tableName    Description of the table
     * @param tableVariant Ignored, the variant is 0
     * @param entryLimit   Ignored, the table holds 10 entries
     */
    public HighScoreTable(String tableName, int tableVariant, int entryLimit) {
        // Every public table gets variant 0, 10 entries and higher scores on top, whatever
        // arguments are given.
        this(tableName, 0, 10, false);
    }

    /**
     * Constructor for high score table.
     *
     * @param tableName        Description of the table
     * @param tableVariant     Table variant ID passed to the score store
     * @param entryLimit       Maximum number of entries
     * @param isCompletionMode Unused
     */
    private HighScoreTable(String tableName, int tableVariant, int entryLimit,
            boolean isCompletionMode) {
        this.name = tableName;
        this.maxEntries = entryLimit;
        this.variant = tableVariant;

        // Higher scores always rank first
        lowestScoreFirst = false;
        entries = new Vector();
    }

    /**
     * Generate the storage key for this table.
     *
     * @return Storage key string
     */
    public final String storageKey() {
        // The key depends only on the name, so two tables with the same name share one stored
        // record.
        return "hs_" + name;
    }

    /**
     * Fill table with generated default entries, 100 points apart.
     *
     * @param placeholderName Default player name to use
     * @param startValue      Starting score value
     * @param increment       Unused
     */
    public final void fillDefaults(String placeholderName, int startValue,
            int increment) {
        entries.removeAllElements();

        // With higher scores on top, scores step down by 100. For example, 1000 gives 1000, 900
        // down to 100 for 10 entries. A start below 900 makes the last ones negative.
        int score = startValue;
        for (int i = 0; i < maxEntries; i++) {
            entries.addElement(new ScoreEntry(false, i + 1, placeholderName, null, score));

            if (lowestScoreFirst) {
                score += 100;
            } else {
                score -= 100;
            }
        }
    }

    /**
     * Get the number of entries in this table.
     *
     * @return Entry count
     */
    public final int size() {
        return entries.size();
    }

    /**
     * Add a score entry (from user input).
     *
     * @param playerName Player name
     * @param scoreValue Score value
     */
    public final void addScore(String playerName, int scoreValue) {
        // The entry is marked as the player's own and starts at rank 0 until the renumbering
        // below.
        insertEntry(new ScoreEntry(true, 0, playerName, null, scoreValue));
    }

    /**
     * Insert an entry into the table in proper order.
     * Handles different ordering for lowest-first vs. highest-first tables.
     *
     * @param newEntry Entry to insert
     */
    private void insertEntry(ScoreEntry newEntry) {
        boolean inserted = false;

        if (entries.size() > 0) {
            if (lowestScoreFirst) {
                // Insert in ascending order
                for (int i = 0; i < entries.size(); i++) {
                    ScoreEntry existing = (ScoreEntry) entries.elementAt(i);

                    // Skip an entry with the same id
                    if (newEntry.entryId != -1 && existing.entryId == newEntry.entryId) {
                        // An entry with the same id is never used as the insertion anchor. The
                        // older entry with that id is left in place.
                        continue;
                    }

                    // Lower score goes first
                    if (newEntry.score < existing.score) {
                        // The entry goes before the first strictly higher score, so it lands after
                        // existing equal scores.
                        entries.insertElementAt(newEntry, i);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) {
                    entries.addElement(newEntry);
                }
            } else {
                // Insert in descending order (highest score first)
                for (int i = entries.size() - 1; i >= 0; i--) {
                    // Scanning up from the bottom, the entry goes just below the lowest score that
                    // beats it, so it lands above existing equal scores. For example, 500, 300,
                    // 300, 100 plus a new 300 puts the new one at index 1.
                    ScoreEntry existing = (ScoreEntry) entries.elementAt(i);

                    // Skip an entry with the same id
                    if (newEntry.entryId != -1 && existing.entryId == newEntry.entryId) {
                        continue;
                    }

                    // Higher score goes first
                    if (existing.score > newEntry.score) {
                        entries.insertElementAt(newEntry, i + 1);
                        inserted = true;
                        break;
                    }
                }
                if (!inserted) {
                    // Insert at top if it's higher than current leader
                    if (newEntry.score > ((ScoreEntry) entries.elementAt(0)).score) {
                        // Reaching here means no compared entry scored higher. A tie with the
                        // leader goes second, unlike ties met during the scan.
                        entries.insertElementAt(newEntry, 0);
                    } else if (newEntry.score == ((ScoreEntry) entries.elementAt(0)).score) {
                        // Tie with the leader: put it second
                        entries.insertElementAt(newEntry, 1);
                    }
                }
            }
        } else {
            entries.addElement(newEntry);
        }

        // Trim table to maximum size, keeping at least PERSONAL_RESERVE of the player's entries
        {
            // Trimming walks up from the bottom. The player's entries beyond their three highest
            // are removed like any other, while those three are never removed, so the table can
            // stay longer than maxEntries. For example, with max 10 and 11 entries, where the last
            // is saved and only 2 are saved in total, the last is kept and the unsaved entry above
            // it is removed.
            int savedCount = countSaved();
            int reservedCount = 0;

            for (int i = entries.size() - 1; i >= 0 && entries.size() > maxEntries; i--) {
                ScoreEntry entry = (ScoreEntry) entries.elementAt(i);

                if (entry.saved) {
                    if (reservedCount + PERSONAL_RESERVE >= savedCount) {
                        continue;
                    }
                    reservedCount++;
                }

                entries.removeElementAt(i);
            }
        }

        // Reassign ranks based on position
        for (int i = 0; i < entries.size(); i++) {
            // Entry 0 gets 1, and each later entry finds its predecessor ranked i, so every entry
            // ends up with its position plus one, from 1 to 10.
            ScoreEntry entry = (ScoreEntry) entries.elementAt(i);

            if (i == 0) {
                entry.rank = 1;
            } else {
                ScoreEntry prevEntry = (ScoreEntry) entries.elementAt(i - 1);

                if ((prevEntry.rank != i && !prevEntry.saved) || prevEntry.rank == -1) {
                    // Ranks are no longer consecutive: leave this one unranked
                    entry.rank = -1;
                } else {
                    entry.rank = i + 1;
                }
            }
        }
    }

    /**
     * Remove all unsaved entries from the table.
     */
    private void removeUnsaved() {
        // Walking backwards keeps the indices of unvisited entries valid while removing.
        for (int i = entries.size() - 1; i >= 0; i--) {
            ScoreEntry entry = (ScoreEntry) entries.elementAt(i);
            if (!entry.saved) {
                entries.removeElementAt(i);
            }
        }
    }

    /**
     * Get a score entry by index.
     *
     * @param index Entry index
     * @return ScoreEntry at that index
     */
    public final ScoreEntry getEntry(int index) {
        return (ScoreEntry) entries.elementAt(index);
    }

    /**
     * Count the number of saved entries in the table.
     *
     * @return Count of saved entries
     */
    private int countSaved() {
        int count = 0;

        for (int i = 0; i < entries.size(); i++) {
            ScoreEntry entry = (ScoreEntry) entries.elementAt(i);
            if (entry.saved) {
                count++;
            }
        }

        return count;
    }

    /**
     * Ask the score store for an ID for the entry and assign it if one is given.
     *
     * @param store Score store instance
     * @param entry Score entry to update
     */
    public final void assignRank(ScoreStore store, ScoreEntry entry) {
        int scoreId;
        // A store result of -1 means no id was given, and the entry keeps its current one.
        if ((scoreId = store.submitScore(name, variant, entry)) != -1) {
            entry.entryId = scoreId;
        }
    }

    /**
     * Check if a score qualifies to be added to the table.
     *
     * @param scoreValue Score to check
     * @return true if score is good enough to add
     */
    public final boolean canQualify(int scoreValue) {
        boolean qualifies = false;

        // Qualify while the table has free room, else check if score beats the last entry
        if (entries.size() < maxEntries) {
            qualifies = true;
        } else if (lowestScoreFirst) {
            // The table must not be empty, since the last entry is read directly. A score equal to
            // the last entry does not qualify by this test.
            qualifies = scoreValue < ((ScoreEntry) entries.elementAt(entries.size() - 1)).score;
        } else {
            qualifies = scoreValue > ((ScoreEntry) entries.elementAt(entries.size() - 1)).score;
        }

        // Also qualify while the table holds fewer than three of the player's entries
        if (!qualifies) {
            // PERSONAL_RESERVE is the number of the player's entries that trimming never removes.
            if (countSaved() < PERSONAL_RESERVE) {
                qualifies = true;
            }
        }

        return qualifies;
    }

    /**
     * Send the player's entries to the score store and merge the entries it
     * returns.
     *
     * @param storage ScoreStore to exchange entries with
     */
    public final void exchangeEntries(ScoreStore storage) {
        try {
            // Collect entries to send (must have IDs and be saved)
            Vector sendList = new Vector();
            // Only the player's own entries that already have an id are sent.
            for (int i = 0; i < entries.size(); i++) {
                ScoreEntry entry = (ScoreEntry) entries.elementAt(i);
                if (entry.entryId != -1 && entry.saved) {
                    sendList.addElement(entry);
                }
            }

            // Send entries and receive the response
            // If this throws, the table is unchanged. Unsaved entries are dropped only once the
            // whole response has been parsed, so a parse error leaves the table unchanged too.
            String response = storage.exchangeScores(name, variant, maxEntries, sendList);

            // Parse pipe-delimited response
            Tokenizer responseTokenizer = new Tokenizer(response, "|");
            try {
                // The first entries answer the ones that were sent
                int sentCount = sendList.size();
                Vector confirmations = new Vector();

                // The first sendList.size() tokens answer the sent entries. They are matched to
                // local entries by id below, not by order.
                for (int i = 0; i < sentCount; i++) {
                    confirmations.addElement(parseEntry(
                            responseTokenizer.nextToken()));
                }

                // Add the remaining entries
                Vector received = new Vector();
                while (responseTokenizer.hasMoreTokens()) {
                    received.addElement(parseEntry(
                            responseTokenizer.nextToken()));
                }

                // Merge response with local entries. Received entries are marked as not the
                // player's and go through the normal insert, trim and renumbering.
                removeUnsaved();
                for (int i = 0; i < received.size(); i++) {
                    insertEntry((ScoreEntry) received.elementAt(i));
                }

                // Apply rank updates to sent entries
                for (int i = 0; i < entries.size(); i++) {
                    ScoreEntry myEntry = (ScoreEntry) entries.elementAt(i);

                    if (myEntry.entryId != -1 && myEntry.saved) {
                        for (int j = 0; j < confirmations.size(); j++) {
                            ScoreEntry confirmedEntry = (ScoreEntry) confirmations.elementAt(j);
                            if (confirmedEntry.entryId == myEntry.entryId) {
                                // This runs after the inserts, so the returned rank replaces the
                                // position-based rank that insertEntry assigned.
                                myEntry.rank = confirmedEntry.rank;
                                break;
                            }
                        }
                    }
                }
                return;
            } catch (Exception ex) {
                // Any failure while reading the response is reported with a PARSE error prefix.
                // The outer catch then rethrows it.
                throw new Exception(
                        "PARSE error: " + ex.getMessage());
            }
        } catch (Throwable t) {
            // This rethrows the original throwable without declaring it. The throw keyword only
            // satisfies the compiler, because sneakyThrow never returns.
            throw sneakyThrow(t);
        }
    }

    /**
     * Parse a score entry from a comma-delimited string.
     *
     * @param line Comma-delimited entry line (format: id,rank,name,score)
     * @return Parsed ScoreEntry
     */
    private static ScoreEntry parseEntry(String line) {
        // Fields are id, rank, name, score in that order, and each number must fit an int. A name
        // containing a comma or | would break the split. The result is unsaved with a null note.
        Tokenizer st = new Tokenizer(line, ",");
        return new ScoreEntry(Integer.parseInt(st.nextToken()), false,
                Integer.parseInt(st.nextToken()), st.nextToken(), null,
                Integer.parseInt(st.nextToken()));
    }

    /**
     * Restore table from a data stream.
     *
     * @param in Input stream
     * @throws IOException If reading fails
     */
    public final void read(DataInputStream in) throws IOException {
        // Up to maxEntries records are read, in the field order write uses; fewer when the
        // record ends sooner, as write leaves a table an exchange made shorter. An empty note
        // becomes null, so an empty note and a null note are not told apart.
        entries = new Vector();

        for (int i = 0; i < maxEntries && in.available() > 0; i++) {
            ScoreEntry entry = new ScoreEntry();
            entry.entryId = in.readInt();
            entry.rank = in.readInt();
            entry.score = in.readLong();
            entry.name = in.readUTF();
            entry.note = in.readUTF();
            entry.note = entry.note.equals("") ? null : entry.note;
            entry.saved = in.readBoolean();

            entries.addElement(entry);
        }
    }

    /**
     * Save table to a data stream.
     *
     * @param out Output stream
     * @throws IOException If writing fails
     */
    public final void write(DataOutputStream out) throws IOException {
        for (int i = 0; i < maxEntries && i < entries.size(); i++) {
            // A table left shorter by an exchange writes the entries it has. Any entries beyond
            // maxEntries are not written.
            ScoreEntry entry = (ScoreEntry) entries.elementAt(i);

            out.writeInt(entry.entryId);
            out.writeInt(entry.rank);
            out.writeLong(entry.score);
            out.writeUTF(entry.name);
            out.writeUTF(entry.note == null ? "" : entry.note);
            out.writeBoolean(entry.saved);
        }
    }

    /**
     * Save default table content.
     *
     * @param out     Output stream
     * @param extData Unused
     * @throws IOException If writing fails
     */
    public final void writeDefaults(DataOutputStream out, String extData)
            throws IOException {
        // The defaults are whatever the table holds now, for example the entries of
        // fillDefaults.
        write(out);
    }

    /**
     * Rethrow any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable passes through as is. At the
        // call site T is inferred as unchecked, so nothing needs declaring.
        throw (T) thrown;
    }

}
