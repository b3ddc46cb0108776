/*
 * Holds the settings of one numbered level in five static fields, which loadLevel fills and the
 * rest of the program reads. loadLevel first clears every field through reset. A switch on the
 * level number then assigns throwDots, circleDots, speeds, times and covers, using newly allocated
 * arrays. The state is shared and static, so each call replaces what the previous call left. A
 * number that matches no case leaves the fields zero and null. LAST_LEVEL equals the highest case
 * label, 153, and every number from 1 to 153 has its own case.
 */
package sk.minotra;

/**
 * Every member is static, so the class is a single shared slot for the level most recently loaded.
 * Any reader sees whatever the last loadLevel or reset call wrote, and two levels cannot be held
 * at the same time through this class.
 */
public class Level{
    /**
     * Count assigned by each case, ranging from 8 to 16 across the table; 16 appears only in
     * levels 69 and 140. It is 0 before any load, after reset, and after a level number that
     * matches no case.
     */
    public static int throwDots;
    /**
     * Integer list chosen per level. It is null for level 1 and after reset, and otherwise holds 2
     * entries (level 19) up to 10 (levels 63, 89, 146). Values stay between 0 and 355 and are kept
     * in the order written, not sorted: level 2 begins with 120 and level 103 begins with 5. Every
     * other non-null list starts with 0.
     */
    public static int circleDots[];
    
    /**
     * Set to a non-null array by every case, holding one to six signed entries; six occurs only in
     * level 92. Values run from -5 to 7, with 7 only in level 72 and 0 only in levels 69 and 70.
     * Code that indexes it can rely on length at least 1 after any matched level, but not after
     * reset.
     */
    public static int speeds[];
    /**
     * Checked case by case, times is null exactly when speeds has one entry. When speeds has more,
     * times has the same length, so any index valid in speeds is valid here. Entries run from 500
     * (levels 80, 91) to 3300 (level 60), except level 69, which holds two zeros.
     */
    public static int times[];
    
    /**
     * Either null or an array of exactly eight flags, whatever the length of circleDots; level 33,
     * for example, pairs four circleDots with eight flags. Levels 98, 109, 113, 129 and 150 supply
     * eight false values. That is a non-null array, so code that tests covers for null treats
     * those levels differently from levels whose covers is null.
     */
    public static boolean covers[];
    
    
    
    /**
     * Equals the largest case label in loadLevel. A number above it, or below 1, matches no case
     * and leaves the reset values in place. reset does not touch this field.
     */
    public static int LAST_LEVEL = 153;
    
    /**
     * Does nothing. Since all state is static, an instance carries no data of its own, and
     * loadLevel and reset act the same whether they are reached through an instance or the class.
     */
    public Level() {        
    }
    
