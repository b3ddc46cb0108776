/*
 * Runs the bonus features of the betting screen as a state machine driven by ticks and player
 * answers. start arms a selector that blinks the column lamps (ids from 701) one after another,
 * and resolveAction starts the feature at the position it stopped on. After that, update advances
 * whichever feature the state field names on each tick. Features show progress by lighting one
 * prize row (lamps from id 601) and take input through answers that ui offers and later submits;
 * the public step methods consume those answers. A finished feature credits an amount in cents to
 * the game data, queues a "+$" text in whole dollars, plays a sound and clears state and isBusy so
 * another feature can start.
 */
package sk.minotra;

import java.util.Vector;

import sk.minotra.scene.LayerGroup;

public final class Animator
{
    /**
     * Screen that supplies random draws, the offered and submitted answers, the digit display,
     * pending texts and panel switching.
     */
    private LevelScreen ui;
    private boolean isBusy;
    /**
     * Code of the feature update is driving, 0 when none: resolveAction sets 1 to 11 and
     * startCountdown sets COUNTDOWN, while update also handles 15, 16, 19, 21, 22 and 23.
     */
    private int state;
    private boolean spinning;
    /**
     * delay counts the blink ticks left before the selector moves, index is the selector position,
     * and turns is the number of positions it cycles through.
     */
    private int delay, index, turns;
    private int row, col, jackpotRow;
    /**
     * rewardIdx is the row drawn in feature 4; doublePrize stays -1 until the player picks double
     * or half.
     */
    private int rewardIdx, doublePrize;
    private boolean doubleOffered;
    /**
     * spinsLeft is -1 until the player picks how many stops feature 5 takes; bonusIdx is the row
     * the running draw last lit.
     */
    private int bonusIdx, spinsLeft;
    private boolean isStopIt;
    /**
     * Draw codes of feature 7, at most four: 0 to 2 stand for $1 to $3 and 3 and 4 for the x2 and
     * x3 multipliers.
     */
    private Vector rewardHistory = new Vector();
    private int pyramidRow;
    private boolean rowRight;
    private boolean streakPlan;
    private int stepIndex, triesLeft;
    private int maxSteps = 5;
    /**
     * Maps a staircase step to the prize row it lights and pays; step 3, for instance, is row 6.
     */
    private static final int[] staircaseSteps = { 0, 1, 3, 6, 9, 11, 12 };

    private int digitPick;

    private boolean offsetsOffered;

    private int limpWaits;

    private int matchRow, tackleRow;

    /**
     * Sector the wheel landed on; -1 means no landing is waiting to be removed.
     */
    private int wheelIndex;
    /**
     * The wheel's sectors, one per prize row: 1 while the sector is still on the wheel, 0 once it
     * is gone. Sector 7 never is, as no prize maps to it; spinning again drops the sector landed on.
     */
    private byte[] wheelSectors = { 1, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1 };
    /**
     * Dollar draws of state 21, at most four kept, the oldest dropped first.
     */
    private Vector mugPicks = new Vector();
    /**
     * Rows the three pick lamps of state 15 stand on; selectSlot lights and pays one of them.
     */
    private int[] pickLamps = new int[3];

    private int timeTurning, slotPick;
    private boolean sevenwindowsPlaying;
    private int pickedSymbol;

    private boolean bankStopped;

    /**
     * State value of the ladder feature, outside the 1 to 13 that resolveAction dispatches on.
     */
    static final int COUNTDOWN = 25;
    private int ladderRung;
    /**
     * Index of the top prize row; the row, pyramid, offset, match, tackle and ladder features stop
     * or clamp there.
     */
    private static final int lastLadderRung = BetScreen.prizeCount - 1;


    public Animator( LevelScreen ui ) {
        this.ui = ui;
        isBusy  = false;
    }


    public final boolean isBusy() {
        return isBusy;
    }


    public final int getState() {
        return state;
    }


    /**
     * Shows only the lamp of the given row and hides the others; -1 matches no index, so it hides
     * them all.
     */
    private static void lightRow( int item ) {
        for( int i= 0; i < BetScreen.prizeCount; i++ ) {
            LayerGroup cell;
            cell = (LayerGroup) BetScreen.activeScreen.findById( i + 601 );
            cell.setVisible( i == item );
        }
    }


    /**
     * Same as lightRow for the 13 column lamps; -1 hides every column.
     */
    private static void lightColumn( int item ) {
        for( int i= 0; i < 13; i++ ) {
            LayerGroup cell;
            cell = (LayerGroup) BetScreen.activeScreen.findById( i + 701 );
            cell.setVisible( i == item );
        }
    }


    public final boolean isSpinning() {
        return spinning;
    }


