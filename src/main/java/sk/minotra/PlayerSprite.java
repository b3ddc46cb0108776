package sk.minotra;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.Rectangle;

/**
 * A tennis player on the court: position (its feet), walking by direction or to a target point,
 * its state with the state's animation, and the boxes around it that reach and hit the ball.
 *
 * The animation file (.anu) is read with DataInputStream: the image file (UTF), frame width and
 * height (short each), the number of states (byte), then for each state the state that follows
 * when its animation ends (byte, -1 repeats it), the frame count (byte) and the frames (bytes).
 */
public class PlayerSprite
{
	/**
	 * No direction, no target.
	 */
	public static final int NONE = -9999;

	private Sprite sprite;
	private byte[] nextState;
	private byte[][] frames;
	private int state;
	private int animFrame;
	private int side;

	/**
	 * Position in hundredths of a pixel.
	 */
	private int x100;
	private int y100;
	private int direction = NONE;
	private int targetX = NONE;
	private int targetY = NONE;
	private int maxSpeed = RosterNames.moveSpeed;

	private Rectangle court = new Rectangle(0, 0, 0, 0);
	private Rectangle bounds = new Rectangle(0, 0, 0, 0);
	private Rectangle areaA = new Rectangle(0, 0, 0, 0);
	private Rectangle areaB = new Rectangle(0, 0, 0, 0);
	private Rectangle areaC = new Rectangle(0, 0, 0, 0);
	private Rectangle areaD = new Rectangle(0, 0, 0, 0);

	/**
	 * side 0 is the player at the bottom of the screen, 1 the opponent at the top.
	 */
	public PlayerSprite(String anuFile, int state, int side) {
		this.state = state;
		this.side = side;
		try {
			DataInputStream in = new DataInputStream(getClass().getResourceAsStream(anuFile));
			Image image = Image.createImage(in.readUTF());
			sprite = new Sprite(image, in.readShort(), in.readShort());
			int states = in.readByte();
			nextState = new byte[states];
			frames = new byte[states][];
			for (int i = 0; i < states; i++) {
				nextState[i] = in.readByte();
				frames[i] = new byte[in.readByte()];
				in.readFully(frames[i]);
			}
			in.close();
		} catch (Exception e) {
			System.out.println("Animation error [\"" + anuFile + "\"]: " + e);
		}
	}

	/**
	 * Starts the current state's animation from its first frame.
	 */
	public void initAnim() {
		animFrame = 0;
	}

	/**
	 * One animation step. At the end of a state's frames the state goes on to the one the file
	 * names, or starts over.
	 */
	public void advance() {
		animFrame++;
		if (animFrame >= frames[state].length) {
			animFrame = 0;
			if (nextState[state] >= 0) {
				state = nextState[state];
			}
		}
	}

	/**
	 * One movement step of at most maxSpeed hundredths of a pixel: straight to the target if one
	 * is set, where direction and target are cleared on arrival; else along the direction. The
	 * feet stay within the court size width and on their side of its net line.
	 */
	public void animate() {
		if (targetX != NONE) {
			int dx = targetX * 100 - x100;
			int dy = targetY * 100 - y100;
			int dist = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
			if (dist <= maxSpeed) {
				x100 = targetX * 100;
				y100 = targetY * 100;
				stopMoving();
			} else {
				x100 += (int) ((long) dx * maxSpeed / dist);
				y100 += (int) ((long) dy * maxSpeed / dist);
			}
		} else if (direction != NONE) {
			x100 += TrigTable.scaledCos(direction, maxSpeed) / 10;
			y100 += TrigTable.scaledSin(direction, maxSpeed) / 10;
		}
		x100 = Math.max(0, Math.min(x100, bounds.width * 100));
		if (side == 0) {
			y100 = Math.max(y100, bounds.y * 100);
		} else {
			y100 = Math.min(y100, bounds.height * 100);
		}
	}

	public int getAnimFrame() {
		return animFrame;
	}

	/**
	 * -1 makes the next advance() show the first frame.
	 */
	public void setAnimFrame(int frame) {
		animFrame = frame;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getSide() {
		return side;
	}

	/**
	 * Screen degrees (0 right, 90 down) or NONE.
	 */
	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction < 0 && direction != NONE ? NONE : direction;
	}

	public void moveTo(int x, int y) {
		if (x == NONE) {
			stopMoving();
			return;
		}
		targetX = x;
		targetY = y;
	}

	public void stopMoving() {
		targetX = NONE;
		targetY = NONE;
		direction = NONE;
	}

	public int getX() {
		return x100 / 100;
	}

	public int getY() {
		return y100 / 100;
	}

	public void setMaxSpeed(int speed) {
		maxSpeed = speed;
	}

	/**
	 * The area the feet may move in: width pixels wide, and height pixels of the screen from its
	 * bottom for side 0 or from its top for side 1. Only the net side of it is a limit, since the
	 * court drawing may be shifted and the back line lie beyond the screen.
	 */
	public void setCourtSize(int width, int height) {
		bounds = new Rectangle(0, side == 0 ? GameCanvas.screenHeight - height : 0, width, height);
	}

	/**
	 * This side's half of the court on screen. The player starts on its back line.
	 */
	public void setFrameRect(int x, int y, int width, int height) {
		court = new Rectangle(x, y, width, height);
		x100 = (x + (width >> 1)) * 100;
		y100 = (side == 0 ? y + height : y) * 100;
	}

	public Rectangle getCourt() {
		return court;
	}

	/**
	 * The four ball boxes, relative to the feet: A hits on the forehand side, C on the backhand
	 * side, B and D reach further on those sides.
	 */
	public void setAreaA(int x, int y, int width, int height) {
		areaA = new Rectangle(x, y, width, height);
	}

	public void setAreaB(int x, int y, int width, int height) {
		areaB = new Rectangle(x, y, width, height);
	}

	public void setAreaC(int x, int y, int width, int height) {
		areaC = new Rectangle(x, y, width, height);
	}

	public void setAreaD(int x, int y, int width, int height) {
		areaD = new Rectangle(x, y, width, height);
	}

	public Rectangle getHitBox() {
		return areaA;
	}

	public Rectangle getLowHitBox() {
		return areaC;
	}

	public Rectangle getReachBox() {
		return areaB;
	}

	public Rectangle getWideReachBox() {
		return areaD;
	}

	/**
	 * Draws the current frame standing on the feet, moved by the court's camera offset.
	 */
	public void paint(Graphics g) {
		if (sprite == null) {
			return;
		}
		sprite.setFrame(frames[state][Math.max(animFrame, 0)]);
		sprite.setPosition(getX() - (sprite.getWidth() >> 1) + TournamentData.viewX, getY() - sprite.getHeight() + TournamentData.viewY);
		sprite.paint(g);
	}
}
