/*
 * Keeps one collectible coin tied to a cell of the world's tile grid. activateCoin picks the cell,
 * and update makes the coin follow that tile's vertical position and removes it once it is below
 * the world height. paint draws the coin, and collectCoin tests it against the character. The coin
 * shares the tile array with World and marks its cell empty whenever it is removed, whether
 * collected or scrolled off.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.Rectangle;

public class Coin
{
    private int             _iX         = 0;
    private int             _iY         = 0;

    private int             _iType      = 0;

    private boolean         _bIsActive  = false;
    private Sprite          _sprCoin;

    private Rectangle       _rectCoin;
    private World           _world;



    /**
     * The sprite is chosen here from the tile at column 0, row 0, because the coordinates still
     * hold their defaults; activateCoin chooses again for the real cell.
     */
    public Coin(World world)
    {
        _world = world;
        setCoinType();
        _rectCoin = new Rectangle();
    }



    public void activateCoin(int x, int y)
    {
        setX(x);
        setY(y);

        setCoinType();

        // The rectangle is a copy of the tile's bounds taken at activation; afterwards update
        // refreshes only y, so x and size stay as they were.
        _rectCoin = new Rectangle(_world._tTiles[getX()][getY()].get_rectTile().x, _world._tTiles[getX()][getY()].get_rectTile().y,
                _world._tTiles[getX()][getY()].get_rectTile().width, _world._tTiles[getX()][getY()].get_rectTile().height);

        setActive(true);
    }



    // the coin sprite depends on the type of the tile it lies on
    private void setCoinType()
    {
        // Tile types 0, 2 and 3 each select their own sprite; for any other type both the type and
        // the sprite keep their previous values.
        if (_world._tTiles[getX()][getY()].getType() == 0)
        {
            _iType = _world._tTiles[getX()][getY()].getType();
            _sprCoin = Resources.resSprs[33];
        }
        else if (_world._tTiles[getX()][getY()].getType() == 2)
        {
            _iType = _world._tTiles[getX()][getY()].getType();
            _sprCoin = Resources.resSprs[32];
        }
        else if (_world._tTiles[getX()][getY()].getType() == 3)
        {
            _iType = _world._tTiles[getX()][getY()].getType();
            _sprCoin = Resources.resSprs[35];
        }

    }



    public void update()
    {
        if (isActive())
        {
            // Following the tile's y lets the coin move with the grid; once its top lies below the
            // world height it is removed and its cell is freed.
            _rectCoin.y = _world._tTiles[getX()][getY()].get_rectTile().y;
            if (_rectCoin.y > _world.getHeight())
            {
                deactivate();
            }
        }
    }



    public void paint(Graphics g)
    {
        if (isActive())
        {
            _sprCoin.setPosition(_rectCoin.x, _rectCoin.y);
            _sprCoin.paint(g);
        }
    }



    public boolean collectCoin()
    {

        // The character's centre point must lie inside the coin rectangle, so partial overlap does
        // not count; a hit adds one coin to the world's count.
        if (_rectCoin.contains(_world.getCharacter().get_rectChar().getCenterX(), _world.getCharacter().get_rectChar().getCenterY()))
        {
            _world.incEarnedCoins(1);
            deactivate();
            return true;
        }
        else
            return false;
    }



    private void deactivate()
    {
        _world._tTiles[getX()][getY()].setEmpty(true);
        setActive(false);
    }



    public void setX(int _iX)
    {
        this._iX = _iX;
    }



    public int getX()
    {
        return _iX;
    }



    public void setY(int _iY)
    {
        this._iY = _iY;
    }



    public int getY()
    {
        return _iY;
    }



    public void set_iType(int _iType)
    {
        this._iType = _iType;
    }



    public int get_iType()
    {
        return _iType;
    }



    public void setActive(boolean _bIsActive)
    {
        this._bIsActive = _bIsActive;

    }



    public boolean isActive()
    {
        return _bIsActive;
    }



    public void setRect(Rectangle _rectTree)
    {
        this._rectCoin = _rectTree;

    }



    public Rectangle getRect()
    {
        return this._rectCoin;
    }
}