    /**
     * Each update tick blinks the column lamp at index; after ten blinks the selector moves on,
     * wrapping at turns.
     */
    public final void start( int maxHistory ) {
        isBusy   = true;
        spinning = true;
        delay    = 10;
        index    = 0;
        turns    = maxHistory;
        
        ui.showPanel( 4 );
    }


    // starts the game picked by the spin
    public final void resolveAction() {
        spinning = false;
        // The position is zero-based and the cases one-based, so selector position 0 starts
        // feature 1; stopColumn reuses this dispatch with the column it stopped on.
        switch( index + 1 ) {

        case 1:
            state = 1;
            isBusy = true;
            
            // Row starts at 1 so that both neighbours, rows 0 and 2, have lamps to blink.
            row = 1;
            ui.showPanel( 4 );

            // Clears every row first, so that only the three lamps updateRowLamps sets remain.
            lightRow( -1 );
            updateRowLamps();
            break;


        case 2:
            state = 2;
            isBusy = true;
            
            // Column starts at 1 so that both neighbour columns exist.
            col = 1;
            ui.showPanel( 4 );

            lightColumn( -1 );
            updateColumnLamps();
            break;


        case 3:
            state           = 3;
            isBusy = true;

            ui.showPanel( 4 );
            pickJackpot();
            break;
            
            
        case 4:
            state         = 4;
            isBusy = true;
            
            rewardIdx      = 0;
            doubleOffered  = false;
            doublePrize    = -1;
            
            ui.showPanel( 4 );
            break;


        case 5:
            state            = 5;
            isBusy = true;
            // -1 tells stepBonus that its first call must read the number of stops.
            spinsLeft        = -1;
            isStopIt         = false;
            
            // Answer index i stands for i+1 stops, because stepBonus adds one to the submitted
            // index.
            ui.addAnswer( "1" );
            ui.addAnswer( "2" );
            ui.addAnswer( "3" );
            ui.addAnswer( "4" );
            ui.addAnswer( "5" );
            
            ui.showPanel( 4 );
            break;


        case 6:
            LevelScreen.getGameData().setSelection( -1 );
            state             = 6;
            isBusy = true;

            ui.showPanel( 1 );
            ui.fillCountdown( 10 );
            LevelScreen.getGameData().startCashRound();
            break;


        case 7:
            state                    = 7;
            isBusy = true;
            // Four draws fill the history, so that payHistory can drop one and still keep three.
            rewardHistory.removeAllElements();
            
            addHistoryEntry();
            addHistoryEntry();
            addHistoryEntry();
            addHistoryEntry();
            break;


        case 8:
            state                       = 8;
            isBusy = true;
            pyramidRow                  = 0;
            rowRight                    = true;
            
            lightRow( pyramidRow );
            ui.showPanel( 4 );
            break;


        case 9:
            state             = 9;
            isBusy = true;
            stepIndex         = 0;
            streakPlan        = false;
            
            if( streakPlan ) {
                ui.addAnswer( "SAVE" );
                ui.addAnswer( "GOAL" );
            }
            else {
                ui.addAnswer( "GOAL" );
                ui.addAnswer( "SAVE" );
            }
            
            // Each advanceSteps call spends one try, so feature 9 takes maxSteps answers unless
            // the top step is reached.
            triesLeft = maxSteps;
            ui.showPanel( 4 );
            lightRow( staircaseSteps[stepIndex] );
            break;


        case 10:
            state   = 10;
            isBusy = true;
            digitPick = 0;
            offsetsOffered   = false;

            ui.showPanel( 4 );
            break;


        case 11:
            state           = 11;
            isBusy = true;
            // Lets update end five more hud rounds before the feature closes.
            limpWaits       = 5;
            
            ui.showPanel( 1 );
            break;

        case 12:
            isBusy = false;
            
            ui.showPanel( 1 );
            LevelScreen.hudPanel.endRound();
            LevelScreen.buttonPanel.endRound( -1 );
            break;
            
        case 13:
            isBusy = false;
            
            ui.showPanel( 3 );

            LevelScreen.cursorPanel.setSelectedCount( LevelScreen.buttonPanel.getMultiplier() );
            LevelScreen.buttonPanel.endRound( -1 );
            break;
        }
    }


    // enable current menu row
    private void updateRowLamps() {
        LayerGroup up, self, down;
        up   = (LayerGroup) BetScreen.activeScreen.findById( 600 + 1 + row - 1 );
        self = (LayerGroup) BetScreen.activeScreen.findById( 600 + 1 + row );
        down = (LayerGroup) BetScreen.activeScreen.findById( 600 + 1 + row + 1 );

        // Up is lit and down hidden, and update toggles both each tick, so the two keep
        // alternating; moveRow moves toward whichever is lit when it is called.
        self.setVisible( true );
        up.setVisible  ( true );
        down.setVisible( false );
    }


