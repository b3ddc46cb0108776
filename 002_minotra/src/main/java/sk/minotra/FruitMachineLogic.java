/*
 * Runs a lamp-based fruit-machine feature game as a state machine. A spin cycles a flashing lamp
 * along the bottom row, and step() uses the landed position to start one of thirteen actions,
 * usually by setting state, busy and a view mode. tick() is called repeatedly and animates
 * whatever state is current: flashing, random re-picks, bouncing, countdowns. The public
 * per-feature methods react to player choices and usually finish by paying a GameConfig.prizes
 * entry to the player and returning state to 0 with busy false. Lamps from 601 form the top prize
 * row and lamps from 701 the bottom row, and most features index the prize table by the lit
 * top-row position.
 */
package sk.minotra;

import java.util.Vector;
import sk.minotra.lamps.Lamp;

public final class FruitMachineLogic {
	private GameView view;
	/**
	 * True while a feature is running; each method that sets state back to 0 also clears it.
	 */
	private boolean busy;
	/**
	 * Feature number that tick() switches on, with 0 meaning idle; values 1 to 11 come from
	 * step(), and higher values come from the other start methods.
	 */
	private int state;
	/* Reel spin stuff */
	private boolean spinning;
	/**
	 * Counts down from 10; reelPos advances when it drops below 0, so each position lasts 11
	 * ticks, ten of them spent toggling that position's lamp.
	 */
	private int spinTicks;
	/**
	 * Index of the flashing bottom lamp during a spin; step() dispatches on this value plus one.
	 */
	private int reelPos;
	private int reelCount;
	/* First reel stuff */
	private int topPos;
	/* Second reel stuff */
	private int bottomPos;
	/* Third reel stuff */
	private int bonusIndex;
	/* Fourth reel stuff */
	private int prizeIndex;
	/**
	 * -1 means no gamble choice was made yet; otherwise it holds the doubled or halved prize.
	 */
	private int gambleWin;
	private boolean gambleActive;
	/* Fifth reel stuff */
	private int pickPrize;
	/**
	 * -1 until the player picks a count, then the number of toggle phases left before the reveal.
	 */
	private int pickCount;
	private boolean pickToggle;
	/* Cards */
	private Vector multiplierHistory = new Vector();
	/* Bumper table stuff */
	private int bumpPos;
	private boolean bumpUp;

	private boolean nudgeForward;
	private int nudgeIndex;
	private int nudgeTicks;
	/**
	 * Number of nudgeStep calls allowed before the nudge feature pays out.
	 */
	private int nudgeTicksInit = 5;
	/**
	 * Top-row positions for nudgeIndex 0 to 6; reaching index 6 (position 12) ends the nudge.
	 */
	private static final int[] nudgeSteps = {0, 1, 3, 6, 9, 11, 12};
	private int ladderPos;
	private boolean ladderStarted;

	private int countdown;
	private int ladderIndex, ladder2Index;
	private boolean bonusPending;
	private boolean[] reelEnabled;
	private int selectedSlot;
	private Vector numberHistory = new Vector();
	/**
	 * Three flashing top-row positions for the bonus pick: two drawn with view.random(9, true) and
	 * kept distinct, and a third at 10 plus view.random(3, true).
	 */
	private int[] hintValues = new int[3];
	private int holdTicks;
	private int bonusPick;
	private boolean holdActive;
	private int holdValue;
	private boolean collectPending;
	private int wheelPos;
	/**
	 * Last top-row index; the wheel ends on reaching it or on falling to -1.
	 */
	private static final int lastPos = GameConfig.prizeCount - 1;

	public FruitMachineLogic(GameView view) {
		this.view = view;
		busy = false;
	}

	public final boolean isBusy() {
		return busy;
	}

	public final int getState() {
		return state;
	}

	/**
	 * Lights only lamp 601+index among the top-row lamps; an index of -1 turns the whole row off.
	 */
	private static void highlightTopRow(int index) {
		for (int i = 0; i < GameConfig.prizeCount; i++)
			GameConfig.lamps.get(601 + i).setLit(i == index);
	}

	private static void highlightBottomRow(int index) {
		for (int i = 0; i < 13; i++)
			GameConfig.lamps.get(701 + i).setLit(i == index);
	}

	/* Spinning */
	public final boolean isSpinning() {
		return spinning;
	}

