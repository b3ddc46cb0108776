/*
 * Runs a train hazard along one row of the tile grid. Activation picks a random length and start
 * delay and, on a type 3 tile, builds the train's rectangle off the left edge plus a traffic light
 * at the middle column. Each update blinks the light and counts the delay down, then moves the
 * train in fixed-point steps while keeping its y on the scrolling tile. Paint draws both and then
 * raises the game-over flag if the train covers the character on its row. A train that passes the
 * right edge restarts from column 0 on the same row.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Train
{
	
    private int _iX;
    
    private int _iY;
        
    private int _iShiftX =                  0;
    private int _iOffsetX =                 0;
    
    /**
     * Step size in quarter pixels; activation sets it to 25.
     */
    private int _iTmpShift =                40;
    
    /**
     * Train x scaled by 4, so the two low bits hold fractions; move shifts right by 2 to get
     * pixels.
     */
    private int _iTmpPositionX =            0;
    private int _iTmpDefaultPositionX =     0;
    
    private int _iType =                    -1;
    private int _iLength =                  1;
    
    /**
     * Starts at -1, which matches neither DIR_LEFT nor DIR_RIGHT, in which case move applies only
     * its trailing step.
     */
    private int _iDir =                     -1;
    private int DIR_LEFT =                  1;
    private int DIR_RIGHT =                 0;
    
    private int _iDelay =                   0;
    
    /**
     * Seven 0 entries then seven 1 entries, so the light's frame flips every seven updates as
     * _iLightFrame cycles from 0 to 13.
     */
    private int _iLightFrameSequence[] = { 0,0,0,0,0,0,
    							   		   0,
    							   		   1,1,1,1,1,1,1};
    private int _iLightFrame;
    
    
    /**
     * Length buckets: a draw under 40 gives one car, under 80 two, under 120 three.
     */
    private final int RANDOM_RANGE =                 120;
    private final int RANDOM_RATIO =                 40;
    
    private final int DELAY_MAX =                   10;
    private final int DELAY_MIN =                   5;
        
    private boolean _bIsMoveable = false;
    private boolean _bIsActive = false;
    private boolean _bDraw = false;
    
    private Sprite _sprTrain;
    private Sprite _sprTrainLight1;
    private Sprite _sprTrainLight2;
    
    private Rectangle _rectTrain;
    private Rectangle _rectTrafficLight;
    private World _world;
    int color = 255;
    private boolean paintTrain = false;
    
    private boolean _bGameOver = false;
          
    public Train(World world) 
    {    	
    	 setGameOver(false);
    	 
    	_world = world;
    	
        intiSprites();
        
        // Picks a random starting point, index 0 or 4, in the blink sequence.
        if(Math.abs(RandomNum.getRandomInt(100, 0)) > 50)
        {
            _iLightFrame = 0;
        }else
        {
        	_iLightFrame = 4;
        }
    }
    
    private void intiSprites()
    {
        _sprTrain = Resources.resSprs[19];        
        _sprTrainLight1 = Resources.resSprs[30];
        _sprTrainLight2 = Resources.resSprs[31];
    }
    
    /**
     * A stale rectangle already below the screen ends activation early. Off a type 3 tile the
     * train is marked active without new rectangles, so update and paint keep whatever rectangles
     * an earlier activation left.
     */
    public void activateTrain(int _x,int _y)
    {
    	setGameOver(false);
        
        if(_rectTrain != null)
        {
            if(_rectTrain.y > _world.getHeight())
            {
                setActive(false);
                return;
            }
        }
        
        _iLength = getRandomLength();
        
        _iDelay = RandomNum.getRandomInt(DELAY_MAX, DELAY_MIN);
        
        setX(_x);
        setY(_y);
         
        
        if(_world._tTiles[getX()][getY()].getType() != 3)
        {		
            setActive(true);
        	setMoveable(true);
        	
        	return;
        }
        
        // A negative draw is folded to positive so that update counts down from a positive delay.
        if(_iDelay < 0)
        {
        	 _iDelay*=-1;
        }
        
                
        if(_iDir == DIR_LEFT)
        {
        	// The start offset is (length + 5) car widths plus a quarter each: with 16-pixel cars
        	// and length 2, 7 * (16 + 4) = 140, so the train starts at x = -140.
        	_iOffsetX = (_iLength + 5)*(((Layer)_sprTrain).getWidth() + (((Layer)_sprTrain).getWidth() >> 2)) * 1;
        }        
        else
        {
            _iOffsetX = (_iLength + 5)*(((Layer)_sprTrain).getWidth() + (((Layer)_sprTrain).getWidth() >> 2)) * 1;
        }
                
        // The rectangle spans length car widths, is as tall as the tile and sits half a sprite
        // height above the tile's top.
        _rectTrain = new Rectangle(0 - (_iOffsetX),_world._tTiles[getX()][getY()].get_rectTile().y - ((Layer)_sprTrain).getHeight() + (((Layer)_sprTrain).getHeight() >> 1) , _iLength * ((Layer)_sprTrain).getWidth() , _world._tTiles[getX()][getY()].get_rectTile().height);
        
        _rectTrafficLight = new Rectangle(_world._tTiles[(_world.getTOTAL_COLS() >> 1)][getY()].get_rectTile().x, _world._tTiles[getX()][getY()].get_rectTile().y, ((Layer)_sprTrainLight2).getWidth() ,((Layer)_sprTrainLight1).getHeight());
                    
        _sprTrain.setPosition(_rectTrain.x ,_rectTrain.y + (((Layer)_sprTrain).getHeight() >> 1));
        
                
        // Fixed-point start, a further quarter of the offset to the left, times 4: continuing the
        // example, (-140 - 35) * 4 = -700.
        _iTmpDefaultPositionX = _iTmpPositionX =    (_rectTrain.x - ((_iOffsetX >> 2))) << 2;
        
		_iTmpShift = 25;
		
		setActive(true);
		setMoveable(true);
        
        // Re-checks the new rectangle, so a row already below the screen deactivates the train at
        // once.
        if(_rectTrain != null)
        {
            if(_rectTrain.y > _world.getHeight())
            {
                setActive(false);
                return;
            }
       
            setActive(true); 
        	setMoveable(true); 
        }
        
    }
    
    /**
     * Folds a negative draw to positive and then buckets it; for example 95 is past 80 but under
     * 120, giving 3 cars, and anything from 120 up falls back to 1.
     */
    private int getRandomLength()
    {
    	int _iTmpLenght;
    	 
    	_iTmpLenght = RandomNum.getRandomInt(RANDOM_RANGE, 0);
    	
    	if(_iTmpLenght < 0) _iTmpLenght *=-1;
    	    	
    	if(_iTmpLenght < RANDOM_RATIO)
    	{
    		return 1;
    	}else if(_iTmpLenght < (RANDOM_RATIO << 1))
    	{
    		return 2;
    	}
    	else if(_iTmpLenght < RANDOM_RANGE)
    	{
    		return 3;
    	}

        return 1;
    }
    
    
    /**
     * The light is dropped once it is below the screen. An active train with a rectangle then
     * blinks and waits out its delay, and only after that snaps to its tile's y and moves. The
     * light's y tracks the tile on every call, even while inactive.
     */
    public void update(long lastRunLenght)
    {
        if(_rectTrafficLight != null)
        {
            if(_rectTrafficLight.y > _world.getHeight())
            {
                setActive(false);
            }
        }
        
        if(isActive() && _rectTrain != null)
        {
            if(_iLightFrame < _iLightFrameSequence.length - 1)
            {
                _iLightFrame++;
            }else
            {
                _iLightFrame = 0;
            }
            
            if(_iDelay > 0)
            {
                // lastRunLenght is a long; the compound subtraction narrows the result back to
                // int.
                _iDelay -= lastRunLenght;
            }
            else
            {
                // From here on the train is drawn; paintTrain skips it while the delay runs.
                _bDraw = true;
                _rectTrain.y = _world._tTiles[getX()][getY()].get_rectTile().y - ((Layer)_sprTrain).getHeight() + (((Layer)_sprTrain).getHeight() >> 1);
                
                 move();
            }
            
            _rectTrafficLight.y = _world._tTiles[getX()][getY()].get_rectTile().y;
            
        }
       
        
        if(_rectTrafficLight != null)
        {
        	_rectTrafficLight.y = _world._tTiles[getX()][getY()].get_rectTile().y;
        }
        
        if(_rectTrafficLight != null)
        {
            if(_rectTrafficLight.y > _world.getHeight())
            {
                setActive(false);
            }
        }	
    }
    
    
    public void paint(Graphics g)
    {
        
         if(isActive())
            paintTrain(g);
        	
        paintTrafficLights(g);
        
        // Running the check after drawing means the collision uses the positions this frame just
        // drew.
        checkGameOver();
    }
    
    private void paintTrain(Graphics g)
    {
    	if(_bDraw)
        {
        	
    		if(_rectTrain != null)
    		{
                // Each car is the same sprite stamped one width further right, so the sprite is
                // left at the rightmost car's x, which move reads.
                for(int _i = 0;_i <  _iLength;_i++)
                {
                    _sprTrain.setPosition(_rectTrain.x + (_i * ((Layer)_sprTrain).getWidth()) , _rectTrain.y);
                    _sprTrain.paint(g);               
                }
    		}
    	}
    
    }

    private void paintTrafficLights(Graphics g)
    {
    	if(_rectTrafficLight != null) 
        {
            // Both light sprites rise half a tile height above the light's y; the second is also
            // moved left by half its width and shows the blink frame.
            _sprTrainLight1.setPosition(_rectTrafficLight.x ,_rectTrafficLight.y - (_world._tTiles[getX()][getY()].get_rectTile().height >> 1));         
            _sprTrainLight1.paint(g);
            
            _sprTrainLight2.setPosition(_rectTrafficLight.x  - (((Layer)_sprTrainLight2).getWidth() >> 1) ,_rectTrafficLight.y - (_world._tTiles[getX()][getY()].get_rectTile().height >> 1));
            _sprTrainLight2.setFrame(_iLightFrameSequence[_iLightFrame]);
            _sprTrainLight2.paint(g);  
            
        }
    }
    
    
    /**
     * Adds _iTmpShift inside the direction branch and again at the end, so at shift 25 a rightward
     * train gains 50 quarter pixels, 12.5 pixels, per call. Moving right, X steps to the next
     * column once the train passes that column's x plus two car widths; the step size is the same
     * either way.
     */
    private void move()
    {
    	if(_iDir == DIR_LEFT)
        {
            if(getX() - 1 > 0)
            {
                if(_rectTrain.x < _world._tTiles[getX() + 1][getY()].getPositionX() + ((((Layer)_sprTrain).getWidth()) << 1))
                {
                    _iTmpPositionX -= _iTmpShift;
                }else
                {
                    setX(getX() - 1);
                    _iTmpPositionX -= _iTmpShift;
                }
            }else
            {
            	 _iTmpPositionX -= _iTmpShift;
            	
            	if(_rectTrain.x + _rectTrain.width >= 0)
        		{
        			
        		}
            }
        }else if(_iDir == DIR_RIGHT)
        {
            if(getX() + 1 < _world.getTOTAL_COLS())
            {
                if(_rectTrain.x < _world._tTiles[getX() + 1][getY()].getPositionX() + ((((Layer)_sprTrain).getWidth()) << 1))
                {
                    _iTmpPositionX += _iTmpShift;
                }else
                {
                    setX(getX() + 1);
                    _iTmpPositionX += _iTmpShift;
                }
            }else
            {
            	_iTmpPositionX += _iTmpShift;
            	
            	if(_rectTrain.x <= _world.getWidth())
        		{
            		
        		}
            }
        }
        
        // Tests the sprite's last painted x, the rightmost car, rather than the rectangle; past
        // the right edge the train restarts through reset.
        if(_sprTrain.getX() > _world.getWidth())
        {
        	reset();
        }
        
        _iTmpPositionX += _iTmpShift;
        
        if(_rectTrain != null)
        {
        	// Back to pixels: -650 >> 2 is -163, because the shift rounds toward negative
        	// infinity.
        	_rectTrain.x  = _iTmpPositionX >> 2;
        }else
        {
        	System.out.println("is NULL");
        }
    }    
   
    /**
     * Does not leave the train idle: after clearing the flags it calls activateTrain at column 0
     * on the same row, which can set them again.
     */
    private void deactivate()
    {
    	setGameOver(false);
    	setActive(false);
    	
    	activateTrain(0,getY());
    }
    
    private void reset()
    {
    	deactivate();
    }
    
    private void setGameOver(boolean gameOver)
    {
    	_bGameOver = gameOver;
    }
    
    public boolean isGameOver()
    {
    	return _bGameOver;
    }
    
    /**
     * Only a rectangle within the world bounds is tested, because the four edge branches do
     * nothing. Game over needs the character rectangle's top-left point inside the train rectangle
     * and the character on the train's row.
     */
    public void checkGameOver() 
    {  
    	if(isActive() && _rectTrain != null)
    	{
    		if(_rectTrain.x + _rectTrain.width < 0)
    		{
    			//if on left side
    		}else if(_rectTrain.x > _world.getWidth())
    		{
    			//if on right side
    		}else if(_rectTrain.y > _world.getHeight())
    		{
    			//if on bottom
    		}else if(_rectTrain.y + _rectTrain.height < 0)
    		{
    			//if on top
    		}else if(_rectTrain.contains(_world.getCharacter().get_rectChar().x  , _world.getCharacter().get_rectChar().y) && getY() == _world.getCharacter().get_iY())
            {
                setGameOver(true);
            }
    	}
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

	/**
	 * @param _bIsActive the _bIsActive to set
	 */
	public void setActive(boolean _bIsActive) {
		this._bIsActive = _bIsActive;
	}

	/**
	 * @return the _bIsActive
	 */
	public boolean isActive() {
		return _bIsActive;
	}

	/**
	 * @param _bIsMoveable the _bIsMoveable to set
	 */
	public void setMoveable(boolean _bIsMoveable) {
		this._bIsMoveable = _bIsMoveable;
	}

	/**
	 * @return the _bIsMoveable
	 */
	public boolean isMoveable() {
		return _bIsMoveable;
	}
}