    public final void moveRow() {
        // The direction depends on which neighbour is lit (active) at the moment of the call: from
        // row 1 with the upper lamp lit, the row becomes 0 and payOut runs.
        if( (BetScreen.activeScreen.findById( 600 + 1 + row - 1 )).isActive()
           ) row--;
        else
            row++;

        // Either end of the row column finishes the feature; any other row relights the neighbours
        // and keeps going.
        if( row == 0 || row == lastLadderRung )
            payOut();
        else {
            updateRowLamps();
            if( ui.getState() != null )
                ui.getState().play( 1, 1 );
        }
    }

    public final void payOut() {
        lightRow( row );
        (BetScreen.activeScreen.findById( 600 + 1 + row )).setVisible( true );

        LevelScreen.getGameData().addCredit( BetScreen.prizes[row] );
        // Amounts are held in cents, as the /100 shows: a prize of 500 is queued as "+$5".
        ui.addPending( "+$" + (BetScreen.prizes[row]/100) );
        if( ui.getState() != null )
            ui.getState().play( 5, 1 );

        // canSelect is asked before state is reset, so it still sees the feature that just paid.
        if( LevelScreen.buttonPanel.canSelect( state ) )
            LevelScreen.buttonPanel.offerReward( BetScreen.prizes[row] );
        
        state            = 0;
        isBusy = false;
    }


    // enable current loot column
    private void updateColumnLamps() {
        LayerGroup left, self, right;
        left  = (LayerGroup) BetScreen.activeScreen.findById( 700 + 1 + col - 1 );
        self  = (LayerGroup) BetScreen.activeScreen.findById( 700 + 1 + col );
        right = (LayerGroup) BetScreen.activeScreen.findById( 700 + 1 + col + 1 );

        self.setVisible( true );
        left.setVisible( true );
        right.setVisible ( false );
    }


    public final void moveColumn() {
        // Same timing rule as moveRow: the neighbour column lit at the call decides the direction.
        if( (BetScreen.activeScreen.findById( 700 + 1 + col - 1 )).isActive()
           ) col--;
        else
            col++;
        if( ui.getState() != null )
            ui.getState().play( 1, 1 );
        
        // Column 0 or 12 ends the feature and, through stopColumn, starts the feature at that
        // column.
        if( col == 0 || col == 12 )
            stopColumn();
        else
            updateColumnLamps();
    }

    // end animation and start the game of the chosen column
    public final void stopColumn() {
        state     = 0;
        isBusy = false;

        lightColumn( col );
        ui.addPending( "" );

        // State is cleared before resolveAction sets the next one; column 0 starts feature 1, and
        // column 12 runs case 13, which ends the round.
        index = col;
        resolveAction();
    }


    private void pickJackpot() {
        // Half the draws use a bound of 5 and half a bound of 8, which favours the lower rows;
        // update calls this each tick in state 3, so the lit row keeps changing until
        // collectJackpot.
        if( ui.randomIndex( 2, true ) == 1 )
            jackpotRow = ui.randomIndex( 5, true );
        else
            jackpotRow = ui.randomIndex( 8, true );
        lightRow( jackpotRow );
    }


    public final void collectJackpot() {
        state     = 0;
        isBusy = false;
        (BetScreen.activeScreen.findById( 600 + 1 + jackpotRow )).setVisible( true );

        LevelScreen.getGameData().addCredit( BetScreen.prizes[jackpotRow] );
        ui.addPending( "+$" + (BetScreen.prizes[jackpotRow]/100) );
        if( ui.getState() != null )
            ui.getState().play( 5, 1 );
    }


    public final boolean isDoubled() {
        return doubleOffered;
    }


    public final void doubleUp() {
        // The first call freezes the draw that update makes each tick and offers the choice; the
        // second call reads it and pays.
        if( !doubleOffered ) {
            doubleOffered = true;
            ui.addAnswer( "DOUBLE" );
            ui.addAnswer( "HALF" );
        }
        else {
            // With a base of 300, double pays 600 ("+$6") and half pays 150, shown as "+$1" by
            // integer division.
            if(  ui.submitAnswer() == 0 ) // double
                doublePrize = BetScreen.prizes[rewardIdx] << 1;
            else
                doublePrize = BetScreen.prizes[rewardIdx] / 2;
            
            collectDouble();
        }
    }
    

    public final void collectDouble() {
        // Nothing is paid before doubleUp has frozen the draw.
        if( !doubleOffered ) return;
         
        state            = 0;
        isBusy = false;

        // -1 means no choice was made, so the base prize is paid and the offered answers are
        // cleared.
        if( doublePrize == -1 ) {
            LevelScreen.getGameData().addCredit( BetScreen.prizes[rewardIdx] );
            ui.addPending( "+$" + (BetScreen.prizes[rewardIdx]/100) );
            ui.clearAnswers();
        }
        else {
            LevelScreen.getGameData().addCredit( doublePrize );
            ui.addPending( "+$" + (doublePrize/100) );
        }
        if( ui.getState() != null )
            ui.getState().play( 5, 1 );
    }


