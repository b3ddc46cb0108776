/*
 * Runs the bonus rounds on two lamp tracks: upper lamps are nodes 601 onward and the lower
 * thirteen are nodes 701 to 713. start() begins a lamp spin, and tick() moves it until
 * runSelected() turns the lit lamp into a numbered round kept in state. Each round has a start
 * method, per-tick animation in tick() and action methods that read game.choice(). Payouts add
 * Layout.amounts or computed cents to Game.wallet() and show whole dollars through showText.
 * Finishing a round sets state to 0 and active to false, and settleLower chains straight into
 * another round.
 */
package sk.minotra;

import java.util.Vector;
import sk.minotra.ui.Node;

public final class BonusGame {
	private Game game;
	private boolean active;
	/**
	 * Round code: 1 to 11 come from runSelected; 14 to 25 come from the public start methods, and
	 * tick() switches on it.
	 */
	private int state;
	private boolean spinning;
	private int spinTimer;
	/**
	 * Lower lamp lit during the spin; runSelected dispatches on selection + 1, so selection 0
	 * opens round 1.
	 */
	private int selection;
	private int lampCount;
	/**
	 * Positions on a 0..12 track; a walk ends when it reaches either end.
	 */
	private int upperPos;
	private int lowerPos;
	private int prizeIndex;
	private int doubleIndex;
	private int doubleValue;
	private boolean doubled;
	private int pickedIndex;
	private int picksLeft;
	private boolean revealed;
	private Vector recentResults = new Vector();
	private int ladderPos;
	private boolean ladderUp;
	private boolean goalFirst;
	private int kickIndex;
	private int kicksLeft;
	private int maxKicks = 5;
	/**
	 * Maps kickIndex 0..6 to upper lamp indices, so six advances reach lamp 12.
	 */
	private static final int[] PRIZE_STEPS = new int[] {0, 1, 3, 6, 9, 11, 12};
	private int cursor;
	private boolean started;
	private int timer;
	private int duelPos;
	private int tackleStep;
	private boolean choosing;
	private boolean[] chosenLamps;
	private int chosenIndex;
	private Vector pickedDigits = new Vector();
	private int[] shots = new int[3];
	private int countdown;
	private int shotChoice;
	private boolean stopped;
	private int selectedValue;
	private boolean taken;
	private int finalIndex;
	private static final int LAST_INDEX = Layout.tileCount - 1;

	public BonusGame(Game game) {
		this.game = game;
		this.active = false;
	}

	public final boolean isActive() {
		return this.active;
	}

	public final int getState() {
		return this.state;
	}

	/**
	 * Shows only the lamp at index; -1 hides every upper lamp.
	 */
	private static void lightUpperTrack(int index) {
		for (int idx = 0; idx < Layout.tileCount; idx++) {
			Node node = Layout.nodes.at(idx + 601);
			node.setVisible(idx == index);
		}
	}

	private static void lightLowerTrack(int index) {
		for (int idx = 0; idx < 13; idx++) {
			Node node = Layout.nodes.at(idx + 701);
			node.setVisible(idx == index);
		}
	}

	public final boolean isSpinning() {
		return this.spinning;
	}

	/**
	 * Starts the lamp spinning animation across 'count' positions on the lower track.
	 *
	 * @param count number of lamp positions to cycle through
	 */
	public final void start(int count) {
		active = true;
		spinning = true;
		// Ten-tick countdown between spin steps, used by tick().
		spinTimer = 10;
		selection = 0;
		lampCount = count;
	}

