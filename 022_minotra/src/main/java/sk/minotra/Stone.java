/*
 * Places one obstacle on a cell of the world's tile grid: a stone of one of three sizes or a piece
 * of wood, chosen at random. activateStone accepts only cells whose tile type is 0 and marks that
 * cell occupied. update keeps the obstacle at its tile's vertical position and removes it, freeing
 * the cell, when the tile type changes or the obstacle reaches the bottom of the world. paint
 * draws it while active.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Stone
{
    private int             _iX                 = 0;
    private int             _iY                 = 0;

    private int             _iType              = 0;
    private int             _iTYPE_STONE_SMALL  = 0;
    private int             _iTYPE_STONE_MIDDLE = 1;
    private int             _iTYPE_STONE_BIG    = 2;
    private int             _iTYPE_WOOD         = 3;
    private int             RANDOM_RANGE        = 120;
    private int             RANDOM_RATIO        = 30;

    private boolean         _bIsActive          = false;

    private Sprite          _sprStone;
    private Rectangle       _rectStone;

    private World           _world;



    /**
     * The constructor's random pick only preloads a sprite; activateStone picks again.
     */
    public Stone(World world)
    {
        _world = world;
        setStoneType();
        _rectStone = new Rectangle();
    }



    public void activateStone(int x, int y)
    {
        setX(x);
        setY(y);

        if (_world._tTiles[getX()][getY()].getType() != 0)
        {
            setActive(false);
            return;
        }
        setStoneType();

        // Like the type, the rectangle is replaced on each activation with a copy of the tile's
        // bounds; only y is refreshed later.
        _rectStone = new Rectangle(_world._tTiles[getX()][getY()].get_rectTile().x, _world._tTiles[getX()][getY()].get_rectTile().y,
                _world._tTiles[getX()][getY()].get_rectTile().width, _world._tTiles[getX()][getY()].get_rectTile().height);

        // deactivate reverses this occupied mark by setting the cell empty again.
        _world._tTiles[getX()][getY()].setEmpty(false);
        setActive(true);
    }



    private void setStoneType()
    {
        // A negative random value is mirrored to positive before the thresholds apply. With a
        // ratio of 30, values below 30 give the big stone, below 60 the middle one, below 90 the
        // small one, and anything higher gives wood; a value of 75 gives the small stone.
        int _iTmpType = RandomNum.getRandomInt(RANDOM_RANGE, 0);

        if (_iTmpType < 0)
        {
            _iTmpType *= -1;
        }

        if (_iTmpType < RANDOM_RATIO)
        {
            _iType = _iTYPE_STONE_BIG;
            _sprStone = Resources.resSprs[26];
        }
        else
        if (_iTmpType < (RANDOM_RATIO * 2))
        {
            _iType = _iTYPE_STONE_MIDDLE;
            _sprStone = Resources.resSprs[27];
        }
        else
        if (_iTmpType < (RANDOM_RATIO * 3))
        {
            _iType = _iTYPE_STONE_SMALL;
            _sprStone = Resources.resSprs[28];
        }
        else
        {
            _iType = _iTYPE_WOOD;
            _sprStone = Resources.resSprs[29];
        }

    }



    public void update()
    {
        // This check also runs while inactive, so an inactive stone whose tile type is not 0 marks
        // its cell empty again on every update.
        if (_world._tTiles[getX()][getY()].getType() != 0)
        {
            deactivate();
        }

        if (isActive() && _rectStone != null)
        {
            _rectStone.y = _world._tTiles[getX()][getY()].get_rectTile().y;
            if (_rectStone.y > _world.getHeight())
            {
                deactivate();
            }

            // This test uses the sprite position from the last paint plus one eighth of its
            // height, so a 32-pixel sprite is removed once its top is within 4 pixels of the world
            // height. The rectangle test below fires as soon as the rectangle's bottom edge
            // reaches that height.
            if (_sprStone.getY() + (_sprStone.getHeight() >> 3) >= _world.getHeight())
            {
                deactivate();
            }

            if (_rectStone.y >= _world.getHeight())
            {
                deactivate();
            }
            if (_rectStone.y + _rectStone.height >= _world.getHeight())
            {
                deactivate();
            }
            if (_sprStone.getY() >= _world.getHeight())
            {
                deactivate();
            }

        }

        if (_rectStone == null)
        {
            deactivate();
        }
    }



    public void paint(Graphics g)
    {
        if (isActive() && _rectStone != null)
        {
            _sprStone.setPosition(_rectStone.x, _rectStone.y);
            _sprStone.paint(g);
        }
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
        this._rectStone = _rectTree;

    }



    public Rectangle getRect()
    {
        return this._rectStone;
    }
}
