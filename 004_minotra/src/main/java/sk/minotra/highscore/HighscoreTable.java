/*
 * Keeps an ascending score list that mixes local qualified entries with unqualified ones parsed
 * from storage text. Both add and load route new entries through insertSorted, which places each
 * one, trims qualified entries beyond extraSlots and renumbers ranks; load then copies stored
 * ranks onto local grouped entries. entries is created only by readState, so that call must come
 * first.
 */
package sk.minotra.highscore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import sk.minotra.ui.util.Tokenizer;

 public final class HighscoreTable implements sk.minotra.storage.Persistent {
  
  private Vector entries;
  
  
  /**
   * How many qualified entries insertSorted keeps, taken from the low-score end of the list.
   */
  private static int extraSlots = 3;

  public final String getRecordName() {
    return null;
  }

  public final String getStorageKey() {
    return "hs_" + (String) null;
  }

  
  public final int count() {
    return this.entries.size();
  }

  
  /**
   * The five-argument constructor gives the entry groupId -1 and qualified true, so it is never
   * passed over as a group match and it counts toward extraSlots.
   */
  public final void add(String name, long score) {
    HighscoreEntry he = new HighscoreEntry(true, 0, name, null, score);
    this.insertSorted(he);
    this.updateScoreText(he);
  }

  
  private void updateScoreText(HighscoreEntry e) {
    e.scoreText = String.valueOf(e.score);
  }

  
  /**
   * The entry goes before the first entry with a strictly higher score, so ties land after
   * existing equal scores; when e has a group, entries of that group are passed over as positions.
   */
  private void insertSorted(HighscoreEntry e) {
    boolean inserted = false;
    
    if (this.entries.size() > 0) {
      
      for (int i = 0; i < this.entries.size(); i++) {
        HighscoreEntry cur = (HighscoreEntry)this.entries.elementAt(i);
        
        if (e.groupId != -1 && cur.groupId == e.groupId)
          continue;
        if (e.score < cur.score) {
          
          this.entries.insertElementAt(e, i);
          this.updateScoreText(e);
          inserted = true;
          break;
        }
      }
      
      if (!inserted) {
        this.entries.addElement(e);
      }
    } else {
      
      this.entries.addElement(e);
      this.updateScoreText(e);
    }
    
    int numQualified = 0;
    int i;
    for (i = 0; i < this.entries.size(); i++) {
      HighscoreEntry e2 = (HighscoreEntry)this.entries.elementAt(i);
      if (e2.qualified)
        numQualified++;
    }
    // i counts removed qualified entries. With 5 qualified and extraSlots 3, the backward scan
    // removes the first two qualified entries it meets (i becomes 1, then 2) and keeps the rest
    // once i + 3 >= 5, which drops the highest scores.
    i = 0;
    // keeps every unqualified entry and only the first extraSlots qualified ones
    for (int j = this.entries.size() - 1; j >= 0 && this.entries.size() > 0; j--) {
      HighscoreEntry e2 = (HighscoreEntry)this.entries.elementAt(j);
      if (!e2.qualified)
        continue;
      if (e2.qualified) {
        
        if ((i + HighscoreTable.extraSlots) >= numQualified)
          continue;
        ++i;
      }
      this.entries.removeElementAt(j);
    } 
    
    // Entry 0 gets rank 1, and each predecessor has just been given its position plus one, which
    // equals i, so ranks come out 1, 2, 3 in list order.
    for (i = 0; i < this.entries.size(); i++) {
      HighscoreEntry e2 = (HighscoreEntry)this.entries.elementAt(i);
      if (i == 0) {
        e2.rank = 1;
      } else {
        HighscoreEntry e3 = (HighscoreEntry)this.entries.elementAt(i - 1);
        if (e3.rank == i || e3.qualified)
        
        { if (e3.rank == -1)
            e2.rank = -1;
          else
            e2.rank = i + 1; 
        }
        else { e2.rank = -1; }
      } 
    } 
  }

  
  /**
   * Walks backward so each removal leaves the indices still to visit unchanged.
   */
  private void removeUnqualified() {
    for (int i = this.entries.size() - 1; i >= 0; i--) {
      HighscoreEntry e2 = (HighscoreEntry)this.entries.elementAt(i);
      if (!e2.qualified)
        this.entries.removeElementAt(i); 
    } 
  }

  
  public final HighscoreEntry get(int i) {
    return (HighscoreEntry)this.entries.elementAt(i);
  }

  
  /**
   * A -1 result from saveEntry leaves groupId unchanged.
   */
  public final void assignId(Storage storage, HighscoreEntry e) {
    int id;
    if ((id = storage.saveEntry(null, 0, e)) != -1) {
      e.groupId = id;
    }
  }

  
  /**
   * The reply is '|'-separated records. The first ones, one per sent entry, carry ranks for those
   * entries, and the rest are merged in. Existing unqualified entries are dropped first and
   * insertSorted renumbers ranks, then each local grouped entry takes the rank of the record with
   * its groupId.
   */
  public final void load(Storage storage) throws Exception {

    Vector firstOnlyEntries = new Vector();
    for (int i = 0; i < this.entries.size(); i++) {
      HighscoreEntry e = (HighscoreEntry)this.entries.elementAt(i);
      if (e.groupId != -1 && e.qualified)
        firstOnlyEntries.addElement(e); 
    } {
      String str = storage.loadEntries(null, 0, 0, firstOnlyEntries);
        Tokenizer strtok = new Tokenizer(str, "|");
        try {
          
          int i;
          
          int numFirstEnitres = firstOnlyEntries.size();
          Vector firstVec = new Vector();
          for (i = 0; i < numFirstEnitres; i++) {
            String s = strtok.nextToken();
              HighscoreEntry e = parseEntry(s);
              firstVec.addElement(e);
              this.updateScoreText(e);
          }
          
          Vector others = new Vector();
          while (strtok.hasMoreTokens()) {
            String s = strtok.nextToken();
              HighscoreEntry e = parseEntry(s);
              others.addElement(e);
              this.updateScoreText(e);
          } 
          
          this.removeUnqualified();
          for (i = 0; i < others.size(); i++) {
            HighscoreEntry e = (HighscoreEntry)others.elementAt(i);
            this.insertSorted(e);
          } 
          for (i = 0; i < this.entries.size(); i++) {
            HighscoreEntry e = (HighscoreEntry)this.entries.elementAt(i);
            if (e.groupId != -1 && e.qualified)
              for (int j = 0; j < firstVec.size(); j++) {
                HighscoreEntry first = (HighscoreEntry)firstVec.elementAt(j);
                if (first.groupId == e.groupId) {
                  e.rank = first.rank;
                  break;
                } 
              }  
          }
        } catch (Exception ex) {
          // Any failure, such as a bad number in parseEntry, becomes a plain Exception that keeps
          // the original message.
          throw new Exception("PARSE error: " + ex.getMessage());
        } 
    }
  }

  
  /**
   * Fields are comma-separated as groupId, rank, name, score, so "7,3,abc,1200" gives groupId 7,
   * rank 3, name abc and score 1200, with qualified false. Score goes through Integer.parseInt, so
   * it must fit an int.
   */
  private static HighscoreEntry parseEntry(String s) {
    Tokenizer strtok = new Tokenizer(s, ",");
    return new HighscoreEntry(
            Integer.parseInt(strtok.nextToken()), false, 
            Integer.parseInt(strtok.nextToken()), strtok.nextToken(), null, 
            Integer.parseInt(strtok.nextToken()));
  }

  /**
   * Ignores the stream, so the table always restarts empty.
   */
  public final void readState(DataInputStream ddis) {
    this.entries = new Vector();
  }
  public final void writeState(DataOutputStream dos) {}
  public final void writeStateLabeled(DataOutputStream dos, String label) {}
 }
