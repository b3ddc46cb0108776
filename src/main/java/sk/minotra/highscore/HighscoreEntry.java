/*
 * Holds one highscore row: group, qualification, rank, name, extra text, score and its display
 * text.
 */
package sk.minotra.highscore;

 public final class HighscoreEntry {
  /**
   * HighscoreTable treats -1 as no group.
   */
  public int groupId = -1; 
  public boolean qualified; 
  public int rank; 
  public String name, extra; 
  public long score; 
  public String scoreText;

  
  public HighscoreEntry() {}

  
  /**
   * Copies every field except scoreText.
   */
  public HighscoreEntry(HighscoreEntry e) {
    this.groupId = e.groupId;
    this.qualified = e.qualified;
    this.rank = e.rank;
    this.name = e.name;
    this.extra = e.extra;
    this.score = e.score;
  }

  
  /**
   * Only name and score are used: the entry always gets groupId -1, qualified true, rank 0 and
   * extra null.
   */
  public HighscoreEntry(boolean qualified, int rank, String name, String extra, long score) {
    this(-1, true, 0, name, null, score);
  }

  
  public HighscoreEntry(int groupId, boolean qualified, int rank, String name, String extra, long score) {
    this.groupId = groupId;
    this.qualified = qualified;
    this.rank = rank;
    this.name = name;
    this.extra = extra;
    this.score = score;
  }
 }
