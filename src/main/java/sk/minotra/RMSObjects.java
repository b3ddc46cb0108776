/*
 * Keeps one lazily created RMSConnect per slot index and binds each slot to a record name and to
 * the shared object whose data it stores. createRMSConnect fills an empty slot and leaves a filled
 * one alone. freeRMSConnect empties a slot, so the next create for that index builds a new
 * connection. The eight game-mode slots all point at the same Game instance and differ only in
 * record name. The two score slots each use their own PowV2LocalScores.
 */
package sk.minotra;

import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.rms.RMSConnect;

/**
 *
 *
 * RMSConnects list
 *
 **/

public class RMSObjects {
    
    public static final int RMS_LOCAL_SCORE = 0;
    
    public static final int RMS_GAME_MODE_ENDLESS = 1;
    public static final int RMS_GAME_MODE_TIME_ATTACK = 2;
    public static final int RMS_GAME_MODE_ESCAPE = 3;
    public static final int RMS_GAME_MODE_DOWNFALL = 4;
    public static final int RMS_GAME_MODE_BLOCKS = 5;
    public static final int RMS_GAME_MODE_TIME_BLOCKS = 6;
    public static final int RMS_GAME_MODE_TIME_ESCAPE = 7;
    public static final int RMS_GAME_TIME_MOVES = 8;
    
    public static final int RMS_LOCAL_SCORE_BONUS = 9;
    
    /**
     * Sets the length of rmsConnects, so it must stay one above the highest slot index (9).
     */
    public static final int TOTAL_RMSS = 10;
        
    /**
     * A null entry means the slot was never created or has been freed.
     */
    public static RMSConnect[] rmsConnects = new RMSConnect[TOTAL_RMSS];
        
    /**
     * A single shared instance, so whichever game-mode connection loads last decides what this
     * object holds.
     */
    public static Game game = new Game();
    
    public static PowV2LocalScores localScores = new PowV2LocalScores();
    public static PowV2LocalScores localScoresBonus = new PowV2LocalScores();
    
    
    public static void createRMSConnect(int rmsIdx) {
        // Repeated calls keep the existing connection. An index outside 0..9 throws
        // ArrayIndexOutOfBoundsException here.
        if (rmsConnects[rmsIdx] != null)
            return;
        
        switch (rmsIdx) {
            case RMS_LOCAL_SCORE:
                rmsConnects[rmsIdx] = new RMSConnect("local.scores",localScores);
            break;
                
            case RMS_GAME_MODE_ENDLESS:
                rmsConnects[rmsIdx] = new RMSConnect("game1.conf",game);
            break;
                
            case RMS_GAME_MODE_TIME_ATTACK:
                rmsConnects[rmsIdx] = new RMSConnect("game2.conf",game);
            break;
      
            case RMS_GAME_MODE_ESCAPE:
                rmsConnects[rmsIdx] = new RMSConnect("game3.conf",game);
            break;
                
            case RMS_GAME_MODE_DOWNFALL:
                rmsConnects[rmsIdx] = new RMSConnect("game4.conf",game);
            break;
                
            case RMS_GAME_MODE_BLOCKS:
                rmsConnects[rmsIdx] = new RMSConnect("game5.conf",game);
            break;
                
            case RMS_GAME_MODE_TIME_BLOCKS:
                rmsConnects[rmsIdx] = new RMSConnect("game6.conf",game);
            break;
                
            case RMS_GAME_MODE_TIME_ESCAPE:
                rmsConnects[rmsIdx] = new RMSConnect("game7.conf",game);
            break;
            
            case RMS_GAME_TIME_MOVES:
                rmsConnects[rmsIdx] = new RMSConnect("game8.conf",game);
            break;
                
            case RMS_LOCAL_SCORE_BONUS:
                rmsConnects[rmsIdx] = new RMSConnect("localBonus.scores",localScoresBonus);
            break;
        }
    }
    
    public static void freeRMSConnect(int rmsIdx) {
        // Only the cache reference is cleared; nothing here closes or saves the connection.
        rmsConnects[rmsIdx] = null;
    }
}