	/**
	 * tick() animates the spin until step() is called. For example, startSpin(6) cycles reelPos
	 * through 0 to 5.
	 */
	public final void startSpin(int reelCount) {
		busy = true;
		spinning = true;
		spinTicks = 10;
		reelPos = 0;
		this.reelCount = reelCount;
	}

	/**
	 * Stops the spin and starts the action for reelPos+1, e.g. reelPos 3 starts the gamble (case
	 * 4). settleSpin also calls this after copying bottomPos into reelPos.
	 */
	public final void step() {
		spinning = false;
		switch (reelPos + 1) {
		case 1:
			state = 1;
			busy = true;
			// Starting at 1 gives the marker a left neighbour at lamp 601 for updateTopLights.
			topPos = 1;
			view.setMode(2);

			highlightTopRow(-1);
			updateTopLights();
			return;
		case 2:
			state = 2;
			busy = true;
			bottomPos = 1;
			view.setMode(2);
			highlightBottomRow(-1);
			updateBottomLights();
			return;
		case 3:
			state = 3;
			busy = true;
			view.setMode(2);
			rollBonus();
			return;
		case 4:
			state = 4;
			busy = true;
			// prizeIndex is re-rolled by tick() until the gamble is offered; gambleWin -1 tells
			// collectGamble to pay the plain prize.
			prizeIndex = 0;
			gambleActive = false;
			gambleWin = -1;
			view.setMode(2);
			return;
		case 5:
			startPick();
			return;
		case 6:
			GameView.getPlayer().setSelected(-1);
			startCollect();
			return;
		case 7:
			startCards();
			return;
		case 8:
			state = 8;
			busy = true;
			bumpPos = 0;
			bumpUp = true;
			view.setMode(2);
			highlightTopRow(bumpPos);
			return;
		case 9:
			setSlotSelection(0, false);
			return;
		case 10:
			startLadder();
			return;
		case 11:
			startCountdown(false);
			return;
		case 12:
			busy = false;
			view.setMode(1);
			// Cases 12 and 13 do not change state; they load board or table data and switch the
			// view mode.
			GameView.board.load(GameView.feature.getBoardData());
			GameView.feature.setActive(-1);
			break;
		case 13:
			busy = false;
			view.setMode(3);
			GameView.table.load(GameView.feature.getTableData());
			GameView.feature.setActive(-1);
			break;
		default:
		}
	}

	/* Top reel */
	private void updateTopLights() {
		// Lights the marker and its left neighbour and darkens the right one; tick() state 1 then
		// toggles both neighbours, so they alternate and show which way a nudge will go.
		Lamp lamp = GameConfig.lamps.get(601 + topPos);
		Lamp left = GameConfig.lamps.get(601 + topPos
				- 1);
		Lamp right = GameConfig.lamps.get(601 + topPos
				+ 1);
		lamp.setLit(true);
		left.setLit(true);
		right.setLit(false);
	}

	/**
	 * Moves toward whichever neighbour is lit when pressed: a lit left lamp decreases topPos,
	 * otherwise it increases. From topPos 1 with the left lamp lit, it reaches 0 and pays
	 * prizes[0].
	 */
	public final void nudgeTop() {
		Lamp lamp = GameConfig.lamps.get(601 + topPos
				- 1);
		if (lamp.isLit())
			topPos--;
		else
			topPos++;

		if (topPos == 0 || topPos == 12)
			payTopLine();
		else updateTopLights();
	}

	public final void payTopLine() {
		highlightTopRow(topPos);

		Lamp lamp = GameConfig.lamps.get(601 + topPos);
		lamp.setLit(true);
		GameView.getPlayer().addMoney(
				GameConfig.prizes[topPos]);

		// The amount is shown in whole dollars by integer division, e.g. a prize of 250 shows as
		// +$2.
		view.showMessage("+$" + GameConfig.prizes[topPos]/100);

		// This must come before state is reset below, because isActive is checked against the
		// current state.
		if (GameView.feature.isActive(state))
			GameView.feature.addWin(GameConfig.prizes[topPos]);

		state = 0;
		busy = false;
	}

	/* Bottom reel */
	private void updateBottomLights() {
		Lamp lamp = GameConfig.lamps.get(701 + bottomPos);
		Lamp left = GameConfig.lamps.get(701 + bottomPos
				- 1);
		Lamp right = GameConfig.lamps.get(701 + bottomPos
				+ 1);
		lamp.setLit(true);
		left.setLit(true);
		right.setLit(false);
	}

