/*
 * Puts a tree sprite on a type 0 tile of the scrolling grid. Activation picks big or small art at
 * random, copies the tile's rectangle, marks the tile as not empty and activates, releasing it
 * again if it sits too low. Each update keeps the tree on its scrolling tile and releases it when
 * the tile's type changes or the tree nears the bottom of the world. Paint draws only an active
 * tree that has a rectangle.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.text.PreparedText;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Tree
{
    private int _iX = 0;
    private int _iY = 0;
    
    private int _iType = 0;
    /**
     * Type 0 selects sprite 24 and type 1 selects sprite 25.
     */
    private int _iTYPE_TREE_BIG = 0;
    private int _iTYPE_TREE_SMALL = 1;
    
    private int RANDOM_RANGE = 100;
    /**
     * The random draw divided by this gives the type: a draw of 73 gives 1 and a draw of 20 gives
     * 0.
     */
    private int RANDOM_RATIO = 50;
       
    private boolean _bIsActive = false;

    private World _world;
    private Sprite _sprTree;
    private Rectangle _rectTree;
    private PreparedText _ptNum;
    /** Creates a new instance of Tree */
    public Tree(World world)
    {
        _world = world; 
        _ptNum = new PreparedText(Resources.resGFonts[0]);
    }
    
    /**
     * The sprite is chosen before the tile check, so a refused tile still changes it; a tile that
     * is not type 0 leaves the tree inactive with its old rectangle.
     */
    public void activateTree(int x,int y)
    {
        set_iType(RandomNum.getRandomInt(RANDOM_RANGE - 1, 0) / RANDOM_RATIO);
        
        if(get_iType() < 0) set_iType(get_iType() * -1);
        
        setSprite(get_iType());
        
        setX(x);
        setY(y);
        
        if(_world._tTiles[getX()][getY()].getType() != 0)
        {
            setActive(false);
            return;
        }
        
        // A separate copy, so update can move the tree without moving the tile.
        _rectTree = new Rectangle(  _world._tTiles[getX()][getY()].get_rectTile().x,
                                    _world._tTiles[getX()][getY()].get_rectTile().y,
                                    _world._tTiles[getX()][getY()].get_rectTile().width,
                                    _world._tTiles[getX()][getY()].get_rectTile().height);
        
        // Claims the tile before the bottom checks; deactivate gives it back if the tree turns out
        // to be too low.
        _world._tTiles[getX()][getY()].setEmpty(false);
        
        setActive(true);
        
        
        // Tests this tree's new rectangle, not the shared sprite's last painted position.
        if(_rectTree.y + (((Layer)_sprTree).getHeight() >> 3) >= _world.getHeight())
        {
            deactivate();
        }
        
        if(_rectTree.y >= _world.getHeight())
		{
			deactivate();
                        
		}
        
        // Any of these three near-bottom tests releases the tile, and only the first one to fire
        // frees it because deactivate clears the active flag.
        if(_rectTree.y + _rectTree.height >= _world.getHeight())
        {
        	deactivate();
        }
    }
    
    public void update()
    {        
        if(isActive() && _rectTree != null)
        {
        	// Lifts the tree half its sprite height above the tile's top, so a 32-pixel tree sits
        	// 16 pixels higher.
        	_rectTree.y = _world._tTiles[getX()][getY()].get_rectTile().y - (((Layer)_sprTree).getHeight() >> 1);
        }
         
        // A recycled tile that now has another type drops the tree.
        if(_world._tTiles[getX()][getY()].getType() != 0)
        {
            deactivate();
        }
        
        if(_rectTree != null && _rectTree.y + (((Layer)_sprTree).getHeight() >> 3) >= _world.getHeight())
        {
            deactivate();
        }
        
        if(_rectTree != null && _rectTree.y >= _world.getHeight())
        {
        	deactivate();
        }
        
        // A null rectangle means activation returned early, so the tree stays inactive.
        if(_rectTree == null)
        {
        	deactivate();
        }
    }
        
    public void paint(Graphics g)
    {
    	
        if(isActive() && _rectTree != null)
        {        	
            _sprTree.setPosition(get_rectTree().x, get_rectTree().y);
            _sprTree.paint(g);
            
        }
    }
   
    private void setSprite(int type)
    {
        // Reads the stored type; the argument is not used.
        if(get_iType() == _iTYPE_TREE_BIG)
        {
            _sprTree =  Resources.resSprs[24];
        }else
        {
            _sprTree =  Resources.resSprs[25];
        }
    }
    
    /**
     * Releases the tile this tree claimed so it can take a tree again.
     */
    private void deactivate()
    {
        // The isActive guard means repeated calls, such as update's several checks, touch the tile
        // flag only on the first release.
        if(isActive()) _world._tTiles[getX()][getY()].setEmpty(true);
 
        setActive(false);
       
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
     * @param _iType the _iType to set
     */
    public void set_iType(int _iType) {
        this._iType = _iType;
    }

    /**
     * @return the _iType
     */
    public int get_iType() {
        return _iType;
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
     * @param _rectTree the _rectTree to set
     */
    public void set_rectTree(Rectangle _rectTree) {
        this._rectTree = _rectTree;
    }

    /**
     * @return the _rectTree
     */
    public Rectangle get_rectTree() {
        return _rectTree;
    }
}
