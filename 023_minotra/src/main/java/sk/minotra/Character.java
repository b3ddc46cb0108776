/*
 * Models one colored player figure that jumps, hangs and then falls, and draws it. Init chooses
 * the type's four color sprites, gives it a random color and places its rectangle near the bottom
 * of the screen. Each Update drives a state machine: Jump() starts an upward move, which becomes a
 * wait and then a steady fall. The game is told the game is over once the figure drops past the
 * bottom edge. The rectangle holds the real position, which Paint copies onto the current sprite.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Character {

	private boolean _bIsAlive = false;
	
	private final int _STATE_INIT = 0;
	private final int _STATE_JUMP = 1;
	private final int _STATE_FALL = 2;
	private final int _STATE_WAIT = 3;
	private final int _STATE_COLLISION = 4;

	private final int _COLOR_NONE = -1;
	private final int _COLOR_BLUE = 0;
	private final int _COLOR_GREEN = 1;
	private final int _COLOR_RED = 2;
	private final int _COLOR_YELLOW = 3;

	public int _iState = -1;
		
	int _iType;
	int _iActualColor = _COLOR_BLUE;
	int _iPositionX;
	int _iPositionY;
	int _iPositionYFallOffset = 2;
	int _iPositionYJumpOffset = 10;
	int _iAngle = 0;

	private int _iShiftY = 0;
	private int _iOffsetY = 0;
	private int _iTmpShift = 40;
	private int _iTmpPositionY = 0;
	private int _iTmpDefaultPositionY = 0;
	
	private int _iDelay;
	private int _iDelayActual; 
	
	private Rectangle _rectCharacter;
	
	private Sprite _sprCharacter;
	private Sprite _sprCharacterBlue;
	private Sprite _sprCharacterGreen;
	private Sprite _sprCharacterRed;
	private Sprite _sprCharacterYellow;
	
	private Game _scrGame;
	
	/**
	 * Upward steps left in the current jump, 3 pixels each: the first jump makes 10 steps (30
	 * pixels), and each later one 5 steps (15 pixels).
	 */
	int _iCount = 10;
	
	public Character(Game _scrgame, int _itype)
	{
		Init(_scrgame, _itype);
	}
	
	public Character(int _itype)
	{
		Init(null, _itype);
	}
	
	private void Init(Game _scrgame, int _itype)
	{
		_iType = _itype;
		
		_scrGame = _scrgame;
		
		// Starting from NONE (-1) lets the first ChangeColor accept any color it draws.
		_iActualColor = _COLOR_NONE;
		
		SetState(_STATE_INIT);
		
		// The order matters: ChangeColor needs the color sprites set, and calculateCharacter reads
		// the size of the sprite ChangeColor picked.
		setCharavterSprite();
		
		ChangeColor();
			
		calculateCharacter();
		
		_bIsAlive = true;
		
	}
	
	private void setCharavterSprite()
	{
		Resources.loadSprites(new int[]{29, 30, 31, 32});
		
		// each character type uses four consecutive sprites: blue, green, red, yellow
		switch (_iType) {
			case 0:
				_sprCharacterBlue = Resources.resSprs[29];
				_sprCharacterGreen = Resources.resSprs[30];
				_sprCharacterRed = Resources.resSprs[31];
				_sprCharacterYellow = Resources.resSprs[32];
				break;
				
			case 1:
				_sprCharacterBlue = Resources.resSprs[41];
				_sprCharacterGreen = Resources.resSprs[42];
				_sprCharacterRed = Resources.resSprs[43];
				_sprCharacterYellow = Resources.resSprs[44];
				break;
				
			case 2:
				_sprCharacterBlue = Resources.resSprs[1];
				_sprCharacterGreen = Resources.resSprs[2];
				_sprCharacterRed = Resources.resSprs[3];
				_sprCharacterYellow = Resources.resSprs[4];
				break;
				
			case 3:
				_sprCharacterBlue = Resources.resSprs[13];
				_sprCharacterGreen = Resources.resSprs[14];
				_sprCharacterRed = Resources.resSprs[15];
				_sprCharacterYellow = Resources.resSprs[16];
				break;
				
			case 4:
				_sprCharacterBlue = Resources.resSprs[17];
				_sprCharacterGreen = Resources.resSprs[18];
				_sprCharacterRed = Resources.resSprs[19];
				_sprCharacterYellow = Resources.resSprs[20];
				break;
				
			case 5:
				_sprCharacterBlue = Resources.resSprs[37];
				_sprCharacterGreen = Resources.resSprs[38];
				_sprCharacterRed = Resources.resSprs[39];
				_sprCharacterYellow = Resources.resSprs[40];
				break;
				
			case 6:
				_sprCharacterBlue = Resources.resSprs[9];
				_sprCharacterGreen = Resources.resSprs[10];
				_sprCharacterRed = Resources.resSprs[11];
				_sprCharacterYellow = Resources.resSprs[12];
				break;
				
			case 7:
				_sprCharacterBlue = Resources.resSprs[5];
				_sprCharacterGreen = Resources.resSprs[6];
				_sprCharacterRed = Resources.resSprs[7];
				_sprCharacterYellow = Resources.resSprs[8];
				break;
				
			case 8:
				_sprCharacterBlue = Resources.resSprs[45];
				_sprCharacterGreen = Resources.resSprs[46];
				_sprCharacterRed = Resources.resSprs[47];
				_sprCharacterYellow = Resources.resSprs[48];
				break;
				
			case 9:
				_sprCharacterBlue = Resources.resSprs[25];
				_sprCharacterGreen = Resources.resSprs[26];
				_sprCharacterRed = Resources.resSprs[27];
				_sprCharacterYellow = Resources.resSprs[28];
				break;
				
			case 10:
				_sprCharacterBlue = Resources.resSprs[21];
				_sprCharacterGreen = Resources.resSprs[22];
				_sprCharacterRed = Resources.resSprs[23];
				_sprCharacterYellow = Resources.resSprs[24];
				break;
				
			case 11:
				_sprCharacterBlue = Resources.resSprs[33];
				_sprCharacterGreen = Resources.resSprs[34];
				_sprCharacterRed = Resources.resSprs[35];
				_sprCharacterYellow = Resources.resSprs[36];
				break;
		
			default:
				break;
		}
	}
	
	public void ChangeColor()
	{
		// A negative draw is made positive. A draw outside 0 to 3 is stored as it is, and
		// setSpriteByColor then calls ChangeColor again.
		int _iTmpColor = RandomNum.getRandomInt(4, 0);
		if(_iTmpColor < 0)
			_iTmpColor *= -1;
		
		// pick again until the color differs from the current one
		if(_iTmpColor == _iActualColor)
		{
			ChangeColor();
			return;
		}
	
		_iActualColor = _iTmpColor;			
		
		setSpriteByColor();
	}
	
	private void setSpriteByColor() {
		
		switch (_iActualColor) 
		{
			case _COLOR_BLUE:
				_sprCharacter = _sprCharacterBlue;
				break;
				
			case _COLOR_GREEN:
				_sprCharacter = _sprCharacterGreen;
				break;
				
			case _COLOR_RED:
				_sprCharacter = _sprCharacterRed;
				break;
			
			case _COLOR_YELLOW:
				_sprCharacter = _sprCharacterYellow;
				break;
	
			default:
				ChangeColor();
				break;
		}
	}
	
	private void calculateCharacter()
	{
		// Centers the figure across the screen and leaves one sprite height of space below it. For
		// example, a 240x320 screen with a 32x40 sprite gives x = 120 - 16 = 104 and y = 320 - 80
		// = 240.
		_rectCharacter =	new Rectangle(	
											(MainCanvas.WIDTH >> 1) - ((((Layer)_sprCharacter).getWidth()) >> 1), 
											(MainCanvas.HEIGHT) - (((Layer)_sprCharacter).getHeight() << 1),
											((Layer)_sprCharacter).getWidth(),
											((Layer)_sprCharacter).getHeight()
				
										);
	}

	public void Jump()
	{
		// Calling this while already jumping changes nothing, because SetState ignores the same
		// state and _iCount keeps counting down. Calling it while waiting or falling starts a new
		// upward move from the current height.
		SetState(_STATE_JUMP);
	}
	
	public void Update(long lastRunLenght)
	{
		if(!IsAlive())
			return;
		
		updateCharacterBehavioar();
	}
	
	private void updateCharacterBehavioar() {
		
		switch (_iState) 
		{
			// A new figure stays still until Jump() is first called.
			case _STATE_INIT:
				return;
			
			case _STATE_JUMP:
				updateJump();
				break;
			
			case _STATE_FALL:
				updateFall();
				break;
			
			case _STATE_WAIT:
				updateWait();
				break;
	
			default:
				break;
		}
	}
	
	private void updateJump() 
	{
		if(!updateMoveUp())
			SetState(_STATE_WAIT);
	}

	private void updateWait() 
	{
		// Adds 3 per update until the count reaches _iDelay, then starts the fall. Neither value
		// is set or reset here, so with both at 0 the fall begins on the first wait update.
		if(_iDelayActual < _iDelay)
			_iDelayActual += 3;
		else
		{
			SetState(_STATE_FALL);
		}
	}

	private void updateFall() {

		// Falls 2 pixels per update and never stops on its own. Only a new Jump() breaks the fall.
		_rectCharacter.y += _iPositionYFallOffset;
		
		if(_rectCharacter.y >= MainCanvas.HEIGHT)
			_scrGame.SetGameOver(false);
	}
	
	private boolean updateMoveUp() 
	{
		if(_iCount > 0)
		{
			_iCount--;
			_rectCharacter.y -= 3;
			return true;
		}
		
		// Refills the counter for the next jump as this one ends, so every jump after the first is
		// shorter.
		_iCount = 5;
		
		return false;
	}
	
	public void Paint(Graphics g)
	{
		if(!IsAlive())
			return;
		// The sprite is positioned again on every paint because the position lives only in
		// _rectCharacter.
		_sprCharacter.setPosition(_rectCharacter.x, _rectCharacter.y);
		_sprCharacter.paint(g);
	}
	
	public void SetState(int _iNewState)
	{
		// Setting the state it already has does nothing, so repeated calls leave the current state
		// alone.
		if(_iNewState == _iState)
			return;
		
		_iState = _iNewState;
	}
	
	public boolean IsAlive() {
		return _bIsAlive;
	}

	public int GetActualColor()
	{
		return _iActualColor;
	}

	/**
	 * These return and change the rectangle's coordinates, not the _iPositionX and _iPositionY
	 * fields.
	 */
	public int GetPositionX()
	{
		return _rectCharacter.x;
	}

	public int GetPositionY()
	{
		return _rectCharacter.y;
	}

	public void SetPositionX(int _iX)
	{
		_rectCharacter.x = _iX;
	}
	
	public void SetPositionY(int _iY)
	{
		_rectCharacter.y = _iY;
	}

}