	/**
	 * Activates whichever lamp is currently lit on the lower track.
	 */
	public final void runSelected() {
		spinning = false;
		// Cases 12 and 13 open no round; they switch the game mode and clear the bet straight
		// away.
		switch (selection + 1) {
		case 2:
			state = 2;
			active = true;
			lowerPos = 1;
			game.setMode(2);
			lightLowerTrack(-1);
			this.updateLowerLamps();
			return;
		case 1:
			state = 1;
			active = true;
			upperPos = 1;
			game.setMode(2);
			lightUpperTrack(-1);
			this.updateUpperLamps();
			return;
		case 3:
			state = 3;
			active = true;
			game.setMode(2);
			pickPrize();
			return;
		case 4:
			state = 4;
			active = true;
			doubleIndex = 0;
			doubled = false;
			doubleValue = -1;
			game.setMode(2);
			return;
		case 5:
			startGuessing();
			return;
		case 6:
			Game.wallet().select(-1);
			startTimer();
			return;
		case 7:
			startSlots();
			return;
		case 8:
			state = 8;
			active = true;
			ladderPos = 0;
			ladderUp = true;
			game.setMode(2);
			lightUpperTrack(ladderPos);
			return;
		case 9:
			startKicks(0, false);
			return;
		case 10:
			startCursor();
			return;
		case 11:
			startDuel(false);
			return;
		case 12:
			active = false;
			game.setMode(1);
			Game.reelView.showValue(Game.bets.lastBet());
			Game.bets.setBet(-1);
			return;
		case 13:
			active = false;
			game.setMode(3);
			Game.borderGroup.show(Game.bets.currentBet());
			Game.bets.setBet(-1);
			return;
		default:
			return;
		}
	}

	/**
	 * Lights the current and previous lamps and hides the next one. tick() then flips previous and
	 * next, so exactly one neighbour is ever lit and moveUpper steps toward it.
	 */
	private void updateUpperLamps() {
		Node node1 = Layout.nodes.at(601 + upperPos);
		Node node2 = Layout.nodes.at(601 + upperPos - 1);
		Node node3 = Layout.nodes.at(601 + upperPos + 1);
		node1.setVisible(true);
		node2.setVisible(true);
		node3.setVisible(false);
	}

	public final void moveUpper() {
		// Example: upperPos 1 lights 601 and 602. After one flip 601 is hidden, so this reads it
		// dark and moves to 2.
		Node node = Layout.nodes.at(601 + upperPos - 1);
		if (node.isVisible()) {
			--upperPos;
		} else {
			++upperPos;
		}

		if (upperPos == 0 || upperPos == 12) {
			this.settleUpper();
		} else {
			this.updateUpperLamps();
			if (game.getUi() != null) {
				game.getUi().play(1, 1);
			}

		}
	}

	/**
	 * Amounts are in cents, so 500 shows as "+$5".
	 */
	public final void settleUpper() {
		lightUpperTrack(upperPos);
		Layout.nodes.at(601 + upperPos).setVisible(true);
		Game.wallet().add(Layout.amounts[upperPos]);
		game.showText("+$" + Layout.amounts[upperPos] / 100);
		if (game.getUi() != null) {
			game.getUi().play(5, 1);
		}

		// The bet check reads state before it is cleared below, so it sees round 1.
		if (Game.bets.isAllowed(state)) {
			Game.bets.addBet(Layout.amounts[upperPos]);
		}

		state = 0;
		active = false;
	}

	private void updateLowerLamps() {
		Node node1 = Layout.nodes.at(701 + lowerPos);
		Node node2 = Layout.nodes.at(701 + lowerPos - 1);
		Node node3 = Layout.nodes.at(701 + lowerPos + 1);
		node1.setVisible(true);
		node2.setVisible(true);
		node3.setVisible(false);
	}

	public final void moveLower() {
		Node node = Layout.nodes.at(701 + lowerPos - 1);
		if (node.isVisible()) {
			--lowerPos;
		} else {
			++lowerPos;
		}

		if (game.getUi() != null) {
			game.getUi().play(1, 1);
		}

		if (lowerPos == 0 || lowerPos == 12) {
			this.settleLower();
		} else {
			this.updateLowerLamps();
		}
	}

	public final void settleLower() {
		// A lower walk has no prize of its own: its end position becomes a new selection. Position
		// 0 opens round 1 and 12 opens case 13.
		state = 0;
		active = false;
		lightLowerTrack(lowerPos);
		game.showText("");
		selection = lowerPos;
		this.runSelected();
	}

	private void pickPrize() {
		// The first roll picks between two index ranges; tick() calls this on every tick in round
		// 3, so the lit prize keeps changing until awardPrize.
		if (game.roll(2, true) == 1) {
			prizeIndex = game.roll(5, true);
		} else {
			prizeIndex = game.roll(8, true);
		}

		lightUpperTrack(prizeIndex);
	}

	public final void awardPrize() {
		state = 0;
		active = false;
		Layout.nodes.at(601 + prizeIndex).setVisible(true);
		Game.wallet().add(Layout.amounts[prizeIndex]);
		game.showText("+$" + Layout.amounts[prizeIndex] / 100);
		if (game.getUi() != null) {
			game.getUi().play(5, 1);
		}

	}

