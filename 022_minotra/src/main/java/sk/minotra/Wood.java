/*
 * Models one floating log that drifts right across a row of the world's tile grid and tells the
 * player character when it is standing on it. activeWood must run before update or paint, because
 * it picks the sprite and builds _rectWood, which both of them read. Each update first tests
 * overlap with the character, then advances a fixed-point x position, keeps the column index in
 * step with the tile the log has reached and snaps y to its row. When the log leaves the right
 * edge, reset re-activates it at column 0 with a new random type and offset.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class  Wood  {
	
	/**
	 * Cleared by deactivate; paint draws nothing while it is false.
	 */
	private boolean _bIsActive = false;
	private boolean _bDraw = true;
	private boolean _bIsMoveable = false;
	
	private int _iX= 0;
	private int _iY =0;
	private int _iShiftX = 1;
	/**
	 * Pixels the log starts to the left of its start tile, a whole number of quarter sprite
	 * widths.
	 */
	private int _iOffsetX = 0;
	private int _iType = -1;
	private int _iTmpShift = 50;
	/**
	 * Log x in fixed point with two fractional bits, so _rectWood.x is this value shifted right by
	 * 2.
	 */
	private int _iTmpPositionX = 0;
	private int TYPE_WOOD_LONG =0;
	private int TYPE_WOOD_MEDIUM =1;
	private int TYPE_WOOD_SMALL = 2;
	private int TYPE_WOOD_WATERLITY = 3;
	
	private int _iDir = -1;
	private int DIR_LEFT = 1;
	private int DIR_RIGHT = 0;
	
	private int _iDelay = 0;
	private int DELAY = 1;
	
	private final int RANDOM_RANGE = 100;
	private final int RANDOM_RATIO = 20;
	
	private  Rectangle _rectWood;
	private Sprite _sprWood;
	
	private World _world;
	
	
	public Wood(World world) {
		_world = world;
		init();
	}
	
	
	private void init() {
	}


	/**
	 * The direction and offset arguments are not used as passed: the direction is always set to
	 * right and the offset is re-rolled. Example: a random value of 47 gives 47/15 = 3, so with a
	 * 64-pixel sprite _iOffsetX is 3*16 = 48; a result of 0 is raised to one quarter, 16 pixels.
	 */
	public void activeWood(int _x, int _y,int _iDirection,int _iOffset) {
		setX(_x);
		setY(_y);
		_iDir = DIR_RIGHT;
		setWoodSprite(setWoodType());
		_iOffset = Math.abs(RandomNum.getRandomInt(240, 0))/15;
		if(_iOffset != 0){
			_iOffsetX = _iOffset*((_sprWood.getWidth())>>2);
		}else {
			_iOffsetX = (_iOffset+1)*(_sprWood.getWidth()>>2);
		}
		
		_iShiftX = _sprWood.getWidth()>>2;
		_rectWood = new Rectangle(_world._tTiles[getX()][getY()].getPositionX()-_iOffsetX, _world._tTiles[getX()][getY()].getPositionY(),
				_sprWood.getWidth(), _sprWood.getHeight());
		DELAY = RandomNum.getRandomInt(10*2, 1*10);
		if(DELAY < 0){
			DELAY *=-1;
		}
		DELAY = 0;
		// The fixed-point position starts at the rectangle x; with _iTmpShift of 8 each move adds
		// 2 pixels, e.g. x 100 gives 400, then 408, then x 102.
		_iTmpPositionX = _rectWood.x<<2;
		_iTmpShift = 8;
		setActive(true);
		setMoveable(true);
	}
	
	
	/**
	 * Values below 20 give long, below 40 medium, below 60 small; anything 60 or more returns 0,
	 * which is also the long type, so the water-lily type is never chosen here.
	 */
	private int setWoodType() {
		int _iTmpType = Math.abs(RandomNum.getRandomInt(RANDOM_RANGE, 0));
		setMoveable(true);
		if(_iTmpType<20) {
			return TYPE_WOOD_LONG;
		} else if(_iTmpType<40) {
			return TYPE_WOOD_MEDIUM;
		} else if(_iTmpType<60) {
			return TYPE_WOOD_SMALL;
		}else return 0;
		
	}
	
	/**
	 * Any type outside 0 to 3 leaves both _iType and _sprWood unchanged.
	 */
	private void setWoodSprite(int _type) {
		if(_type == TYPE_WOOD_LONG) {
			_iType = _type;
			_sprWood = Resources.resSprs[20];
		} else if(_type == TYPE_WOOD_MEDIUM) {
			_iType = _type;
			_sprWood = Resources.resSprs[21];
		} else if(_type == TYPE_WOOD_SMALL) {
			_iType = _type;
			_sprWood = Resources.resSprs[22];
		} else if(_type == TYPE_WOOD_WATERLITY) {
			_iType = _type;
			_sprWood = Resources.resSprs[23];
		}
	}
	
	/**
	 * The overlap test runs both before and after the move, so a character is caught at either the
	 * old or the new position.
	 */
	public void update() {
		chcekCharacterOnTop();
		move();
		if(_rectWood.y >= _world.getHeight()){
			deactivate();
		}
		// Keeps the log on the pixel row of its tile row whatever y it held before.
		_rectWood.y = _world._tTiles[getX()][getY()].getPositionY();
		chcekCharacterOnTop();
	}
	
	public void paint(Graphics g) {
		if(isActive() && _bDraw){
			// The sprite is placed at the rectangle's vertical center, not its top.
			_sprWood.setPosition(_rectWood.x, _rectWood.getCenterY());
			_sprWood.paint(g);
		}
	}
	
	private void move() {
		if(_iDir == DIR_LEFT){
		   if(getX()-1>0) {
			   if(_rectWood.x >= _world._tTiles[getX()+1][getY()].getPositionX()){
				   setX(getX()-1);
				   _iTmpPositionX -=_iTmpShift;
			   }else {
				   _iTmpPositionX -=_iTmpShift;
			   }
		   } else {
			    _iTmpPositionX -=_iTmpShift;
			   if(_rectWood.x+_rectWood.width < 0){
				   reset(DIR_LEFT);
			   }
		   }
		} else if(_iDir == DIR_RIGHT){
			
			// While a column to the right exists, the column index moves up once the log's x
			// reaches that next tile's left edge; on the last column the log keeps drifting until
			// its x passes the world width, then reset starts it again.
			if(getX()+1<_world.getTOTAL_COLS()){
		     if(_rectWood.x >= _world._tTiles[getX()+1][getY()].getPositionX()){
		    	 setX(getX()+1);
			 	_iTmpPositionX +=_iTmpShift;
			   }else{
				   _iTmpPositionX +=_iTmpShift;
			   }
		    }else {
		    	 _iTmpPositionX +=_iTmpShift;
		    	 if(_rectWood.x > _world.getWidth()){
		    		 reset(DIR_RIGHT);
				   }
		    }
		 
		}
		
		if(_rectWood != null) {
			_rectWood.x = _iTmpPositionX>>2;
		} else {
			System.out.println("is NULL");
		}
	}
	
	/**
	 * Samples three points of the character rectangle: center, top-left and bottom-right. Each is
	 * tested against _rectWood and against a rectangle built from the sprite's current drawn
	 * position. Any hit sets the character on wood; this method never sets it back to false.
	 */
	private void chcekCharacterOnTop() {
				Rectangle _rTmp = new Rectangle(_sprWood.getX(),_sprWood.getY(),_sprWood.getWidth(),_sprWood.getHeight());
				
				if(_rectWood.contains(_world.getCharacter().get_rectChar().getCenterX()
								, _world.getCharacter().get_rectChar().getCenterY())){
					_world.getCharacter().setOnWood(true);
					System.out.println("wood true");
				} else if(_rectWood.contains(_world.getCharacter().get_rectChar().x
								, _world.getCharacter().get_rectChar().y)){
					_world.getCharacter().setOnWood(true);
					System.out.println("wood true");
				} else if(_rectWood.contains(_world.getCharacter().get_rectChar().x + _world.getCharacter().get_rectChar().width
								, _world.getCharacter().get_rectChar().y + _world.getCharacter().get_rectChar().height)){
					_world.getCharacter().setOnWood(true);
					System.out.println("wood true");
				}
				if(_rTmp.contains(_world.getCharacter().get_rectChar().getCenterX()
								, _world.getCharacter().get_rectChar().getCenterY())){
					_world.getCharacter().setOnWood(true);
					System.out.println("wood true");
				} else if(_rTmp.contains(_world.getCharacter().get_rectChar().x
								, _world.getCharacter().get_rectChar().y)){
					_world.getCharacter().setOnWood(true);
					System.out.println("wood true");
				} else if(_rTmp.contains(_world.getCharacter().get_rectChar().x+ _world.getCharacter().get_rectChar().width
								, _world.getCharacter().get_rectChar().y + _world.getCharacter().get_rectChar().height)){
					_world.getCharacter().setOnWood(true);
					System.out.println("wood true");
				}
		
	}
	
	/**
	 * Chooses the start column (0 after leaving right, next to last after leaving left);
	 * activeWood then rebuilds the rectangle, type and offset from that tile. Drawing is turned
	 * off while this runs.
	 */
	private void reset(int _dir) {
		if(_dir == DIR_LEFT){
			setX(_world.getTOTAL_COLS()-2);
		} else {
			setX(0);
		}
		_iTmpPositionX = (_rectWood.x-_iOffsetX)<<5;
		_bDraw = false;
		_rectWood.x = _world._tTiles[getX()][getY()].getPositionX()+_iOffsetX;
		_rectWood.x = 0-_iOffsetX;
		activeWood(getX(), getY(), _iDir,getX());
		_bDraw = true;
	}

	private void deactivate() {
		setActive(false);
		setMoveable(false);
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
