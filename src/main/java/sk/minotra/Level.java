/*
 * Keeps the settings of the one level currently loaded in public static fields and fills them from
 * two hard-coded tables: getLevel covers main levels 0 to 79 and getBonusLevel covers bonus levels
 * 0 to 19. Each loader first calls reset, which zeroes every field and MainCanvas.moveCounter. A
 * switch then assigns only the fields the chosen level uses, so anything a case leaves out keeps
 * its reset value. Each case picks a mode from the TYPE_ constants and pairs it with what that
 * mode uses: a move budget, a time value, a block scheme, or an escape or downfall object count,
 * plus three score thresholds and a color count. Both loaders end by storing the level number in
 * _iActualLevel, turning 0 into 1, so only the most recently loaded level can be read.
 */
package sk.minotra;

public class Level{
    /**
     * Mode codes that the switch cases copy into _iGameMode; the values run from 0 to 5 and then
     * 7. TYPE_MOVES has the same value reset gives _iGameMode, so a level number with no case ends
     * up in this mode with a move budget of 0. Cases using TYPE_MOVES set _iMoves and leave _lTime
     * at 0.
     */
    public static int TYPE_MOVES = 0;
    /**
     * Cases in this mode set _lTime (60 in each of them) and leave _iMoves at 0. Several assign 0
     * explicitly even though reset has already done so.
     */
    public static int TYPE_TIME_ATTACK = 1;
    /**
     * Cases in this mode pair it with an _iEscapeObjCount between 5 and 40 and a move budget.
     */
    public static int TYPE_ESCAPE = 2;
    /**
     * Cases in this mode pair it with a _iDownfallObjCount between 1 and 20 and a move budget.
     */
    public static int TYPE_DOWNFALL = 3;
    /**
     * Cases in this mode set _lTime (60 or 70) and an _iBlockScheme but no move budget, so _iMoves
     * keeps its reset value of 0.
     */
    public static int TYPE_MIXED_TIME_AND_BLOCKS = 4;
    /**
     * Cases in this mode combine a move budget with a nonzero _iBlockScheme that selects the block
     * layout.
     */
    public static int TYPE_BLOCKER = 5;
    /**
     * The only mode whose cases set both _lTime and _iMoves, for example level 39 with 90 and 20,
     * or level 64 with 70 and 25.
     */
    public static int TYPE_MIXED_TIME_AND_MOVES = 7;
    
    /**
     * Time value for the timed modes. It stays 0 for move-only, escape, downfall and blocker
     * levels. Cases use 60, 70 or 90. Unlike the other numeric fields, it is a long.
     */
    public static long _lTime = 0;
    /**
     * Move budget. It is 0 in TYPE_TIME_ATTACK and TYPE_MIXED_TIME_AND_BLOCKS levels and ranges
     * from 10 to 40 in the rest.
     */
    public static int _iMoves = 0;
    /**
     * Score thresholds. Each case sets them in ascending order, min below mid below high, and the
     * spacing varies by level. For example, level 52 uses 10000, 10500, 11000, while level 10 uses
     * 2500, 4500, 6500.
     */
    public static int _iScoreMin = 0;
    public static int _iScoreMid = 0;
    public static int _iScoreHig = 0;
    /**
     * Current mode, holding one of the TYPE_ values. Reset sets it to 0, which matches TYPE_MOVES.
     */
    public static int _iGameMode = 0;
    /**
     * Number of colors in play. Cases use 4 to 7; the reset value 0 remains only for a level
     * number without a case.
     */
    public static int _iGameColors = 0;
    /**
     * Level number written after the switch. Both loaders record a request for 0 as 1, so this
     * never reads 0 after a load.
     */
    public static int _iActualLevel = 0;
    /**
     * Block layout number used by blocker and mixed time-and-blocks levels. The main table uses
     * each of 1 to 21 exactly once, in rising order of level, and the bonus table reuses 16 to 21.
     * Cases that don't set it keep 0.
     */
    public static int _iBlockScheme = 0;
    /**
     * Number of downfall objects, set only by TYPE_DOWNFALL cases; otherwise it stays 0 from
     * reset.
     */
    public static int _iDownfallObjCount = 0;
    /**
     * Number of escape objects. Besides the TYPE_ESCAPE cases, main level 15 also sets it, to 5,
     * while using TYPE_MOVES.
     */
    public static int _iEscapeObjCount = 0;
    /**
     * True only for main levels 0, 2, 4, 12 and 22; no bonus level sets it.
     */
    public static boolean _bIsTutorial = false;

    /**
     * Puts every field back to its default so no value from the previous level carries over. For
     * example, after level 9 sets _lTime to 60, loading level 10 would keep that 60 without this,
     * because case 10 never assigns _lTime.
     */
    private static void reset(){
        _lTime = 0;
        _iMoves = 0;
        _iScoreMin = 0;
        _iScoreMid = 0;
        _iScoreHig = 0;
        _iGameMode = 0;
        _iGameColors = 0;
        _iActualLevel = 0;
        _iBlockScheme = 0;
        _iDownfallObjCount = 0;
        _iEscapeObjCount = 0;
        // Loading a level also clears this counter in MainCanvas, so calling either loader
        // mid-game clears it as well.
        MainCanvas.moveCounter = 0;
        
        // Because of this line, cases 34 and 59, which never assign _bIsTutorial, still end with
        // it false.
        _bIsTutorial = false;
    }
    