	public final void nudgeBottom() {
		Lamp lamp = GameConfig.lamps.get(701 + bottomPos
				- 1);
		if (lamp.isLit())
			bottomPos--;
		else
			bottomPos++;
		// Reaching either end chains into settleSpin, which reuses the landed position to start
		// another action.
		if (bottomPos == 0 || bottomPos == 12)
			settleSpin();
		else updateBottomLights();
	}

	/**
	 * Treats the landed bottom position as a new reel result. bottomPos 12 runs step() case 13 and
	 * loads the table; bottomPos 0 runs case 1 and starts the top reel.
	 */
	public final void settleSpin() {
		state = 0;
		busy = false;
		highlightBottomRow(bottomPos);
		view.showMessage("");
		reelPos = bottomPos;
		step();
	}

	/* Third reel */
	private void rollBonus() {
		// A first draw of view.random(2, true) decides whether the position comes from
		// view.random(5, true) or view.random(8, true); tick() calls this every tick in state 3.
		if (view.random(2, true) == 1)
			bonusIndex = view.random(5, true);
		else bonusIndex = view.random(8, true);

		highlightTopRow(bonusIndex);
	}

	/**
	 * Pays whatever position tick() last rolled; setting state to 0 stops the re-rolling.
	 */
	public final void payBonus() {
		state = 0;
		busy = false;
		GameConfig.lamps.get(601 + bonusIndex).setLit(
				true);
		GameView.getPlayer().addMoney(
				GameConfig.prizes[bonusIndex]);
		view.showMessage("+$" + GameConfig.prizes[bonusIndex]/100);
	}

	/* Fourth reel (gamble) */
	public final boolean isGambleActive() {
		return gambleActive;
	}

	/**
	 * The first call only offers two options. The second call pays option 0 as double the prize
	 * (shift left) and any other option as half (integer division), so a 300 prize becomes 600 or
	 * 150.
	 */
	public final void gamble() {
		if (gambleActive) {
			int selection = view.getSelection();

			if (selection == 0)
				gambleWin = GameConfig.prizes[prizeIndex] << 1;
			else gambleWin = GameConfig.prizes[prizeIndex] / 2;

			collectGamble();
		}
		else {
			// Once this is set, tick() stops re-rolling prizeIndex, which freezes the prize being
			// gambled.
			gambleActive = true;

			view.addOption(view.getText(31));
			view.addOption(view.getText(32));
		}
	}

	public final void collectGamble() {
		// Does nothing until gamble() has offered the options.
		if (!gambleActive) return;

		state = 0;
		busy = false;

		// No choice was made, so the original prize is paid and the pending options are removed.
		if (gambleWin == -1) {
			GameView.getPlayer().addMoney(
					GameConfig.prizes[prizeIndex]);
			view.showMessage(
					"+$" + GameConfig.prizes[prizeIndex]/100);
			view.clearOptions();
		}
		else {
			GameView.getPlayer().addMoney(gambleWin);
			view.showMessage("+$" + gambleWin/100);
		}
	}

	/* Fifth reel (line pick) */
	public final boolean isPickDone() {
		return pickToggle;
	}

	public final void startPick() {
		state = 5;
		busy = true;
		pickCount = -1;
		pickToggle = false;

		view.addOption("1");
		view.addOption("2");
		view.addOption("3");
		view.addOption("4");
		view.addOption("5");
		view.setMode(2);
	}

	/**
	 * The first call turns the 0-based selection into a count, so selection 2 gives 3. Each later
	 * call flips pickToggle and decrements on the true phase, so a count of 3 reaches 0 and
	 * reveals on the fifth further call.
	 */
	public final void pickStep() {
		if (pickCount == -1) {
			int selection = view.getSelection();
			pickCount = selection + 1;
			pickToggle = false;
		}
		else {
			pickToggle = !pickToggle;
			if (pickToggle) {
				pickCount--;
				if (pickCount == 0)
					revealPick();
			}
		}
	}

	public final void revealPick() {
		// Pays only after a count was chosen and on a true phase; tick() re-rolls pickPrize only
		// during false phases.
		if (pickCount != -1 && pickToggle) {
			state = 0;
			busy = false;
			GameView.getPlayer().addMoney(
					GameConfig.prizes[pickPrize]);
			view.showMessage(
					"+$" + GameConfig.prizes[pickPrize]/100);
		}
	}

	/* Collect table stuff */
	public final void startCollect() {
		state = 6;
		busy = true;
		// tick() state 6 ends the collect when the view reports no time left.
		view.setTimer(10);

		GameView.getPlayer().startCollect();
		view.setMode(1);
	}