    public final boolean isDoubleWaiting() {
        return isStopIt;
    }


    public final void stepBonus() {
        // The first call only fixes the number of stops; the draw starts running on the following
        // ticks.
        if( spinsLeft == -1 ) {
            if( ui.getState() != null )
                ui.getState().play( 1, 1 );
            
            spinsLeft = ui.submitAnswer() + 1;
            
            isStopIt = false;
        }// first loop
        
        else {
            // Later calls alternate between stopping and resuming the draw, and only stops count:
            // with 3 stops, the sixth call in all pays.
            isStopIt = !isStopIt;
            
            if( isStopIt ) {
                spinsLeft--;
                if( spinsLeft == 0 )
                    payBonus();
                else
                    if( ui.getState() != null )
                        ui.getState().play( 1, 1 );
            }
        }
    }


    public final void payBonus() {
        // Pays only when the count has been chosen and the draw stands stopped.
        if( spinsLeft == -1 || !isStopIt ) return;
        state            = 0;
        isBusy = false;
        
        LevelScreen.getGameData().addCredit( BetScreen.prizes[bonusIdx] );
        ui.addPending( "+$" + (BetScreen.prizes[bonusIdx]/100) );
        if( ui.getState() != null )
            ui.getState().play( 5, 1 );
    }


    public final void cashOut() {
        state     = 0;
        isBusy = false;

        LevelScreen.getGameData().endCashRound();
    }


    private void addHistoryEntry() {
        int bonusCount = 0, bonus = 0;
        int size = rewardHistory.size();
        
        // Counts the multiplier codes (3 and 4) already held.
        for( int i= 0; i < size; i++ )
            if( ((Integer)rewardHistory.elementAt( i )).intValue()  > 2 )
                bonusCount++;

        // Once two multipliers are held only dollar codes are drawn, so the history never holds
        // more than two.
        if( bonusCount >= 2 ) // no more multipliers anymore
            bonus = ui.randomIndex( 3, true );
        else
            bonus = ui.randomIndex( 5, true );
        
        String str = "";
        
        switch( bonus ) {
            case 0: str = "  $1  "; break;
            case 1: str = "  $2  "; break;
            case 2: str = "  $3  "; break;
            case 3: str = "  x2  "; break;
            case 4: str = "  x3  "; break;
        }

        // The draw is kept only if addDigit accepts it; at four entries the oldest gives way.
        if( ui.addDigit( str ) ) {
            if( rewardHistory.size() == 4 )
                rewardHistory.removeElementAt( 0 );
            rewardHistory.addElement( new Integer( bonus ) );
        }
    }


    public final void payHistory() {
        state            = 0;
        isBusy = false;
        
        // submitDigits decides which end is dropped, true the oldest and false the newest; of the
        // four entries, three remain.
        if( ui.submitDigits() )
             rewardHistory.removeElementAt( 0 );
        else rewardHistory.removeElementAt( 3 );
        
        int winVal = 0, size = rewardHistory.size();

        // calculate money
        for( int i= 0; i < size; i++ ) {
            switch( ((Integer)rewardHistory.elementAt( i )).intValue() ) {
                case 0: winVal += 100; break;
                case 1: winVal += 200; break;
                case 2: winVal += 300; break;
            }
        }

        for( int i= 0; i < size; i++ ) {
            switch( ((Integer)rewardHistory.elementAt( i )).intValue() ) {
                case 3: winVal <<= 1; break;
                case 4: winVal  *= 3; break;
            }
        }

        LevelScreen.getGameData().addCredit( winVal );
        ui.addPending( "+$" + (winVal/100) );
        if( ui.getState() != null )
            ui.getState().play( 5, 1 );
    }


    public final void payPrize() {
        state            = 0;
        isBusy = false;

        LevelScreen.getGameData().addCredit( BetScreen.prizes[pyramidRow] );
        ui.addPending( "+$" + (BetScreen.prizes[pyramidRow]/100) );
        if( ui.getState() != null )
            ui.getState().play( 5, 1 );
    }


    public final void advanceSteps() {
        triesLeft--;

        // Answer index 1 moves one step up; any other answer keeps the step and only spends a try.
        if( ui.submitAnswer()  == 1 ) { // jump up
            stepIndex++;
            lightRow( staircaseSteps[stepIndex] );
        }
        
        // After five answers with three jumps, the step is 3, so row 6 is paid.
        if( triesLeft == 0 || stepIndex == 6 ) {
            state            = 0;
            isBusy = false;
            ui.clearAnswers();
            
            LevelScreen.getGameData().addCredit( BetScreen.prizes[staircaseSteps[stepIndex]] );
            ui.addPending( "+$" + (BetScreen.prizes[staircaseSteps[stepIndex]]/100) );
            if( ui.getState() != null )
                ui.getState().play( 5, 1 );
        }
        else {
            if( ui.getState() != null )
                ui.getState().play( 1, 1 );
               
            if( streakPlan ) {
                ui.addAnswer( "SAVE" );
                ui.addAnswer( "GOAL" );
            }
            else {
                ui.addAnswer( "GOAL" );
                ui.addAnswer( "SAVE" );
            }
        }
    }