	public final boolean isDoubled() {
		return this.doubled;
	}

	/**
	 * The first call only shows the buttons. The second reads them: choice 0 doubles and the other
	 * halves, so 600 becomes 1200 or 300.
	 */
	public final void toggleDouble() {
		if (doubled) {
			if (game.choice() == 0) {
				doubleValue = Layout.amounts[doubleIndex] << 1;
			} else {
				doubleValue = Layout.amounts[doubleIndex] / 2;
			}

			this.collectDouble();
		} else {
			doubled = true;
			game.addButton("DOUBLE");
			game.addButton("HALF");
		}

	}

	public final void collectDouble() {
		if (!doubled) {
			return;
		}

		state = 0;
		active = false;
		// -1 means no double or half was chosen, so the rolled amount is paid unchanged and the
		// game is finished.
		if (doubleValue == -1) {
			Game.wallet().add(Layout.amounts[doubleIndex]);
			game.showText("+$" + Layout.amounts[doubleIndex] / 100);
			game.finish();
		} else {
			Game.wallet().add(doubleValue);
			game.showText("+$" + doubleValue / 100);
		}

		if (game.getUi() != null) {
			game.getUi().play(5, 1);
		}

	}

	public final boolean isRevealed() {
		return this.revealed;
	}

	public final void startGuessing() {
		state = 5;
		active = true;
		// -1 marks that the number of picks is not yet chosen; nextGuess uses it to treat its
		// first call differently.
		picksLeft = -1;
		revealed = false;
		game.addButton("1");
		game.addButton("2");
		game.addButton("3");
		game.addButton("4");
		game.addButton("5");
		game.setMode(2);
	}

	public final void nextGuess() {
		if (picksLeft == -1) {
			if (game.getUi() != null) {
				game.getUi().play(1, 1);
			}

			// Button index plus one, so pressing "3" (index 2) gives three picks.
			picksLeft = game.choice() + 1;
			revealed = false;
		} else {
			// Each later call flips revealed, and a pick is used up only when it turns true. While
			// it is false, tick() rerolls pickedIndex. With two picks: reveal (1 left), hide,
			// reveal (0 left, pay).
			revealed = !revealed;
			if (revealed) {
				--picksLeft;
				if (picksLeft == 0) {
					this.revealPrize();
				} else if (game.getUi() != null) {
					game.getUi().play(1, 1);
				}
			}

		}
	}

	public final void revealPrize() {
		if (picksLeft == -1 || !revealed) {
			return;
		}

		state = 0;
		active = false;
		Game.wallet().add(Layout.amounts[pickedIndex]);
		game.showText("+$" + Layout.amounts[pickedIndex] / 100);
		if (game.getUi() != null) {
			game.getUi().play(5, 1);
		}

	}

	public final void startTimer() {
		state = 6;
		active = true;
		// Ten counter units. tick() ends the round when readCounter() hits 0, and stopTimer
		// releases the hold placed here.
		game.setCounter(10);
		Game.wallet().hold();
		game.setMode(1);
	}

	public final void stopTimer() {
		state = 0;
		active = false;
		Game.wallet().release();
	}

	/**
	 * Results 0..2 are cash of $1..$3 and 3..4 are x2 and x3 multipliers. A window of at most four
	 * is kept, and a result joins it only if addLabel accepts its label.
	 */
	private void recordResult() {
		int bonusCount = 0;
		int size = recentResults.size();

		for (int idx = 0; idx < size; ++idx) {
			if (((Integer) recentResults.elementAt(idx)).intValue() > 2) {
				++bonusCount;
			}
		}

		// multipliers are only rolled while fewer than two are showing
		int result = game.roll(bonusCount >= 2 ? 3 : 5, true);
		// Unmatched results leave the label empty.
		String label = "";
		switch (result) {
		case 0:
			label = "  $1  ";
			break;
		case 1:
			label = "  $2  ";
			break;
		case 2:
			label = "  $3  ";
			break;
		case 3:
			label = "  x2  ";
			break;
		case 4:
			label = "  x3  ";
			break;
		default:
			break;
		}

		if (game.addLabel(label)) {
			if (recentResults.size() == 4) {
				recentResults.removeElementAt(0);
			}

			recentResults.addElement(new Integer(result));
		}

	}

