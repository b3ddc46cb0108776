/*
 * Keeps all aiming and shooting state in static fields: configure picks per-screen tuning and the
 * origin, rotateUp and rotateDown turn the aim with growing speed, and fire launches one Shot or a
 * three-way spread into a 50-slot ring. updateShots must run each frame to advance shots, drop
 * finished ones and recount activeShots, and that recount is what lets fire succeed again. paint4
 * draws the aiming dots along the current angle, plus the launcher sprite while nothing is in
 * flight. loadLayerSize and loadTargetSize must run first so the half sizes used for centring are
 * set.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;

import sk.minotra.a.FixedMath;

public final class Cannon {

	private static int initialSpeed = 5;

	private static int speed = 5;

	private static int originX = 0;

	private static int originY = 0;

	public static int angle = 270;

	private static int shotCount = 6;

	private static int spacing = 0;

	private static int lifetime = 0;

	public static Shot[] shots = new Shot[50];

	/**
	 * Shot strength; startCharge resets it to maxPower and updateShots raises it to at most 15
	 * above maxPower.
	 */
	public static int power = 10;

	public static int maxPower = 10;

	public static boolean charging = false;

	/**
	 * Rebuilt by updateShots; fire refuses while it is nonzero, and paint4 hides the launcher
	 * sprite.
	 */
	public static int activeShots = 0;

	/**
	 * Next ring slot to write; it wraps at the array length, so the oldest slot is reused.
	 */
	private static int shotIndex = 0;

	public static boolean chargeEnabled = false;

	private static int layerWidth = -1;

	private static int layerHeight = -1;

	private static int layerHalfWidth = -1;

	private static int layerHalfHeight = -1;

	private static int targetWidth = -1;

	private static int targetHeight = -1;

	private static int targetHalfWidth = -1;

	private static int targetHalfHeight = -1;

	/**
	 * Remainder of speed not yet turned into whole degrees, carried between rotate calls.
	 */
	private static int accumulator = 0;

	private static int divisor = 7;

	private static int step = 0;

	private static int accelStep = 5;

	private static int chargeTicks = 0;

	private static int shotOffset = 0;

	private static int spacingStep = 0;

	private static int startOffset = 0;

	public static final void loadLayerSize() {
		layerWidth = ((Layer)GameResources.sprites[15]).getWidth();
		layerHeight = ((Layer)GameResources.sprites[15]).getHeight();
		layerHalfWidth = layerWidth >> 1;
		layerHalfHeight = layerHeight >> 1;
	}

	public static final void loadTargetSize() {
		targetWidth = GameResources.images[26].getWidth();
		targetHeight = GameResources.images[26].getHeight();
		targetHalfWidth = targetWidth >> 1;
		targetHalfHeight = targetHeight >> 1;
	}

	public static final void setOrigin(int x, int y, int gap, int life) {
		originX = x;
		originY = y;
		spacing = gap;
		lifetime = life;
	}

	public static final int getOriginX() {
		return originX;
	}

	public static final int getOriginY() {
		return originY;
	}

	/**
	 * Branches are tested in order and only the first match applies, so the design-size checks win
	 * over plain screen widths. If none matches, the tuning from an earlier call or the field
	 * defaults stays. The arguments become the origin.
	 */
	public static final void configure(int width, int height) {
		angle = 270;
		if (MainCanvas.designWidth == 480 && MainCanvas.designHeight < 400) {
			maxPower = 5;
			initialSpeed = 5;
			speed = initialSpeed;
			accelStep = 5;
			spacingStep = 2;
			startOffset = 4;
		} else if (MainCanvas.designWidth == 320 && MainCanvas.designHeight < 320) {
			maxPower = 5;
			initialSpeed = 5;
			speed = initialSpeed;
			accelStep = 5;
			spacingStep = 2;
			startOffset = 2;
		} else if (MainCanvas.screenWidth == 480) {
			maxPower = 10;
			initialSpeed = 5;
			speed = initialSpeed;
			accelStep = 5;
			spacingStep = 4;
			startOffset = 4;
		} else if (MainCanvas.screenWidth == 360) {
			maxPower = 7;
			initialSpeed = 5;
			speed = initialSpeed;
			accelStep = 5;
			spacingStep = 4;
			startOffset = 4;
		} else if (MainCanvas.screenWidth == 240 || MainCanvas.screenWidth == 320) {
			maxPower = 5;
			initialSpeed = 5;
			speed = initialSpeed;
			accelStep = 5;
			spacingStep = 2;
			startOffset = 4;
		} else if (MainCanvas.screenWidth == 176) {
			maxPower = 5;
			initialSpeed = 5;
			speed = initialSpeed;
			accelStep = 5;
			spacingStep = 2;
			startOffset = 2;
		} else if (MainCanvas.screenWidth == 128) {
			maxPower = 5;
			initialSpeed = 5;
			speed = initialSpeed;
			accelStep = 4;
			spacingStep = 1;
			startOffset = 2;
		} else if (MainCanvas.designWidth == 220 && MainCanvas.designHeight < 230) {
			maxPower = 5;
			initialSpeed = 5;
			speed = initialSpeed;
			accelStep = 4;
			spacingStep = 1;
			startOffset = 2;
		}
		originX = width;
		originY = height;
	}

	// accelerates rotation while a key is held; the accumulator keeps the fractional part
	private static final void advanceSpeed() {
		// Speed grows only while at or below 145, so it tops out at 150 with a step of 5, or 149
		// with a step of 4.
		if (speed <= 145) {
			speed += accelStep;
		}
		accumulator += speed;
		// Example with speed 5 and accelStep 5: the first call gives speed 10, accumulator 10,
		// step 1 and remainder 3; the second gives speed 15, accumulator 18, step 2 and remainder
		// 4.
		step = accumulator / divisor;
		accumulator %= divisor;
	}

	public static final void resetSpeed() {
		speed = initialSpeed;
	}

	public static final void rotateDown() {
		advanceSpeed();
		angle -= step;
		normalizeAngle();
	}

	public static final void rotateUp() {
		advanceSpeed();
		angle += step;
		normalizeAngle();
	}

	/**
	 * One correction is enough because step is at most (6 + 150) / 7 = 22. Both 360 and 0 are left
	 * as they are.
	 */
	public static final void normalizeAngle() {
		if (angle > 360) {
			angle -= 360;
		}
		if (angle < 0) {
			angle += 360;
		}
	}

	public static final int getAngle() {
		return angle;
	}

	// trigonometric values are fixed-point with 6 fractional bits
	public static final int computeX(int origin, int angleVal, int value) {
		// The shift applies to the product before origin is added: a cosine of 32 (one half) times
		// value 10 gives 320 >> 6 = 5.
		return origin + (FixedMath.cos(angleVal) * value >> 6);
	}

	public static final int computeY(int origin, int angleVal, int value) {
		return origin + (FixedMath.sin((long)angleVal) * value >> 6);
	}

	/**
	 * Returns false while any shot is still counted, including one that finished this frame, since
	 * only updateShots rebuilds activeShots. A charged fire spreads three shots at angle, angle -
	 * 10 and angle + 10 and ends the charge.
	 */
	public static final boolean fire(int count) {
		if (activeShots != 0) {
			return false;
		}
		if (!charging) {
			spawnShot(power, 0, originX, originY);
			activeShots++;
		} else {
			int cx = originX;
			int cy = originY;
			int xx = cx;
			shots[shotIndex] = new Shot(0, lifetime);
			shots[shotIndex].launch(power, xx, cy, angle);
			advanceShotSlot();
			shots[shotIndex] = new Shot(0, lifetime);
			shots[shotIndex].launch(power, xx, cy, angle - 10);
			advanceShotSlot();
			shots[shotIndex] = new Shot(0, lifetime);
			shots[shotIndex].launch(power, xx, cy, angle + 10);
			advanceShotSlot();
			charging = false;
			activeShots += 3;
		}
		return true;
	}

	/**
	 * Replaces whatever Shot held the current ring slot, then moves the slot on.
	 */
	public static final void spawnShot(int strength, int count, int ox, int oy) {
		String msg = new StringBuffer().append("firing with str: ").append(strength).toString();
		System.out.println(msg);
		shots[shotIndex] = new Shot(count, lifetime);
		shots[shotIndex].init(strength, ox, oy);
		advanceShotSlot();
	}

	private static final void advanceShotSlot() {
		shotIndex++;
		if (shotIndex >= shots.length) {
			shotIndex = 0;
		}
	}

	/**
	 * Charging restarts from maxPower with no ticks counted.
	 */
	public static final void startCharge() {
		power = maxPower;
		chargeTicks = 0;
	}

	public static final void tickCharge() {
		chargeTicks++;
	}

	/**
	 * Power rises by one per call when any ticks were counted since the last call, not once per
	 * tick; with maxPower 10 it stops at 25.
	 */
	public static final void updateShots() {
		if (chargeEnabled && chargeTicks > 0) {
			chargeTicks = 0;
			power++;
			if (power > 15 + maxPower) {
				power = 15 + maxPower;
			}
		}
		activeShots = 0;
		// A shot that reports done is still counted in this pass, so activeShots reaches zero only
		// on the following call.
		for (int idx = 0; idx < 50; idx++) {
			if (shots[idx] != null) {
				shots[idx].update(true);
				activeShots++;
				if (shots[idx].isDone()) {
					shots[idx] = null;
					GameLevelScreen.updateBestScore();
				}
			}
		}
	}

	/**
	 * Also rewinds the ring so the next shot goes into slot 0.
	 */
	public static final void clearShots() {
		for (int idx = 0; idx < 50; idx++) {
			shots[idx] = null;
		}
		activeShots = 0;
		shotIndex = 0;
	}

	/**
	 * Dots sit at idx * spacingStep + startOffset along the aim; with spacingStep 4 and
	 * startOffset 4, the six dots are at 4, 8, ... 24. While charging, the same row is drawn at
	 * -10, 0 and +10 degrees, matching the spread that fire uses.
	 */
	public static final void paint4(Graphics graphics) {
		if (!charging) {
			for (int idx = 0; idx < shotCount; idx++) {
				shotOffset = idx * spacingStep + startOffset;
				int offX = computeX(originX, angle, shotOffset);
				int offY = computeY(originY, angle, shotOffset);
				graphics.drawImage(GameResources.images[26], offX - targetHalfWidth, offY - targetHalfHeight, 0);
			}
		} else {
			for (int index = -10; index <= 10; index += 10) {
				for (int idx = 0; idx < shotCount; idx++) {
					shotOffset = idx * spacingStep + startOffset;
					int offX = computeX(originX, angle + index, shotOffset);
					int offY = computeY(originY, angle + index, shotOffset);
					graphics.drawImage(GameResources.images[26], offX - targetHalfWidth, offY - targetHalfHeight, 0);
				}
			}
		}
		// The launcher sprite is centred on the origin and drawn only while no shot is counted.
		if (activeShots == 0) {
			GameResources.sprites[15].setFrame(0);
			GameResources.sprites[15].setPosition(originX - layerHalfWidth, originY - layerHalfHeight);
			GameResources.sprites[15].paint(graphics);
		}
	}
}