    /**
     * Returns the five level fields to their starting state: throwDots 0 and all four arrays null.
     * Only the field references are replaced, so an array a caller took from an earlier level
     * keeps its contents and stays usable by that caller.
     */
    public static void reset(){
        throwDots = 0;
        circleDots = null;
        speeds = null;
        times = null;
        covers = null;      
    }
    
   
    /**
     * Clears the fields, then lets the single case equal to lvl assign all five. Each case
     * allocates new arrays, so no two levels share an array object. Example: loadLevel(10) leaves
     * throwDots 11, circleDots {0, 120, 240}, speeds {3, 5}, times {2000, 2000} and covers null.
     * loadLevel(0) or loadLevel(200) leaves 0 and four nulls.
     */
    public static void loadLevel(int lvl){
        
      // Every case assigns all five fields anyway, so this call changes the result only when lvl
      // matches no case. Without it, an unknown number would silently keep the previous level's
      // values instead of ending in the zero and null state.
      Level.reset();
      
      // There is no default branch, so an unmatched lvl simply falls out of the switch with the
      // reset values. Level numbers start at 1, not 0.
      switch (lvl){
          // The only level whose circleDots is null. Code reading circleDots therefore meets null
          // for this level as well as after reset.
          case 1:
            Level.throwDots = 10;
            Level.circleDots = null;
            Level.speeds = new int [] {3};
            // Null here, as in every single-speed case. Only cases with more than one speeds entry
            // build a times array.
            Level.times = null;         
            Level.covers = null;
          // Every case ends in break. If one were dropped, execution would run into the next case,
          // and because each case sets all five fields the next level's values would replace these
          // entirely.
          break;

          // Holds the same three values as level 4, but ordered 120, 240, 0. The list keeps its
          // written order, so index 0 here is 120 rather than 0.
          case 2:
            throwDots = 10;
            circleDots = new int []{120, 240, 0};
            speeds = new int [] {4};
            times = null;          
            covers = null;
          break;

          case 3:
            throwDots = 10;
            circleDots = new int []{0, 90, 180, 270};
            speeds = new int [] {4};
            times = null;          
            covers = null;
          break;

          case 4:
            throwDots = 11;
            circleDots = new int []{0, 120, 240};
            speeds = new int [] {-4};
            times = null;          
            covers = null;
          break;

          // Five values spaced 72 apart: 0, 72, 144, 216, 288, where 5 × 72 = 360. The same evenly
          // spaced shape recurs with 3 entries (step 120), 4 (step 90), 6 (step 60), 8 (step 45)
          // and 10 (step 36) in other levels.
          case 5:
            throwDots = 10;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {-4};
            times = null;          
            covers = null;
          break;

          case 6:
            throwDots = 8;
            circleDots = new int []{0, 90, 180, 270};
            speeds = new int [] {5};
            times = null;          
            covers = null;
          break;

          case 7:
            throwDots = 11;
            circleDots = new int []{0, 45, 180, 225};
            speeds = new int [] {4};
            times = null;          
            covers = null;
          break;

          case 8:
            throwDots = 9;
            circleDots = new int []{0, 70, 120, 190, 240, 310};
            speeds = new int [] {4};
            times = null;          
            covers = null;
          break;

          // Four pairs whose members sit 10 apart (0/10, 90/100, 180/190, 270/280), with the pairs
          // themselves 90 apart. Levels 13 and 23 use the same pair-based shape with different
          // gaps.
          case 9:
            throwDots = 10;
            circleDots = new int []{0, 10, 90, 100, 180, 190, 270, 280};
            speeds = new int [] {-4};
            times = null;          
            covers = null;
          break;

          // First level with more than one speeds entry. times gets exactly as many entries, here
          // two values of 2000, so both arrays have length 2.
          case 10:
            throwDots = 11;
            circleDots = new int []{0, 120, 240};
            speeds = new int [] {3, 5};
            times = new int [] {2000, 2000};          
            covers = null;
          break;

          case 11:
            throwDots = 10;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {3, 5};
            times = new int [] {2000, 2000};          
            covers = null;
          break;

          case 12:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {-4};
            times = null;          
            covers = null;
          break;

          case 13:
            throwDots = 8;
            circleDots = new int []{0, 10, 80, 110, 180, 190, 260, 290};
            speeds = new int [] {-3, -5};
            times = new int [] {2000, 3000};          
            covers = null;
          break;

          case 14:
            throwDots = 8;
            circleDots = new int []{0, 40, 90, 130, 180, 210, 270, 300};
            speeds = new int [] {4};
            times = null;          
            covers = null;
          break;

          case 15:
            throwDots = 13;
            circleDots = new int []{0, 120, 240};
            speeds = new int [] {3, 5};
            times = new int [] {2000, 2000};    
            covers = null;
          break;

          case 16:
            throwDots = 8;
            circleDots = new int []{0, 45, 90, 135, 180, 225, 270, 315};
            speeds = new int [] {5, 3};
            times = new int [] {2000, 2000};        
            covers = null;
          break;

          case 17:
            throwDots = 10;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {5};
            times = null;           
            covers = null;         
          break;

          // Written out of order: sorted, the list reads 0, 15, 55, 140, 180, 195, 235, 320. It is
          // stored exactly as written, so index order differs from value order.
          case 18:
            throwDots = 10;
            circleDots = new int []{0, 15, 55, 320, 180, 195, 140, 235};
            speeds = new int [] {4};
            times = null;          
            covers = null;        
          break;

          // The shortest non-null list in the table: two entries, 180 apart.
          case 19:
            throwDots = 14;
            circleDots = new int []{0, 180};
            speeds = new int [] {-4};
            times = null;         
            covers = null;         
          break;

          // speeds mixes signs here. Index 0 holds 3 with times 2000, and index 1 holds -4 with
          // times 3000; both arrays have length 2.
          case 20:
            throwDots = 12;
            circleDots = new int []{0, 120, 240};
            speeds = new int [] {3, -4};
            times = new int [] {2000, 3000};          
            covers = null;         
          break;

          case 21:
            throwDots = 10;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {-3, 4};
            times = new int [] {2000, 3000};          
            covers = null;         
          break;

          case 22:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {5, 3};
            times = new int [] {2000, 3000};          
            covers = null;         
          break;

          case 23:
            throwDots = 10;
            circleDots = new int []{0, 15, 90, 105, 180, 195, 270, 285};
            speeds = new int [] {-5, 3};
            times = new int [] {3000, 2000};          
            covers = null;         
          break;

          case 24:
            throwDots = 12;
            circleDots = new int []{0, 15, 30, 180, 195, 210};
            speeds = new int [] {4};
            times = null;          
            covers = null;         
          break;

          // Assigns exactly the same values as level 12: throwDots 12, six entries spaced 60
          // apart, speeds {-4}, and null times and covers.
          case 25:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {-4};
            times = null;          
            covers = null;         
          break;

          case 26:
            throwDots = 11;
            circleDots = new int []{0, 15, 30, 120, 135, 150, 240, 255, 270};
            speeds = new int [] {-4};
            times = null;          
            covers = null;         
          break;

          case 27:
            throwDots = 12;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {-3, 5};
            times = new int [] {2000, 3000};          
            covers = null;         
          break;

          case 28:
            throwDots = 9;
            circleDots = new int []{0, 45, 90, 135, 180, 225, 270, 315};
            speeds = new int [] {3, 5};
            times = new int [] {2000, 3000};          
            covers = null;         
          break;

          case 29:
            throwDots = 9;
            circleDots = new int []{0, 15, 90, 105, 180, 195, 270, 285};
            speeds = new int [] {5};
            times = null;          
            covers = null;         
          break;

          // Equal magnitudes with opposite signs (4 and -4), paired with unequal times 1800 and
          // 2500.
          case 30:
            throwDots = 12;
            circleDots = new int []{0, 15, 180, 195};
            speeds = new int [] {4, -4};
            times = new int [] {1800, 2500};          
            covers = null;         
          break;

          case 31:
            throwDots = 12;
            circleDots = new int []{0, 20, 100, 180, 200, 280};
            speeds = new int [] {-4};
            times = null;          
            covers = null;         
          break;

          case 32:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {3, 5};
            times = new int [] {2500, 2000};          
            covers = null;         
          break;

          // First level with non-null covers. Eight flags sit beside four circleDots, with indices
          // 0, 1 and 7 set to true.
          case 33:
            throwDots = 9;
            circleDots = new int []{0, 90, 180, 270};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {true, true, false, false, false, false, false, true};         
          break;

          case 34:
            throwDots = 8;
            circleDots = new int []{0, 45, 90, 135, 180, 225, 270, 315};
            speeds = new int [] {-3};
            times = null;          
            covers = new boolean [] {false, true, true, false, false, false, true, true};         
          break;

          case 35:
            throwDots = 11;
            circleDots = new int []{0, 20, 120, 140, 240, 260};
            speeds = new int [] {3, -5};
            times = new int [] {2000, 3000};          
            covers = null;         
          break;

          // Same values as level 40. Level 31 uses the same six-entry list and throwDots but
          // speeds {-4}.
          case 36:
            throwDots = 12;
            circleDots = new int []{0, 20, 100, 180, 200, 280};
            speeds = new int [] {4};
            times = null;          
            covers = null;         
          break;

          // Only index 4 is true. This single-flag pattern recurs in many later levels, including
          // 38, 44, 49, 53, 61, 62, 66, 69, 85, 89, 96, 103, 106, 117, 125, 133 and 143.
          case 37:
            throwDots = 12;
            circleDots = new int []{0, 90, 180, 270};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          case 38:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          case 39:
            throwDots = 11;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {-3, 4};
            times = new int [] {2000, 3000};          
            covers = null;         
          break;

          case 40:
            throwDots = 12;
            circleDots = new int []{0, 20, 100, 180, 200, 280};
            speeds = new int [] {4};
            times = null;          
            covers = null;         
          break;

          case 41:
            throwDots = 13;
            circleDots = new int []{0, 120, 240};
            speeds = new int [] {4, 5};
            times = new int [] {2000, 2000};          
            covers = null;         
          break;

          case 42:
            throwDots = 11;
            circleDots = new int []{0, 15, 60, 75, 180, 195, 240, 255};
            speeds = new int [] {-4};
            times = null;          
            covers = null;         
          break;

          case 43:
            throwDots = 8;
            circleDots = new int []{0, 45, 90, 135, 180, 225, 270, 315};
            speeds = new int [] {-5};
            times = null;          
            covers = null;         
          break;

          // Identical to level 49 in every field. It differs from level 38 only by the sign of its
          // single speed (4 against -4).
          case 44:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          case 45:
            throwDots = 12;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {3, 5};
            times = new int [] {2000, 2500};          
            covers = null;         
          break;

          case 46:
            throwDots = 13;
            circleDots = new int []{0, 20, 100, 180, 200, 280};
            speeds = new int [] {3, -4};
            times = new int [] {1800, 3000};          
            covers = null;         
          break;

          case 47:
            throwDots = 12;
            circleDots = new int []{0, 15, 120, 135, 240, 255};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {true, true, true, false, false, false, true, true};         
          break;

          case 48:
            throwDots = 15;
            circleDots = new int []{0, 45, 90, 135, 180, 225, 270, 315};
            speeds = new int [] {-3};
            times = null;          
            covers = null;         
          break;

          case 49:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          case 50:
            throwDots = 10;
            circleDots = new int []{0, 15, 60, 75, 180, 195, 240, 255};
            speeds = new int [] {5};
            times = null;          
            covers = null;         
          break;

          case 51:
            throwDots = 10;
            circleDots = new int []{0, 15, 40, 55, 180, 195, 220, 235};
            speeds = new int [] {3, 5};
            times = new int [] {2000, 2000};          
            covers = null;         
          break;

          // First level with three speeds entries; times matches with three values of 2000.
          case 52:
            throwDots = 15;
            circleDots = new int []{0, 120, 240};
            speeds = new int [] {-3, 4, 5};
            times = new int [] {2000, 2000, 2000};          
            covers = null;         
          break;

          case 53:
            throwDots = 12;
            circleDots = new int []{0, 20, 100, 180, 200, 280};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          // Three speeds, where -5 and 5 have equal magnitude. The times entries are 2000, 2000
          // and 1000.
          case 54:
            throwDots = 10;
            circleDots = new int []{0, 45, 90, 135, 180, 225, 270, 315};
            speeds = new int [] {3, -5, 5};
            times = new int [] {2000, 2000, 1000};          
            covers = null;         
          break;

          case 55:
            throwDots = 13;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {3, 5};
            times = new int [] {2000, 2000};          
            covers = new boolean [] {true, false, true, false, false, false, true, false};         
          break;

          case 56:
            throwDots = 15;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {3, -5};
            times = new int [] {2000, 2000};          
            covers = null;         
          break;

          // Flags alternate, with every odd index (1, 3, 5, 7) true. Levels 77 and 90 repeat this
          // pattern.
          case 57:
            throwDots = 10;
            circleDots = new int []{0, 15, 60, 75, 180, 195, 240, 255};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {false, true, false, true, false, true, false, true};
          break;

          case 58:
            throwDots = 12;
            circleDots = new int []{0, 20, 100, 180, 200, 280};
            speeds = new int [] {-5};
            times = null;          
            covers = null;         
          break;

          case 59:
            throwDots = 11;
            circleDots = new int []{0, 15, 30, 120, 135, 150, 240, 255, 270};
            speeds = new int [] {-5};
            times = null;          
            covers = new boolean [] {true, true, false, false, false, false, false, true};         
          break;

          case 60:
            throwDots = 14;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {3, -4};
            times = new int [] {2000, 3300};          
            covers = null;         
          break;

          case 61:
            throwDots = 12;
            circleDots = new int []{0, 90, 180, 270};
            speeds = new int [] {3, 5};
            times = new int [] {1500, 2500};          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          case 62:
            throwDots = 8;
            circleDots = new int []{0, 45, 90, 135, 180, 225, 270, 315};
            speeds = new int [] {3, -4};
            times = new int [] {2000, 3000};          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          // Ten entries spaced 36 apart, from 0 to 324. Level 146 reuses this list with speeds
          // {-4} in place of {-3}.
          case 63:
            throwDots = 10;
            circleDots = new int []{0, 36, 72, 108, 144, 180, 216, 252, 288, 324};
            speeds = new int [] {-3};
            times = null;          
            covers = null;         
          break;

          case 64:
            throwDots = 10;
            circleDots = new int []{0, 15, 60, 75, 180, 195, 240, 255};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {true, true, false, false, false, false, false, true};         
          break;

          case 65:
            throwDots = 13;
            circleDots = new int []{0, 45, 180, 225};
            speeds = new int [] {3};
            times = null;          
            covers = null;         
          break;

          case 66:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {3, 5};
            times = new int [] {1500, 2000};          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          case 67:
            throwDots = 15;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {3, -4};
            times = new int [] {1800, 2500};          
            covers = null;         
          break;

          // Starts with 0, 120, 240, then adds pairs 50/70, 170/190 and 290/310. Each pair's
          // midpoint (60, 180, 300) lies 60 past one of the first three entries. Levels 84 and 97
          // use the same layout with different pair widths.
          case 68:
            throwDots = 12;
            circleDots = new int []{0, 120, 240, 50, 70, 170, 190, 290, 310};
            speeds = new int [] {4, -3};
            times = new int [] {2500, 1700};          
            covers = null;         
          break;

          // Holds the largest throwDots (16, shared with level 140). It is also the only level
          // whose times are all zero, paired with speeds {-4, 0}, so both arrays have length 2
          // even though neither times entry is positive.
          case 69:
            throwDots = 16;
            circleDots = new int []{0, 90, 180, 270};
            speeds = new int [] {-4, 0};
            times = new int [] {0, 0};          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          // Last speeds entry is 0, with times 1300. Only levels 69 and 70 contain a zero speed.
          case 70:
            throwDots = 13;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {-3, 5, 0};
            times = new int [] {1300, 2200, 1300};          
            covers = null;         
          break;

          // Five speeds entries with five matching times, ending in 2 with the shortest time here,
          // 800.
          case 71:
            throwDots = 10;
            circleDots = new int []{0, 25, 35, 60, 180, 205, 215, 240};
            speeds = new int [] {4, -5, -3, 5, 2};
            times = new int [] {1500, 1500, 2200, 1300, 800};          
            covers = null;         
          break;

          // Contains 7, the largest speed magnitude anywhere in the table.
          case 72:
            throwDots = 12;
            circleDots = new int []{0, 80, 100, 180, 260, 280};
            speeds = new int [] {-4, -5, 7};
            times = new int [] {1800, 1500, 800};          
            covers = null;         
          break;

          case 73:
            throwDots = 12;
            circleDots = new int []{0, 90, 180, 270};
            speeds = new int [] {-4, 5, -3, 5};
            times = new int [] {1000, 2000, 1000, 2000};          
            covers = null;         
          break;

          case 74:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {2, 5, -3};
            times = new int [] {1000, 1500, 2000};          
            covers = null;         
          break;

          case 75:
            throwDots = 12;
            circleDots = new int []{0, 20, 100, 180, 200, 280};
            speeds = new int [] {-5};
            times = null;          
            covers = null;         
          break;

          // Same nine-entry list as level 93. The two levels differ only in speed sign (4 here, -4
          // there).
          case 76:
            throwDots = 12;
            circleDots = new int []{0, 120, 240, 55, 65, 175, 185, 295, 305};
            speeds = new int [] {4};
            times = null;          
            covers = null;         
          break;

          case 77:
            throwDots = 10;
            circleDots = new int []{0, 90, 180, 270};
            speeds = new int [] {-3, 5, -4};
            times = new int [] {2000, 1500, 1000};          
            covers = new boolean [] {false, true, false, true, false, true, false, true};         
          break;

          case 78:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {true, true, false, false, true, false, false, true};         
          break;

          case 79:
            throwDots = 10;
            circleDots = new int []{0, 40, 180, 220, 100, 120, 280, 300};
            speeds = new int [] {3, -5, 5, 2};
            times = new int [] {1800, 1000, 1000, 1000};          
            covers = null;         
          break;

          // speeds repeats 3, 5 twice. The second pair gets half the times of the first (500
          // against 1000), so the four entries are 1000, 1000, 500, 500.
          case 80:
            throwDots = 10;
            circleDots = new int []{0, 70, 120, 190, 240, 310};
            speeds = new int [] {3, 5, 3, 5};
            times = new int [] {1000, 1000, 500, 500};          
            covers = null;         
          break;

          case 81:
            throwDots = 10;
            circleDots = new int []{0, 10, 70, 110, 180, 190, 250, 290};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {true, false, true, false, false, false, true, false};         
          break;

          case 82:
            throwDots = 12;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {5, 3, -2, -5};
            times = new int [] {2000, 800, 800, 1000};          
            covers = null;         
          break;

          case 83:
            throwDots = 10;
            circleDots = new int []{0, 10, 180, 190, 70, 110, 250, 290};
            speeds = new int [] {-3, 5, -2, 5};
            times = new int [] {1500, 1500, 1000, 1500};          
            covers = null;         
          break;

          case 84:
            throwDots = 12;
            circleDots = new int []{0, 120, 240, 50, 70, 170, 190, 290, 310};
            speeds = new int [] {4, -3};
            times = new int [] {2000, 1000};          
            covers = new boolean [] {true, false, false, false, false, false, false, false};         
          break;

          case 85:
            throwDots = 14;
            circleDots = new int []{0, 50, 120, 170, 240, 290};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          case 86:
            throwDots = 14;
            circleDots = new int []{0, 10, 70, 290, 140, 220};
            speeds = new int [] {-3, 4, -5};
            times = new int [] {1000, 2400, 800};          
            covers = null;         
          break;

          case 87:
            throwDots = 14;
            circleDots = new int []{0, 180, 80, 100, 260, 280};
            speeds = new int [] {3, 5};
            times = new int [] {1800, 1400};          
            covers = null;         
          break;

          // This nine-entry list (0, 10, 120, 130, 240, 250, 65, 185, 305) recurs unchanged in
          // levels 102, 117, 135 and 141. Its last three entries are out of order relative to the
          // rest.
          case 88:
            throwDots = 12;
            circleDots = new int []{0, 10, 120, 130, 240, 250, 65, 185, 305};
            speeds = new int [] {3, -5};
            times = new int [] {2000, 2000};          
            covers = null;         
          break;

          case 89:
            throwDots = 12;
            circleDots = new int []{0, 10, 50, 60, 180, 190, 230, 240, 120, 300};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false};         
          break;

          case 90:
            throwDots = 13;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {5, 4};
            times = new int [] {1200, 1800};          
            covers = new boolean [] {false, true, false, true, false, true, false, true};  
          break;

          case 91:
            throwDots = 12;
            circleDots = new int []{0, 70, 180, 250};
            speeds = new int [] {-3, 5, -2, 5, -5};
            times = new int [] {1200, 1600, 500, 1200, 1000};          
            covers = null;         
          break;

          // Six speeds entries, the most in any level, each matched by a times value from 600 to
          // 1500.
          case 92:
            throwDots = 10;
            circleDots = new int []{0, 10, 180, 190, 70, 80, 250, 260};
            speeds = new int [] {-3, 5, 3, 5, -5, 2};
            times = new int [] {1400, 1000, 1500, 1300, 800, 600};          
            covers = null;         
          break;

          case 93:
            throwDots = 12;
            circleDots = new int []{0, 120, 240, 55, 65, 175, 185, 295, 305};
            speeds = new int [] {-4};
            times = null;          
            covers = null;         
          break;

          // Includes 350 next to 0 and 10, so the first group holds values on both sides of 0. 350
          // is the highest value outside level 103.
          case 94:
            throwDots = 12;
            circleDots = new int []{0, 10, 350, 175, 185, 110, 120, 230, 240};
            speeds = new int [] {4, -3, 4, -3};
            times = new int [] {2000, 1400, 1500, 1300};          
            covers = new boolean [] {true, true, false, false, false, false, false, true};  
          break;

          case 95:
            throwDots = 8;
            circleDots = new int []{0, 10, 180, 190, 60, 310, 240, 130};
            speeds = new int [] {-5, 2, -5, 3};
            times = new int [] {1800, 700, 1500, 1000};          
            covers = null;         
          break;

          case 96:
            throwDots = 12;
            circleDots = new int []{0, 20, 180, 200, 100, 280};
            speeds = new int [] {3, -4, 4, -4};
            times = new int [] {1500, 2000, 1000, 1700};          
            covers = new boolean [] {false, false, false, false, true, false, false, false};  
          break;

          case 97:
            throwDots = 8;
            circleDots = new int []{0, 120, 240, 45, 75, 165, 195, 285, 315};
            speeds = new int [] {4, 5, 3};
            times = new int [] {1400, 1200, 1200};          
            covers = null;         
          break;

          // covers is a non-null array of eight false values. Code that only checks for null sees
          // a covers array here, unlike level 17, which uses the same circleDots list with null
          // covers.
          case 98:
            throwDots = 10;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, false, false, false, false, false, false}; 
          break;

