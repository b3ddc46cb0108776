/*
 * Moves one car along a road row of the world's tile grid and reports when it hits the character.
 * activeCar checks the tile type, picks a random look and speed, and places the car on the tile at
 * (x, y). After that, each update advances it through move and pins its height to the row's tile.
 * Each paint draws it and then runs checkGameOver, which sets a flag the caller reads with
 * isGameOver. A car that leaves the right edge on the last column is re-activated at column 0, so
 * it keeps looping across the screen.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.text.PreparedText;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Car {
	
	public static final int _iTYPE_CAR_BLUE = 0;
	public static final int _iTYPE_CAR_GREEN = 1;
	public static final int _iTYPE_CAR_ORANGE = 2;
	public static final int _iTYPE_CAR_PURPLE = 3;
	public static final int _iTYPE_CAR_TRUCK = 4;
	public static final int _iTYPE_CAR_YELLOW = 5;
	
	private int _iX, _iY;
	private int _iShiftX = 0;
	private int _iOffsetX = 0;
	
	private int _iTmpShift = 35;
	private int _iTmpPositionX = 0;
	private int _iTmpDefaultPositionX = 0;
	
	private int _iType = -1;
	private int _iDir = -1;
	
	private int DIR_LEFT = 1;
	private int DIR_RIGHT = 0;
	
	private int _iDelay = 0;
	private int DELAY = 1;
	
	private final int RANDOM_RANGE = 140;
	private final int RANDOM_RATIO = 20;
	
	private boolean _bIsMoveable = false;
	private boolean _bIsActive = false;
	private boolean _bDraw = true;
	private Rectangle _rectCar;
	private Sprite _sprCar;
	private Sprite _sprCar2;
	private World _world;
	private PreparedText _ptNum;
	boolean drawCoordinate = false;
	
	private boolean _bGameOver = false;
	private boolean paintCar = false;
	
	public Car(World _wWorld) {
		_world = _wWorld;
		_ptNum = new PreparedText(Resources.resGFonts[0]);
	}
	
	private int color = 0x00ff0000;
	
	/**
	 * Only tile type 2 is accepted; any other type leaves every field unchanged.
	 */
	public void activeCar(int _x, int _y, int _iDirection, int _iOffset, int _iIype) {
		
		// only road tiles carry cars
		if (_iIype != 2) {
			System.out.println("$type is not road");
			return;
		}
		
		_iDir = _iDirection;
		setGameOver(false);
		prepareSprite();
		setX(_x);
		setY(_y);
		
		// This overwrites the direction argument, so every car activated here moves with
		// DIR_RIGHT.
		_iDir = DIR_RIGHT;
		
		// Offsets are in quarters of the sprite width. For a 40-pixel sprite, offsets 0 and 1 both
		// give 10 and offset 2 gives 20, so the car sits that far left of the tile's centre.
		if (_iOffset != 0)
			_iOffsetX = _iOffset * (_sprCar.getWidth() >> 2);
		else 
			_iOffsetX = (_iOffset+1) * (_sprCar.getWidth() >> 2);
		
		_rectCar = new Rectangle(_world._tTiles[getX()][getY()].get_rectTile().getCenterX()-_iOffsetX, _world._tTiles[getX()][getY()].get_rectTile().y - (_sprCar.getHeight()),_sprCar.getWidth(), _sprCar.getHeight());
		
		// The horizontal position is kept with three fractional bits (eight units per pixel). move
		// adds to this value and shifts it back down into the rectangle.
		_iTmpDefaultPositionX = _iTmpPositionX = _rectCar.x<<3;
		
		_iTmpShift = 10;
		// move adds this shift twice per update, so a shift of 8 moves the car 2 pixels per
		// update.
		_iTmpShift = Math.abs(RandomNum.getRandomInt(10,5));
		
		setActive(true);
		setMoveable(true);
		_bDraw = true;
	}
	
	private void prepareSprite() {
		int _tmpTyp = RandomNum.getRandomInt(RANDOM_RANGE, 0);
		if (_tmpTyp < 0)
			_tmpTyp *= -1;
		
		// The absolute random value is split into bands of 20. For example, 57 falls below 60 and
		// gives orange, and anything from 100 up gives yellow.
		if (_tmpTyp < (RANDOM_RATIO *1))
			_iType = _iTYPE_CAR_BLUE;
		else if (_tmpTyp < (RANDOM_RATIO *2))
			_iType = _iTYPE_CAR_GREEN;
		else if (_tmpTyp < (RANDOM_RATIO *3))
			_iType = _iTYPE_CAR_ORANGE;
		else if (_tmpTyp < (RANDOM_RATIO *4))
			_iType = _iTYPE_CAR_PURPLE;
		else if (_tmpTyp < (RANDOM_RATIO *5))
			_iType = _iTYPE_CAR_TRUCK;
		else
			_iType = _iTYPE_CAR_YELLOW;
		
		setSprite(true);
	}

	public void update() {
		
		if (!isActive())
			return;

		if (isActive() && _rectCar != null) {
			move();
			// The car is lifted a quarter of its own height above the tile. The truck is also
			// lifted a quarter of the tile height.
			if (_iType != _iTYPE_CAR_TRUCK)
				_rectCar.y = _world._tTiles[getX()][getY()].getPositionY() - (_sprCar.getHeight() >> 2);
			else
				_rectCar.y = _world._tTiles[getX()][getY()].getPositionY() - (_sprCar.getHeight() >> 2) - (_world._tTiles[getX()][getY()].get_rectTile().height>>2);
		}

		if (_rectCar != null && ( _rectCar.y >= _world.getHeight())) {
			deactivate();
		}
		
		if (_rectCar == null)
			deactivate();
	}
	
	public void paint(Graphics _g) {
		if (isActive() && _rectCar != null && _sprCar != null && _bDraw) {
			_sprCar.setPosition(_rectCar.x,_rectCar.y);
			_sprCar.paint(_g);
		}
		
		// Collision is tested once per paint, after drawing, and only against the current frame's
		// rectangle.
		checkGameOver();
	}
	
	
	/**
	 * Maps the type to sprite resources 13 to 18. The flag chooses whether the primary or the
	 * secondary sprite is filled and reset to no transform.
	 */
	private void setSprite(boolean first) {
		
		switch (_iType) {
			case _iTYPE_CAR_BLUE:
			if (first)
				_sprCar = Resources.resSprs[13];
			else
				_sprCar2 = Resources.resSprs[13];
			break;
			
			case _iTYPE_CAR_GREEN:
			if (first)
				_sprCar = Resources.resSprs[14];
			else 
				_sprCar2 = Resources.resSprs[14];
			break;
			
			case _iTYPE_CAR_ORANGE:
			if (first)
				_sprCar = Resources.resSprs[15];
			else
				_sprCar2 = Resources.resSprs[15];
			break;
			
			case _iTYPE_CAR_PURPLE:
			if (first)
				_sprCar = Resources.resSprs[16];
			else
				_sprCar2 = Resources.resSprs[16];
			break;
			
			case _iTYPE_CAR_TRUCK:
			if (first)
				_sprCar = Resources.resSprs[17];
			else
				_sprCar2 = Resources.resSprs[17];
			break;
			
			case _iTYPE_CAR_YELLOW:
			if (first)
				_sprCar = Resources.resSprs[18];
			else
				_sprCar2 = Resources.resSprs[18];
			break;
			
		}
		
		if (first)
			_sprCar.setTransform(Sprite.TRANS_NONE);
		else
			_sprCar2.setTransform(Sprite.TRANS_NONE);
	}
	
	private void move() {
			
			if (_iDir == DIR_LEFT) {
				if (getX()-1 > 0) {
					if (_rectCar.x >= _world._tTiles[getX()+1][getY()].getPositionX()+(_sprCar.getWidth()<<1)) {
						setX(getX()-1);
						_iTmpPositionX -= _iTmpShift;
					} else {
						_iTmpPositionX -= _iTmpShift;
					}
				} else {
				 	_iTmpPositionX -= _iTmpShift;
					
					if (_rectCar != null && _rectCar.x+_rectCar.width < 0) {
						_bIsActive = false;
						reset(_iDir);
					}
				}
				
			} else if (_iDir == DIR_RIGHT) {
				
				if (getX()+1 < _world.getTOTAL_COLS() && _rectCar != null) {
					// The column index moves on only after the car's x passes the next tile's x
					// plus twice the sprite width, so the index lags behind the pixel position.
					if (_rectCar.x >= _world._tTiles[getX()+1][getY()].getPositionX()+(_sprCar.getWidth()<<1)) {
						setX(getX()+1);
						_iTmpPositionX += _iTmpShift;
					} else {
						_iTmpPositionX += _iTmpShift;
					}
				} else {
					_iTmpPositionX += _iTmpShift;
					// On the last column the car keeps moving until it is fully past the right
					// edge, then reset re-activates it at column 0.
					if (_rectCar != null && _rectCar.x > _world.getWidth()) {
						_bIsActive = false;
						reset(_iDir);
					}
				}
			}
			
			// This second addition applies on every branch, so the per-update step is twice
			// _iTmpShift.
			_iTmpPositionX += _iTmpShift;
			if (_rectCar != null)
				_rectCar.x = _iTmpPositionX >> 3;
			else 
				System.out.println("is NULL");
	}
		
	private void reset(int _dir) {
		
		_iTmpDefaultPositionX = _iTmpPositionX = (_rectCar.x - _iOffsetX)<<5;
		
		if (_dir == DIR_LEFT) {
			setX(0);
			_rectCar.x = 0 -_iOffsetX;
		} else {
			setX(0);
			_rectCar.x = 0-_iOffsetX;
		}
		
		_iTmpDefaultPositionX = _iTmpPositionX = _rectCar.x;
		// _iTYPE_CAR_ORANGE equals 2, so it passes activeCar's road check. The offset passed is
		// the column, now 0, which gives a quarter-width offset. The call also draws a new type
		// and a new speed.
		activeCar(getX(),getY(),_iDir,getX(),_iTYPE_CAR_ORANGE);
		
		_bDraw = true;
	}
	
	private void setGameOver(boolean gameOver) {
		_bGameOver = gameOver;
	}
	
	public boolean isGameOver() {
		return _bGameOver;
	}
	
	public void checkGameOver() {
		
		// A car entirely outside the world's bounds cannot end the game.
		if (_rectCar != null && _world != null && _bDraw) {
			if (_rectCar. x + _rectCar.width < 0)
				return;
			if (_rectCar.x > _world.getWidth()) {
				return;
			}
			if (_rectCar.y > _world.getHeight()) {
				return;
			}
			if (_rectCar.y+_rectCar.height < 0) {
				return;
			}
			
			if (isActive()) {
					if (_rectCar.contains(_world.getCharacter().get_rectChar().getCenterX(), _world.getCharacter().get_rectChar().getCenterY())) {
						// The car must contain the character's centre and also be on the same row
						// index, so overlap from a neighbouring row does not count.
						if (getY() == _world.getCharacter().get_iY()) {
							setGameOver(true);
							return;
						}
					}
			}
			
		}
		
		
	}
	
	/**
	 * Besides stopping the car, this also clears any game-over flag it had raised.
	 */
	private void deactivate() {
		setActive(false);
		setMoveable(false);
		setGameOver(false);
	}
	
	public void setActive(boolean _bIsActive) {
		this._bIsActive = _bIsActive;
	}
	
	public boolean isActive() {
		return _bIsActive;
	}
	
	public void setMoveable(boolean _bIsMoveable) {
		this._bIsMoveable = _bIsMoveable;
	}
	
	public boolean isMoveable() {
		return _bIsMoveable;
	}
	
	public void setX(int _iX) {
		this._iX = _iX;
	}
	
	public int getX() {
		return _iX;
	}
	
	public void setY(int _iY) {
		this._iY = _iY;
	}
	
	public int getY() {
		return _iY;
	}

}