    /**
     * Loads main level 'level' by resetting and then running the matching case. Numbers 0 to 79
     * have cases. Any other number, such as 80 or -1, matches nothing and leaves every setting at
     * its reset value: mode 0 (TYPE_MOVES), no moves, no colors and no thresholds. Only
     * _iActualLevel then takes the given number.
     */
    public static void getLevel(int level){
        // Must run before the switch, since each case assigns only a subset of the fields and
        // relies on the rest being zero.
        reset();
        // There is no default branch, so an unmatched number silently keeps the reset state.
        switch(level){
            // Tutorial with 4 colors and 15 moves. After the switch it is recorded as level 1, the
            // same _iActualLevel that case 1 produces even though case 1 uses 5 colors and 20
            // moves.
            case 0:
                // Tutorial level 0
                _iGameColors = 4;

                _iScoreMin = 1500;
                _iScoreMid = 2500;
                _iScoreHig = 3500;

                _iMoves = 15;
                _iGameMode = TYPE_MOVES;
                _iGameColors = 4;

                _bIsTutorial = true;
            break;
            
            case 1:
                // Level 1
                _iGameColors = 5;

                _iScoreMin = 1000;
                _iScoreMid = 1500;
                _iScoreHig = 2000;

                _iMoves = 20;
                _iGameMode = TYPE_MOVES;

                _bIsTutorial = false;
            break;
            
            // First blocker level and a tutorial; it uses block scheme 1 with 15 moves.
            case 2:
                // Tutorial level 2
                _iGameColors = 5;

                _iScoreMin = 500;
                _iScoreMid = 1000;
                _iScoreHig = 1500;

                _iMoves = 15;
                _iGameMode = TYPE_BLOCKER;
                _iBlockScheme = 1;

                _bIsTutorial = true;
            break;
            
            case 3:
                // Level 3
                _iGameColors = 6;

                _iScoreMin = 750;
                _iScoreMid = 1250;
                _iScoreHig = 1750;

                _iMoves = 20;
                _iGameMode = TYPE_BLOCKER;
                _iBlockScheme = 2;

                _bIsTutorial = false;
            break;

            // First timed level and a tutorial. The explicit _iMoves of 0 matches the value reset
            // already gave it.
            case 4:
                // Tutorial Level 4
                _iGameColors = 4;

                _iMoves = 0;
                _lTime = 60;

                _iScoreMin = 2500;
                _iScoreMid = 3000;
                _iScoreHig = 3500;

                _iGameMode = TYPE_TIME_ATTACK;
                _bIsTutorial = true;
            break;

            case 5:
                // Level 5
                _iGameColors = 5;

                _iMoves = 25;

                _iScoreMin = 1250;
                _iScoreMid = 2000;
                _iScoreHig = 2750;

                _iGameMode = TYPE_MOVES;
                _bIsTutorial = false;
            break;

            case 6:
                // Level 6
                _iGameColors = 6;

                _iMoves = 15;

                _iScoreMin = 500;
                _iScoreMid = 1000;
                _iScoreHig = 1500;

                _iGameMode = TYPE_MOVES;

                _bIsTutorial = false;
            break;

            case 7:
                // Level 7
                _iGameColors = 5;

                _iMoves = 15;

                _iScoreMin = 750;
                _iScoreMid = 1250;
                _iScoreHig = 1750;

                _iGameMode = TYPE_BLOCKER;
                _iBlockScheme = 3;

                _bIsTutorial = false;
            break;

            case 8:
                // Level 8
                _iGameColors = 6;

                _iMoves = 20;

                _iScoreMin = 750;
                _iScoreMid = 1250;
                _iScoreHig = 1750;

                _iGameMode = TYPE_BLOCKER;
                _iBlockScheme = 4;

                _bIsTutorial = false;
            break;

            // First level that mixes a time value with a block scheme: 60 time, scheme 5 and no
            // move budget.
            case 9:
                // Level 9
                _iGameColors = 5;

                _iMoves = 0;
                _lTime = 60;

                _iScoreMin = 1000;
                _iScoreMid = 1500;
                _iScoreHig = 2000;

                _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                _iBlockScheme = 5;

                _bIsTutorial = false;
            break;

            case 10:
                // Level 10
                _iGameColors = 4;

                _iGameMode = TYPE_MOVES;

                _iMoves = 20;

                _iScoreMin = 2500;
                _iScoreMid = 4500;
                _iScoreHig = 6500;

                _bIsTutorial = false;
            break;

            case 11:
                // Level 11
                _iGameColors = 5;

                _iGameMode = TYPE_MOVES;

                _iMoves = 30;

                _iScoreMin = 2000;
                _iScoreMid = 3000;
                _iScoreHig = 4000;

                _bIsTutorial = false;
            break;

            // Downfall tutorial asking for 5 downfall objects within 20 moves.
            case 12:
                // Tutorial Level 12
                _iGameColors = 4;

                _iGameMode = TYPE_DOWNFALL;
                
                _iDownfallObjCount = 5;
                
                _iMoves = 20;

                _iScoreMin = 4000;
                _iScoreMid = 5000;
                _iScoreHig = 6000;

                _bIsTutorial = true;
            break;

            case 13:
                // Level 13
                _iGameColors = 4;

                _iGameMode = TYPE_DOWNFALL;
                
                _iDownfallObjCount =  10;
                
                _iMoves = 25;

                _iScoreMin = 5000;
                _iScoreMid = 6500;
                _iScoreHig = 8000;

                _bIsTutorial = false;
            break;

            case 14:
                // Level 14
                _iGameColors = 5;

                _iMoves = 0;
                _lTime = 60;

                _iScoreMin = 1000;
                _iScoreMid = 1750;
                _iScoreHig = 2500;

                _iGameMode = TYPE_TIME_ATTACK;

                _bIsTutorial = false;
            break;

            case 15:
                // Level 15
                _iGameColors = 6;

                _iGameMode = TYPE_MOVES;

                _iMoves = 20;
                _iEscapeObjCount = 5;

                _iScoreMin = 1000;
                _iScoreMid = 1500;
                _iScoreHig = 2000;

                _bIsTutorial = false;
            break;

            case 16:
                // Level 16
                _iGameColors = 5;

                _iMoves = 20;

                _iGameMode = TYPE_BLOCKER;

                _iBlockScheme = 6;

                _iScoreMin = 1000;
                _iScoreMid = 1250;
                _iScoreHig = 1500;

                _bIsTutorial = false;
            break;

            case 17:
                // Level 17
                _iGameColors = 5;

                _iGameMode = TYPE_DOWNFALL;

                _iMoves = 15;

                _iScoreMin = 1500;
                _iScoreMid = 2000;
                _iScoreHig = 2500;

                _iDownfallObjCount =  3;

                _bIsTutorial = false;
            break; 

            case 18:
                // Level 18
                _iGameColors = 6;

                _iGameMode = TYPE_DOWNFALL;

                _iMoves = 20;

                _iScoreMin = 1000;
                _iScoreMid = 1250;
                _iScoreHig = 1500;

                // One of only two main levels, with 58, that set a downfall count as low as 1.
                _iDownfallObjCount =  1;

                _bIsTutorial = false;
            break;
            
             case 19:
                // Level 19
                _iGameColors = 5;

                _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;

                // Scheme 7 comes after 6 from level 16, keeping the block schemes in rising order
                // through the table.
                _iBlockScheme = 7;

                _iMoves = 0;
                _lTime = 60;

                _iScoreMin = 1000;
                _iScoreMid = 1500;
                _iScoreHig = 2000;

                _bIsTutorial = false;
            break;                

            case 20:
                // Level 20
                _iGameColors = 4;

                _iScoreMin = 4000;
                _iScoreMid = 6000;
                _iScoreHig = 8000;

                _iMoves = 25;

                _iGameMode = TYPE_MOVES;

                _bIsTutorial = false;
            break;

            case 21:
                // Level 21
                _iGameColors = 5;

                _iScoreMin = 1000;
                _iScoreMid = 1500;
                _iScoreHig = 2000;

                _iMoves = 25;

                _iGameMode = TYPE_BLOCKER;
                _iBlockScheme = 8;

                _bIsTutorial = false;
            break;

            case 22:
                // Tutorial Level 22
                _iGameColors = 5;

                // First escape level and a tutorial, with 5 escape objects and 15 moves.
                _iGameMode = TYPE_ESCAPE;
                _iEscapeObjCount = 5;
                _iMoves = 15;

                _iScoreMin = 3500;
                _iScoreMid = 4500;
                _iScoreHig = 5500;

                _bIsTutorial = true;
            break;
            
            case 23:
                // Level 23
                _iGameColors = 5;

                _iGameMode = TYPE_ESCAPE;
                _iEscapeObjCount = 10;
                _iMoves = 20;

                _iScoreMin = 4500;
                _iScoreMid = 6000;
                _iScoreHig = 7500;

                _bIsTutorial = false;
            break;
            
            case 24:
                // Level 24
                _iGameColors = 6;

                _iMoves = 0;
                _lTime = 60;

                _iScoreMin = 500;
                _iScoreMid = 1000;
                _iScoreHig = 1500;

                _iGameMode = TYPE_TIME_ATTACK;

                _bIsTutorial = false;
            break;

            case 25:
                // Level 25
                _iGameColors = 5;

                _iGameMode = TYPE_MOVES;

                _iMoves = 35;

                _iScoreMin = 2500;
                _iScoreMid = 3500;
                _iScoreHig = 4500;

                _bIsTutorial = false;
            break;
            
            case 26:
                // Level 26
                _iGameColors = 6;

                _iGameMode = TYPE_ESCAPE;
                _iEscapeObjCount = 10;
                _iMoves = 20;

                _iScoreMin = 2500;
                _iScoreMid = 3000;
                _iScoreHig = 3500;

                _bIsTutorial = false;
            break;

            case 27:
                // Level 27
                _iGameColors = 6;

                _iGameMode = TYPE_ESCAPE;
                _iEscapeObjCount = 20;
                _iMoves = 30;

                _iScoreMin = 7250;
                _iScoreMid = 8250;
                _iScoreHig = 9250;

                _bIsTutorial = false;
            break;
            
            case 28:
                // Level 28
                _iGameColors = 5;

                _iGameMode = TYPE_DOWNFALL;
                _iDownfallObjCount = 5;
                _iMoves = 20;

                _iScoreMin = 2500;
                _iScoreMid = 3000;
                _iScoreHig = 3500;

                _bIsTutorial = false;
            break;

            // Sets no _iMoves, like the other mixed time-and-blocks cases, so the budget stays 0
            // from reset.
            case 29:
                // Level 29
                _iGameColors = 5;

                _lTime = 60;

                _iScoreMin = 750;
                _iScoreMid = 1250;
                _iScoreHig = 1750;

                _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                _iBlockScheme = 9;
                
                _bIsTutorial = false;
            break;

            case 30:
                // Level 30
                _iGameColors = 4;

                _iGameMode = TYPE_MOVES;

                _iScoreMin = 5000;
                _iScoreMid = 7000;
                _iScoreHig = 9000;

                _iMoves = 30;

                _bIsTutorial = false;
            break;

            case 31:
                // Level 31
                _iGameColors = 5;

                _iGameMode = TYPE_ESCAPE;
                _iMoves = 25;
                _iEscapeObjCount = 15;

                _iScoreMin = 7000;
                _iScoreMid = 8500;
                _iScoreHig = 10000;

                _bIsTutorial = false;
            break;
            
            case 32:
                // Level 32
                _iGameColors = 5;

                _iGameMode = TYPE_ESCAPE;
                _iMoves = 30;
                _iEscapeObjCount = 20;

                _iScoreMin = 8500;
                _iScoreMid = 10000;
                _iScoreHig = 11500;

                _bIsTutorial = false;
            break;

            case 33:
                // Level 33
                _iGameColors = 6;

                _iGameMode = TYPE_BLOCKER;

                _iMoves = 30;

                _iScoreMin = 1000;
                _iScoreMid = 1500;
                _iScoreHig = 2000;

                _iBlockScheme = 10;

                _bIsTutorial = false;
            break;

             // First level with 7 colors and the lowest thresholds in the main table, 250, 500 and
             // 750. It does not assign _bIsTutorial, so it keeps false from reset.
             case 34:
                // Level 34
                _iGameColors = 7;

                _iGameMode = TYPE_TIME_ATTACK;

                _lTime = 60;

                _iScoreMin = 250;
                _iScoreMid = 500;
                _iScoreHig = 750;
            break;

            case 35:
                // Level 35
                _iGameColors = 6;

                _iGameMode = TYPE_MOVES;

                _iMoves = 25;

                _iScoreMin = 1250;
                _iScoreMid = 1750;
                _iScoreHig = 2250;

                _bIsTutorial = false;
            break;

            case 36:
                // Level 36
                _iGameColors = 7;

                _iGameMode = TYPE_MOVES;

                _iMoves = 15;

                _iScoreMin = 500;
                _iScoreMid = 750;
                _iScoreHig = 1000;

                _bIsTutorial = false;
            break;

            case 37:
                // Level 37
                _iGameColors = 6;

                _iGameMode = TYPE_ESCAPE;

                _iMoves = 25;
                _iEscapeObjCount = 15;

                _iScoreMin = 5000;
                _iScoreMid = 6500;
                _iScoreHig = 8000;

                _bIsTutorial = false;
            break;

            case 38:
                // Level 38
                _iGameColors = 5;

                _iScoreMin = 2750;
                _iScoreMid = 3250;
                _iScoreHig = 3750;

                _iMoves = 25;

                _iGameMode = TYPE_DOWNFALL;

                _iDownfallObjCount = 7;

                _bIsTutorial = false;
            break;

            // Uses 90 time, the largest time value in either table, together with a 20-move
            // budget.
            case 39:
                // Level 39
                _iGameColors = 5;

                _iGameMode = TYPE_MIXED_TIME_AND_MOVES;

                _lTime = 90;
                _iMoves = 20;

                _iScoreMin = 1500;
                _iScoreMid = 2000;
                _iScoreHig = 2500;

                _bIsTutorial = false;
            break;

            case 40:
                // Level 40
                _iGameColors = 4;

                _iGameMode = TYPE_MOVES;

                _iMoves = 35;

                _iScoreMin = 7000;
                _iScoreMid = 9000;
                _iScoreHig = 11000;

                _bIsTutorial = false;
            break;

            case 41:
                // Level 41
                _iGameColors = 5;

                _iGameMode = TYPE_BLOCKER;
                _iBlockScheme = 11;

                _iMoves = 20;

                _iScoreMin = 1250;
                _iScoreMid = 1750;
                _iScoreHig = 2250;

                _bIsTutorial = false;
            break;

            case 42:
                // Level 42
                _iGameColors = 7;

                _iGameMode = TYPE_ESCAPE;

                _iMoves = 15;
                _iEscapeObjCount = 5;

                _iScoreMin = 2500;
                _iScoreMid = 3750;
                _iScoreHig = 5000;

                _bIsTutorial = false;
            break;

            case 43:
                // Level 43
                _iGameColors = 6;

                _iGameMode = TYPE_DOWNFALL;
                _iDownfallObjCount = 3;

                _iMoves = 25;

                _iScoreMin = 1500;
                _iScoreMid = 2500;
                _iScoreHig = 3500;

                _bIsTutorial = false;
            break;
            
            case 44:
                // Level 44
                _iGameColors = 6;

                _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                _lTime = 60;

                _iScoreMin = 750;
                _iScoreMid = 1000;
                _iScoreHig = 1250;

                _iBlockScheme = 12;

                _bIsTutorial = false;
            break;

            case 45:
                // Level 45
                _iGameColors = 6;

                _iGameMode = TYPE_MOVES;

                _iMoves = 30;

                _iScoreMin = 1500;
                _iScoreMid = 2250;
                _iScoreHig = 3000;

                _bIsTutorial = false;
            break;

            case 46:
                // Level 46
                _iGameColors = 6;

                _iGameMode = TYPE_BLOCKER;
                _iBlockScheme = 13;

                _iMoves = 25;

                _iScoreMin = 1000;
                _iScoreMid = 1500;
                _iScoreHig = 2000;

                _bIsTutorial = false;
            break;

            case 47:
                // Level 47
                _iGameColors = 7;

                _iGameMode = TYPE_ESCAPE;
                _iMoves = 20;
                _iEscapeObjCount = 10;

                _iScoreMin = 4500;
                _iScoreMid = 5500;
                _iScoreHig = 6500;

                _bIsTutorial = false;
            break;
            
            case 48:
                // Level 48
                _iGameColors = 6;

                _iGameMode = TYPE_DOWNFALL;
                _iDownfallObjCount = 5;

                _iMoves = 30;

                _iScoreMin = 2000;
                _iScoreMid = 2500;
                _iScoreHig = 3000;

                _bIsTutorial = false;
            break;

            case 49:
                // Level 49
                _iGameColors = 6;

                _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
                _lTime = 60;
                _iMoves = 20;

                _iScoreMin = 750;
                _iScoreMid = 1250;
                _iScoreHig = 1750;

                _bIsTutorial = false;
            break;

            case 50:
                // Level 50
                _iGameColors = 5;

                _iGameMode = TYPE_MOVES;
                _iMoves = 40;

                _iScoreMin = 3000;
                _iScoreMid = 4000;
                _iScoreHig = 5000;

                _bIsTutorial = false;
            break;

            case 51:
                // Level 51
                _iGameColors = 7;

                _iGameMode = TYPE_MOVES;
                _iMoves = 20;

                _iScoreMin = 750;
                _iScoreMid = 1000;
                _iScoreHig = 1250;

                _bIsTutorial = false;
            break;

            // Its thresholds are only 500 apart, 10000 to 11000, with 25 escape objects in 35
            // moves.
            case 52:
                // Level 52
                _iGameColors = 6;

                _iGameMode = TYPE_ESCAPE;
                _iMoves = 35;
                _iEscapeObjCount = 25;

                _iScoreMin = 10000;
                _iScoreMid = 10500;
                _iScoreHig = 11000;

                _bIsTutorial = false;
            break;

            case 53:
                // Level 53
                _iGameColors = 7;

                _iGameMode = TYPE_BLOCKER;
                _iMoves = 25;

                _iScoreMin = 750;
                _iScoreMid = 1000;
                _iScoreHig = 1250;

                _iBlockScheme = 14;

                _bIsTutorial = false;
            break;
            
            case 54:
                // Level 54
                _iGameColors = 6;

                _lTime = 60;
                _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;

                _iBlockScheme = 15;

                _iScoreMin = 1000;
                _iScoreMid = 1250;
                _iScoreHig = 1500;

                _bIsTutorial = false;
            break;
            
            case 55:
                // Level 55
                _iGameColors = 6;

                _iGameMode = TYPE_MOVES;
                _iMoves = 35;

                _iScoreMin = 1750;
                _iScoreMid = 2500;
                _iScoreHig = 3250;

                _bIsTutorial = false;
            break;
            
            case 56:
                // Level 56
                _iGameColors = 7;

                _iGameMode = TYPE_MOVES;
                _iMoves = 25;

                _iScoreMin = 1000;
                _iScoreMid = 1250;
                _iScoreHig = 1500;

                _bIsTutorial = false;
            break;
            
            case 57:
                // Level 57
                _iGameColors = 7;

                _iGameMode = TYPE_ESCAPE;
                _iMoves = 25;
                _iEscapeObjCount = 15;

                _iScoreMin = 5000;
                _iScoreMid = 6000;
                _iScoreHig = 7000;

                _bIsTutorial = false;
            break;

            case 58:
                // Level 58
                _iGameColors = 7;

                _iGameMode = TYPE_DOWNFALL;

                _iMoves = 20;

                _iScoreMin = 500;
                _iScoreMid = 750;
                _iScoreHig = 1000;

                _iDownfallObjCount = 1;

                _bIsTutorial = false;
            break;
            
            // Like case 34, it leaves _bIsTutorial to reset, which makes it false.
            case 59:
                // Level 59
                _iGameColors = 7;

                _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
                _lTime = 60;
                _iMoves = 20;

                _iScoreMin = 500;
                _iScoreMid = 750;
                _iScoreHig = 1000;
            break;
            
            // Cases 60 to 79 have counterparts in getBonusLevel cases 0 to 19. Bonus case n
            // matches main case 60+n except for the time values of 64, 69, 74 and 79 and the
            // counts of 72, so changes here may need matching changes there.
            case 60:
                // Level 60
                _iGameColors = 4;

                _iScoreMin = 3000;
                _iScoreMid = 4000;
                _iScoreHig = 5000;

                _iMoves = 10;

                _iGameMode = TYPE_MOVES;

                _bIsTutorial = false;
            break;
            
            case 61:
                // Level 61
                _iGameColors = 4;

                _iScoreMin = 4000;
                _iScoreMid = 6000;
                _iScoreHig = 8000;

                _iMoves = 25;

                _iBlockScheme = 16;
                _iGameMode = TYPE_BLOCKER;

                _bIsTutorial = false;
            break;
            
            case 62:
                // Level 62
                _iGameColors = 4;

                _iScoreMin = 10000;
                _iScoreMid = 12000;
                _iScoreHig = 14000;

                _iMoves = 25;
                _iEscapeObjCount = 20;
                _iGameMode = TYPE_ESCAPE;

                _bIsTutorial = false;
            break;
            
            case 63:
                // Level 63
                _iGameColors = 4;

                _iScoreMin = 7000;
                _iScoreMid = 9000;
                _iScoreHig = 11000;

                _iMoves = 30;
                _iDownfallObjCount = 20;
                _iGameMode = TYPE_DOWNFALL;

                _bIsTutorial = false;
            break;
            
            // Time 70 here, whereas the matching bonus case 4 uses 60 with the same 25 moves.
            case 64:
                // Level 64
                _iGameColors = 4;

                _iMoves = 25;
                _lTime = 70;

                _iScoreMin = 1500;
                _iScoreMid = 2250;
                _iScoreHig = 3000;
                _iGameMode = TYPE_MIXED_TIME_AND_MOVES;

                _bIsTutorial = false;
            break;
            
            case 65:
                // Level 65
                _iGameColors = 5;

                _iMoves = 15;

                _iScoreMin = 1500;
                _iScoreMid = 1750;
                _iScoreHig = 2000;
                _iGameMode = TYPE_MOVES;

                _bIsTutorial = false;
            break;
            
            case 66:
                // Level 66
                _iGameColors = 5;

                _iMoves = 25;

                _iScoreMin = 1250;
                _iScoreMid = 2000;
                _iScoreHig = 2750;
                _iBlockScheme = 17;
                _iGameMode = TYPE_BLOCKER;

                _bIsTutorial = false;
            break;
            
            case 67:
                // Level 67
                _iGameColors = 5;

                _iMoves = 30;

                _iScoreMin = 7000;
                _iScoreMid = 8500;
                _iScoreHig = 10000;

                _iEscapeObjCount = 25;
                _iGameMode = TYPE_ESCAPE;

                _bIsTutorial = false;
            break;
            
            case 68:
                // Level 68
                _iGameColors = 5;

                _iMoves = 30;

                _iScoreMin = 3500;
                _iScoreMid = 4000;
                _iScoreHig = 4500;

                _iDownfallObjCount = 10;
                _iGameMode = TYPE_DOWNFALL;

                _bIsTutorial = false;
            break;
            
            // Time 70, whereas the matching bonus case 9 uses 60 with the same block scheme 18.
            case 69:
                // Level 69
                _iGameColors = 5;

                _lTime = 70;

                _iScoreMin = 1500;
                _iScoreMid = 2250;
                _iScoreHig = 3000;
                _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                _iBlockScheme = 18;

                _bIsTutorial = false;
            break;
            
            case 70:
                // Level 70
                _iGameColors = 6;

                _iGameMode = TYPE_MOVES;

                _iMoves = 40;

                _iScoreMin = 2000;
                _iScoreMid = 2750;
                _iScoreHig = 3500;

                _bIsTutorial = false;
            break;
            
            case 71:
                // Level 71
                _iGameColors = 6;

                _iGameMode = TYPE_BLOCKER;
                
                _iBlockScheme = 19;

                _iMoves = 25;

                _iScoreMin = 1000;
                _iScoreMid = 1500;
                _iScoreHig = 2000;

                _bIsTutorial = false;
            break;
            
            // 30 escape objects in 40 moves. The matching bonus case 12 swaps these, with 40
            // objects in 30 moves, while keeping the same thresholds.
            case 72:
                // Level 72
                _iGameColors = 6;

                _iEscapeObjCount = 30;

                _iGameMode = TYPE_ESCAPE;

                _iMoves = 40;

                _iScoreMin = 7250;
                _iScoreMid = 8250;
                _iScoreHig = 9250;

                _bIsTutorial = false;
            break;
            
            case 73:
                // Level 73
                _iGameColors = 6;

                _iDownfallObjCount = 7;
                
                _iGameMode = TYPE_DOWNFALL;

                _iMoves = 35;

                _iScoreMin = 2500;
                _iScoreMid = 3000;
                _iScoreHig = 3500;

                _bIsTutorial = false;
            break;
            
            // Time 70, whereas the matching bonus case 14 uses 60 with the same scheme 20.
            case 74:
                // Level 74
                _iGameColors = 6;

                _lTime = 70;

                _iScoreMin = 750;
                _iScoreMid = 1000;
                _iScoreHig = 1250;
                _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                _iBlockScheme = 20;

                _bIsTutorial = false;
            break;
            
            case 75:
                // Level 75
                _iGameColors = 7;

                _iGameMode = TYPE_MOVES;

                _iMoves = 30;

                _iScoreMin = 1250;
                _iScoreMid = 1500;
                _iScoreHig = 1750;

                _bIsTutorial = false;
            break;
            
            case 76:
                // Level 76
                _iGameColors = 7;

                _iGameMode = TYPE_BLOCKER;
                
                _iBlockScheme = 21;

                _iMoves = 30;

                _iScoreMin = 1000;
                _iScoreMid = 1250;
                _iScoreHig = 1500;

                _bIsTutorial = false;
            break;
            
            case 77:
                // Level 77
                _iGameColors = 7;

                _iEscapeObjCount = 25;

                _iGameMode = TYPE_ESCAPE;

                _iMoves = 35;

                _iScoreMin = 5500;
                _iScoreMid = 6500;
                _iScoreHig = 7500;

                _bIsTutorial = false;
            break;
            
            case 78:
                // Level 78
                _iGameColors = 7;

                _iGameMode = TYPE_DOWNFALL;

                _iMoves = 25;

                _iScoreMin = 750;
                _iScoreMid = 1000;
                _iScoreHig = 1250;

                _iDownfallObjCount = 3;

                _bIsTutorial = false;
            break;
            
            // Last main case. It uses time 70, whereas the matching bonus case 19 uses 60.
            case 79:
                // Level 79
                _iGameColors = 7;

                _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
                
                _iMoves = 25;

                _iScoreMin = 500;
                _iScoreMid = 750;
                _iScoreHig = 1000;
            
                _lTime = 70;

                _bIsTutorial = false;
            break;
        }
       
        // Runs after the switch, so case 0's tutorial settings are loaded while the stored number
        // becomes 1. For example, getLevel(0) gives 4 colors, 15 moves and _iActualLevel 1.
        if(level == 0){
            level = 1;
        }
        // Written for every call, including numbers without a case, so _iActualLevel always
        // reflects the request (with 0 shown as 1).
        _iActualLevel = level;
    }
    