	/**
	 * Fills the window with four results; tick() keeps adding more, sliding the window, while
	 * state is 7.
	 */
	public final void startSlots() {
		state = 7;
		active = true;
		recentResults.removeAllElements();
		this.recordResult();
		this.recordResult();
		this.recordResult();
		this.recordResult();
	}

	public final void stopSlots() {
		state = 0;
		active = false;
		// A win drops the oldest result and a loss drops the newest, leaving three to score.
		if (game.isWin()) {
			recentResults.removeElementAt(0);
		} else {
			recentResults.removeElementAt(3);
		}

		int sum = 0;
		int idx = 0;
		int size = recentResults.size();

		//noinspection SwitchStatementWithoutDefaultBranch
		for (idx = 0; idx < size; ++idx) {
			switch (((Integer) recentResults.elementAt(idx)).intValue()) {
			case 0:
				sum += 100;
				break;
			case 1:
				sum += 200;
				break;
			case 2:
				sum += 300;
			}
		}

		// Multipliers apply only after all cash is added. Example [1, 3, 0]: 200 + 100 = 300,
		// doubled to 600, shown "+$6".
		for (idx = 0; idx < size; ++idx) {
			switch (((Integer) recentResults.elementAt(idx)).intValue()) {
			case 3:
				sum <<= 1;
				break;
			case 4:
				sum *= 3;
			}
		}

		int total = sum;
		Game.wallet().add(total);
		game.showText("+$" + total / 100);
		if (game.getUi() != null) {
			game.getUi().play(5, 1);
		}

	}

	public final void stopLadder() {
		state = 0;
		active = false;
		// ladderPos bounces between 0 and 12 in tick(), so the payout depends on where it stands
		// when this is called.
		Game.wallet().add(Layout.amounts[ladderPos]);
		game.showText("+$" + Layout.amounts[ladderPos] / 100);
		if (game.getUi() != null) {
			game.getUi().play(5, 1);
		}

	}

	public final void startKicks(int index, boolean isGoal) {
		// isGoal selects round 14 and reverses the button order; nextKick always treats choice 1
		// as an advance.
		state = isGoal ? 14 : 9;
		active = true;
		kickIndex = index;
		goalFirst = isGoal;
		if (goalFirst) {
			game.addButton("SAVE");
			game.addButton("GOAL");
		} else {
			game.addButton("GOAL");
			game.addButton("SAVE");
		}

		kicksLeft = maxKicks;
		game.setMode(2);
		lightUpperTrack(PRIZE_STEPS[kickIndex]);
	}

	public final void nextKick() {
		--kicksLeft;
		if (game.choice() == 1) {
			++kickIndex;
			lightUpperTrack(PRIZE_STEPS[kickIndex]);
		}

		// The round ends after five kicks or on reaching kickIndex 6. Example: three advances in
		// five kicks pay the amount at lamp PRIZE_STEPS[3] = 6.
		if (kicksLeft != 0 && kickIndex != 6) {
			if (game.getUi() != null) {
				game.getUi().play(1, 1);
			}

			if (goalFirst) {
				game.addButton("SAVE");
				game.addButton("GOAL");
			} else {
				game.addButton("GOAL");
				game.addButton("SAVE");
			}
		} else {
			state = 0;
			active = false;
			game.finish();
			Game.wallet().add(Layout.amounts[PRIZE_STEPS[kickIndex]]);
			game.showText("+$" + Layout.amounts[PRIZE_STEPS[kickIndex]] / 100);
			if (game.getUi() != null) {
				game.getUi().play(5, 1);
			}

		}
	}

	public final void startCursor() {
		state = 10;
		active = true;
		cursor = 0;
		started = false;
		game.setMode(2);
	}

