/*
 * Holds the settings of one level and fills them in from a level number. Reset sets every numeric
 * setting to -1 and every mode flag to false. LoadLevel picks a hard-coded obstacle array for the
 * level number. getLevel(int) runs both, in that order, on the same instance and returns it.
 * getLevel() also returns this rather than a copy, so every holder of the object sees the next
 * load. LoadLevel writes only _iObstacles, so the numeric settings and flags keep the values Reset
 * gave them unless other code in the package sets them directly.
 */
package sk.minotra;

/**
 * Trieda reprezentujuca nastavenia/atributy danej levelu
 */
public class Levels
{
    /**
     * Only LoadLevel assigns this, and it builds a fresh array on each call. The constructor runs
     * Reset alone, so the field stays null until a level is loaded. Reset does not clear it
     * either, so between a Reset and the following LoadLevel it still holds the previous level's
     * array. A caller that kept the old reference keeps the old array after a reload, because the
     * field is replaced rather than filled in place.
     */
    int[] _iObstacles;
    int[] _iWorld;
    int[] _iGameTile;

    /**
     * Reset sets all twelve of these ints to -1, and LoadLevel never writes them. Right after
     * getLevel(int), each one therefore reads -1 unless some other code assigns it. They are
     * package-private, so any class in sk.minotra can read or write them directly without going
     * through a method here.
     */
    int _iTOTAL_ROWS;
    int _iTOTAL_COLS;
    int _iStart_Number;
    int _iGenerator_Range;
    int _iRange_Min;
    int _iRange_Max;
    int _iMoves;
    int _iSeconds;
    int _iMinScore;
    int _iMidScore;
    int _iMaxScore;
    int _iGoalValue;

    /**
     * Reset sets this to false, and LoadLevel leaves it alone.
     */
    boolean _bDisableCreateNew;

    /**
     * Reset clears all five mode flags to false. No method in this class sets any of them to true,
     * so each one is false after every getLevel(int) call unless other code in the package writes
     * it.
     */
    boolean _bModeScore;
    boolean _bModeMoves;
    boolean _bModeTime;
    boolean _bModePuzzle;
    boolean _bModeMaxValue;

    /**
     * The constructor calls Reset so the numeric settings start at -1 rather than the Java default
     * of 0. It loads no level, so _iObstacles is null until getLevel(int) or LoadLevel runs. A
     * caller must load a level before reading that array.
     */
    public Levels()
    {
        Reset();
    }

    /**
     * Returns the same instance, not a copy. Any change made through the result, including a later
     * getLevel(int), is seen by every other holder of this object.
     */
    public Levels getLevel()
    {
        return this;
    }

    /**
     * Clears the settings and then loads the obstacle array for the given number, all in this one
     * object. For example, getLevel(5) leaves the ints at -1 and the flags at false, with
     * _iObstacles set to {0, 1}. The boolean returned by LoadLevel is dropped; it is true on every
     * path anyway.
     */
    public Levels getLevel(int _iLevel)
    {
        // Reset runs first, so settings that any code wrote for the previous level do not carry
        // over. LoadLevel would not overwrite them, because it only replaces _iObstacles.
        Reset();
        LoadLevel(_iLevel);

        return this;
    }

    /**
     * Touches only the scalar fields. None of the three arrays is cleared, so _iObstacles keeps
     * its current contents until LoadLevel replaces it. Calling Reset alone can therefore leave an
     * old level's obstacles paired with default settings.
     */
    public void Reset()
    {
        _iTOTAL_ROWS = -1;
        _iTOTAL_COLS = -1;
        _iStart_Number = -1;
        _iGenerator_Range = -1;
        _iRange_Min = -1;
        _iRange_Max = -1;
        _iMoves = -1;
        _iSeconds = -1;
        _iMinScore = -1;
        _iMidScore = -1;
        _iMaxScore = -1;
        _iGoalValue = -1;

        _bDisableCreateNew = false;

        _bModeMaxValue = false;
        _bModeMoves = false;
        _bModePuzzle = false;
        _bModeScore = false;
        _bModeTime = false;
    }