          case 99:
            throwDots = 12;
            circleDots = new int []{0, 10, 70, 80, 180, 190, 250, 260};
            speeds = new int [] {-3, 5, -3, -5, 4};
            times = new int [] {1500, 1400, 1600, 2000, 1500};          
            covers = null;         
          break;

          case 100:
            throwDots = 11;
            circleDots = new int []{0, 40, 80, 180, 220, 260};
            speeds = new int [] {-3, 5};
            times = new int [] {1400, 2000};          
            covers = new boolean [] {false, true, true, false, false, false, true, true};  
          break;

          case 101:
            throwDots = 12;
            circleDots = new int []{0, 20, 120, 140, 240, 260};
            speeds = new int [] {3, -4, 3, -4, 5};
            times = new int [] {1400, 1900, 1200, 1700, 800};          
            covers = null;         
          break;

          case 102:
            throwDots = 12;
            circleDots = new int []{0, 10, 120, 130, 240, 250, 65, 185, 305};
            speeds = new int [] {5};
            times = null;          
            covers = null;         
          break;

          // One of only two lists not starting with 0 (the other is level 2). It is the only one
          // containing 355, placed after 288.
          case 103:
            throwDots = 13;
            circleDots = new int []{5, 72, 144, 216, 288, 355};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false}; 
          break;

          case 104:
            throwDots = 12;
            circleDots = new int []{0, 20, 120, 140, 240, 260, 70, 190, 310};
            speeds = new int [] {-5, 3, -2};
            times = new int [] {2000, 2000, 1000};          
            covers = null;         
          break;

          case 105:
            throwDots = 12;
            circleDots = new int []{0, 30, 120, 150, 240, 270};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {true, false, false, false, false, false, false, false}; 
          break;

          case 106:
            throwDots = 14;
            circleDots = new int []{0, 90, 180, 270};
            speeds = new int [] {3, 5, 3, 5};
            times = new int [] {1200, 1200, 1000, 800};          
            covers = new boolean [] {false, false, false, false, true, false, false, false}; 
          break;

          case 107:
            throwDots = 11;
            circleDots = new int []{0, 45, 90, 135, 180, 225, 270, 315};
            speeds = new int [] {3, -4};
            times = new int [] {2000, 2300};          
            covers = null;         
          break;

          // Three clustered triples 10 apart: 0/10/20, 120/130/140 and 240/250/260.
          case 108:
            throwDots = 15;
            circleDots = new int []{0, 10, 20, 120, 130, 140, 240, 250, 260};
            speeds = new int [] {-5, 3, 5};
            times = new int [] {1700, 2300, 1200};          
            covers = null;         
          break;

          case 109:
            throwDots = 15;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, false, false, false, false, false, false}; 
          break;

          case 110:
            throwDots = 9;
            circleDots = new int []{0, 20, 120, 140, 240, 260, 70, 190, 310};
            speeds = new int [] {-5, 3, 5, 3};
            times = new int [] {1800, 1500, 1500, 1500};          
            covers = null;         
          break;

          // Flags at indices 0 and 4 are true, the same pattern used by level 153.
          case 111:
            throwDots = 14;
            circleDots = new int []{0, 180, 10, 190, 310, 60, 130, 240};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {true, false, false, false, true, false, false, false}; 
          break;

          case 112:
            throwDots = 13;
            circleDots = new int []{0, 20, 120, 140, 240, 260};
            speeds = new int [] {3, -4, -5};
            times = new int [] {1800, 2000, 1400};          
            covers = null;         
          break;

          case 113:
            throwDots = 13;
            circleDots = new int []{0, 20, 180, 200, 100, 280};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {false, false, false, false, false, false, false, false}; 
          break;

          case 114:
            throwDots = 12;
            circleDots = new int []{0, 15, 30, 120, 135, 150, 240, 255, 270};
            speeds = new int [] {-4};
            times = null;          
            covers = null;         
          break;

          case 115:
            throwDots = 12;
            circleDots = new int []{0, 45, 90, 180, 225, 270};
            speeds = new int [] {3, 5, -3, -5};
            times = new int [] {1500, 1600, 2000, 1900};          
            covers = null;         
          break;

          case 116: 
            throwDots = 12;
            circleDots = new int []{0, 25, 90, 115, 180, 205, 270, 295};
            speeds = new int [] {-5, 3, -4, 3};
            times = new int [] {1800, 1700, 2000, 1500};          
            covers = null;         
          break;

          case 117:
            throwDots = 12;
            circleDots = new int []{0, 10, 120, 130, 240, 250, 65, 185, 305};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false}; 
            
          break;

          case 118:
            throwDots = 14;
            circleDots = new int []{0, 25, 120, 145, 240, 265};
            speeds = new int [] {3, -4, -3};
            times = new int [] {1700, 2100, 1000};          
            covers = null;  
          break;

          case 119:
            throwDots = 15;
            circleDots = new int []{0, 70, 180, 250};
            speeds = new int [] {-3, -5, -3, -5};
            times = new int [] {1300, 1500, 1000, 1500};          
            covers = null;  
          break;

          case 120:
            throwDots = 12;
            circleDots = new int []{0, 10, 70, 80, 180, 190, 250, 260};
            speeds = new int [] {5};
            times = null;          
            covers = null;  
          break;

          case 121:
            throwDots = 10;
            circleDots = new int []{0, 30, 40, 70, 180, 210, 220, 250};
            speeds = new int [] {5, -3};
            times = new int [] {1500, 1200};          
            covers = null;  
          break;

          case 122:
            throwDots = 13;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {true, false, false, false, false, false, false, false}; 
            
          break;

          case 123:
            throwDots = 13;
            circleDots = new int []{0, 10, 70, 80, 180, 190, 250, 260};
            speeds = new int [] {-4, -5, -3};
            times = new int [] {1500, 1400, 1200};          
            covers = null;         
          break;

          case 124:
            throwDots = 14;
            circleDots = new int []{0, 60, 180, 240};
            speeds = new int [] {5, -3, 3, -4};
            times = new int [] {2000, 1700, 1300, 1600};          
            covers = null;         
          break;

          case 125:
            throwDots = 12;
            circleDots = new int []{0, 15, 90, 105, 180, 195, 270, 285};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false}; 
            
          break;

          case 126:
            throwDots = 11;
            circleDots = new int []{0, 10, 180, 190, 60, 130, 240, 310};
            speeds = new int [] {5};
            times = null;          
            covers = null;
          break;

          // Five speeds entries alternating sign after the first two; times runs 1800, 800, 1800,
          // 1200, 2000.
          case 127:
            throwDots = 11;
            circleDots = new int []{0, 60, 120, 180, 240, 300};
            speeds = new int [] {5, 3, -4, 4, -3};
            times = new int [] {1800, 800, 1800, 1200, 2000};          
            covers = null;         
          break;

          case 128:
            throwDots = 12;
            circleDots = new int []{0, 15, 30, 120, 135, 150, 240, 255, 270};
            speeds = new int [] {5};
            times = null;          
            covers = null;
          break;

          case 129:
            throwDots = 14;
            circleDots = new int []{0, 60, 180, 240};
            speeds = new int [] {5};
            times = null;          
            covers = new boolean [] {false, false, false, false, false, false, false, false}; 
          break;

          case 130:
            throwDots = 12;
            circleDots = new int []{0, 20, 120, 140, 240, 260};
            speeds = new int [] {-5, 3, -4, 3};
            times = new int [] {1700, 1600, 2000, 1500};          
            covers = null;         
          break;

          case 131:
            throwDots = 13;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {3, -4, 2, -5};
            times = new int [] {1500, 2000, 800, 1600};          
            covers = null;         
          break;

          // Pairs 0/10 and 180/190, followed by the single values 95 and 275. Level 140 reuses
          // this list with throwDots 16 and null covers.
          case 132:
            throwDots = 14;
            circleDots = new int []{0, 10, 180, 190, 95, 275};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {true, false, false, false, false, false, false, false};
            
          break;

          case 133:
            throwDots = 12;
            circleDots = new int []{0, 20, 120, 140, 240, 260};
            speeds = new int [] {-4, 3};
            times = new int [] {2200, 1500};          
            covers = new boolean [] {false, false, false, false, true, false, false, false};
            
          break;

          case 134:
            throwDots = 12;
            circleDots = new int []{0, 20, 90, 110, 180, 200, 270, 290};
            speeds = new int [] {3, 5, -4, 3};
            times = new int [] {1500, 1800, 1500, 700};          
            covers = null;         
          break;

          // Three positive speeds. The first time, 700, is the shortest time among all first
          // entries in the table.
          case 135:
            throwDots = 12;
            circleDots = new int []{0, 10, 120, 130, 240, 250, 65, 185, 305};
            speeds = new int [] {3, 4, 5};
            times = new int [] {700, 1800, 1200};          
            covers = null;         
          break;

          case 136:
            throwDots = 14;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {-5};
            times = null;          
            covers = null;  
          break;

          case 137:
            throwDots = 15;
            circleDots = new int []{0, 50, 120, 170, 240, 290};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {false, false, true, false, true, false, true, false}; 
            
          break;

          // Flags at every even index (0, 2, 4, 6) are true. Level 137 sets 2, 4 and 6 but leaves
          // 0 false.
          case 138:
            throwDots = 15;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {5, 3, 4};
            times = new int [] {1800, 1900, 1400};          
            covers = new boolean [] {true, false, true, false, true, false, true, false};
            
          break;

          case 139:
            throwDots = 12;
            circleDots = new int []{0, 10, 180, 190, 50, 320, 140, 230};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {false, true, true, false, false, false, true, true};          
          break;

          case 140:
            throwDots = 16;
            circleDots = new int []{0, 10, 180, 190, 95, 275};
            speeds = new int [] {4};
            times = null;          
            covers = null;
          break;

          case 141:
            throwDots = 11;
            circleDots = new int []{0, 10, 120, 130, 240, 250, 65, 185, 305};
            speeds = new int [] {3, -5, 2, -4};
            times = new int [] {1500, 1600, 800, 1500};          
            covers = null;         
          break;

          case 142:
            throwDots = 14;
            circleDots = new int []{0, 20, 120, 140, 240, 260};
            speeds = new int [] {3, -4, 3, -4};
            times = new int [] {1300, 1800, 1000, 2000};          
            covers = null;         
          break;

          case 143:
            throwDots = 12;
            circleDots = new int []{0, 40, 120, 160, 240, 280};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, false, false, true, false, false, false};  
          break;

          case 144:
            throwDots = 11;
            circleDots = new int []{0, 15, 30, 120, 135, 150, 240, 255, 270};
            speeds = new int [] {3, -5, 5, -3};
            times = new int [] {1600, 1000, 1600, 1100};          
            covers = null;         
          break;

          case 145:
            throwDots = 13;
            circleDots = new int []{0, 20, 180, 200, 100, 280};
            speeds = new int [] {5, 4, 3};
            times = new int [] {1300, 1500, 700};          
            covers = null;         
          break;

          case 146:
            throwDots = 10;
            circleDots = new int []{0, 36, 72, 108, 144, 180, 216, 252, 288, 324};
            speeds = new int [] {-4};
            times = null;          
            covers = null;         
          break;

          case 147:
            throwDots = 15;
            circleDots = new int []{0, 72, 144, 216, 288};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {true, false, false, false, false, false, false, false};           
          break;

          // Flags at indices 2, 3, 5 and 6 are true, a pattern used by no other level.
          case 148:
            throwDots = 8;
            circleDots = new int []{0, 45, 90, 135, 180, 225, 270, 315};
            speeds = new int [] {-4};
            times = null;          
            covers = new boolean [] {false, false, true, true, false, true, true, false};         
          break;

          // Two triples 10 apart (0/10/20 and 180/190/200), followed by 100 and 280.
          case 149:
            throwDots = 12;
            circleDots = new int []{0, 10, 20, 180, 190, 200, 100, 280};
            speeds = new int [] {-4, 5};
            times = new int [] {1800, 2200};          
            covers = null;         
          break;

          case 150:
            throwDots = 12;
            circleDots = new int []{0, 40, 80, 180, 220, 260};
            speeds = new int [] {4};
            times = null;          
            covers = new boolean [] {false, false, false, false, false, false, false, false};
            
          break;

          case 151:
            throwDots = 14;
            circleDots = new int []{0, 15, 75, 90, 200, 250};
            speeds = new int [] {5, 3, 5};
            times = new int [] {1000, 1500, 1300};          
            covers = null;         
          break;

          case 152:
            throwDots = 14;
            circleDots = new int []{0, 20, 180, 200, 100, 280};
            speeds = new int [] {5, -3, 4, -5};
            times = new int [] {1800, 1500, 1700, 1200};          
            covers = null;         
          break;

          // Highest case label, equal to LAST_LEVEL. The constant and this table agree only while
          // both change together: a case numbered 154 would be unreachable by any check bounded by
          // LAST_LEVEL = 153.
          case 153:
            throwDots = 12;
            circleDots = new int []{0, 10, 20, 120, 130, 140, 240, 250, 260};
            speeds = new int [] {-5};
            times = null;          
            covers = new boolean [] {true, false, false, false, true, false, false, false};
          break;
               
      }     
    }
}