    public final void adjustPosition() {
        // The first call freezes the row update draws and offers the offsets; answer index i then
        // moves the row by i-2.
        if( !offsetsOffered ) {
            offsetsOffered = true;
            ui.addAnswer( "-2" );
            ui.addAnswer( "-1" );
            ui.addAnswer(  "0" );
            ui.addAnswer(  "1" );
            ui.addAnswer(  "2" );
            if( ui.getState() != null )
                ui.getState().play( 1, 1 );
        }
        else { // move left/right
            // Index 2, the "0" offset, matches no case and leaves the row where it is.
            switch( ui.submitAnswer() ) {
            case 0: digitPick -= 2; break;
            case 1: digitPick--;    break;

            case 3: digitPick++;    break;
            case 4: digitPick += 2; break;
            }
            
            // Clamped into the row range: row 1 with -2 becomes 0.
            if( digitPick < 0 )
                digitPick = 0;
            else
                if( digitPick > lastLadderRung )
                    digitPick = lastLadderRung;
            
            if( offsetsOffered ) {
                state            = 0;
                isBusy = false;
                ui.clearAnswers();
                
                LevelScreen.getGameData().addCredit( BetScreen.prizes[digitPick] );
                ui.addPending( "+$" + (BetScreen.prizes[digitPick]/100) );
                if( ui.getState() != null )
                    ui.getState().play( 5, 1 );
            }
            lightRow( digitPick );
        }
    }


    private void showWinOptions() {    
        ui.addAnswer( "WIN" );
        ui.addAnswer( "DRAW" );
        ui.addAnswer( "LOSE" );
    }


    public final void stepJackpot() {
        // The current row is credited before the answer is looked at, so every answer, a loss
        // included, pays that row first.
        final int answer = ui.submitAnswer();
        LevelScreen.getGameData().addCredit( BetScreen.prizes[matchRow] );
        ui.addPending( "+$" + (BetScreen.prizes[matchRow]/100) );
        
        switch( answer ) {
            case 0: // player won
                matchRow++;
                lightRow( matchRow );

                if( matchRow < lastLadderRung )
                    showWinOptions();
                else
                    resetState();
                
                if( ui.getState() != null )
                    ui.getState().play( 5, 1 );
                break;
                
            case 1: // push
                // A push keeps the row and offers the same three answers again.
                if( matchRow < lastLadderRung )
                    showWinOptions();
                else
                    resetState();
                
                if( ui.getState() != null )
                    ui.getState().play( 5, 1 );
                break;

            case 2: // player lost
                resetState();
                if( ui.getState() != null )
                    ui.getState().play( 6, 1 );
                break;
        }
    }


    private void resetState() {
        state            = 0;
        isBusy = false;
    }


    public final void tackleRound( ) {
        // Answers 0 and 1, both labelled TACKLES, collect the current row; answer 2, CONTINUE,
        // climbs one row.
        switch( ui.submitAnswer() ) {
            case 0:
            case 1:
                state            = 0;
                isBusy = false;
                LevelScreen.getGameData().addCredit( BetScreen.prizes[tackleRow] );
                ui.addPending( "+$" + (BetScreen.prizes[tackleRow]/100) );
                if( ui.getState() != null )
                    ui.getState().play( 5, 1 );
                break;
                
            case 2:
                tackleRow++;
                lightRow( tackleRow );

                // Reaching the top row ends the feature with no further credit.
                if( tackleRow == lastLadderRung )
                    resetState();
                else {
                    ui.addAnswer( "TACKLES" );
                    ui.addAnswer( "TACKLES" );
                    ui.addAnswer( "CONTINUE" );
                    if( ui.getState() != null )
                        ui.getState().play( 1, 1 );
                }
                break;
        }
    }


    public final void chooseDirection() {
        // Answer i selects line i-1; any other value selects no line, and the feature still ends.
        switch( ui.submitAnswer() ) {
            case 0:
                LevelScreen.hudPanel.selectLine( -1 );
                break;
                
            case 1:
                LevelScreen.hudPanel.selectLine( 0 );
                break;

            case 2:
                LevelScreen.hudPanel.selectLine( 1 );
                break;
                
            case 3:
                LevelScreen.hudPanel.selectLine( 2 );
                break;

            case 4:
                LevelScreen.hudPanel.selectLine( 3 );
                break;
        }
    
        state         = 0;
        isBusy = false;
    }


