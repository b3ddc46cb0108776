/*
 * Models one cube that cycles red, yellow, green, blue and back to red, with a short turning
 * animation. rotateCube advances the colour at once and raises the rotating flag. update then
 * steps a frame counter until it clears the flag, and paint draws the frame that getActualFrame
 * derives from colour, flag and counter.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Cube
{
    /**
     * Current colour; during a turn it already holds the new one.
     */
    public int               _iActualColor                    = 0;
    public static final int  _COLOR_RED                       = 0;
    public static final int  _COLOR_YELLOW                    = 1;
    public static final int  _COLOR_GREEN                     = 2;
    public static final int  _COLOR_BLUE                      = 3;
    public static final int  _TOTAL_COLOR                     = 4;

    private int              _iActualFrame                    = 0;
    /**
     * Frame sequences for each turn, indexed by _iActualFrame; each ends where the next begins,
     * e.g. red-to-yellow ends at 2 and yellow-to-green starts at 2.
     */
    private int[]            _FROM_GREEN_TO_BLUE_ANIMATION    = { 4, 5, 5, 6 };
    private int[]            _FROM_YELLOW_TO_GREEN_ANIMATION  = { 2, 3, 3, 4 };
    private int[]            _FROM_BLUE_TO_RED_ANIMATION      = { 6, 7, 7, 0 };
    private int[]            _FROM_RED_TO_YELLOW_ANIMATION    = { 0, 1, 1, 2 };
    public static final int  _TOTAL_FRAME                     = 2;
    int                      _iTmpNumber                      = 0;
    private boolean _bIsRotate = false;

    private Sprite           _cube;
    private Rectangle        _cubeRect;

    public Cube(Rectangle _rect)
    {
        this._cubeRect = _rect;
        initSprite();
        restart();
    }

    void restart()
    {
        // Values below 80 pick a colour in four bands of 20; anything else falls to a second draw,
        // whose result is used as the colour directly.
        this._iTmpNumber = Math.abs(RandomNum.getRandomInt(100, 0));
        if (this._iTmpNumber < 20)
        {
            this._iActualColor = _COLOR_RED;
        }
        else if (this._iTmpNumber < 40)
        {
            this._iActualColor = _COLOR_YELLOW;
        }
        else if (this._iTmpNumber < 60)
        {
            this._iActualColor = _COLOR_GREEN;
        }
        else if (this._iTmpNumber < 80)
        {
            this._iActualColor = _COLOR_BLUE;
        }
        else
        {
            this._iActualColor = Math.abs(RandomNum.getRandomInt(3, 0));
        }
        this._iActualFrame = 0;
    }

    private void initSprite()
    {
        // Every Cube takes the same element of Resources.resSprs, so paint sets position and frame
        // on it before each draw.
        _cube = Resources.resSprs[0];
    }

    public void update()
    {
        if (_bIsRotate)
        {
            updateCubeAnimation();
        }
    }

    private void updateCubeAnimation()
    {
        // The counter goes 0, 1, 2 over two updates; the third update resets it and ends the turn.
        if (_iActualFrame < _TOTAL_FRAME)
        {
            _iActualFrame++;
        }
        else
        {
            _iActualFrame = 0;
            _bIsRotate = false;
        }
    }

    public void paint(Graphics g)
    {
        _cube.setPosition(_cubeRect.x, _cubeRect.y);
        _cube.setFrame(getActualFrame());
        _cube.paint(g);
    }

    private int getActualFrame()
    {
        // While turning, (colour + 3) % 4 recovers the previous colour to pick its sequence: a
        // cube turned from red to yellow has colour 1, maps to 0 and shows frames 0, 1, 1, then
        // rests on yellow-to-green[0] = 2.
        switch (_bIsRotate ? (_iActualColor + _TOTAL_COLOR - 1) % _TOTAL_COLOR : _iActualColor)
        {
        case _COLOR_RED:
            return _FROM_RED_TO_YELLOW_ANIMATION[_iActualFrame];
        case _COLOR_YELLOW:
            return _FROM_YELLOW_TO_GREEN_ANIMATION[_iActualFrame];
        case _COLOR_GREEN:
            return _FROM_GREEN_TO_BLUE_ANIMATION[_iActualFrame];
        case _COLOR_BLUE:
            return _FROM_BLUE_TO_RED_ANIMATION[_iActualFrame];
        }
        return 0;
    }

    public void rotateCube()
    {
        // A call during a turn is ignored, so the colour advances at most once per animation.
        if (_bIsRotate)
        {
            return;
        }
        incActualColor(1);
        _bIsRotate = true;
    }

    // getter
    public int getCubeTop()
    {
        return _cubeRect.y;
    }

    public int getActualColor()
    {
        return _iActualColor;
    }

    public void incActualColor(int _i)
    {
        // Blue wraps to red whatever _i is; any other colour adds _i.
        if (_iActualColor == _COLOR_BLUE)
        {
            _iActualColor = _COLOR_RED;
        }
        else
        {
            _iActualColor += _i;
        }

    }

    public int getNextColor()
    {
        // Same wrap as incActualColor, without changing state.
        if (_iActualColor == _COLOR_BLUE)
        {
            return _COLOR_RED;
        }
        else
        {
            return _iActualColor + 1;
        }
    }

    public String getColorName()
    {
        switch (_iActualColor)
        {
        case _COLOR_RED:
            return "RED";
        case _COLOR_YELLOW:
            return "YELLOW";
        case _COLOR_GREEN:
            return "GREEN";
        case _COLOR_BLUE:
            return "BLUE";
        }
        return "NaN";
    }

}