	public final void moveCursor() {
		// The first call only shows the offset buttons and freezes the cursor that tick() has been
		// rolling.
		if (!started) {
			started = true;
			game.addButton("-2");
			game.addButton("-1");
			game.addButton("0");
			game.addButton("1");
			game.addButton("2");
			if (game.getUi() != null) {
				game.getUi().play(1, 1);
			}

			return;
		}

		switch (game.choice()) {
		case 0:
			cursor -= 2;
			break;
		case 1:
			--cursor;
			break;
		case 2:
		default:
			break;
		case 3:
			++cursor;
			break;
		case 4:
			cursor += 2;
		}

		// Clamped to the track, so cursor 11 plus 2 stops at 12.
		if (cursor < 0) {
			cursor = 0;
		} else if (cursor > 12) {
			cursor = 12;
		}

		if (started) {
			state = 0;
			active = false;
			game.finish();
			Game.wallet().add(Layout.amounts[cursor]);
			game.showText("+$" + Layout.amounts[cursor] / 100);
			if (game.getUi() != null) {
				game.getUi().play(5, 1);
			}
		}

		lightUpperTrack(cursor);
	}

	public final void startDuel(boolean nested) {
		state = nested ? 16 : 11;
		active = true;
		// tick() counts the timer down only when the panels are ready and the game can collect,
		// and it spins the reels on each counted tick. A start of 5 gives five spins (4 down to
		// 0), and the round ends on the sixth counted tick.
		timer = nested ? 10 : 5;
		game.setMode(1);
	}

	private void startRound() {
		game.addButton("WIN");
		game.addButton("DRAW");
		game.addButton("LOSE");
	}

	public final void startPenalty() {
		state = 17;
		active = true;
		duelPos = 4;
		game.setMode(2);
		lightUpperTrack(duelPos);
		this.startRound();
	}

	public final void resolvePenalty() {
		int choice = game.choice();
		// The current step's amount is paid before the choice applies, so a DRAW or LOSE still
		// collects the current step.
		Game.wallet().add(Layout.amounts[duelPos]);
		game.showText("+$" + Layout.amounts[duelPos] / 100);
		switch (choice) {
		case 0:
			++duelPos;
			lightUpperTrack(duelPos);
			// WIN moves up one lamp; reaching 12 ends the round instead of offering another.
			if (duelPos < 12) {
				this.startRound();
			} else {
				this.endRound();
			}

			if (game.getUi() != null) {
				game.getUi().play(5, 1);
			}
			break;
		case 1:
			if (duelPos < 12) {
				this.startRound();
			} else {
				this.endRound();
			}

			if (game.getUi() != null) {
				game.getUi().play(5, 1);
			}
			break;
		case 2:
			this.endRound();
			if (game.getUi() != null) {
				game.getUi().play(6, 1);
			}
		}

	}

	private void endRound() {
		state = 0;
		active = false;
	}

	private void showTackleButtons() {
		game.addButton("TACKLES");
		game.addButton("TACKLES");
		game.addButton("CONTINUE");
	}

	public final void startTackles() {
		state = 24;
		active = true;
		tackleStep = 0;
		game.setMode(2);
		lightUpperTrack(tackleStep);
		this.showTackleButtons();
	}

	public final void resolveTackles() {
		// Both TACKLES buttons cash out the current step. CONTINUE moves up one lamp and ends
		// without further payout at 12.
		switch (game.choice()) {
		case 0:
		case 1:
			state = 0;
			active = false;
			Game.wallet().add(Layout.amounts[tackleStep]);
			game.showText("+$" + Layout.amounts[tackleStep] / 100);
			if (game.getUi() != null) {
				game.getUi().play(5, 1);
			}
			break;
		case 2:
			++tackleStep;
			lightUpperTrack(tackleStep);
			if (tackleStep == 12) {
				this.endRound();

			} else {
				this.showTackleButtons();
				if (game.getUi() != null) {
					game.getUi().play(1, 1);
				}
			}
		}

	}

	public final void startChoice() {
		this.clearState();
		state = 18;
		active = true;
		choosing = true;
		game.setMode(1);
		Game.reelView.spin();
	}

	public final void resolveChoice() {
		if (choosing) {
			game.addButton("-1");
			game.addButton("0");
			game.addButton("1");
			game.addButton("2");
			game.addButton("3");
			choosing = false;
		} else {
			// Button index 0..4 maps to stop offset -1..3, matching the button labels.
			switch (game.choice()) {
			case 0:
				Game.reelView.setStop(-1);
				break;
			case 1:
				Game.reelView.setStop(0);
				break;
			case 2:
				Game.reelView.setStop(1);
				break;
			case 3:
				Game.reelView.setStop(2);
				break;
			case 4:
				Game.reelView.setStop(3);
			}

			this.clearState();
		}

	}