    public final void spinWheel() {
        // A landing is waiting: its sector leaves the wheel and the round ends, so a later landing
        // there shows LOSE.
        if( wheelIndex != -1 ) {
            ui.showPanel( 1 );
            wheelSectors[wheelIndex] = 0;
            LevelScreen.hudPanel.endRound();
            wheelIndex = -1;
            
            if( ui.getState() != null )
                ui.getState().play( 1, 1 );
            return;
        }

        ui.showPanel( 4 );
        
        // Only sectors still on the wheel are shown.
        for( int i= 0; i < BetScreen.prizeCount; i++ ) {
            LayerGroup sector;
            sector = (LayerGroup) BetScreen.activeScreen.findById( i + 600 + 1 );
            sector.setVisible( wheelSectors[i] != 0 );
        }

        // map the prize amount to its wheel sector
        switch( LevelScreen.getGameData().getPrize() ) {
            case 100: wheelIndex =  0; break;
            case 200: wheelIndex =  1; break;
            case 300: wheelIndex =  2; break;
            case 400: wheelIndex =  3; break;
            case 500: wheelIndex =  4; break;
            case 600: wheelIndex =  5; break;
            case 800: wheelIndex =  6; break;

            case 1200: wheelIndex =  8; break;
            case 1600: wheelIndex =  9; break;
            case 2000: wheelIndex = 10; break;
            case 3500: wheelIndex = 11; break;
            case 7000: wheelIndex = 12; break;
        }

        // A sector that is already gone shows its result at once, with no spin sound.
        if( wheelSectors[wheelIndex] == 0 ) {
            showWheelResult();
            return;
        }
        
        if( ui.getState() != null )
            ui.getState().play( 4, 1 );
    }	


    public final void showWheelResult() {
        state         = 0;
        isBusy = false;
        
        // Pays the game prize only if the landed sector is still on the wheel.
        if( wheelSectors[wheelIndex] != 0 ) {
            int bonus = 0;
            bonus = LevelScreen.getGameData().getPrize();
            
            LevelScreen.getGameData().addCredit( bonus );
            ui.addPending( "+$" + (bonus/100) );
            if( ui.getState() != null )
                ui.getState().play( 5, 1 );
        }
        else {
            ui.addPending( "LOSE" );
            if( ui.getState() != null )
                ui.getState().play( 6, 1 );
        }
        
        LevelScreen.savedState = 1;
    }


    // sum the kept digits
    public final void sumPicks() {
        state         = 0;
        isBusy = false;
        
        // Same drop rule as payHistory: true drops the oldest pick and false the newest.
        if( ui.submitDigits() )
             mugPicks.removeElementAt( 0 );
        else mugPicks.removeElementAt( 3 );
        
        int size = mugPicks.size();
        int val = 0;
        
        // Picks are whole dollars: [1, 3, 2] credits 600 and shows "+$6".
        for( int i= 0; i < size; i++ )
            val += ((Integer)mugPicks.elementAt( i )).intValue() * 100;
            
        LevelScreen.getGameData().addCredit( val );
        ui.addPending( "+$" + (val/100)  );
        if( ui.getState() != null )
            ui.getState().play( 5, 1 );
    }


    // blink the pick lamps
    private void refreshPicks()
    {
        for( int i= 0; i < 3; i++ ) {
            LayerGroup button;
            button = (LayerGroup) BetScreen.activeScreen.findById( 600 + 1 + pickLamps[i] );
            // Each tick toggles the three lamps, making them blink together.
            button.setVisible( !button.isActive() );
        }
    }


    public final void selectSlot() {
        state          = 0;
        isBusy         = false;
        
        // the player's answer is consumed but not used
        ui.submitAnswer();
        
        // The paid row is chosen at random among the three pick lamps; the submitted answer plays
        // no part.
        int value = ui.randomIndex( 3, true );
        lightRow( pickLamps[value] );
        
        LevelScreen.getGameData().addCredit( BetScreen.prizes[pickLamps[value]] );
        ui.addPending( "+$" + (BetScreen.prizes[pickLamps[value]]/100) );
        LevelScreen.savedState = 1;
        
        if( ui.getState() != null )
            ui.getState().play( 5, 1 );
    }
    
    
    public final boolean isPaused() {
        return sevenwindowsPlaying;
    }
    
    
    // stops the reel of the given line at the picked symbol, clears the others
    private void highlightPick( int line, int picked ) {
        // Reels have ids 5 to 7, one per line; a line of -1 matches none, so every reel's stop is
        // cleared.
        for( int i= 0; i < 3; i++ ) {
            Reel reel = (Reel) SlotScreen.stage.findById( i + 5 );
            
            if( i == line ) {
                reel.stop = picked;
                pickedSymbol = reel.symbols[picked];
            }
            else
                reel.stop = -1;
        }    
    }


