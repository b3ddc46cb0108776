/*
 * Models one cell of a scrolling grid of ground tiles. It turns a column and row into a pixel
 * rectangle, picks an animation frame from its type and the tile in the row beneath, and moves
 * down as the world scrolls. Once it falls off the bottom it flags itself for reuse. Rows count
 * upward from the bottom of the world, and frame choice reads neighbours from the world's _tTiles
 * array, so for rows above 0 the tile below must already exist. A caller shifts tiles with
 * incShiftY, polls isReset, and then calls resetTile with a new type.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.Rectangle;

public class Tile
{
    /**
     * Starts true; Tree clears it when it plants on this tile and sets it again when it releases
     * the tile.
     */
    private boolean _bEmpty =                   true;
    /**
     * Raised by incShiftY once the tile has scrolled past the bottom; resetTile and initTile both
     * lower it.
     */
    private boolean _bReset =                   false;
    
    /**
     * Selects the frame rule in initTile: 0, 1, 2 and 3 have their own rules and any other value
     * draws frame 9.
     */
    private int _iType =                        -1;
    
    private int _iX =                           0;
    private int _iY =                           0;
    
    private int _iPositionX =                   0;
    private int _iPositionY =                   0;
    private int _iOffsetX =                     0;
    
    private int _iActualFrame =                 0;
    
    private Sprite _sprTile;
    
    private World _world;
    private Rectangle _rectTile;
    
    
    
    /** Creates a new instance of Tile */
    
    public Tile(World _wWorld,int _type,int _x,int _y,int _offset)
    {
        // Every tile takes the same Resources entry, so paint must set position and frame on it
        // right before each draw.
        setSprTile(Resources.resSprs[12]);
        
        _world = _wWorld;
        
        _iType = _type;
        setX(_x);
        setY(_y);
        _iOffsetX = _offset;
        
        // With a 16-pixel tile, offset 8 and column 3, x = 8 + 3*16 = 56; row 2 in a 240-high
        // world gets y = 240 - 32 = 208, since rows grow upward.
        _iPositionX = _iOffsetX + getX() * ((Layer)getSprTile()).getWidth();
        _iPositionY = _world.getHeight() - (getY() * ((Layer)getSprTile()).getHeight());
        
        _rectTile = new Rectangle(_iPositionX, _iPositionY, ((Layer)getSprTile()).getWidth(), ((Layer)getSprTile()).getHeight());
        
        // The first-init flag makes a type 0 tile in row 0 take frame 2 without reading the last
        // row of its column.
        initTile(true);
    }
    
    /**
     * Recycles a tile by placing its rectangle one tile height above the tile in the row below, so
     * the column stays without gaps. Row 0 stacks on row _y - 1 as given by the caller. Only
     * _rectTile.y changes here; _iPositionY catches up on the next incShiftY.
     */
    public void resetTile(int _type,int _y)
    {
        setReset(false);
    
    	_iType = _type;
        
        if(getY() == 0)
        {
        	_rectTile.y = _world._tTiles[getX()][(_y - 1)].getPositionY() - ((Layer)getSprTile()).getHeight();
        }else
        {
        	_rectTile.y = _world._tTiles[getX()][(getY() - 1)].getPositionY() - ((Layer)getSprTile()).getHeight();;
        }
                
        if(getX() == 0)
        {
        }
        
        initTile(false);
    }
    
    /**
     * Type 0 uses frame 1 over another type 0, else 2; type 1 uses 4 in the first and last
     * columns, else 3; type 2 uses 6 or 7 by column parity over type 2, 6 over type 3, else 5.
     * Example: type 2 in column 3 over type 2 gives 3 % 2 = 1, so frame 7.
     */
    void initTile(boolean _bFirstInit)
    {
        if(_iType == 0)
        {
			if(getY() == 0)
			{
				if(_bFirstInit)
				{
					_iActualFrame = 2;
				}else
				{
					// For row 0 the tile below is the column's last row, read with a null check
					// since that slot may be empty.
					if( _world._tTiles[getX()][_world._tTiles[getX()].length - 1] != null &&
						_world._tTiles[getX()][_world._tTiles[getX()].length - 1].getType() == 0)		

					{
						_iActualFrame = 1;			                  
					}else
					{
						_iActualFrame = 2;
					}
				} 
			}else
			{
				if(_world._tTiles[getX()][getY() - 1].getType() == 0)
				{
					_iActualFrame = 1;
				}else
				{
					_iActualFrame = 2;
				}
			}
			
        }else if(_iType == 1)
        {
        	if(getX() == 0)
        	{
        		_iActualFrame = 4;
        	}else if(getX() == _world.getTOTAL_COLS() - 1)
        	{
        		_iActualFrame = 4;
        	}else
        	{
        		_iActualFrame = 3;
        	}
        }else if(_iType == 2)
        {
			if(getY() == 0)
			{
				// There is no first-init branch for type 2, so a null last-row slot falls through
				// to frame 5.
				if(_world._tTiles[getX()][_world._tTiles[getX()].length - 1] != null &&
					_world._tTiles[getX()][_world._tTiles[getX()].length - 1].getType() == 2)
				{
					_iActualFrame = (getX() % 2 == 0? 6 : 7);
				}else if(_world._tTiles[getX()][_world._tTiles[getX()].length - 1] != null &&
						 _world._tTiles[getX()][_world._tTiles[getX()].length - 1].getType() == 3)
				{
					_iActualFrame = 6;
				}else
				{
					_iActualFrame = 5;
				}
			}else
			{
				if(_world._tTiles[getX()][getY() - 1].getType() == 2)
				{
					
					_iActualFrame = (getX() % 2 == 0? 6 : 7);
				}else if(_world._tTiles[getX()][getY() - 1].getType() == 3)
				{
					_iActualFrame = 6;
				}else
				{
					_iActualFrame = 5;
				}
			}
			
		}else if(_iType == 3)
		{
			_iActualFrame = 8;
		}else            
        {
            _iActualFrame = 9;
        }
        
            
        setReset(false);
    }
    
    /**
     * Culls tiles outside the world area; a tile of width w is still drawn from x = -w up to x =
     * world width.
     */
    void paint(Graphics _g)
    {
    	if(_rectTile.x + ((Layer)getSprTile()).getWidth() >= 0 && _rectTile.x <= _world.getWidth() && _rectTile.y + ((Layer)getSprTile()).getHeight() >= 0 && _rectTile.y <= _world.getHeight())
		{			
			getSprTile().setPosition(_rectTile.x ,_rectTile.y);
			getSprTile().setFrame(_iActualFrame);
			getSprTile().paint(_g);	        		
		}
    }
    
    public void incShiftY(int _iShift)
    {
        _rectTile.y += _iShift;
        _iPositionY = _rectTile.y;
        
        // Fires once the top edge passes the bottom by more than half a tile: with a 16-pixel tile
        // in a 240-high world, at y > 248.
        if(_rectTile.y > _world.getHeight() + (((Layer)getSprTile()).getHeight() >> 1))
        {
            setReset(true);
        }
    }
    /**
     * @param _iType the _iType to set
     */
    public void setType(int _iType) {
        this._iType = _iType;
    }

    /**
     * @return the _iType
     */
    public int getType() {
        return _iType;
    }

    /**
     * @param _bEmpty the _bEmpty to set
     */
    public void setEmpty(boolean _bEmpty) {
        this._bEmpty = _bEmpty;
    }

    /**
     * @return the _bEmpty
     */
    public boolean isEmpty() {
        return _bEmpty;
    }

    /**
     * @param _iPositionX the _iPositionX to set
     */
    public void setPositionX(int _iPositionX) {
        this._iPositionX = _iPositionX;
    }

    /**
     * @return the _iPositionX
     */
    public int getPositionX() {
        return _iPositionX;
    }

    /**
     * @param _iPositionY the _iPositionY to set
     */
    public void setPositionY(int _iPositionY) {
        this._iPositionY = _iPositionY;
    }

    /**
     * @return the _iPositionY
     */
    public int getPositionY() {
        return _iPositionY;
    }

    
    public void setSprTile(Sprite _sprTile)
    {
    	this._sprTile = _sprTile;
    }
    
    public Sprite getSprTile()
    {
    	return _sprTile;
    }

	/**
	 * @param _bReset the _bReset to set
	 */
	public void setReset(boolean _bReset) {
		this._bReset = _bReset;
	}

	/**
	 * @return the _bReset
	 */
	public boolean isReset() {
		return _bReset;
	}

	/**
	 * @param _rectTile the _rectTile to set
	 */
	public void set_rectTile(Rectangle _rectTile) {
		this._rectTile = _rectTile;
	}

	/**
	 * @return the _rectTile
	 */
	public Rectangle get_rectTile() {
		return _rectTile;
	}

	/**
	 * @param _iX the _iX to set
	 */
	public void setX(int _iX) {
		this._iX = _iX;
	}

	/**
	 * @return the _iX
	 */
	public int getX() {
		return _iX;
	}

	/**
	 * @param _iY the _iY to set
	 */
	public void setY(int _iY) {
		this._iY = _iY;
	}

	/**
	 * @return the _iY
	 */
	public int getY() {
		return _iY;
	}
}