	private void clearState() {
		state = 0;
		active = false;
	}

	public final void startGrid() {
		state = 19;
		active = true;
		chosenLamps = new boolean[Layout.tileCount];

		for (int idx = 0; idx < Layout.tileCount; ++idx) {
			// Every lamp starts marked except index 7, which pickLamp's wallet table never
			// selects.
			chosenLamps[idx] = idx != 7;
		}

		chosenIndex = -1;
		game.setMode(1);
		Game.reelView.spin();
	}

	public final void pickLamp() {
		int idx;
		Node node;
		// Calls alternate. With a lamp chosen, this clears it and respins; otherwise it shows the
		// still-marked lamps and picks the lamp for the wallet total.
		if (chosenIndex != -1) {
			game.setMode(1);
			chosenLamps[chosenIndex] = false;
			Game.reelView.spin();
			chosenIndex = -1;
			if (game.getUi() != null) {
				game.getUi().play(1, 1);
			}
		} else {
			game.setMode(2);

			for (idx = 0; idx < Layout.tileCount; ++idx) {
				node = Layout.nodes.at(idx + 601);
				node.setVisible(this.chosenLamps[idx]);
			}

			idx = Game.wallet().total();

			//noinspection SwitchStatementWithoutDefaultBranch
			switch (idx) {
			// Totals map to lamps in order, skipping 7: 800 gives 6 and 1200 gives 8.
			case 100:
				chosenIndex = 0;
				break;
			case 200:
				chosenIndex = 1;
				break;
			case 300:
				chosenIndex = 2;
				break;
			case 400:
				chosenIndex = 3;
				break;
			case 500:
				chosenIndex = 4;
				break;
			case 600:
				chosenIndex = 5;
				break;
			case 800:
				chosenIndex = 6;
				break;
			case 1200:
				chosenIndex = 8;
				break;
			case 1600:
				chosenIndex = 9;
				break;
			case 2000:
				chosenIndex = 10;
				break;
			case 3500:
				chosenIndex = 11;
				break;
			case 7000:
				chosenIndex = 12;
			}

			// Landing on a lamp that was already cleared ends the round as a loss. A marked lamp
			// plays sound 4, and the next call clears it.
			if (!this.chosenLamps[chosenIndex]) {
				this.settleGrid();
			} else if (game.getUi() != null) {
				game.getUi().play(4, 1);
			}
		}

	}

	public final void settleGrid() {
		state = 0;
		active = false;
		// A still-marked lamp pays the wallet total again, doubling it (500 becomes 1000).
		if (chosenLamps[chosenIndex]) {
			int total = Game.wallet().total();
			Game.wallet().add(total);
			game.showText("+$" + total / 100);
			if (game.getUi() != null) {
				game.getUi().play(5, 1);
			}
		} else {
			game.showText("LOSE");
			if (game.getUi() != null) {
				game.getUi().play(6, 1);
			}
		}

		Game.roundDone = 1;
	}

	private void recordDigit() {
		// Same four-entry window as recordResult, but each rolled value is a dollar amount.
		Integer value = new Integer(game.roll(4, true));
		String label = "   $" + value + "   ";
		if (game.addLabel(label)) {
			if (pickedDigits.size() == 4) {
				pickedDigits.removeElementAt(0);
			}

			pickedDigits.addElement(value);
		}

	}

	public final void startDigits() {
		state = 21;
		active = true;
		pickedDigits.removeAllElements();
		this.recordDigit();
		this.recordDigit();
		this.recordDigit();
		this.recordDigit();
	}

	public final void collectDigits() {
		state = 0;
		active = false;
		// A win drops the oldest digit and a loss the newest. The rest are summed as cents: 1, 3,
		// 2 gives 600, shown "+$6".
		if (game.isWin()) {
			pickedDigits.removeElementAt(0);
		} else {
			pickedDigits.removeElementAt(3);
		}

		int sum = 0;
		int idx = pickedDigits.size();

		for (int i = 0; i < idx; ++i) {
			sum += ((Integer) pickedDigits.elementAt(i)).intValue() * 100;
		}

		int total = sum;
		Game.wallet().add(total);
		game.showText("+$" + total / 100);
		if (game.getUi() != null) {
			game.getUi().play(5, 1);
		}

	}

