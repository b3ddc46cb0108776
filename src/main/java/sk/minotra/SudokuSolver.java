package sk.minotra;

/**
 * Sudoku puzzle solver using backtracking algorithm.
 */
public final class SudokuSolver {
   private static String[] out = null;
   
   /**
    * All tables are used from index 1, so row and column 0 stay unused. lin, lout and lsq flag
    * which digits are placed in each row, column and 3x3 block. tabs records each placed move as
    * row, column, digit.
    */
   private static int[][] state, lin, lout, lsq, tabs;
   

   /**
    * Solve the Sudoku puzzle using backtracking.
    *
    * @param puzzle Array of 81 strings representing the puzzle (empty cells are
    *               empty strings)
    * @return String array of solved puzzle, or null if unsolvable or timeout
    *         exceeded
    */
   protected final String[] solve(String[] puzzle) {
      state = new int[10][10];
      lin = new int[10][10];
      lout = new int[10][10];
      lsq = new int[10][10];
      tabs = new int[100][3];
      
      // Initialize state from puzzle
      int cell = 0;
      
      for(int i=1; i<10; i++){
         for(int j=1; j<10; j++){
            // The puzzle is read row by row and needs at least 81 entries. A given must be a digit
            // from 1 to 9; other text throws NumberFormatException or an index error. Givens are
            // not checked against each other.
            if(!puzzle[cell].equals("")){
               int x = Integer.parseInt(puzzle[cell]);
               state[i][j] = x;
               lin[i][x] = 1;
               lout[j][x] = 1;
               lsq[squareNo(i, j)][x] = 1;
            }
            cell++;     
         }
      }
      
      // Backtracking algorithm
      int i = 1;
      int j = 1;
      // Recorded moves start at index 1
      int tabsno = 1;
      int y = 0;
      long starttm = 0;
      long endtm = 0;
      
      // Give up after two seconds
      starttm = System.currentTimeMillis();
      
      // A search running over 2000 ms ends with null, the same result as an unsolvable puzzle.
      while ((endtm = System.currentTimeMillis()) - starttm <= 2000) {
         if (state[i][j] == 0) {
            // After backtracking, y still holds the removed digit, so the search resumes at the
            // next larger one.
            for (y++; y < 10; y++) {
               int no = squareNo(i, j);
               if (lin[i][y] == 0 && lout[j][y] == 0 && lsq[no][y] == 0) {
                  state[i][j] = y;
                  tabs[tabsno][0] = i;
                  tabs[tabsno][1] = j;
                  tabs[tabsno][2] = y;
                  tabsno++;

                  lsq[no][y] = 1;
                  lin[i][y] = 1;
                  lout[j][y] = 1;

                  break;
               }
            }
         }

         // Given cells arrive here with y still 0 and are simply stepped over.
         if (y < 10) { // Cell filled, move to the next one
            y = 0;

            if (j != 9) {
               j++;
            } else {
               if (i != 9) {
                  i++;
                  j = 1;
               } else {
                    out = new String[81];
                    
                    int index = 0;
                    for(int row=1; row<10; row++){
                       for(int column=1; column<10; column++){
                       out[index++] = new String("" + state[row][column] + "");
                       }
                    }

                  return out; // Solution found
               }
            }
         } else { // No digit fits, backtrack
            // This undoes the most recent move. The loop then retries that cell, starting above
            // its old digit.
            tabsno--;

            if (tabsno < 0) {
               return null; // No solution exists
            }

            i = tabs[tabsno][0];
            j = tabs[tabsno][1];
            y = tabs[tabsno][2];
            int no = squareNo(i, j);
            state[i][j] = 0;

            lin[i][y] = 0;
            lout[j][y] = 0;
            lsq[no][y] = 0;
         }
      }
      
      return null;
   }
   
   /**
    * Determine which 3x3 square block a cell belongs to.
    *
    * @param x Row coordinate (1-9)
    * @param y Column coordinate (1-9)
    * @return Square block number (1-9)
    */
   private static int squareNo(int x, int y) {
      // Blocks are numbered 1 to 9 row by row. For example, row 5, column 8 is block 6.
      int res = 1;
      
      if (x < 4) {
         if (y < 4) {
            res = 1;
         } else if (y < 7) {
            res = 2;
         } else {
            res = 3;
         }
      } else if (x < 7) {
         if (y < 4) {
            res = 4;
         } else if (y < 7) {
            res = 5;
         } else {
            res = 6;
         }
      } else {
         if (y < 4) {
            res = 7;
         } else if (y < 7) {
            res = 8;
         } else {
            res = 9;
         }
      }

      return res;
   }
}
