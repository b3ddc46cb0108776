/*
 * Keeps the player character on the world's tile grid. Its column and row indices are the real
 * position: update rebuilds the pixel rectangle from the tile at those indices plus an x offset.
 * The move methods turn the sprite to face the move and step the indices into empty tiles,
 * wrapping the row at the top and bottom. paint draws the shadow and the sprite, then runs
 * checkGameOver, which tells the world to end the game for falling too low or for standing on
 * water without wood. A wood flag set from outside is dropped after three moves.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.Particles;
import sk.minotra.util.Rectangle;

public class Character {
	
	private World _world; 
	private Rectangle _rectChar;
	private Sprite _sprActualSprite;
	private Sprite _sprCharacter;
	private Sprite _sprShadow;
	private Sprite _sprCharacterUp;
	private Sprite _sprCharacterRight;
	
	private Particles _particles;
	
	//character - types
	public static final int _iTYPE_FROG = 0;
	public static final int _iTYPE_PLATYPUS = 1;
	public static final int _iTYPE_BIRD = 2;
	public static final int _iTYPE_PIG = 3;
	public static final int _iTYPE_MOLE = 4;		
	public static final int _iTYPE_TURTLE = 6;
	//dir
	public static final int _iDIR_UP = 0;
	public static final int _iDIR_DOWN = 1;
	public static final int _iDIR_LEFT = 2;
	public static final int _iDIR_RIGHT = 3;
	
	private int _iDirection = -1;
	
	private int _iX = 0, _iY = 0;
	private int _iPositionX = 0, _iPositionY = 0;
	private int _iOffsetX = 0;
	private int _iShiftX = 10, _iShiftY = 10;
	
	private int _iWorldWidth, _iWorldHeight;
	
	private boolean _bOnWood = false;
	
	private boolean _bMoveAfterSetWood = false;
	
	public Character(World _wWorld, Sprite _sprUp, Sprite _sprRight, int _x, int _y) {
		_world = _wWorld;
		setX(_x);
		set_iY(_y);		
		_iDirection = _iDIR_UP;
		_sprCharacterUp = _sprUp;
		_sprCharacterRight = _sprRight;
		_sprShadow = Resources.resSprs[36];
		
		setDefaultSprite();
		// The rectangle starts at the tile's position with the up sprite's size. World tiles must
		// exist before construction.
		set_rectChar(new Rectangle(_world._tTiles[getX()][get_iY()].getPositionX(), _world._tTiles[getX()][get_iY()].getPositionY(), _sprActualSprite.getWidth(),_sprActualSprite.getHeight()));
	}
	
	public void update() {
		// Both coordinates are rewritten here every update, so any change other code makes to the
		// rectangle only lasts until the next call.
		get_rectChar().x = _world._tTiles[getX()][get_iY()].getPositionX() + getOffsetX();
		get_rectChar().y = _world._tTiles[getX()][get_iY()].getPositionY();
		
		Particles.update();
	}
	
	public void paint(Graphics _g) {
		paintCharacterShadow(_g);
		_sprActualSprite.setPosition(get_rectChar().x, get_rectChar().y);
		// checkGameOver runs right after setPosition, so checkStopGameOver reads the position just
		// drawn.
		_sprActualSprite.paint(_g);
		
		//check failes
		checkGameOver();
	}
	
	private void paintCharacterShadow(Graphics _g) {
		_sprShadow.setPosition(get_rectChar().x+(_sprActualSprite.getWidth()>>2),get_rectChar().y+(_sprActualSprite.getHeight()>>2));
		_sprShadow.paint(_g);
	}
	
	private void setDefaultSprite() {
		_iDirection = _iDIR_UP;
		_sprCharacterUp.setTransform(Sprite.TRANS_NONE);
		_sprActualSprite = _sprCharacterUp;
	}
	
	private void setSpriteUp() {
		_iDirection = _iDIR_UP;
		_sprCharacterUp.setTransform(Sprite.TRANS_NONE);
		_sprActualSprite = _sprCharacterUp;
	}
	
	private void setSpriteDown() {
		_iDirection = _iDIR_DOWN;
		// Facing down reuses the up sprite turned 180 degrees. The transform stays on that shared
		// sprite object until another setter changes it.
		_sprCharacterUp.setTransform(Sprite.TRANS_ROT180);
		_sprActualSprite = _sprCharacterUp;
	}
	
	private void setSpriteRight() {
		_iDirection = _iDIR_RIGHT;
		_sprCharacterRight.setTransform(Sprite.TRANS_NONE);
		_sprActualSprite = _sprCharacterRight;
	}
	
	private void setSpriteLeft() {
		_iDirection = _iDIR_LEFT;
		// Facing left mirrors the right-facing sprite instead of using a separate image.
		_sprCharacterRight.setTransform(Sprite.TRANS_MIRROR);
		_sprActualSprite = _sprCharacterRight;
	}
	
	public void moveUp() {
		
		// If the flag is set and the character is on wood, it is cleared; otherwise it is set.
		// moveUp, moveLeft and moveRight then set it to true again after the move.
		if (_bMoveAfterSetWood) {
			if (isOnWood()) {
				_bMoveAfterSetWood = false;
			}
		} else 
			_bMoveAfterSetWood = true;

		if (_iDirection != _iDIR_UP)
			setSpriteUp();
		
		// checkNewPosition always returns true, so the tile checks inside incMove decide whether
		// the character actually moves.
		if (checkNewPosition(get_rectChar().x, get_rectChar().y-_iShiftY))
			incMove(true);

		_bMoveAfterSetWood = true;
		// Any offset from riding is dropped, so the character snaps to its tile's position on the
		// next update.
		setOffsetX(0);
	}
	
	public void moveDown() {
		
		if (_bMoveAfterSetWood) {
			if (isOnWood()) {
				_bMoveAfterSetWood = false;
			}
		} else 
			_bMoveAfterSetWood = true;
		
		if (_iDirection != _iDIR_DOWN)
			setSpriteDown();
		
		if (checkNewPosition(get_rectChar().x, get_rectChar().y+_iShiftY))
			incMove(false);

		setOffsetX(0);
	}
	
	public void moveLeft() {
		
		if (_bMoveAfterSetWood) {
			if (isOnWood()) {
				_bMoveAfterSetWood = false;
			}
		} else 
			_bMoveAfterSetWood = true;
		
		if (_iDirection != _iDIR_LEFT)
			setSpriteLeft();
		
		if (checkNewPosition(get_rectChar().x-_iShiftX, get_rectChar().y))
			incSide(false);
		
		_bMoveAfterSetWood = true;
		setOffsetX(0);
	}
	
	public void moveRight() {
		
		if (_bMoveAfterSetWood) {
			if (isOnWood()) {
				_bMoveAfterSetWood = false;
			}
		} else 
			_bMoveAfterSetWood = true;
		
		if (_iDirection != _iDIR_RIGHT)
			setSpriteRight();
		
		if (checkNewPosition(get_rectChar().x+_iShiftX, get_rectChar().y)) 
			incSide(true);
		
		_bMoveAfterSetWood = true;
		setOffsetX(0);
	}
	
	private void incSide(boolean _bSideRight) {
		if (_bSideRight) {
			// The column changes only inside the grid and only into an empty tile. A blocked move
			// still counts toward the wood counter.
			if (getX() < (_world.getTOTAL_COLS()-1) && _world._tTiles[getX()+1][_iY].isEmpty())
				setX(getX()+1);
		} else {
			if (getX() > 0 && _world._tTiles[getX()-1][_iY].isEmpty())
				setX(getX()-1);
		}
		_changeWood();
	}
	
	private boolean enableIncScore = false;
	
	public boolean isEnableIncScore() {
		return enableIncScore;
	}
	private void setEnableIncSocre(boolean enable) {
		enableIncScore = enable;
	}
	
	private void incMove(boolean _bMoveUp) {
		if (_bMoveUp) {
			// Moving up increases the row index. With 8 rows, an up move from row 7 goes to row 0
			// if that tile is empty. Scoring is enabled only when the up move really happens.
			if (get_iY() < (_world.getTOTAL_ROWS()-1)) {
				if (_world._tTiles[getX()][_iY+1].isEmpty()) {
					set_iY(get_iY()+1);
					setEnableIncSocre(true);
				} else
					setEnableIncSocre(false);
			} else {
					// top row wraps around to row 0
					if (_world._tTiles[getX()][0].isEmpty()) {
						setEnableIncSocre(true);
						set_iY(0);
					}  else setEnableIncSocre(false);
			}
		} else {
				if (get_iY() > 0) {
					if (_world._tTiles[getX()][_iY-1].isEmpty())
						set_iY(get_iY()-1);
				} else {
					if (_world._tTiles[getX()][_world.getTOTAL_ROWS()-1].isEmpty())
						set_iY(_world.getTOTAL_ROWS()-1);
				}
			// Down moves always disable scoring, whether or not the row changed.
			setEnableIncSocre(false);
		}
		_changeWood();
	}
	
	public boolean checkGameOver() {
		
		// The low-position check runs first. If both apply, the reason is "Slow play" and the bird
		// animation is started.
		if (checkStopGameOver()) {
			_world.setBirdAnim(true);
			_world.setGameOver(true, "Slow play");
			return true;
		}
		if (checkWaterGameOver()) {
			_world.setGameOver(true, "Water collision");
			return true;
		}
		
		return false;
	}
	
	private boolean checkWaterGameOver() {
		// tile type 1 is water
		if (_world._tTiles[getX()][get_iY()].getType() == 1 && !isOnWood())
			return true;
		if (_world._tTiles[getX()][get_iY()].getType() != 1) {
		}
		return false;
	}
	
	private boolean checkStopGameOver() {
		
		// Fails once the sprite's top is within half a tile sprite's height of the world's bottom.
		// For a 320-pixel world and 32-pixel tiles, that is y 304 or more.
		if (_sprActualSprite.getY() >= _world.getHeight()-(_world._tTiles[getX()][get_iY()].getSprTile().getHeight()>>1))
			return true;
		return false;
	}
	
	private boolean checkNewPosition(int _iX, int _iY) {
		return true;
	}
	
	private boolean checkWorldBordes(int _iX,int _iY) {
		if (_iX >= 0 && _iX <= _iWorldWidth && _iY >= 0 && _iY <= _iWorldHeight)
			return true;
		return false;
	}
	
	public void set_rectChar(Rectangle _rectChar) {
		this._rectChar = _rectChar;
	}
	
	public Rectangle get_rectChar() {
		return _rectChar;
	}
	
	public void setOnWood(boolean _bOnWood) {
		this._bOnWood = _bOnWood;
	}
	
	public boolean isOnWood() {
		return _bOnWood;
	}
	int _tmpCheck = 0;
	/**
	 * While on wood, each move through incSide or incMove adds one to the counter. The third move
	 * clears the flag and resets the counter, so wood carries the character for at most three
	 * moves.
	 */
	private void _changeWood() {
		if (_bOnWood) {
			_tmpCheck++;
			System.out.println("_tmpCheck: "+_tmpCheck);
			if (_tmpCheck == 3) {
				_tmpCheck = 0;
				setOnWood(false);
			}
		}
	}
	
	public void set_iY(int _iY) {
		this._iY = _iY;
	}
	
	public int get_iY() {
		return _iY;
	}
	
	public void setOffsetX(int _iOffsetX) {
		this._iOffsetX = _iOffsetX;
	}
	
	public int getOffsetX() {
		return _iOffsetX;
	}
	
	public void setX(int _iX) {
		this._iX = _iX;
	}
	
	public int getX() {
		return _iX;
	}


}