	public final void startShots() {
		state = 15;
		active = true;
		game.setMode(2);
		shots[0] = game.roll(9, true);

		// Rerolls until the first two lamps differ. The third lamp is 10 plus its roll, so it sits
		// apart from the first two rolls.
		do {
			shots[1] = game.roll(9, true);
		} while (shots[0] == shots[1]);

		shots[2] = 10 + game.roll(3, true);
		game.setTimer(10);
		game.addButton("SHOT 1");
		game.addButton("SHOT 2");
		game.addButton("SHOT 3");
	}

	public final void collectShot() {
		state = 0;
		active = false;
		// The pressed button is read but the paid shot comes from roll(3).
		game.choice();
		int choice = game.roll(3, true);
		lightUpperTrack(shots[choice]);
		Game.wallet().add(Layout.amounts[shots[choice]]);
		game.showText("+$" + Layout.amounts[shots[choice]] / 100);
		Game.roundDone = 1;
		if (game.getUi() != null) {
			game.getUi().play(5, 1);
		}

	}

	public final boolean isStopped() {
		return this.stopped;
	}

	/**
	 * Reels 6..8 of Panels.reels. A matching index selects valueIndex and records its value; the
	 * others are cleared. -1 clears all three without reading any values.
	 */
	private void selectReel(int reelIndex, int valueIndex) {
		for (int idx = 0; idx < 3; ++idx) {
			Reel reel = (Reel) Panels.reels.get(idx + 6);
			if (idx == reelIndex) {
				reel.selected = valueIndex;
				selectedValue = reel.values[valueIndex];
			} else {
				reel.selected = -1;
			}
		}

	}

	public final void startCountdown(boolean longMode) {
		state = longMode ? 20 : 23;
		active = true;
		// stopped flips on every tickCountdown call and only the stopping calls count down, so a
		// start of 10 pays on the nineteenth call.
		countdown = longMode ? 10 : 5;
		stopped = false;
	}

	/**
	 * Decrements the countdown and pays out if it reaches zero while stopped.
	 */
	public final void tickCountdown() {
		stopped = !stopped;
		if (stopped) {
			--countdown;
			if (countdown == 0) {
				this.payCountdown();
			}
		}

	}

	public final void payCountdown() {
		if (!stopped) {
			return;
		}

		state = 0;
		active = false;
		Game.reelView.stopAt(Prizes.valueAt(selectedValue));
		this.selectReel(-1, -1);
	}

	public final boolean isTaken() {
		return this.taken;
	}

	public final void startOffer() {
		state = 22;
		active = true;
		taken = false;
		// tick() pays wallet count times 100 once the panels are ready, then offers YES/NO; taken
		// stops a second payout.
		Game.reelView.stopAt(-1);
	}

	public final void acceptOffer() {
		if (!taken) {
			return;
		}

		// YES resets the reels and taken, so the next ready tick pays again; NO ends the round.
		if (game.choice() == 0) {
			Game.reelView.stopAt(-1);
			taken = false;
		} else {
			state = 0;
			active = false;
			if (game.getUi() != null) {
				game.getUi().play(6, 1);
			}
		}

	}

	public final void startLadder() {
		state = 25;
		active = true;
		lightLowerTrack(-1);
	}

	private void restoreLadder() {
		if (Game.wallet().total() > 0 && game.canCollect()) {
			game.setMode(2);
			int total = Game.wallet().total();
			for (int idx = 0; idx < Prizes.values.length; ++idx) {
				if (Prizes.values[idx] == total) {
					// Prize indices from 7 upward shift up by one, skipping upper lamp 7.
					finalIndex = idx >= 7 ? idx + 1 : idx;
					lightUpperTrack(finalIndex);
				}
			}
			game.addButton("UP");
			game.addButton("DOWN");
			// Locking the wallet freezes the total this ladder was placed from.
			Game.wallet().lock();
		}

	}

	/**
	 * Moves the ladder one step up or down based on the player's choice; finishes when the bonus is resolved.
	 */
	public final void moveLadder() {
		if (game.isReady()) {
			finalIndex += game.choice() == 0 ? 1 : -1;
			lightUpperTrack(finalIndex);
			// Stepping off the bottom (-1) loses; reaching LAST_INDEX pays the top amount.
			if (finalIndex == LAST_INDEX || finalIndex == -1) {
				this.finishLadder();
			} else {
				game.addButton("UP");
				game.addButton("DOWN");
			}

		}
	}