    public final void togglePause() {
        // Each pause spends one turn of timeTurning; state 23 redraws only while not paused, and a
        // pause that reaches zero releases the pick.
        sevenwindowsPlaying = !sevenwindowsPlaying;  
        
        if( sevenwindowsPlaying ) {
            timeTurning--;
            if( timeTurning == 0 )
                releaseHeld();
        }
    }
        
        
    public final void releaseHeld() {
        // Acts only while paused, so the pick it deselects is the frozen one.
        if( !sevenwindowsPlaying ) return;
        
        state         = 0;
        isBusy = false;
        
        // The line deselected is the one Bank.lookup gives for the picked symbol; the reel stops
        // are cleared afterwards.
        LevelScreen.hudPanel.deselectLine( Bank.lookup( pickedSymbol ) );
        highlightPick( -1, -1 );
    }
    
    
    public final boolean isClaimed() {
        return bankStopped;
    }
    
    
    public final void claimPrize() {        
        // Acts only after state 22 has paid and set bankStopped.
        if( !bankStopped )
            return;
        
        // Answer 0 (YES) clears the flag, so state 22 pays again once the reels are ready; any
        // other answer ends the feature with sound 6.
        if( ui.submitAnswer() == 0 ) {
            LevelScreen.hudPanel.deselectLine( -1 );
            bankStopped = false;
        }
        else {
            state         = 0;
            isBusy = false;
            
            if( ui.getState() != null )
                ui.getState().play( 6, 1 );            
        }
    }
    

    /**
     * Leaving the game ends the running feature. A ladder that stands open pays its rung; a win
     * still waiting for the ladder stays in the bank, which pays it when the game is saved.
     */
    public final void stop() {
        // finishLadder pays or shows LOSE first; resetState then clears the state, and spinning is
        // cleared as well.
        if( state == COUNTDOWN && LevelScreen.getGameData().getPrize() == 0 )
            finishLadder();
        resetState();
        spinning = false;
    }


    public final void startCountdown() {
        state        = COUNTDOWN;
        isBusy = true;
        
        // Hides the column lamps while the ladder waits for a prize.
        lightColumn( -1 );
    }


    // place the ladder on the current prize
    private void initLadder() {
        // Runs once: the prize is cleared at the end, so later ticks fail this test.
        if( LevelScreen.getGameData().getPrize() > 0 && ui.isDisplayEmpty() ) {
            ui.showPanel( 4 );
            
            int bonus = LevelScreen.getGameData().getPrize();
            // Bank index 7 and above move up one row, so index 7 lights row 8 and row 7 stays
            // unused, as on the wheel; the loop does not break, so the last match wins.
            for( int i= 0; i < Bank.amounts.length; i++ )
                if( Bank.amounts[i] == bonus ) {
                    ladderRung = (i >= 7) ? i + 1 : i; // indexes from 7 on are shifted by one
                    lightRow( ladderRung );
                }
              
            ui.addAnswer( "UP" );
            ui.addAnswer( "DOWN" );
            
            LevelScreen.getGameData().clearPrize();
        }
    }


    public final void moveLadder() {
        if( !ui.isAnswerReady() ) return;
        
        // move current item
        ladderRung += (ui.submitAnswer() == 0) ? 1 : -1;
        lightRow( ladderRung );

        // The ladder ends at the top row or at -1, below row 0.
        if( ladderRung != lastLadderRung && ladderRung != -1 ) {
            ui.addAnswer( "UP" );
            ui.addAnswer( "DOWN" );
        }
        else
            finishLadder();
    }


    public final void finishLadder() {
        state            = 0;
        isBusy = false;
        // A ladder that ran off the bottom shows LOSE with no credit.
        if( ladderRung == -1 )
            ui.addPending( "LOSE" );
        else {
            LevelScreen.getGameData().addCredit( BetScreen.prizes[ladderRung] );
            ui.addPending( "+$" + (BetScreen.prizes[ladderRung]/100) );
        }
        LevelScreen.savedState = 1;
        ui.clearAnswers();
    }


