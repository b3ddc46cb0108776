/*
 * Holds the local player's identity (device id, name and two numeric account ids) plus one flat
 * Vector of PowV2ScoreItem records, and persists them through the RMSHandler load, save and
 * setDefault callbacks. Scores enter through insertScoreItem, which treats the Vector index as the
 * level, and are read back per game with getScoresForGame. load reads fields in the same order
 * save writes them. setAllToDefaults resets the in-memory state to the same identity values
 * setDefault writes.
 */
package sk.minotra.powV2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.rms.RMSHandler;

/**
 * scores are saved in this structure
 */
public class PowV2LocalScores
implements RMSHandler {
  private static final String DEFAULT_USER_NAME = "ME";

  public int userDeviceId;
  public String userName;
  public int facebookId;
  public int googleId;
  /**
   * A flat list covering all games; insertScoreItem uses the index as the level number, so
   * positions matter and gaps are filled with placeholder items.
   */
  private Vector /* PowV2ScoreItem */ scores = null;


  public PowV2LocalScores() {
    setAllToDefaults();
  }

  public void setAllToDefaults()  {
    this.userDeviceId = 0;
    this.userName = DEFAULT_USER_NAME;
    this.facebookId = 0;
    this.googleId = 0;
    this.scores = new Vector();
  }

  public Vector /* PowV2ScoreItem */ getScoresForGame(int gameId) {
    // return list of PowV2ScoreItem for specific gameId
    Vector /* PowV2ScoreItem */ scoresForGame = new Vector();
    // Copies matching items into a new Vector in stored order; when nothing matches, an empty
    // Vector is returned rather than null.
    int scoresCount = this.scores.size();
    for(int i=0; i<scoresCount; ++i) {
      if(((PowV2ScoreItem)this.scores.elementAt(i)).powGameId == gameId) {
        if(null == scoresForGame) {
          scoresForGame = new Vector();
        }
        scoresForGame.addElement(this.scores.elementAt(i));
      }
    }
    return scoresForGame;
  }

  public void insertScoreItem(PowV2ScoreItem scoreItem, int level) {
    // append new levels, replace an existing level only with a higher score
    if(this.scores.isEmpty()) {
      this.scores.addElement(scoreItem);
    } else if(this.scores.size() <= level) {
      while(this.scores.size() < level) {
        PowV2ScoreItem siGap = new PowV2ScoreItem();
        siGap.powGameId = scoreItem.powGameId;
        siGap.userName = scoreItem.userName;
        this.scores.addElement(siGap);
      }
      this.scores.addElement(scoreItem);
    } else {
      // A level inside the list: only index level is touched, and it is replaced only when the new
      // highScore is strictly greater, so an equal or lower score is dropped.
      for(int i = 0; i < this.scores.size(); i++) {
        PowV2ScoreItem siStored = (PowV2ScoreItem)this.scores.elementAt(i);
        if(i == level && scoreItem.highScore > siStored.highScore) {
          this.scores.setElementAt(scoreItem, level);
        }
      }
    }
  }

  // methods imlementation form RMSHandler below
  public void load(DataInputStream dis, String rmsName)
  throws IOException {
    System.out.println("load scores");
    this.userDeviceId = dis.readInt();
    this.userName = dis.readUTF();
    this.facebookId = dis.readInt();
    this.googleId = dis.readInt();
    // load all scores
    this.scores.removeAllElements();
    // Must mirror save exactly: four header fields, the count, then five fields per item.
    int localScoresCount = dis.readInt();
    System.out.println("load score count : " + localScoresCount);
    for(int i=0; i<localScoresCount; ++i) {
      PowV2ScoreItem score = new PowV2ScoreItem();
      score.powGameId = dis.readInt();
      score.userName = dis.readUTF();
      score.scorePos = dis.readInt();
      score.scoreValue = dis.readInt();
      score.highScore = dis.readInt();
      this.scores.addElement(score);
      System.out.println(i + 1 +". value: " + score.highScore);
    }
  }

  public void save(DataOutputStream dos, String rmsName)
  throws IOException {
    System.out.println("save score");
    dos.writeInt(this.userDeviceId);
    dos.writeUTF(this.userName);
    dos.writeInt(this.facebookId);
    dos.writeInt(this.googleId);
    // save all scores
    int localScoresCount = this.scores.size();
    dos.writeInt(localScoresCount);
    PowV2ScoreItem score = null;
    System.out.println("save score count: " + localScoresCount);
    for(int i=0; i<localScoresCount; ++i) {
      score = (PowV2ScoreItem)this.scores.elementAt(i);
      dos.writeInt(score.powGameId);
      dos.writeUTF(score.userName);
      dos.writeInt(score.scorePos);
      dos.writeInt(score.scoreValue);
      dos.writeInt(score.highScore);
      System.out.println(i + 1 +". value: " + score.highScore);
    }
  }

  public void setDefault(DataOutputStream dos, String rmsName)
  throws IOException {
    // Writes a fresh record in the layout load reads: the default identity and a zero score count.
    dos.writeInt(0);              // userDeviceId
    dos.writeUTF(DEFAULT_USER_NAME);
    dos.writeInt(0);
    dos.writeInt(0);
    dos.writeInt(0);              // local scores count
    dos.writeInt(0);
  }
}
