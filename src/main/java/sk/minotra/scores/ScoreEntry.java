package sk.minotra.scores;

/**
 * Represents a single entry in a high score table.
 * Contains the player name, score, rank, and metadata.
 */
public final class ScoreEntry {
    /** Entry ID, -1 if none was assigned */
    public int entryId = -1;

    /** Whether this entry was entered locally by the player */
    public boolean saved;

    /** Player's ranking in the table (1-based, -1 if unranked) */
    public int rank;

    /** Player's name */
    public String name;

    /** Optional extra text */
    public String note;

    /** Numeric score value */
    public long score;

    /**
     * Copy constructor.
     *
     * @param source ScoreEntry to copy
     */
    public ScoreEntry(ScoreEntry source) {
        // This is a field-by-field copy, and the two entries share their name and note strings.
        this.entryId = source.entryId;
        this.saved = source.saved;
        this.rank = source.rank;
        this.name = source.name;
        this.note = source.note;
        this.score = source.score;
    }

    /**
     * Constructor with basic fields.
     *
     * @param saved true if entered locally by the player
     * @param rank  ranking position
     * @param name  player name
     * @param note  ignored, the note is set to null
     * @param score numeric score
     */
    public ScoreEntry(boolean saved, int rank, String name, String note, int score) {
        // The id is always -1 and the note always null, whatever note is passed.
        this(-1, saved, rank, name, null, score);
    }

    /**
     * Default constructor.
     */
    public ScoreEntry() {
    }

    /**
     * Full constructor with all fields.
     *
     * @param id    entry ID (-1 if none)
     * @param saved true if entered locally by the player
     * @param rank  ranking position
     * @param name  player name
     * @param note  extra text
     * @param score numeric score
     */
    public ScoreEntry(int id, boolean saved, int rank, String name, String note, int score) {
        // The int score widens into the long field, so entries built here stay within int range.
        this.entryId = id;
        this.saved = saved;
        this.rank = rank;
        this.name = name;
        this.note = note;
        this.score = score;
    }

}
