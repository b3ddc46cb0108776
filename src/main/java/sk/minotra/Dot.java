/*
 * Models one coloured dot that falls from its start position to a fixed stop in a set number of
 * steps. The constructor centres it on the given x, places the stop below the given final y and
 * precomputes the per-step movement. reset picks a random colour and puts the dot back at its
 * start, and each update moves it one step until the stop is reached.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Dot
{
    public int              _iActualColor         = 0;
    public static final int _COLOR_RED            = 0;
    public static final int _COLOR_YELLOW         = 1;
    public static final int _COLOR_GREEN          = 2;
    public static final int _COLOR_BLUE           = 3;
    public static final int _TOTAL_COLOR          = 4;

    private boolean         _bMove                = false;

    private Rectangle       _dotRect;

    private Sprite          _dot;
    int                     _iTmpNumber           = 0;

    private int             _iPositionX           = 0;
    private int             _iPositionY           = 0;

    private int             _iSteps               = 64;
    private int             _iActualStep          = 0;
    private int             _iShiftY              = 0;
    private int             _iOffsetY             = 0;
    private int             _iFinalY              = 0;

    public Dot(int _x, int _y, int _finalY)
    {
        _dot = Resources.resSprs[1];
        // Shift left by half the sprite width so the given x marks the dot's centre.
        this._iPositionX = _x - (_dot.getWidth() >> 1);
        this._iPositionY = _y;

        // The stop point lies twice the sprite width below _finalY.
        this._iFinalY = _finalY + (_dot.getWidth() << 1);
        init();
        calculateVar();
    }

    private void init()
    {
        _dot = Resources.resSprs[1];
        this._dotRect = new Rectangle(_iPositionX, _iPositionY, _dot.getWidth(), _dot.getHeight());
    }

    private void calculateVar()
    {
        // The distance |start y| + final y is split into 64 equal steps plus a remainder: a start
        // of -40 and a final y of 100 give 140, so the shift is 2 and the offset is 12.
        this._iShiftY = (Math.abs(_iPositionY) + _iFinalY) / _iSteps;
        this._iOffsetY = (Math.abs(_iPositionY) + _iFinalY) % _iSteps;
    }

    public void start()
    {
        reset();
    }

    public void reset()
    {
        // Same colour draw as the cube: four bands of 20 below 80, otherwise a second draw used
        // directly.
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

        // Return the dot to its start so it can fall again.
        this._dotRect.x = _iPositionX;
        this._dotRect.y = _iPositionY;

        this._iActualStep = 0;
    }

    public void update()
    {
        updatePosition();
    }

    private void updatePosition()
    {
        // Steps 0 to 63 add the shift, and step 64 adds the remainder once; after that the dot
        // stays still. In the example, 64 × 2 + 12 = 140 reaches the stop exactly.
        if (_iActualStep < _iSteps)
        {
            _dotRect.y += _iShiftY;
            _iActualStep++;
        }
        else if (_iOffsetY > 0 && _iActualStep == _iSteps)
        {
            _dotRect.y += _iOffsetY;
            _iActualStep++;
        }
    }

    public void paint(Graphics g)
    {
        _dot.setPosition(_dotRect.x, _dotRect.y);
        _dot.setFrame(getSpriteFrame());
        _dot.paint(g);
    }

    private int getSpriteFrame()
    {
        // Sprite frames run in reverse colour order: red is frame 3 and blue is frame 0.
        switch (_iActualColor)
        {
        case _COLOR_RED:
            return 3;
        case _COLOR_YELLOW:
            return 2;
        case _COLOR_GREEN:
            return 1;
        case _COLOR_BLUE:
            return 0;
        }
        return 0;
    }

    // getter
    public boolean isMoving()
    {
        return _bMove;
    }

    public Sprite getSprite()
    {
        return _dot;
    }

    public int getActualColor()
    {
        return _iActualColor;
    }

    public int getActualYPosition()
    {
        return _dotRect.y;
    }

    public int getActualBotomPosition()
    {
        // Bottom edge: the rectangle's y plus its height.
        return _dotRect.y + _dotRect.height;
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