    public final void update()	{
        // The selector spin takes priority, and no feature state advances while it runs.
        if( spinning ) {
            // Starting from 10, the pre-decrement gives ten blink ticks (9 down to 0), and the
            // eleventh tick moves on.
            if( --delay >= 0 ) {
                // blink the current item
                LayerGroup cell;
                cell = (LayerGroup) BetScreen.activeScreen.findById( 700 + 1 + index );
                cell.setVisible( !cell.isActive() );
                return;
            }    
            
            delay = 10;
            // Wraps at turns: with turns at 4, the positions run 0 to 3.
            if( ++index >= turns )
                index = 0;
            
            // display only active items
            for( int i= 0; i < 13; i++ ) {
                LayerGroup cell;
                cell = (LayerGroup) BetScreen.activeScreen.findById( i + 700 + 1 );
                cell.setVisible( i < turns );
            }
            return; 
        }

        switch( state ) {
            // Both neighbours are toggled each tick; having started opposite, they keep
            // alternating.
            case 1: // blink the rows around the current one
                LayerGroup upRow   = (LayerGroup) BetScreen.activeScreen.findById( 600 + 1 + row - 1 ),
                    downRow = (LayerGroup) BetScreen.activeScreen.findById( 600 + 1 + row + 1 );

                upRow.setVisible( !upRow.isActive() );
                downRow.setVisible( !downRow.isActive() );
                break;

            case 2:
                // blink the columns around the current one
                LayerGroup leftCol = (LayerGroup) BetScreen.activeScreen.findById( 700 + 1 + col - 1 ),
					rightCol = (LayerGroup) BetScreen.activeScreen.findById( 700 + 1 + col + 1 );
                
                leftCol.setVisible( !leftCol.isActive() );
                rightCol.setVisible( !rightCol.isActive() );
                break;

            case 3:
                pickJackpot();
                break;

            case 4:
                // Draws a new row each tick until doubleUp freezes it.
                if( !doubleOffered ) {
                    rewardIdx = ui.randomIndex( 5, true );
                    lightRow( rewardIdx );
                }
                break;

            case 5:
                // Draws only while resumed and before the count is used up.
                if( !isStopIt && spinsLeft > 0 ) {
                    bonusIdx = ui.randomIndex( BetScreen.prizeCount, true );
                    lightRow( bonusIdx );
                }
                break;

            case 6:
                // An empty countdown ends the cash round.
                if( ui.countdownSize() == 0 )
                    cashOut();
                break;

            case 7:
                // Adds one draw per tick while the feature runs.
                addHistoryEntry();
                break;

            case 8: // bounce between the ends of the row
                // Bounces between the ends: with a top row of 12, the lit row runs 0 up to 12 and
                // back to 0.
                if( rowRight ) {
                    pyramidRow++;
                    if    ( pyramidRow == lastLadderRung ) rowRight = false;
                }
                else {
                    pyramidRow--;
                    if    ( pyramidRow == 0  ) rowRight = true;
                }
                
                lightRow( pyramidRow );
                break;

            case 10:
                if( !offsetsOffered )
                {
                    // Draws with a bound of 12 until adjustPosition offers the offsets.
                    digitPick = ui.randomIndex( 12, true );
                    lightRow( digitPick );
                }
                break;
  
            case 11:
            case 16: // wait until the reels and the display are done
                if( SlotScreen.allReelsReady() &&
                    ui.isDisplayEmpty()			    ) {
                    // Starting from 5, the wait ends hud rounds at 4, 3, 2, 1 and 0 and closes at
                    // -1, on the sixth ready tick.
                    if( --limpWaits > -1 ){
                        LevelScreen.hudPanel.endRound();
                        break;
                    }
                    
                    state         = 0;
                    isBusy = false;
                }
                break;

            case 15:
                refreshPicks();
                break;

            case 19:
                if( wheelIndex != -1 ) {
                    LayerGroup cell   = (LayerGroup) BetScreen.activeScreen.findById( 600 + 1 + wheelIndex );
                    cell.setVisible( !cell.isActive() );
                }
                break;

            case 21:
                // Draws with a bound of 4; the value shown is also the one stored.
                final int dollars = ui.randomIndex( 4, true );
                final String digitViewText = "   $" + dollars + "   ";
                if( ui.addDigit( digitViewText ) ) {
                    if( mugPicks.size() == 4 )
                         mugPicks.removeElementAt( 0 );
                    
                    mugPicks.addElement( new Integer( dollars ) );
                }
                break;

            case 22: // pay out once the reels have stopped
				// bankStopped makes this pay once per stop until claimPrize clears it.
				if( !bankStopped && SlotScreen.allReelsReady() ) {
                    bankStopped = true;
                    int prize = LevelScreen.getGameData().getWinnings(); 
                    // Winnings come in whole dollars: they are credited times 100 and shown as
                    // they are.
                    LevelScreen.getGameData().addCredit( prize * 100 );
					
					ui.addPending( "+$" + (prize) );
                    ui.addAnswer( "YES" );
                    ui.addAnswer( "NO" );
                    if( ui.getState() != null )
                        ui.getState().play( 5, 1 );
				}
                break;

            case 23:
                if( !sevenwindowsPlaying ) {
                    slotPick = ui.randomIndex( 9, true );
                    highlightPick( slotPick / 3, slotPick % 3 );
                }
                break;

            case COUNTDOWN:
                // Places the ladder once a prize is waiting and the display is empty.
                initLadder();
                break;
        }
    }
    
}