    /**
     * Loads bonus level 'level' with the same reset-then-switch pattern as getLevel. Cases cover 0
     * to 19, and any other number leaves the reset state.
     */
    public static void getBonusLevel(int level){
        reset();
        // There is no default branch here either; bonus numbers above 19 or below 0 keep all-zero
        // settings.
        switch(level){
            // Same settings as main case 60: 4 colors, 10 moves and thresholds of 3000, 4000 and
            // 5000.
            case 0:
                // Level 0
                _iGameColors = 4;

                _iScoreMin = 3000;
                _iScoreMid = 4000;
                _iScoreHig = 5000;

                _iMoves = 10;
                _iGameMode = TYPE_MOVES;

                _bIsTutorial = false;
            break;

            case 1:
                // Level 1
                _iGameColors = 4;

                _iScoreMin = 4000;
                _iScoreMid = 6000;
                _iScoreHig = 8000;

                _iMoves = 25;
                _iBlockScheme = 16;
                _iGameMode = TYPE_BLOCKER;

                _bIsTutorial = false;
            break;

            case 2:
                // Level 2
                _iGameColors = 4;

                _iScoreMin = 10000;
                _iScoreMid = 12000;
                _iScoreHig = 14000;

                _iMoves = 25;
                _iEscapeObjCount = 20;
                _iGameMode = TYPE_ESCAPE;

                _bIsTutorial = false;
            break;

            case 3:
                 // Level 3
                _iGameColors = 4;

                _iScoreMin = 7000;
                _iScoreMid = 9000;
                _iScoreHig = 11000;

                _iMoves = 30;
                _iDownfallObjCount = 20;
                _iGameMode = TYPE_DOWNFALL;

                _bIsTutorial = false;
            break;

            // Differs from main case 64 only in using time 60 instead of 70.
            case 4:
                // Level 4
                _iGameColors = 4;

                _iMoves = 25;
                _lTime = 60;

                _iScoreMin = 1500;
                _iScoreMid = 2250;
                _iScoreHig = 3000;
                _iGameMode = TYPE_MIXED_TIME_AND_MOVES;

                _bIsTutorial = false;
            break;

            case 5:
                // Level 5
                _iGameColors = 5;

                _iMoves = 15;

                _iScoreMin = 1500;
                _iScoreMid = 1750;
                _iScoreHig = 2000;
                _iGameMode = TYPE_MOVES;

                _bIsTutorial = false;
            break;

            case 6:
                // Level 6
                _iGameColors = 5;

                _iMoves = 25;

                _iScoreMin = 1250;
                _iScoreMid = 2000;
                _iScoreHig = 2750;
                _iBlockScheme = 17;

                _iGameMode = TYPE_BLOCKER;

                _bIsTutorial = false;
            break;

            case 7:
                // Level 7
                _iGameColors = 5;

                _iGameMode = TYPE_ESCAPE;

                _iMoves = 30;

                _iScoreMin = 7000;
                _iScoreMid = 8500;
                _iScoreHig = 10000;
                _iEscapeObjCount = 25;

                _bIsTutorial = false;
            break;

            case 8:
                // Level 8
                _iGameColors = 5;

                _iMoves = 30;

                _iScoreMin = 3500;
                _iScoreMid = 4000;
                _iScoreHig = 4500;

                _iDownfallObjCount = 10;
                _iGameMode = TYPE_DOWNFALL;

                _bIsTutorial = false;
            break;

            // Differs from main case 69 only in time, 60 instead of 70.
            case 9:
                // Level 9
                _iGameColors = 5;

                _lTime = 60;

                _iScoreMin = 1500;
                _iScoreMid = 2250;
                _iScoreHig = 3000;
                _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                _iBlockScheme = 18;

                _bIsTutorial = false;
            break;
            
            case 10:
                // Level 10
                _iGameColors = 6;

                _iGameMode = TYPE_MOVES;

                _iMoves = 40;

                _iScoreMin = 2000;
                _iScoreMid = 2750;
                _iScoreHig = 3500;

                _bIsTutorial = false;
            break;

            case 11:
                // Level 11
                _iGameColors = 6;

                _iGameMode = TYPE_BLOCKER;
                
                _iBlockScheme = 19;

                _iMoves = 25;

                _iScoreMin = 1000;
                _iScoreMid = 1500;
                _iScoreHig = 2000;

                _bIsTutorial = false;
            break;
            
            // Uses 40 escape objects and 30 moves, the reverse of main case 72's 30 and 40. With
            // 40 objects it has the highest escape count in either table.
            case 12:
                // Level 12
                _iGameColors = 6;

                _iEscapeObjCount = 40;

                _iGameMode = TYPE_ESCAPE;

                _iMoves = 30;

                _iScoreMin = 7250;
                _iScoreMid = 8250;
                _iScoreHig = 9250;

                _bIsTutorial = false;
            break;
            
            case 13:
                // Level 13
                _iGameColors = 6;

                _iDownfallObjCount = 7;
                
                _iGameMode = TYPE_DOWNFALL;

                _iMoves = 35;

                _iScoreMin = 2500;
                _iScoreMid = 3000;
                _iScoreHig = 3500;

                _bIsTutorial = false;
            break;
            
            // Differs from main case 74 only in time, 60 instead of 70.
            case 14:
                // Level 14
                _iGameColors = 6;

                _lTime = 60;

                _iScoreMin = 750;
                _iScoreMid = 1000;
                _iScoreHig = 1250;
                _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                _iBlockScheme = 20;

                _bIsTutorial = false;
            break;
            
            case 15:
                // Level 15
                _iGameColors = 7;

                _iGameMode = TYPE_MOVES;

                _iMoves = 30;

                _iScoreMin = 1250;
                _iScoreMid = 1500;
                _iScoreHig = 1750;

                _bIsTutorial = false;
            break;
            
            case 16:
                // Level 16
                _iGameColors = 7;

                _iGameMode = TYPE_BLOCKER;
                
                _iBlockScheme = 21;

                _iMoves = 30;

                _iScoreMin = 1000;
                _iScoreMid = 1250;
                _iScoreHig = 1500;

                _bIsTutorial = false;
            break;
            
            case 17:
                // Level 17
                _iGameColors = 7;

                _iEscapeObjCount = 25;

                _iGameMode = TYPE_ESCAPE;

                _iMoves = 35;

                _iScoreMin = 5500;
                _iScoreMid = 6500;
                _iScoreHig = 7500;

                _bIsTutorial = false;
            break;
            
            case 18:
                // Level 18
                _iGameColors = 7;

                _iGameMode = TYPE_DOWNFALL;

                _iMoves = 25;

                _iScoreMin = 750;
                _iScoreMid = 1000;
                _iScoreHig = 1250;

                _iDownfallObjCount = 3;

                _bIsTutorial = false;
            break;
            
            // Differs from main case 79 only in time, 60 instead of 70.
            case 19:
                // Level 19
                _iGameColors = 7;

                _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
                
                _iMoves = 25;

                _iScoreMin = 500;
                _iScoreMid = 750;
                _iScoreHig = 1000;
            
                _lTime = 60;

                _bIsTutorial = false;
            break;
        }
        
        // Same 0-to-1 mapping as getLevel. The stored number is the bonus index, not a main level
        // number, so bonus 5 and main level 5 both leave 5 in _iActualLevel.
        if(level == 0){
            level = 1;
        }
        _iActualLevel = level;
    }
}
