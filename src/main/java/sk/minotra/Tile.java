package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.text.PreparedText;

/**
 * The Tile class draws a green or red tile built from border sprites
 */
public class Tile {
	private int _speed = 0;
	private int _positionX = 0;
	private int _positionY = 0;
	private int _tileWidth = 0;
	private int _tileHeight = 0;
	private int _totalTilesX = 0;
	private int _totalTilesY = 0;

	private boolean _activeTile = true;
	private boolean _greenTile = false;

	private static PreparedText _tileName;

	private Sprite _tileGreenLight;
	private Sprite _tileGreenDark;
	private Sprite _tileRedLight;
	private Sprite _tileRedDark;
	private Image _skullDark;
	private Image _skullLight;
	private Image _swoosh;

	private boolean _outOfScreen = false;

	/**
	 * Constructor create the new tile
	 */
	public Tile(int _x, int _y, int _width, int _height, int _totalTilesX,
			int _totalTilesY, boolean _greenTile) {
		super();
		// _tileName is static, so every new Tile replaces the instance shared by all tiles.
		_tileName = new PreparedText(Resources.resGFonts[1]);
		this._positionX = _x;
		this._positionY = _y;
		this._tileWidth = _width;
		this._tileHeight = _height;
		this._totalTilesX = _totalTilesX;
		this._totalTilesY = _totalTilesY;
		this._greenTile = _greenTile;

		// load the sprites
		this._tileGreenLight = Resources.resSprs[0];
		this._tileGreenDark = Resources.resSprs[1];
		this._tileRedLight = Resources.resSprs[3];
		this._tileRedDark = Resources.resSprs[4];
		this._skullLight = Resources.resImgs[8];
		this._skullDark = Resources.resImgs[9];
		this._swoosh = Resources.resImgs[12];
	}

	/**
	 * The tile update method
	 */
	public void update() {

	}

	private boolean ile = false;

	/**
	 * The tile paint method
	 * 
	 * @param _g
	 */
	public void paint(Graphics _g) {
		// check if this tile is green or red tile
		if (is_greenTile()) {
			if (is_activeTile()) {
				paintTile(_g, _tileGreenLight, is_greenTile(), is_activeTile());
			} else {
				paintTile(_g, _tileGreenDark, is_greenTile(), is_activeTile());
			}
		} else {
			if (is_activeTile()) {
				paintTile(_g, _tileRedLight, is_greenTile(), is_activeTile());
			} else {
				paintTile(_g, _tileRedDark, is_greenTile(), is_activeTile());
			}
		}
	}

	/**
	 * Method for paint tile
	 * 
	 * @param _g
	 * @param _tileSprite
	 * @param _green
	 * @param _active
	 */
	private void paintTile(Graphics _g, Sprite _tileSprite, boolean _green,
			boolean _active) {
		int _actualTileX = 0;
		int _actualTileY = 0;
		// Columns step by sprite width and rows by sprite height. A width of 96 with 32 px cells
		// gives 3 columns (indices 0, 1, 2). A size that is not a multiple still draws a last cell
		// that runs past the edge.
		for (int _x = _positionX; _x < _positionX + _tileWidth; _x += _tileSprite
				.getWidth()) {
			for (int _y = _positionY; _y < _positionY + _tileHeight; _y += _tileSprite
					.getHeight()) {
				// The counters must match _totalTilesX and _totalTilesY, or the right and bottom
				// borders land on the wrong cell.
				_tileSprite.setFrame(getTileSprite(_actualTileX, _actualTileY));
				_tileSprite.setPosition(_x, _y);
				_tileSprite.paint(_g);
				_actualTileY++;
			}
			_actualTileY = 0;
			_actualTileX++;
		}
		// if green tile is not active
		if (_green && !_active) {
			// >> 1 halves the size: a 96x64 tile at (10, 20) centres at (58, 52).
			_g.drawImage(_swoosh, _positionX + (_tileWidth >> 1), _positionY
					+ (_tileHeight >> 1), Graphics.HCENTER | Graphics.VCENTER);
		}
		if (!_green) {
			if (_active) {
				_g.drawImage(_skullDark, _positionX + (_tileWidth >> 1),
						_positionY + (_tileHeight >> 1), Graphics.HCENTER
								| Graphics.VCENTER);
			} else {
				_g.drawImage(_skullLight, _positionX + (_tileWidth >> 1),
						_positionY + (_tileHeight >> 1), Graphics.HCENTER
								| Graphics.VCENTER);
			}
		}
	}

