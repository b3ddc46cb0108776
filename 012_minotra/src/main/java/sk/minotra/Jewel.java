/*
 * Models one numbered tile with a drawn position and a target position, and animates it toward the
 * target. Each update moves along X first and along Y only once X matches, stepping by half its
 * speed per axis and snapping onto the target instead of overshooting. A tile flagged with
 * nullNumber marks itself isDelete when it arrives, so Game can discard merge ghosts. paint
 * chooses the sprite frame from the value, and load and save persist a fixed list of ten ints.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Jewel {
	/**
	 * Game.restartGame uses it as one eighth of the board side.
	 */
	public static int BLOCKSIZE;

	public static int MOVE_VELOCITY;
	
	public static int DSP_BNSBOMB;

	public static int DSP_BNSCROSS;

	public static final int UPDATEDURATION = 50;

	private int resource;

	private int resourceFrame;

	private int repeats;

	private int color;

	private int deltaX;

	private int deltaY;

	private int velX;

	private int velY;

	private int accX;
	
	private int accY;
	
	private int actualPositionX;
	
	private int actualPositionY;
	
	private int newPositionX;
	
	private int newPositionY;
	
	/**
	 * Per-update step is half of this; a value below 2 gives a step of zero, so the tile does not
	 * move.
	 */
	public int speedX;
	
	public int speedY;
	
	private int value;
	
	/**
	 * Set by Game when the tile absorbs a partner, and cleared again after the move.
	 */
	public boolean isJoined = false;
	public boolean nullNumber = false;
	public int nullNumberX = 0;
	public int nullNumberY = 0;
	/**
	 * Becomes true once a tile flagged by the five-argument setNewPosition reaches its target.
	 */
	public boolean isDelete = false;
	
	/**
	 * Starts at rest, with the target equal to the position and both speeds zero until the caller
	 * sets them.
	 */
	public Jewel(int value,
			int x, int y) {
		actualPositionX = x;
		actualPositionY = y;
		newPositionX = x;
		newPositionY = y;
		this.value = value;
	}
	
	public void update() {
		updateNewPosition();
	}
	int counter = 0;
	/**
	 * Moves one axis per call. For example, with speedX 48 the step is 24, so an X of 10 heading
	 * to 58 goes to 34, and then to 58 because 34 + 24 is not below 58.
	 */
	public void updateNewPosition() {
		if(newPositionX > actualPositionX) {
			if(actualPositionX+(speedX >> 1) < newPositionX) {
				actualPositionX+=(speedX >> 1);
			} else {
				actualPositionX = newPositionX;
			}
			
		} else if(newPositionX < actualPositionX) {
			if(actualPositionX-(speedX >> 1) > newPositionX) {
				actualPositionX-=(speedX >> 1);
			} else {
				actualPositionX = newPositionX;
			}
		} else if(newPositionY > actualPositionY) {
			if(actualPositionY+(speedY >> 1) < newPositionY) {
				actualPositionY+=(speedY >> 1);
			} else {
				actualPositionY = newPositionY;
			}
		} else if(newPositionY < actualPositionY) {
			if(actualPositionY-(speedY >> 1) > newPositionY) {
				actualPositionY-=(speedY >> 1);
			} else {
				actualPositionY = newPositionY;
			}
		} 
		// The check runs after the step, so isDelete is set in the same call in which the tile
		// arrives.
		if (nullNumber) {
			if(actualPositionX == newPositionX && actualPositionY == newPositionY) {
				isDelete = nullNumber;
			}
		}
	}
	
	public void setNewPosition(int x, int y) {
		newPositionX = x;
		newPositionY = y;
	}
	
	/**
	 * Sets a target and marks the tile for deletion on arrival; x and y record the cell the tile
	 * left.
	 */
	public void setNewPosition(int xPos, int yPos, int x, int y, boolean nullNum) {
		newPositionX = xPos;
		newPositionY = yPos;
		nullNumber = nullNum;
		nullNumberX = x;
		nullNumberY = y;
	}
	
	/**
	 * Uses one shared sprite, so the frame and position are set again before each paint. Half the
	 * sprite height is subtracted so the tile centers on the cell's middle line.
	 */
	public void paint(Graphics g) {
		final Sprite sprRes = Resources.resSprs[6];
		sprRes.setFrame(getSprite(getValue()));
		sprRes.setPosition(actualPositionX, actualPositionY - (sprRes.getHeight()>>1));
		sprRes.paint(g);
	}
	
	/**
	 * Maps a power of two to a frame: 2 gives 0, 4 gives 1, and so on up to 4096 giving 11. Any
	 * unlisted value falls back to frame 0.
	 */
	private int getSprite(int value) {
		switch(value) {
		case 2:
			return 0;
		case 4:
			return 1;
		case 8:
			return 2;
		case 16:
			return 3;
		case 32:
			return 4;
		case 64:
			return 5;
		case 128:
			return 6;
		case 256:
			return 7;
		case 512:
			return 8;
		case 1024:
			return 9;
		case 2048: //win
			return 10;
		case 4096:
			return 11;
		default:
			return 0;
		}
		
	}

	/**
	 * Reads the ten ints in the order save writes them; value, positions and speeds are not part
	 * of the record.
	 */
	public void load(DataInputStream dis) throws IOException {

		resource = dis.readInt();

		resourceFrame = dis.readInt();

		repeats = dis.readInt();

		color = dis.readInt();

		deltaX = dis.readInt();

		deltaY = dis.readInt();

		velX = dis.readInt();

		velY = dis.readInt();

		accX = dis.readInt();

		accY = dis.readInt();

	}

	public void save(DataOutputStream dos) throws IOException {

		dos.writeInt(resource);

		dos.writeInt(resourceFrame);

		dos.writeInt(repeats);

		dos.writeInt(color);

		dos.writeInt(deltaX);

		dos.writeInt(deltaY);

		dos.writeInt(velX);

		dos.writeInt(velY);

		dos.writeInt(accX);
		
		dos.writeInt(accY);

	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}

	public void setActualPositionX(int actualPositionX) {
		this.actualPositionX = actualPositionX;
	}

	public int getActualPositionX() {
		return actualPositionX;
	}

	public void setActualPositionY(int actualPositionY) {
		this.actualPositionY = actualPositionY;
	}

	public int getActualPositionY() {
		return actualPositionY;
	}

	public void setNewPositionX(int newPositionX) {
		this.newPositionX = newPositionX;
	}

	public int getNewPositionX() {
		return newPositionX;
	}

	public void setNewPositionY(int newPositionY) {
		this.newPositionY = newPositionY;
	}

	public int getNewPositionY() {
		return newPositionY;
	}
	

}
