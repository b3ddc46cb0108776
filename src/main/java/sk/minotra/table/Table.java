package sk.minotra.table;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A table of tiles laid under a dialog's text: tilesX by tilesY copies of one sprite frame, the
 * top left tile at x, y.
 */
public class Table {

	int x, y;
	int tilesX, tilesY;
	Sprite sprTile;

	public void set(int x, int y, int tilesX, int tilesY, Sprite sprTile) {
		this.x = x;
		this.y = y;
		this.tilesX = tilesX;
		this.tilesY = tilesY;
		this.sprTile = sprTile;
	}

	public void draw(Graphics g) {
		for (int j = 0; j < tilesY; j++) {
			for (int i = 0; i < tilesX; i++) {
				sprTile.setPosition(x + i * sprTile.getWidth(), y + j * sprTile.getHeight());
				sprTile.paint(g);
			}
		}
	}
}