	/**
	 * Simple method fot create bordeers and texture of tile
	 * 
	 * @param _x
	 * @param _y
	 * @return sprite frame index
	 */
	private int getTileSprite(int _x, int _y) {

		// top left corner
		if (_y == 0 && _x == 0) {
			return 0;
		}
		// top border
		else if (_y == 0 && _x < _totalTilesX - 1 && _x > 0) {
			return 1;
		}
		// top right corner
		else if (_y == 0 && _x == _totalTilesX - 1) {
			return 2;
		}
		// bottom left corner
		else if (_y == _totalTilesY - 1 && _x == 0) {
			return 6;
		}
		// left border
		else if (_x == 0 && _y < _totalTilesY - 1 && _y > 0) {
			return 3;
		}
		// right border
		else if (_x == _totalTilesX - 1 && _y < _totalTilesY - 1 && _y > 0) {
			return 5;
		}
		// bottom border
		else if (_y == _totalTilesY - 1 && _x < _totalTilesX - 1 && _x > 0) {
			return 7;
		}
		// bottom right corner
		else if (_y == _totalTilesY - 1 && _x == _totalTilesX - 1) {
			return 8;
		}
		// inner texture
		return 4;
	}

	/**
	 * @param _speed
	 *            The right speed for the tile to be set
	 */
	public void set_speed(int _speed) {
		this._speed = _speed;
	}

	/**
	 * @return The right speed for the tile
	 */
	public int get_speed() {
		return _speed;
	}

	/**
	 * Method serves for increment speed
	 * 
	 * @param _speed
	 */
	public void speedInccrement(int _speed) {
		// Adds to the current speed. A negative argument lowers it.
		this._speed += _speed;
	}

	/**
	 * Method serves for set right relative X position
	 * 
	 * @param _positionX
	 */
	public void inc_positionX(int _positionX) {
		// Relative move. set_positionX sets the absolute value.
		this._positionX += _positionX;
	}

	/**
	 * Method serves for set right absolute X position
	 * 
	 * @param _positionX
	 */
	public void set_positionX(int _positionX) {
		this._positionX = _positionX;
	}

	/**
	 * @return The right X position
	 */
	public int get_positionX() {
		return _positionX;
	}

	/**
	 * Method serves for set right relative Y position
	 * 
	 * @param _positionY
	 */
	public void inc_positionY(int _positionY) {
		this._positionY += _positionY;
	}

	/**
	 * Method serves for set right absolute Y position
	 * 
	 * @param _positionY
	 */
	public void set_positionY(int _positionY) {
		this._positionY = _positionY;
	}

	/**
	 * @return The right Y position
	 */
	public int get_positionY() {
		return _positionY;
	}

	/**
	 * @param _totalTilesX
	 *            the - _totalTilesX to set
	 */
	public void set_totalTilesX(int _totalTilesX) {
		this._totalTilesX = _totalTilesX;
	}

	/**
	 * @return the - _totalTilesX
	 */
	public int get_totalTilesX() {
		return _totalTilesX;
	}

	/**
	 * @param _totalTilesY
	 *            the - _totalTilesY to set
	 */
	public void set_totalTilesY(int _totalTilesY) {
		this._totalTilesY = _totalTilesY;
	}

	/**
	 * @return the - _totalTilesY
	 */
	public int get_totalTilesY() {
		return _totalTilesY;
	}

	/**
	 * @param _activeTile
	 *            the - _activeTile to set
	 */
	public void set_activeTile(boolean _activeTile) {
		this._activeTile = _activeTile;
	}

	/**
	 * @return the - _activeTile
	 */
	public boolean is_activeTile() {
		return _activeTile;
	}

	/**
	 * @param _greenTile
	 *            the - _greenTile to set
	 */
	public void set_greenTile(boolean _greenTile) {
		this._greenTile = _greenTile;
	}

	/**
	 * @return the - _greenTile
	 */
	public boolean is_greenTile() {
		return _greenTile;
	}

	public void setIle(boolean ile) {
		this.ile = ile;
	}

	public boolean isIle() {
		return ile;
	}

}