	public final void finishLadder() {
		state = 0;
		active = false;
		if (finalIndex == -1) {
			game.showText("LOSE");
		} else {
			Game.wallet().add(Layout.amounts[finalIndex]);
			game.showText("+$" + Layout.amounts[finalIndex] / 100);
		}

		Game.roundDone = 1;
		game.finish();
	}

	public final void tick() {
		Node node;
		int idx;
		Node node1;
		if (spinning) {
			--spinTimer;
			// spinTimer runs from 10 to -1, so the spin advances every eleventh call, wrapping at
			// lampCount. Between steps the selected lamp blinks.
			if (spinTimer < 0) {
				spinTimer = 10;
				++selection;
				if (selection >= lampCount) {
					selection = 0;
				}

				idx = lampCount;

				for (int idx1 = 0; idx1 < 13; ++idx1) {
					node1 = Layout.nodes.at(idx1 + 701);
					// Lights the first lampCount lamps so the lit range shows which lamps can be
					// chosen.
					node1.setVisible(idx1 < idx);
				}

			} else {
				node = Layout.nodes.at(701 + selection);
				node.setVisible(!node.isVisible());
			}
		} else {
			switch (state) {
			case 1:
				// Flipping both neighbours keeps exactly one lit, which is how moveUpper picks its
				// direction.
				node = Layout.nodes.at(601 + upperPos - 1);
				node1 = Layout.nodes.at(601 + upperPos + 1);
				node.setVisible(!node.isVisible());
				node1.setVisible(!node1.isVisible());
				return;
			case 2:
				node = Layout.nodes.at(701 + lowerPos - 1);
				node1 = Layout.nodes.at(701 + lowerPos + 1);
				node.setVisible(!node.isVisible());
				node1.setVisible(!node1.isVisible());
				return;
			case 3:
				this.pickPrize();
				return;
			case 4:
				if (!doubled) {
					doubleIndex = game.roll(5, true);
					lightUpperTrack(doubleIndex);
				}

				return;
			case 5:
				if (!revealed && picksLeft > 0) {
					// Rolling continues only while a pick is hidden and picks remain.
					pickedIndex = game.roll(13, true);
					lightUpperTrack(pickedIndex);
				}

				return;
			case 6:
				if (game.readCounter() == 0) {
					this.stopTimer();
				}

				return;
			case 7:
				this.recordResult();
				return;
			case 8:
				if (ladderUp) {
					++ladderPos;
					if (ladderPos == 12) {
						ladderUp = false;
					}
				} else {
					--ladderPos;
					if (ladderPos == 0) {
						ladderUp = true;
					}
				}

				lightUpperTrack(ladderPos);
				return;
			case 10:
				if (!started) {
					cursor = game.roll(12, true);
					lightUpperTrack(cursor);
				}

				return;
			case 11:
			case 16:
				if (Panels.allReady() && game.canCollect()) {
					--timer;
					if (timer <= -1) {
						state = 0;
						active = false;
					} else {
						Game.reelView.spin();
					}
				}

				return;
			case 15:
				// Blinks all three shot lamps together until collectShot.
				for (int i = 0; i < 3; ++i) {
					node1 = Layout.nodes.at(601 + shots[i]);
					node1.setVisible(!node1.isVisible());
				}

				return;
			case 19:
				if (chosenIndex != -1) {
					node = Layout.nodes.at(601 + chosenIndex);
					node.setVisible(!node.isVisible());
				}

				return;
			case 21:
				this.recordDigit();
				return;
			case 22:
				if (!taken && Panels.allReady()) {
					taken = true;
					idx = Game.wallet().count();
					Game.wallet().add(idx * 100);
					game.showText("+$" + idx);
					game.addButton("YES");
					game.addButton("NO");
					if (game.getUi() != null) {
						game.getUi().play(5, 1);
					}
				}

				return;
			case 23:
				if (!stopped) {
					shotChoice = game.roll(9, true);
					// A roll of 0..8 splits into reel and value: 7 selects reel 2, value 1.
					this.selectReel(shotChoice / 3, shotChoice % 3);
				}

				return;
			case 25:
				this.restoreLadder();
				return;
			default:
				return;
			}

		}
	}
}