    /**
     * Maps a level number to a literal int array by a switch over the numbers 0 through 200. Every
     * case, including the default, returns true, so the result never reports an unknown number,
     * and callers cannot use it to detect one. Every entry in every array is 0, 1 or 2. Array
     * lengths run from 1 (levels 0 to 2) up to 40 (level 200). Code that walks _iObstacles has to
     * use its length rather than a fixed size.
     */
    public boolean LoadLevel(int _iLevel)
    {
        // Any number outside 0 to 200 reaches the default branch. That includes negative values,
        // so LoadLevel(-3) and LoadLevel(201) both end with the same array as level 1.
        switch (_iLevel)
        {
            // Levels 0, 1 and 2 are the only single-entry arrays, one for each of the three values
            // that appear anywhere in the table.
            case 0:
                _iObstacles = new int[]{0};
                return true;
            case 1:
                _iObstacles = new int[]{1};
                return true;
            case 2:
                _iObstacles = new int[]{2};
                return true;
            // Level 3 begins the two-entry arrays. From here on, level number and array length do
            // not rise together; for example, level 6 has three entries and level 7 has two.
            case 3:
                _iObstacles = new int[]{0, 0};
                return true;
            case 4:
                _iObstacles = new int[]{0, 2};
                return true;
            case 5:
                _iObstacles = new int[]{0, 1};
                return true;
            case 6:
                _iObstacles = new int[]{1, 2, 0};
                return true;
            // Level 7 has the same contents as level 34. Each case allocates its own array, so
            // editing one literal leaves the other level unchanged.
            case 7:
                _iObstacles = new int[]{1, 1};
                return true;
            case 8:
                _iObstacles = new int[]{0, 0, 0};
                return true;
            case 9:
                _iObstacles = new int[]{2, 2, 2};
                return true;
            case 10:
                _iObstacles = new int[]{0, 0, 1};
                return true;
            case 11:
                _iObstacles = new int[]{2, 0, 0};
                return true;
            case 12:
                _iObstacles = new int[]{0, 1, 0};
                return true;
            case 13:
                _iObstacles = new int[]{0, 1, 0, 2, 1};
                return true;
            case 14:
                _iObstacles = new int[]{0, 2, 2, 1};
                return true;
            case 15:
                _iObstacles = new int[]{0, 0, 0, 0};
                return true;
            // Level 16 is the first array with five entries. The longest so far are levels 19 and
            // 20, with seven each.
            case 16:
                _iObstacles = new int[]{0, 0, 0, 1, 2};
                return true;
            case 17:
                _iObstacles = new int[]{2, 2, 1, 1};
                return true;
            case 18:
                _iObstacles = new int[]{2, 1, 0, 1, 2};
                return true;
            case 19:
                _iObstacles = new int[]{0, 0, 0, 0, 0, 2, 1};
                return true;
            case 20:
                _iObstacles = new int[]{1, 2, 0, 1, 2, 0, 1};
                return true;
            case 21:
                _iObstacles = new int[]{2, 1, 1, 0, 0, 1};
                return true;
            case 22:
                _iObstacles = new int[]{1, 1, 1, 2, 0, 1};
                return true;
            case 23:
                _iObstacles = new int[]{2, 2, 0, 0, 0, 0};
                return true;
            case 24:
                _iObstacles = new int[]{1, 2, 1};
                return true;
            case 25:
                _iObstacles = new int[]{2, 1, 2};
                return true;
            case 26:
                _iObstacles = new int[]{0, 0, 1, 1, 1, 1};
                return true;
            case 27:
                _iObstacles = new int[]{2, 2, 2, 2, 2, 2};
                return true;
            case 28:
                _iObstacles = new int[]{1, 1, 1, 0, 0, 0};
                return true;
            case 29:
                _iObstacles = new int[]{1, 0, 0, 2, 0, 1};
                return true;
            case 30:
                _iObstacles = new int[]{0, 0, 0, 0, 0, 0, 0};
                return true;
            case 31:
                _iObstacles = new int[]{2, 2, 2, 0, 0, 0, 1, 1, 1};
                return true;
            case 32:
                _iObstacles = new int[]{1, 0, 0, 1};
                return true;
            case 33:
                _iObstacles = new int[]{0, 2, 0};
                return true;
            // Level 34 duplicates the contents of level 7. The two are separate literals, so both
            // must be edited to change them together.
            case 34:
                _iObstacles = new int[]{1, 1};
                return true;
            case 35:
                _iObstacles = new int[]{2, 1, 2, 1, 2, 0, 1, 2, 1};
                return true;
            case 36:
                _iObstacles = new int[]{1, 1, 1, 1, 1, 0, 0, 2, 0};
                return true;
            case 37:
                _iObstacles = new int[]{0, 1, 0, 1, 1, 2};
                return true;
            case 38:
                _iObstacles = new int[]{1, 2, 1, 1, 1};
                return true;
            case 39:
                _iObstacles = new int[]{1, 2, 1, 2, 0, 0, 0};
                return true;
            case 40:
                _iObstacles = new int[]{0, 0, 1, 2, 2, 2, 0};
                return true;
            case 41:
                _iObstacles = new int[]{1, 0, 2, 0, 0, 0, 1, 2, 2, 0};
                return true;
            case 42:
                _iObstacles = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
                return true;
            case 43:
                _iObstacles = new int[]{1, 1, 1, 2, 2, 2, 1, 1, 1, 0, 0, 0, 1};
                return true;
            case 44:
                _iObstacles = new int[]{2, 1, 0, 0, 1, 1, 2, 0, 0, 1, 1};
                return true;
            case 45:
                _iObstacles = new int[]{2, 0};
                return true;
            case 46:
                _iObstacles = new int[]{0, 0, 0, 0, 1, 2, 2, 2, 2, 1, 1, 1};
                return true;
            case 47:
                _iObstacles = new int[]{1, 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 1, 2};
                return true;
            // Levels 48 and 50 have identical five-entry contents, written as two separate
            // literals.
            case 48:
                _iObstacles = new int[]{1, 1, 1, 0, 2};
                return true;
            case 49:
                _iObstacles = new int[]{2, 0, 0, 1, 1};
                return true;
            case 50:
                _iObstacles = new int[]{1, 1, 1, 0, 2};
                return true;
            // Level 51 matches level 102 exactly, and level 52 matches level 103. Each pair is
            // written out twice, so a change to one does not reach its twin.
            case 51:
                _iObstacles = new int[]{1, 1, 1, 2, 0, 0, 0};
                return true;
            // Eleven 2s followed by 0, 1, 2, 0 gives this array 15 entries, the longest in the
            // table up to this point. Level 103 repeats the same contents.
            case 52:
                _iObstacles = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 1, 2, 0};
                return true;
            case 53:
                _iObstacles = new int[]{0, 1, 0, 0, 1};
                return true;
            case 54:
                _iObstacles = new int[]{2, 1};
                return true;
            case 55:
                _iObstacles = new int[]{1, 0, 1, 1};
                return true;
            case 56:
                _iObstacles = new int[]{0, 0, 1, 0, 1, 1};
                return true;
            // Many levels from here through 173 hold exactly eight entries. Several hold nine, ten
            // or eleven, so the length still has to be read from the array.
            case 57:
                _iObstacles = new int[]{0, 1, 0, 0, 1, 1, 0, 1};
                return true;
            case 58:
                _iObstacles = new int[]{0, 1, 1, 0, 1, 0, 0, 1};
                return true;
            case 59:
                _iObstacles = new int[]{0, 2, 2, 0, 2, 2, 0, 0};
                return true;
            case 60:
                _iObstacles = new int[]{2, 1, 1, 2, 1, 1, 1, 1};
                return true;
            case 61:
                _iObstacles = new int[]{0, 1, 1, 1, 0, 0, 1, 1};
                return true;
            case 62:
                _iObstacles = new int[]{1, 2, 2, 1, 1, 2, 2, 0};
                return true;
            case 63:
                _iObstacles = new int[]{0, 1, 1, 1, 0, 1, 0, 1};
                return true;
            case 64:
                _iObstacles = new int[]{1, 0, 0, 0, 1, 1, 0, 1};
                return true;
            case 65:
                _iObstacles = new int[]{0, 1, 1, 0, 0, 1, 0, 0};
                return true;
            case 66:
                _iObstacles = new int[]{2, 1, 1, 0, 0, 0, 2, 1};
                return true;
            case 67:
                _iObstacles = new int[]{0, 0, 2, 1, 1, 0, 0, 2};
                return true;
            case 68:
                _iObstacles = new int[]{0, 1, 1, 1, 0, 1, 1, 0};
                return true;
            case 69:
                _iObstacles = new int[]{0, 1, 1, 0, 1, 0, 0, 1};
                return true;
            case 70:
                _iObstacles = new int[]{2, 2, 1, 1, 0, 0, 1, 1};
                return true;
            case 71:
                _iObstacles = new int[]{0, 1, 1, 0, 1, 1, 0, 0};
                return true;
            case 72:
                _iObstacles = new int[]{1, 2, 2, 1, 2, 2, 1, 0};
                return true;
            case 73:
                _iObstacles = new int[]{0, 1, 1, 0, 0, 1, 1, 1};
                return true;
            case 74:
                _iObstacles = new int[]{2, 1, 1, 2, 1, 0, 0, 1};
                return true;
            case 75:
                _iObstacles = new int[]{0, 1, 1, 0, 0, 0, 1, 1};
                return true;
            case 76:
                _iObstacles = new int[]{0, 1, 1, 1, 1, 0, 1, 0};
                return true;
            case 77:
                _iObstacles = new int[]{0, 1, 1, 1, 1, 0, 1, 2};
                return true;
            case 78:
                _iObstacles = new int[]{2, 1, 1, 1, 1, 2, 1, 2};
                return true;
            case 79:
                _iObstacles = new int[]{0, 2, 1, 2, 1, 1, 2, 0};
                return true;
            case 80:
                _iObstacles = new int[]{2, 2, 2, 0, 1, 0, 1, 1};
                return true;
            // Level 81 repeats as level 132, with the same eight entries written again there.
            case 81:
                _iObstacles = new int[]{1, 2, 2, 1, 1, 2, 2, 1};
                return true;
            case 82:
                _iObstacles = new int[]{1, 2, 2, 0, 0, 2, 0, 0};
                return true;
            case 83:
                _iObstacles = new int[]{0, 1, 1, 1, 2, 1, 0, 1};
                return true;
            case 84:
                _iObstacles = new int[]{2, 1, 1, 1, 1, 0, 1, 2};
                return true;
            case 85:
                _iObstacles = new int[]{0, 1, 1, 1, 1, 1, 1, 1, 2};
                return true;
            case 86:
                _iObstacles = new int[]{2, 0, 1, 1, 0, 0, 1, 2};
                return true;
            case 87:
                _iObstacles = new int[]{0, 2, 0, 1, 2, 1, 1, 0};
                return true;
            case 88:
                _iObstacles = new int[]{0, 0, 1, 0, 0, 0, 0, 2};
                return true;
            // Levels 83, 84 and 85 reappear with identical contents as levels 134, 135 and 136,
            // each pair as two separate literals.
            case 89:
                _iObstacles = new int[]{0, 0, 1, 1, 0, 2, 2, 1};
                return true;
            case 90:
                _iObstacles = new int[]{1, 2, 1, 1, 0, 0, 1, 1};
                return true;
            case 91:
                _iObstacles = new int[]{1, 0, 2, 1, 0, 2, 0, 0};
                return true;
            case 92:
                _iObstacles = new int[]{0, 0, 1, 1, 1, 1, 2, 2};
                return true;
            case 93:
                _iObstacles = new int[]{1, 1, 1, 1, 2, 1, 1, 0};
                return true;
            case 94:
                _iObstacles = new int[]{2, 2, 1, 1, 1, 1, 1, 1};
                return true;
            case 95:
                _iObstacles = new int[]{0, 0, 1, 1, 1, 0, 0, 1, 2};
                return true;
            case 96:
                _iObstacles = new int[]{1, 2, 1, 1, 1, 0, 0, 1};
                return true;
            case 97:
                _iObstacles = new int[]{0, 0, 1, 1, 0, 2, 2, 2};
                return true;
            case 98:
                _iObstacles = new int[]{0, 2, 1, 0, 1, 2, 0, 1};
                return true;
            case 99:
                _iObstacles = new int[]{2, 0, 1, 2, 2, 1, 0, 1};
                return true;
            case 100:
                _iObstacles = new int[]{0, 1, 1, 2, 1, 2, 0, 0, 2};
                return true;
            case 101:
                _iObstacles = new int[]{1, 1, 0, 2, 1, 1, 1, 2};
                return true;
            case 102:
                _iObstacles = new int[]{1, 1, 1, 2, 0, 0, 0};
                return true;
            case 103:
                _iObstacles = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 1, 2, 0};
                return true;
            case 104:
                _iObstacles = new int[]{0, 1, 2, 1, 1, 1, 1, 0};
                return true;
            case 105:
                _iObstacles = new int[]{0, 0, 1, 0, 2, 1, 1, 2};
                return true;
            case 106:
                _iObstacles = new int[]{2, 0, 1, 2, 1, 0, 1, 0};
                return true;
            case 107:
                _iObstacles = new int[]{0, 0, 1, 2, 1, 0, 2, 0};
                return true;
            case 108:
                _iObstacles = new int[]{1, 2, 1, 2, 1, 0, 0, 1};
                return true;
            case 109:
                _iObstacles = new int[]{0, 1, 2, 1, 2, 1, 2, 2};
                return true;
            case 110:
                _iObstacles = new int[]{2, 2, 1, 0, 1, 0, 1, 1};
                return true;
            case 111:
                _iObstacles = new int[]{0, 1, 2, 1, 1, 2, 1, 1};
                return true;
            case 112:
                _iObstacles = new int[]{2, 1, 2, 2, 1, 1, 2, 1};
                return true;
            case 113:
                _iObstacles = new int[]{0, 2, 1, 0, 2, 2, 1, 1};
                return true;
            case 114:
                _iObstacles = new int[]{0, 0, 1, 0, 2, 0, 1, 1};
                return true;
            case 115:
                _iObstacles = new int[]{0, 0, 1, 1, 0, 1, 2, 1};
                return true;
            case 116:
                _iObstacles = new int[]{2, 0, 1, 0, 2, 1, 2, 2};
                return true;
            case 117:
                _iObstacles = new int[]{1, 2, 2, 2, 1, 1, 1, 0};
                return true;
            case 118:
                _iObstacles = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2};
                return true;
            case 119:
                _iObstacles = new int[]{2, 2, 2, 0, 1, 1, 1, 1, 0, 1, 1};
                return true;
            case 120:
                _iObstacles = new int[]{0, 2, 1, 2, 2, 1, 1, 0};
                return true;
            case 121:
                _iObstacles = new int[]{0, 1, 1, 1, 1, 1, 1, 0};
                return true;
            case 122:
                _iObstacles = new int[]{0, 0, 2, 2, 2, 0, 1, 0};
                return true;
            case 123:
                _iObstacles = new int[]{0, 1, 0, 0, 0, 2, 0, 0};
                return true;
            case 124:
                _iObstacles = new int[]{0, 0, 1, 1, 1, 1, 1, 0};
                return true;
            case 125:
                _iObstacles = new int[]{0, 0, 1, 1, 1, 1, 1, 1};
                return true;
            // Level 126 has the same contents as level 164.
            case 126:
                _iObstacles = new int[]{1, 1, 0, 0, 0, 0, 1, 1};
                return true;
            case 127:
                _iObstacles = new int[]{1, 0, 1, 2, 2, 0, 0, 1};
                return true;
            case 128:
                _iObstacles = new int[]{1, 2, 0, 0, 0, 0, 1, 2};
                return true;
            case 129:
                _iObstacles = new int[]{1, 0, 1, 2, 1, 0, 0, 1};
                return true;
            case 130:
                _iObstacles = new int[]{1, 1, 0, 2, 0, 0, 1, 1};
                return true;
            case 131:
                _iObstacles = new int[]{1, 2, 1, 0, 1, 1, 0, 1};
                return true;
            case 132:
                _iObstacles = new int[]{1, 2, 2, 1, 1, 2, 2, 1};
                return true;
            case 133:
                _iObstacles = new int[]{1, 1, 0, 1, 1, 1, 0, 0};
                return true;
            case 134:
                _iObstacles = new int[]{0, 1, 1, 1, 2, 1, 0, 1};
                return true;
            case 135:
                _iObstacles = new int[]{2, 1, 1, 1, 1, 0, 1, 2};
                return true;
            case 136:
                _iObstacles = new int[]{0, 1, 1, 1, 1, 1, 1, 1, 2};
                return true;
            case 137:
                _iObstacles = new int[]{2, 0, 1, 1, 0, 0, 1, 2, 1, 1};
                return true;
            case 138:
                _iObstacles = new int[]{0, 2, 0, 1, 2, 1, 1, 1, 0};
                return true;
            case 139:
                _iObstacles = new int[]{0, 0, 1, 0, 0, 0, 0, 2, 0, 0};
                return true;
            case 140:
                _iObstacles = new int[]{0, 0, 0, 1, 1, 0, 2, 2, 1};
                return true;
            case 141:
                _iObstacles = new int[]{1, 2, 1, 2, 1, 0, 0, 1, 1};
                return true;
            case 142:
                _iObstacles = new int[]{1, 1, 0, 2, 1, 0, 2, 0, 0};
                return true;
            case 143:
                _iObstacles = new int[]{0, 2, 0, 1, 1, 1, 1, 2, 2};
                return true;
            case 144:
                _iObstacles = new int[]{1, 1, 1, 2, 1, 2, 1, 1, 0};
                return true;
            case 145:
                _iObstacles = new int[]{1, 0, 0, 1, 0, 1, 0, 1, 2, 1};
                return true;
            case 146:
                _iObstacles = new int[]{1, 0, 1, 1, 1, 1, 0, 1, 2, 2};
                return true;
            case 147:
                _iObstacles = new int[]{1, 1, 0, 0, 0, 0, 1, 1, 2, 2, 2};
                return true;
            case 148:
                _iObstacles = new int[]{2, 2, 1, 0, 1, 1, 1, 0, 1, 0};
                return true;
            case 149:
                _iObstacles = new int[]{2, 1, 1, 0, 0, 0, 0, 1, 1};
                return true;
            case 150:
                _iObstacles = new int[]{1, 0, 1, 1, 1, 0, 1, 0, 2, 0, 0};
                return true;
            case 151:
                _iObstacles = new int[]{1, 0, 0, 0, 1, 1, 0, 1, 2, 0};
                return true;
            // Level 152 has 16 entries, 8 in each half, while the levels around it hold eight to
            // ten.
            case 152:
                _iObstacles = new int[]{0, 1, 0, 0, 0, 1, 0, 0, 1, 1, 2, 0, 0, 1, 0, 0};
                return true;
            case 153:
                _iObstacles = new int[]{1, 0, 0, 0, 1, 1, 1, 1, 2};
                return true;
            case 154:
                _iObstacles = new int[]{0, 1, 0, 2, 2, 1, 0, 0};
                return true;
            case 155:
                _iObstacles = new int[]{1, 0, 1, 2, 2, 1, 1, 0};
                return true;
            case 156:
                _iObstacles = new int[]{2, 2, 2, 2, 0, 1, 0, 1};
                return true;
            case 157:
                _iObstacles = new int[]{1, 0, 2, 0, 2, 0, 0, 0};
                return true;
            case 158:
                _iObstacles = new int[]{1, 1, 2, 2, 2, 1, 0, 1};
                return true;
            case 159:
                _iObstacles = new int[]{1, 0, 1, 2, 2, 0, 0, 1};
                return true;
            case 160:
                _iObstacles = new int[]{1, 1, 0, 0, 2, 1, 0, 1};
                return true;
            case 161:
                _iObstacles = new int[]{1, 2, 2, 0, 0, 1, 0, 1};
                return true;
            case 162:
                _iObstacles = new int[]{0, 2, 0, 0, 0, 1, 0, 1};
                return true;
            case 163:
                _iObstacles = new int[]{1, 0, 1, 2, 1, 1, 1, 2};
                return true;
            case 164:
                _iObstacles = new int[]{1, 1, 0, 0, 0, 0, 1, 1};
                return true;
            case 165:
                _iObstacles = new int[]{1, 0, 1, 2, 0, 1, 2, 2};
                return true;
            case 166:
                _iObstacles = new int[]{2, 1, 0, 0, 0, 0, 1, 1};
                return true;
            case 167:
                _iObstacles = new int[]{1, 0, 1, 1, 2, 1, 0, 0};
                return true;
            case 168:
                _iObstacles = new int[]{0, 1, 0, 0, 0, 1, 0, 0};
                return true;
            case 169:
                _iObstacles = new int[]{1, 2, 2, 1, 1, 0, 1, 1};
                return true;
            case 170:
                _iObstacles = new int[]{2, 1, 2, 2, 2, 1, 0, 1};
                return true;
            case 171:
                _iObstacles = new int[]{1, 0, 0, 1, 1, 0, 2, 2};
                return true;
            case 172:
                _iObstacles = new int[]{1, 1, 2, 0, 0, 1, 0, 2};
                return true;
            case 173:
                _iObstacles = new int[]{1, 0, 0, 1, 1, 0, 0, 1};
                return true;
            // Levels 174 through 193 each hold 16 entries. Level 175 is thirteen 2s followed by 0,
            // 1, 0.
            case 174:
                _iObstacles = new int[]{1, 1, 2, 0, 1, 2, 2, 0, 1, 0, 1, 1, 0, 0, 0, 1};
                return true;
            case 175:
                _iObstacles = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 1, 0};
                return true;
            case 176:
                _iObstacles = new int[]{1, 1, 0, 0, 1, 1, 1, 0, 1, 0, 1, 1, 0, 0, 1, 1};
                return true;
            case 177:
                _iObstacles = new int[]{1, 1, 0, 0, 2, 2, 1, 0, 1, 2, 1, 1, 0, 1, 0, 0};
                return true;
            case 178:
                _iObstacles = new int[]{1, 2, 0, 0, 1, 1, 2, 0, 1, 0, 2, 1, 0, 1, 0, 1};
                return true;
            case 179:
                _iObstacles = new int[]{1, 0, 1, 0, 2, 0, 1, 0, 2, 0, 1, 0, 1, 1, 1, 2};
                return true;
            case 180:
                _iObstacles = new int[]{0, 1, 1, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 0, 0, 2};
                return true;
            case 181:
                _iObstacles = new int[]{1, 1, 1, 1, 1, 1, 2, 2, 2, 1, 1, 0, 1, 1, 1, 1};
                return true;
            case 182:
                _iObstacles = new int[]{0, 1, 2, 1, 0, 2, 1, 1, 2, 1, 1, 0, 1, 0, 1, 1};
                return true;
            case 183:
                _iObstacles = new int[]{2, 1, 1, 0, 1, 2, 2, 1, 0, 1, 1, 2, 1, 1, 1, 1};
                return true;
            case 184:
                _iObstacles = new int[]{0, 1, 1, 2, 1, 1, 2, 2, 2, 1, 1, 0, 1, 1, 1, 1};
                return true;
            case 185:
                _iObstacles = new int[]{1, 1, 1, 2, 2, 1, 1, 1, 2, 1, 1, 0, 1, 0, 0, 1};
                return true;
            case 186:
                _iObstacles = new int[]{0, 2, 1, 1, 1, 1, 1, 1, 0, 1, 1, 2, 0, 1, 0, 1};
                return true;
            case 187:
                _iObstacles = new int[]{0, 2, 2, 2, 2, 0, 2, 0, 0, 2, 2, 0, 0, 0, 0, 2};
                return true;
            case 188:
                _iObstacles = new int[]{1, 2, 2, 2, 2, 1, 1, 2, 2, 1, 1, 0, 1, 0, 1, 1};
                return true;
            case 189:
                _iObstacles = new int[]{0, 0, 2, 1, 0, 0, 1, 2, 0, 0, 1, 1, 0, 1, 0, 0};
                return true;
            case 190:
                _iObstacles = new int[]{0, 0, 1, 2, 0, 2, 0, 0, 2, 0, 1, 1, 2, 1, 1, 1};
                return true;
            case 191:
                _iObstacles = new int[]{0, 2, 1, 2, 2, 0, 0, 1, 0, 2, 2, 1, 1, 2, 0, 1};
                return true;
            case 192:
                _iObstacles = new int[]{2, 2, 1, 1, 2, 0, 0, 1, 0, 0, 1, 1, 1, 0, 0, 1};
                return true;
            case 193:
                _iObstacles = new int[]{0, 1, 1, 2, 1, 2, 1, 0, 2, 1, 1, 2, 2, 1, 0, 1};
                return true;
            // Levels 194 through 198 each hold 24 entries.
            case 194:
                _iObstacles = new int[]{0, 1, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 1, 1, 0};
                return true;
            case 195:
                _iObstacles = new int[]{0, 1, 1, 1, 0, 0, 2, 2, 2, 1, 1, 0, 1, 1, 2, 1, 0, 1, 1, 0, 1, 1, 0, 1};
                return true;
            case 196:
                _iObstacles = new int[]{0, 1, 1, 0, 1, 1, 0, 1, 0, 1, 1, 0, 1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 1, 1};
                return true;
            case 197:
                _iObstacles = new int[]{0, 1, 1, 0, 1, 0, 1, 1, 0, 1, 1, 0, 1, 1, 0, 1, 0, 1, 1, 0, 1, 1, 0, 0};
                return true;
            case 198:
                _iObstacles = new int[]{0, 1, 1, 1, 0, 0, 1, 0, 0, 1, 1, 0, 0, 0, 1, 0, 0, 1, 1, 1, 0, 0, 0, 0};
                return true;
            // Level 199 holds 32 entries, eight more than the levels just before it.
            case 199:
                _iObstacles = new int[]{0, 1, 1, 1, 0, 0, 0, 0, 0, 1, 1, 0, 1, 0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 1};
                return true;
            // Level 200 is the highest number with its own case and the longest array, at 40
            // entries. Any larger number goes to the default branch.
            case 200:
                _iObstacles = new int[]{0, 1, 1, 2, 1, 1, 0, 1, 0, 1, 1, 2, 1, 0, 0, 1, 2, 1, 1, 0, 1, 0, 0, 0, 0, 1, 1, 2, 1, 1, 1, 1, 0, 1, 1, 1, 0, 2, 0, 1};
                return true;
            default:
                // unknown levels fall back to level 1
                LoadLevel(1);
                return true;
        }
    }
}