	public final void endCollect() {
		state = 0;
		busy = false;
		GameView.getPlayer().stopCollect();
	}

	/* Card stuff */
	private void addCard() {
		// Counts multiplier cards (values 3 and 4) among the last four. With two or more, the draw
		// uses view.random(3, true) instead of view.random(5, true); the switch maps 0 to 2 to
		// cash labels and 3 to 4 to x2 and x3.
		int choice = 0;
		int size = multiplierHistory.size();
		for (int i = 0; i < size; i++) {
			int multiplier = ((Integer) multiplierHistory.elementAt(i)).intValue();
			if (multiplier > 2)
				choice++;
		}

		int cardValue;
		if (choice >= 2)
			cardValue = view.random(3, true);
		else cardValue = view.random(5, true);
		String label = "";

		switch (cardValue) {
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

		if (view.pushCard(label)) {
			// Only cards the view accepted are recorded, and only the four most recent are kept.
			if (multiplierHistory.size() == 4)
				multiplierHistory.removeElementAt(0);
			multiplierHistory.addElement(new Integer(cardValue));
		}
	}

	/**
	 * tick() state 7 keeps adding cards, so the history stays a sliding window of the latest four.
	 */
	public final void startCards() {
		state = 7;
		busy = true;
		multiplierHistory.removeAllElements();

		addCard();
		addCard();
		addCard();
		addCard();
	}

	/**
	 * Expects four cards, since it may remove index 3. Cash values are summed first and
	 * multipliers applied afterwards, so their order does not matter: $2, x2, $1 gives 300 doubled
	 * to 600, shown as +$6.
	 */
	public final void settleCards() {
		state = 0;
		busy = false;
		// drop either the first or the last of the four cards
		if (view.isFirstSelected())
			multiplierHistory.removeElementAt(0);
		else multiplierHistory.removeElementAt(3);

		int multiplier;
		int money = 0;
		int size = multiplierHistory.size();

		for (int i = 0; i < size; i++) {
			multiplier = ((Integer) multiplierHistory.elementAt(i)).intValue();
			switch (multiplier) {
			case 0:
				money += 100;
				break;
			case 1:
				money += 200;
				break;
			case 2:
				money += 300;
				break;
			}
		}

		for (int i = 0; i < size; i++) {
			multiplier = ((Integer) multiplierHistory.elementAt(i)).intValue();
			switch (multiplier) {
			case 3:
				money <<= 1;
				break;
			case 4:
				money *= 3;
				break;
			}
		}

		GameView.getPlayer().addMoney(money);
		view.showMessage("+$" + money/100);
	}

	/* Bumper table stuff */
	public final void payBumpPrize() {
		state = 0;
		busy = false;
		GameView.getPlayer().addMoney(
				GameConfig.prizes[bumpPos]);
		view.showMessage("+$" + GameConfig.prizes[bumpPos]/100);
	}

	public final void setSlotSelection(int index, boolean upDown) {
		// nudgeStep advances on selection 1, which is the text-34 option when upDown is true and
		// the text-33 option otherwise.
		state = upDown ? 14 : 9;
		busy = true;
		nudgeIndex = index;
		nudgeForward = upDown;

		if (nudgeForward) {
			view.addOption(view.getText(33));
			view.addOption(view.getText(34));
		}
		else {
			view.addOption(view.getText(34));
			view.addOption(view.getText(33));
		}
		nudgeTicks = nudgeTicksInit;
		view.setMode(2);
		highlightTopRow(nudgeSteps[nudgeIndex]);
	}

	/**
	 * Each call uses one of the five ticks. For example, advancing on three calls reaches index 3
	 * (position 6); two more calls without advancing use up the ticks and pay prizes[6].
	 */
	public final void nudgeStep() {
		int selection;

		nudgeTicks--;

		selection = view.getSelection();
		if (selection == 1) {
			nudgeIndex++;
			highlightTopRow(nudgeSteps[nudgeIndex]);
		}
		if (nudgeTicks == 0 || nudgeIndex == 6) {
			state = 0;
			busy = false;
			view.clearOptions();
			GameView.getPlayer().addMoney(
					GameConfig.prizes[nudgeSteps[nudgeIndex]]);
			view.showMessage(
					"+$" + GameConfig.prizes[nudgeSteps[nudgeIndex]]/100);
		}
		else {
			if (nudgeForward) {
				view.addOption(view.getText(33));
				view.addOption(view.getText(34));
			}
			else {
				view.addOption(view.getText(34));
				view.addOption(view.getText(33));
			}
		}
	}

	/* Count ladder (count & step) */
	public final void startLadder() {
		state = 10;
		busy = true;
		ladderPos = 0;
		ladderStarted = false;
		view.setMode(2);
	}

	/**
	 * The first call freezes the position and offers five offsets. The second applies the offset
	 * (selection 2 leaves it unchanged), clamps it to 0..12 and pays, so 11 with +2 pays position
	 * 12.
	 */
	public final void ladderStep() {
		int selection;

		if (!ladderStarted) {
			ladderStarted = true;

			view.addOption("-2");
			view.addOption("-1");
			view.addOption("0");
			view.addOption("1");
			view.addOption("2");

			if (view.getPopup()!= null) return;
		}
		else {
			selection = view.getSelection();

			switch (selection) {
			case 0:
				ladderPos -= 2;
				break;
			case 1:
				ladderPos--;
				break;
			case 3:
				ladderPos++;
				break;
			case 4:
				ladderPos += 2;
				break;
			}

			if (ladderPos < 0)
				ladderPos = 0;
			else if (ladderPos > 12) ladderPos = 12;

			// ladderStarted is already true in this branch, so the first offset choice ends the
			// feature.
			if (ladderStarted) {
				state = 0;
				busy = false;
				view.clearOptions();
				GameView.getPlayer().addMoney(
						GameConfig.prizes[ladderPos]);
				view.showMessage(
						"+$" + GameConfig.prizes[ladderPos]/100);
			}

			highlightTopRow(ladderPos);
		}
	}

	/* Count ladder stuff */
	public final void startCountdown(boolean bool) {
		// true gives state 16 with 10 board spins, false gives state 11 with 5. tick() decrements
		// while the UI is idle and spins at each value from 4 down to 0, then ends at -1.
		state = bool ? 16 : 11;
		busy = true;
		countdown = bool ? 10 : 5;
		view.setMode(1);
	}

	private void offerLadderChoices() {
		view.addOption(view.getText(21));
		view.addOption(view.getText(35));
		view.addOption(view.getText(11));
	}

	public final void startRowLadder() {
		state = 17;
		busy = true;
		ladderIndex = 4;
		view.setMode(2);
		highlightTopRow(ladderIndex);

		offerLadderChoices();
	}

	/**
	 * Pays the current position before applying the choice. Option 0 climbs one step, option 1
	 * stays, and option 2 stops, so starting at 4, choosing 0, 0 and then 2 pays prizes[4],
	 * prizes[5] and prizes[6].
	 */
	public final void stepRowLadder() {
		int selection = view.getSelection();
		GameView.getPlayer().addMoney(GameConfig.prizes[ladderIndex]);
		view.showMessage("+$" + GameConfig.prizes[ladderIndex]/100);

		switch (selection) {
		case 0:
			ladderIndex++;
			highlightTopRow(ladderIndex);

			if (ladderIndex < 12)
				offerLadderChoices();
			else endState();

			if (view.getPopup() != null) return;
			break;
		case 1:
			if (ladderIndex < 12)
				offerLadderChoices();
			else endState();
			if (view.getPopup() != null) return;
			break;
		case 2:
			endState();
			break;
		default:
			break;
		}
	}

	private void endState() {
		state = 0;
		busy = false;
	}

	/**
	 * Two identical options followed by one other; bonusDrawStep treats both of the first two as
	 * collect.
	 */
	private void offerCountChoices() {
		view.addOption(view.getText(36));
		view.addOption(view.getText(36));
		view.addOption(view.getText(12));
	}

	public final void startBonusDraw() {
		state = 24;
		busy = true;
		ladder2Index = 0;
		view.setMode(2);
		highlightTopRow(ladder2Index);

		offerCountChoices();
	}

	/**
	 * Options 0 and 1 pay the current position. Option 2 climbs and offers again, except that
	 * reaching 12 ends the feature without paying.
	 */
	public final void bonusDrawStep() {
		int selection = view.getSelection();

		switch (selection) {
		case 0:
		case 1:
			state = 0;
			busy = false;
			GameView.getPlayer().addMoney(
					GameConfig.prizes[ladder2Index]);
			view.showMessage(
					"+$" + GameConfig.prizes[ladder2Index]/100);
			return;
		case 2:
			ladder2Index++;
			highlightTopRow(ladder2Index);

			if (ladder2Index == 12) {
				endState();
				return;
			}
			else {
				offerCountChoices();
				break;
			}
		default:
			break;
		}
	}

	/**
	 * bonusDrawFinish's first call offers the shift options, and its second call applies the
	 * chosen shift.
	 */
	public final void endBonusDraw() {
		resetState();
		state = 18;
		busy = true;
		bonusPending = true;
		view.setMode(1);
		GameView.board.spin();
	}

	public final void bonusDrawFinish() {
		if (bonusPending) {
			view.addOption("-1");
			view.addOption("0");
			view.addOption("1");
			view.addOption("2");
			view.addOption("3");
			bonusPending = false;
			return;
		}
		int value;
		// Selections 0 to 4 become shifts of -1 to 3, which is the selection minus one; any other
		// selection only resets.
		int result = view.getSelection();
		switch (result) {
		case 0:
			value = -1;
			break;
		case 1:
			value = 0;
			break;
		case 2:
			value = 1;
			break;
		case 3:
			value = 2;
			break;
		case 4:
			value = 3;
			break;

		default:
			resetState();
			return;
		}

		GameView.board.shift(value);
		resetState();
	}

	private void resetState() {
		state = 0;
		busy = false;
	}

	public final void startSlots() {
		state = 19;
		busy = true;

		reelEnabled = new boolean[GameConfig.prizeCount];
		// Every top-row position starts enabled except 7, which no win amount maps to below.
		for (int i = 0; i < GameConfig.prizeCount; i++)
			reelEnabled[i] = i != 7;

		selectedSlot = -1;
		view.setMode(1);
		GameView.board.spin();
	}

	/**
	 * Works in alternating calls. One call maps the current win to a top-row position, skipping 7,
	 * and finishes if that position is already disabled; otherwise the position flashes through
	 * tick() state 19. The next call disables it and spins the board again.
	 */
	public final void slotStep() {
		if (selectedSlot != -1) {
			view.setMode(1);
			reelEnabled[selectedSlot] = false;
			GameView.board.spin();
			selectedSlot = -1;
			if (view.getPopup() != null) return;
		}
		else {
			view.setMode(2);

			for (int i = 0; i < GameConfig.prizeCount; i++)
				GameConfig.lamps.get(601 + i).setLit(reelEnabled[i]);

			int amount = GameView.getPlayer().getWin();
			switch (amount) {
			case 100:
				selectedSlot = 0;
				break;
			case 200:
				selectedSlot = 1;
				break;
			case 300:
				selectedSlot = 2;
				break;
			case 400:
				selectedSlot = 3;
				break;
			case 500:
				selectedSlot = 4;
				break;
			case 600:
				selectedSlot = 5;
				break;
			case 800:
				selectedSlot = 6;
				break;
			case 1200:
				selectedSlot = 8;
				break;
			case 1600:
				selectedSlot = 9;
				break;
			case 2000:
				selectedSlot = 10;
				break;
			case 3500:
				selectedSlot = 11;
				break;
			case 7000:
				selectedSlot = 12;
				break;
			}
			if (!reelEnabled[selectedSlot])
				slotFinish();
			else return;
		}
	}

	public final void slotFinish() {
		state = 0;
		busy = false;
		// Pays the win only if its position was still enabled; otherwise text 11 is shown instead.
		if (reelEnabled[selectedSlot]) {
			int amount = GameView.getPlayer().getWin();
			GameView.getPlayer().addMoney(amount);
			view.showMessage("+$" + amount/100);
		}
		else
        view.showMessage(view.getText(11));
		GameView.nextMode = 1;
	}

	/* Number table stuff */
	private void addNumber() {
		// Records the drawn value and keeps the four most recent, as addCard does.
		int numberValue = view.random(4, true);
		String label = "   $" + numberValue + "   ";
		if (view.pushCard(label)) {
			if (numberHistory.size() == 4)
				numberHistory.removeElementAt(0);
			numberHistory.addElement(new Integer(numberValue));
		}
	}

	public final void startNumbers() {
		state = 21;
		busy = true;
		numberHistory.removeAllElements();

		addNumber();
		addNumber();
		addNumber();
		addNumber();
	}

	/**
	 * Removes the first or last of four values and pays the rest at 100 each; values 1, 3 and 2
	 * pay 600, shown as +$6.
	 */
	public final void finishNumbers() {
		state = 0;
		busy = false;
		if (view.isFirstSelected())
			numberHistory.removeElementAt(0);
		else numberHistory.removeElementAt(3);

		int money = 0;
		int size = numberHistory.size();

		for (int i = 0; i < size; i++) {
			int item = ((Integer) numberHistory.elementAt(i)).intValue();
			money += item * 100;
		}
		GameView.getPlayer().addMoney(money);
		view.showMessage("+$" + money/100);
	}

	/* Bonus pick stuff */
	public final void startBonusPicks() {
		state = 15;
		busy = true;
		view.setMode(2);

		hintValues[0] = view.random(9, true);

		do hintValues[1] = view.random(9, true); while (hintValues[0] == hintValues[1]);
		hintValues[2] = 10 + view.random(3, true);

		view.setDelay(10);
		view.addOption(view.getText(37) + " 1");
		view.addOption(view.getText(37) + " 2");
		view.addOption(view.getText(37) + " 3");
	}

	public final void finishBonusPick() {
		state = 0;
		busy = false;
		// The selection is read, but the paying hint comes from view.random(3, true).
		view.getSelection();
		int answer = view.random(3, true);

		highlightTopRow(hintValues[answer]);
		GameView.getPlayer().addMoney(GameConfig.prizes[hintValues[answer]]);
		view.showMessage("+$" + GameConfig.prizes[hintValues[answer]]/100);
		GameView.nextMode = 1;
	}

	/* Double or hold bonus stuff */
	public final boolean isBonusHold() {
		return holdActive;
	}

	/**
	 * Uses the SlotDisplay components at UiManager indices 6 to 8. Only the given reel keeps a
	 * selection, and its value goes into holdValue; reel -1 clears all three.
	 */
	private void selectHold(int reel, int slot) {
		SlotDisplay display;
		for (int i = 0; i < 3; i++) {
			display = (SlotDisplay) UiManager.components.get(i + 6);
			if (i != reel)
				display.selected = -1;
			else {
				display.selected = slot;
				holdValue = display.values[slot];
			}
		}
	}

	public final void startHoldTimer(boolean start) {
		// true gives state 20 with 10 steps; false gives state 23 with 5, where tick() re-rolls
		// the selection.
		state = start ? 20 : 23;
		busy = true;
		holdTicks = start ? 10 : 5;
		holdActive = false;
	}

	/**
	 * Toggles like pickStep: the count drops on each active phase, and holdFinish acts only during
	 * one.
	 */
	public final void holdStep() {
		holdActive = !holdActive;
		if (holdActive) {
			holdTicks--;
			if (holdTicks == 0)
				holdFinish();
		}
	}

	public final void holdFinish() {
		if (!holdActive) return;
		state = 0;
		busy = false;
		GameView.board.setSymbol(PrizeTable.symbolOf(holdValue));
		selectHold(-1, -1);
	}

	public final boolean isCollectPending() {
		return collectPending;
	}

	/* Payout reel / review / collect stuff */
	public final void startPayout() {
		state = 22;
		busy = true;
		collectPending = false;
		GameView.board.setSymbol(-1);
	}

	public final void payoutStep() {
		if (!collectPending) return;

		int selection = view.getSelection();

		// Option 0 clears the flag, so tick() state 22 pays the stake again; any other option ends
		// the payout.
		if (selection == 0) {
			GameView.board.setSymbol(-1);
			collectPending = false;
			return;
		}
		state = 0;
		busy = false;
	}

	/* Wheel of fortune stuff */
	public final void wheelStep() {
		state = 25;
		busy = true;
		highlightBottomRow(-1);
	}

	private void setupWheel() {
		// Runs every tick in state 25 until there is a win and the view is ready. Clearing the win
		// at the end makes it run only once.
		if (GameView.getPlayer().getWin() > 0 && view.isReady()) {
			view.setMode(2);
			int amount = GameView.getPlayer().getWin();

			for (int i = 0; i < PrizeTable.amounts.length; i++)
				if (PrizeTable.amounts[i] == amount) {
					// Wheel entries map onto the top row with position 7 skipped, so entry 7
					// lights position 8.
					wheelPos = i < 7 ? i : i + 1;
					highlightTopRow(wheelPos);
				}
			view.addOption(view.getText(29));
			view.addOption(view.getText(30));
			GameView.getPlayer().clearWin();
		}
	}

	public final void wheelFinish() {
		if (!view.hasSelection()) return;
		int selection = view.getSelection();

		// Option 0 moves up one position and any other option moves down; reaching lastPos or -1
		// settles the wheel.
		wheelPos += selection == 0 ? 1 : -1;
		highlightTopRow(wheelPos);

		if (wheelPos == lastPos || wheelPos == -1) {
			settleWheel();
		}
		else {
			view.addOption(view.getText(29));
			view.addOption(view.getText(30));
		}
	}

	public final void settleWheel() {
		state = 0;
		busy = false;

		// Falling off the bottom of the row pays nothing.
		if (wheelPos == -1) {
			view.showMessage(view.getText(11));
		}
		else {
			GameView.getPlayer().addMoney(GameConfig.prizes[wheelPos]);
			view.showMessage(
					"+$" + GameConfig.prizes[wheelPos]/100);
		}
		GameView.nextMode = 1;
		view.clearOptions();
	}

	public final void tick() {
		// The spin animation takes priority over every feature state.
		if (spinning) {
			if (--spinTicks < 0) {
				spinTicks = 10;
				reelPos++;
				if (reelPos >= reelCount)
					reelPos = 0;
				// On each advance, lights every bottom lamp below reelCount, then lets the current
				// position blink.
				int reelNo = reelCount;
				for (int i = 0; i < 13; i++) {
					Lamp lamp = GameConfig.lamps.get(701 + i);
					lamp.setLit(i < reelNo);
				}
			}
			else {
				Lamp lamp = GameConfig.lamps.get(701 + reelPos);
				lamp.setLit(!lamp.isLit());
			}
			return;
		}

		Lamp lamp;
		Lamp left;
		Lamp right;
		switch (state) {
		case 1:
			left = GameConfig.lamps.get(601 + topPos
					- 1);
			right = GameConfig.lamps.get(601 + topPos
					+ 1);
			left.setLit(!left.isLit());
			right.setLit(!right.isLit());
			return;
		case 2:
			left = GameConfig.lamps.get(701 + bottomPos
					- 1);
			right = GameConfig.lamps.get(701 + bottomPos
					+ 1);
			left.setLit(!left.isLit());
			right.setLit(!right.isLit());
			return;
		case 3:
			rollBonus();
			return;
		case 4:
			if (!gambleActive) {
				prizeIndex = view.random(5, true);
				highlightTopRow(prizeIndex);
			}
			return;

		case 5:
			if (!pickToggle && pickCount > 0) {
				pickPrize = view.random(13, true);
				highlightTopRow(pickPrize);
			}
			return;
		case 6:
			if (view.getTimeLeft() == 0)
				endCollect();
			return;
		case 7:
			addCard();
			return;
		case 8:
			if (bumpUp) {
				bumpPos++;
				if (bumpPos == 12)
					bumpUp = false;
			}
			else {
				bumpPos--;
				if (bumpPos == 0)
					bumpUp = true;
			}
			highlightTopRow(bumpPos);

			return;
		case 10:
			if (!ladderStarted) {
				ladderPos = view.random(12, true);
				highlightTopRow(ladderPos);
			}
			return;
		case 11:
		case 16:
			if (UiManager.isIdle() && view.isReady()) {
				countdown--;
				if (countdown > -1) {
					GameView.board.spin();
				}
				else {
					state = 0;
					busy = false;
				}
			}
			return;
		case 15:
			for (int i = 0; i < 3; i++) {
				lamp = GameConfig.lamps.get(601 + hintValues[i]);
				lamp.setLit(!lamp.isLit());
			}
			return;
		case 19:
			if (selectedSlot != -1) {
				lamp = GameConfig.lamps.get(601 + selectedSlot);
				lamp.setLit(!lamp.isLit());
			}
			return;

		case 21:
			addNumber();
			return;
		case 22:
			if (!collectPending && UiManager.isIdle()) {
				collectPending = true;
				// Runs once per idle pause while collectPending is false; for a stake of 3 it adds
				// 300 and shows +$3.
				int t = GameView.getPlayer().getStake();
				GameView.getPlayer().addMoney(t * 100);
				view.showMessage("+$" + t);
				view.addOption(view.getText(15));
				view.addOption(view.getText(16));
			}
			return;
		case 23:
			if (!holdActive) {
				// bonusPick picks one of nine cells: dividing by 3 gives the reel and the
				// remainder gives the slot, so 7 selects reel 2, slot 1.
				bonusPick = view.random(9, true);
				selectHold(bonusPick / 3, bonusPick % 3);
			}
			return;
		case 25:
			setupWheel();
			break;
		default:
		}
	}

	/**
	 * Returns to idle without touching any feature's fields.
	 */
	public final void reset() {
		busy = false;
		state = 0;
	}
}
