/*
 * A single obstacle in a vertically scrolling colour-matching game. It is either a rotating
 * four-colour ring in one of three sizes or a finish band, with a four-part colour switcher above
 * it and a star centred on it. Construction loads the sprites, then lays out every rectangle from
 * _rectObstacle, placing it above the previous obstacle through Game.GetObstacle and
 * GetPositionForNext, so obstacles must be built in order. Update handles the finish, switcher and
 * star pickups, checks the ring colour against the character and then advances _iAngle. Paint
 * draws the same parts, using the same _iAngle through getStartAngle. Results reach Game only
 * through SetGameOver and incScore.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Obstacle
{
	//<editor-fold defaultstate="collapsed" desc="Obstacles enum ---- ">
	public final static int _TYPE_CIRCLE = 0;
	public final static int _TYPE_CIRCLE_SMALL = 1;
	public final static int _TYPE_CIRCLE_BIG = 2;
	/**
	 * _TYPE_FINISH is the only negative value. calculateObstacle builds a rectangle only for it
	 * and the three plain circle types; any other value leaves _rectObstacle null.
	 */
	public final static int _TYPE_FINISH = -1;
	public final static int _TYPE_RECT = 3;
	public final static int _TYPE_RECT_SMALL = 4;
	public final static int _TYPE_RECT_BIG = 5;
	public final static int _TYPE_CIRCLE_AND_RECT = 6;
	public final static int _TYPE_LINE = 7;
	public final static int _TYPE_CIRCLE_DOUBLE = 8;
	public final static int _TYPE_CIRCLE_TRIPPLE = 9;
	public final static int _TYPE_CIRCLE_U_D = 10;
	public final static int _TYPE_CIRCLE_L_R = 11;
	public final static int _TYPE_CIRCLE_R_L = 12;
	//</editor-fold>
	private boolean _bIsAlive;
	private boolean _bIsSwitcherAlive;
	private boolean _bIsStarAlive;
	private boolean _bLeft;
	private boolean _bBig;
	int _iType;
	/**
	 * Index of this obstacle in Game's list. Order 0 is placed near the top of the screen, and
	 * every later one is positioned from obstacle _iOrder - 1.
	 */
	int _iOrder;
	int _iX;
	int _iY;
	/**
	 * Degrees at which the first (blue) quarter of the ring starts; the other quarters follow at
	 * +90, +180 and +270 through getStartAngle.
	 */
	private int _iAngle = 0;
	private int _iActualPos;
	private int[] _iPosX,  _iPosY;
	private int _WIDTH;
	private int _HEIGHT;
	private final int _SWITCER_BLUE = 1;
	private final int _SWITCER_GREEN = 2;
	private final int _SWITCER_RED = 3;
	private final int _SWITCER_YELLOW = 4;
	private final int _COLOR_BLACK = 0;
	private final int _COLOR_BLUE = 45298;
	private final int _COLOR_GREEN = 46654;
	private final int _COLOR_RED = 16716619;
	private final int _COLOR_YELLOW = 16771584;
	private final int _COLOR_NONE_TYPE = -1;
	/**
	 * This 0 to 3 numbering is what IsCircleCollision compares with Character.GetActualColor, so
	 * the character must use the same numbering.
	 */
	private final int _COLOR_BLUE_TYPE = 0;
	private final int _COLOR_GREEN_TYPE = 1;
	private final int _COLOR_RED_TYPE = 2;
	private final int _COLOR_YELLOW_TYPE = 3;
	// Variables for Circle obstacle
	private int _iColorType = -1;
	private int _iTotalObs = 0; // total obstacles included _TYPE_FINISH
	private Game _scrGame;
	private Rectangle _rectStar;
	private Rectangle _rectColorSwitcher;
	/**
	 * Bounding square of the ring, or the full-width band for the finish. The switcher, star and
	 * inner-hole rectangles are all derived from it.
	 */
	private Rectangle _rectObstacle;
	private Rectangle _rectObstacleEmpty;
	/**
	 * Starts as an empty array, and while it stays empty, IsCollisions and IsCollision return
	 * false.
	 */
	private Rectangle[] _rectCollisions = new Rectangle[0];
	private Sprite _sprStar;
	private Sprite _sprColorSwitcher;
	private Sprite _sprFinish;

	/**
	 * initResources must run before calculate, because calculate reads sprite sizes. When _iOrder
	 * is above 0, Game must already return obstacle _iOrder - 1.
	 */
	public Obstacle(Game _sG, int _itype, int _iorder, int _iTotal)
	{
		_scrGame = _sG;
		_iTotalObs = _iTotal;
		_iType = _itype;
		_iOrder = _iorder;
		_bLeft = false;
		_WIDTH = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;
		initResources();
		this.calculate();
		createObstacle();
	}

	/**
	 * Leaves _scrGame null and _iTotalObs 0. calculateObstacle therefore must not reach
	 * GetObstacle, which limits this constructor to circle types with _iOrder 0.
	 */
	public Obstacle(int _itype, int _iorder)
	{
		_iType = _itype;
		_iOrder = _iorder;
		_bLeft = false;
		_WIDTH = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;
		initResources();
		this.calculate();
	}

	private void initResources()
	{
		// Loads the sprites that this class later reads from Resources.resSprs by the same
		// indices.
		Resources.loadSprites(new int[]
				{
					78,79,69,70,71,72,96
				});
		// Random parity chooses the star. When _bBig is true, updateStar awards 5 points instead
		// of 1.
		if (Math.abs(RandomNum.getRandomInt(100, 1)) % 2 == 0)
		{
			_sprStar = Resources.resSprs[78];
			_bBig = true;
		}
		else
		{
			_sprStar = Resources.resSprs[79];
			_bBig = false;
		}
		_sprFinish = Resources.resSprs[96];
		_sprColorSwitcher = Resources.resSprs[69];
		_bIsAlive = true;
	}

	/**
	 * calculateObstacle must run first because every rectangle below is built from _rectObstacle.
	 * Types not handled there leave it null, and the rest is then skipped.
	 */
	private void calculate()
	{
		calculateObstacle();
		if (_rectObstacle == null)
		{
			return;
		}
		// The hole side is width minus width/8. For width 180 that is 180 - 22 = 158, centred
		// horizontally on the screen.
		_rectObstacleEmpty = new Rectangle((_WIDTH >> 1) - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), ((_rectObstacle.y + _rectObstacle.height) >> 1) - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.width - (_rectObstacle.width >> 3), _rectObstacle.width - (_rectObstacle.width >> 3));
		// The switcher is twice the sprite size and ends one sprite height above the ring. With a
		// 10x10 sprite, y = ring.y - 30 and its height is 20, so its bottom edge is at ring.y -
		// 10.
		_rectColorSwitcher = new Rectangle((MainCanvas.WIDTH >> 1) - ((Layer) _sprColorSwitcher).getWidth(), _rectObstacle.y - ((Layer) _sprColorSwitcher).getHeight() * 2 - ((Layer) _sprColorSwitcher).getHeight(), ((Layer) _sprColorSwitcher).getWidth() * 2, ((Layer) _sprColorSwitcher).getHeight() * 2);
		if (_iOrder < _iTotalObs - 1)
		{
			_bIsSwitcherAlive = true;
		}
		// This test overrides the one above, so the switcher is active exactly when the type is
		// not _TYPE_FINISH.
		if (_iType != _TYPE_FINISH)
		{
			_bIsSwitcherAlive = true;
		}
		else
		{
			_bIsSwitcherAlive = false;
		}
		// The star is centred horizontally on the screen and vertically on the ring's centre. For
		// the finish, _bIsStarAlive keeps its default of false.
		_rectStar = new Rectangle((MainCanvas.WIDTH - ((Layer) _sprStar).getWidth()) >> 1, (_rectObstacle.getCenterY() - (((Layer) _sprStar).getHeight() >> 1)), ((Layer) _sprStar).getWidth(), ((Layer) _sprStar).getHeight());
		if (_iType != _TYPE_FINISH)
		{
			_bIsStarAlive = true;
		}
	}

	private void calculateObstacle()
	{
		// This local int shadows the int[] field of the same name.
		int _iPosY;
		_iPosY = 0;
		switch (_iType)
		{
			case _TYPE_FINISH:
			// The finish band starts where the previous obstacle's space ends and is two star
			// heights tall. This needs _iOrder of at least 1.
			_iPosY = _scrGame.GetObstacle(_iOrder - 1).GetPositionForNext();
			_rectObstacle = new Rectangle(0, _iPosY, _WIDTH, ((Layer) _sprStar).getHeight() * 2);
			break;
			case _TYPE_CIRCLE:
			if (_iOrder == 0)
			{
				// The diameter is 3/4 of the width. For W=240, (0 - 180) >> 1 = -90, so half of
				// the first ring starts above the screen. The shift rounds odd negative values
				// downward.
				_iPosY = (0 - (_WIDTH - (_WIDTH >> 2))) >> 1;
			}
			else
			{
				// The new ring's top is W + W/4 above the previous obstacle's limit. For W=240 the
				// ring is 180 tall, which leaves a 120-pixel gap above the previous switcher.
				_iPosY = _scrGame.GetObstacle(_iOrder - 1).GetPositionForNext() - _WIDTH - (_WIDTH >> 2);
			}
			if (_WIDTH < _HEIGHT)
			{
				// Centres the ring horizontally. For W=240: x = (240 - 90) - 120 = 30 = (240 -
				// 180) / 2.
				_rectObstacle = new Rectangle((_WIDTH - ((_WIDTH - (_WIDTH >> 2)) >> 1)) - (_WIDTH >> 1), _iPosY, _WIDTH - (_WIDTH >> 2), _WIDTH - (_WIDTH >> 2));
			}
			else
			{
				// In landscape the ring is sized from H and shifted right by (W-H)/2, which again
				// centres it horizontally.
				_rectObstacle = new Rectangle((((_WIDTH - _HEIGHT) >> 1) + (_HEIGHT - ((_HEIGHT - (_HEIGHT >> 2)) >> 1))) - (_HEIGHT >> 1), _iPosY, _HEIGHT - (_HEIGHT >> 2), _HEIGHT - (_HEIGHT >> 2));
			}
			break;
			case _TYPE_CIRCLE_SMALL:
			if (_iOrder == 0)
			{
				// The small ring is W/2 across. For W=240 it starts at y = -60, with half of it
				// above the screen.
				_iPosY = 0 - ((_WIDTH >> 1) >> 1);
			}
			else
			{
				_iPosY = _scrGame.GetObstacle(_iOrder - 1).GetPositionForNext() - (_WIDTH >> 1);
			}
			if (_WIDTH < _HEIGHT)
			{
				_rectObstacle = new Rectangle((_WIDTH >> 1) - (_WIDTH >> 2), _iPosY, _WIDTH >> 1, _WIDTH >> 1);
			}
			else
			{
				_rectObstacle = new Rectangle((((_WIDTH - _HEIGHT) >> 1) + (_HEIGHT >> 1)) - (_HEIGHT >> 2), _iPosY, _HEIGHT >> 1, _HEIGHT >> 1);
			}
			break;
			case _TYPE_CIRCLE_BIG:
			if (_iOrder == 0)
			{
				// The big ring spans the full width W; (0 - W/2) >> 1 places its top at -W/4.
				_iPosY = (0 - (_WIDTH >> 1)) >> 1;
			}
			else
			{
				_iPosY = _scrGame.GetObstacle(_iOrder - 1).GetPositionForNext() - _WIDTH;
			}
			if (_WIDTH < _HEIGHT)
			{
				_rectObstacle = new Rectangle(0, _iPosY, _WIDTH, _WIDTH);
			}
			else
			{
				_rectObstacle = new Rectangle(((_WIDTH - _HEIGHT) >> 1) + 0, _iPosY, _HEIGHT, _HEIGHT);
			}
			break;
		}
	}

	public void ScrollDown()
	{
		// Needs _rectObstacle to be non-null. Only these three rectangles move; _rectObstacleEmpty
		// keeps its place.
		_rectObstacle.y += 3;
		_rectColorSwitcher.y += 3;
		_rectStar.y += 3;
	}

	public void ScrollUp()
	{
		// All three rectangles move together, as in ScrollDown.
		_rectObstacle.y -= 3;
		_rectColorSwitcher.y -= 3;
		_rectStar.y -= 3;
	}

	private void createObstacle()
	{
		switch (_iType)
		{
			case _TYPE_FINISH:
			break;
			default:
		}
	}

	public void Restart()
	{
		// Only the alive flag is reset; a star or switcher already taken stays gone.
		_bIsAlive = true;
	}

	public void Deactivate()
	{
		_bIsAlive = false;
	}

	/**
	 * Runs pickups first, then the colour check against the current angle, and advances the
	 * rotation only afterwards. Painting after this call therefore shows the new angle.
	 */
	public void Update(long lastRunLenght, Character _char)
	{
		if (!IsAlive())
		{
			return;
		}
		// updateFinish may clear _bIsAlive, but the remaining steps still run during this call.
		updateFinish(_char);
		updateSwitcher(_char);
		updateStar(_char);
		// The boolean result is ignored; this call only matters when it calls SetGameOver.
		if (_iType == _TYPE_CIRCLE)
		{
			IsCircleCollision(_char);
		}
		else if (_iType == _TYPE_CIRCLE_BIG)
		{
			IsCircleCollision(_char);
		}
		else if (_iType == _TYPE_CIRCLE_SMALL)
		{
			IsCircleCollision(_char);
		}
		updateObstacle();

		// Uses _iY, not _rectObstacle.y, to decide that the obstacle has left the screen.
		checkAlive();
	}

	private void updateFinish(Character _r)
	{
		if (_iType != _TYPE_FINISH)
		{
			return;
		}
		if (!_bIsAlive)
		{
			return;
		}
		// Only the character's single reference point is tested, not its full size.
		if (_rectObstacle.contains(_r.GetPositionX(), _r.GetPositionY()))
		{
			_scrGame.SetGameOver(true);
			_bIsAlive = false;
		}
	}

	private void updateSwitcher(Character _r)
	{
		if (!_bIsSwitcherAlive)
		{
			return;
		}
		if (_rectColorSwitcher.contains(_r.GetPositionX(), _r.GetPositionY()))
		{
			// One-shot: the flag is cleared, so ChangeColor runs at most once per obstacle.
			_r.ChangeColor();
			_bIsSwitcherAlive = false;
		}
	}

	private void updateStar(Character _r)
	{
		if (!_bIsStarAlive)
		{
			return;
		}
		if (_rectStar.contains(_r.GetPositionX(), _r.GetPositionY()))
		{
			// The star is one-shot, worth 1 point when small and 5 when big.
			if (!_bBig)
			{
				_scrGame.incScore(1);
			}
			else
			{
				_scrGame.incScore(5);
			}
			_bIsStarAlive = false;
		}
	}

	private void updateObstacle()
	{
		// Only the three circle cases change any state here; the other update methods leave it as
		// it is.
		switch (_iType)
		{
			case _TYPE_CIRCLE:
			updateCirle();
			break;
			case _TYPE_CIRCLE_SMALL:
			updateCircleSmall();
			break;
			case _TYPE_CIRCLE_BIG:
			updateCircleBig();
			break;
			case _TYPE_RECT:
			updateRect();
			break;
			case _TYPE_RECT_SMALL:
			updateRectSmall();
			break;
			case _TYPE_RECT_BIG:
			updateRectBig();
			break;
			case _TYPE_CIRCLE_AND_RECT:
			updateCitrcleAndRect();
			break;
			case _TYPE_LINE:
			updateLine();
			break;
			case _TYPE_CIRCLE_DOUBLE:
			updateCircleDouble();
			break;
			case _TYPE_CIRCLE_TRIPPLE:
			updateCircleTripple();
			break;
			case _TYPE_CIRCLE_U_D:
			updateCircleUD();
			break;
			case _TYPE_CIRCLE_L_R:
			updateCircleLR();
			break;
			case _TYPE_CIRCLE_R_L:
			updateCircleRL();
			break;
		}
	}

	/**
	 * Both constructors set _bLeft to false and nothing here changes it, so the decrementing
	 * branch runs. Traced from 0, the angle goes to -1, then 360, 359 and so on, so for one frame
	 * it is -1.
	 */
	private void updateCirle()
	{
		if (_bLeft)
		{
			if (_iAngle < 360)
			{
				_iAngle += 1;
			}
			else
			{
				_iAngle = 0;
			}
		}
		else
		{
			if (_iAngle < 0)
			{
				_iAngle = 360;
			}
			else
			{
				_iAngle += -1;
			}
		}
	}

	private void updateCircleSmall()
	{
		if (_bLeft)
		{
			if (_iAngle < 360)
			{
				_iAngle += 1;
			}
			else
			{
				_iAngle = 0;
			}
		}
		else
		{
			if (_iAngle < 0)
			{
				_iAngle = 360;
			}
			else
			{
				_iAngle += -1;
			}
		}
	}

	/**
	 * Turns twice as fast: starting from 0 it goes to -2, then 360, 358 and so on.
	 */
	private void updateCircleBig()
	{
		if (_bLeft)
		{
			if (_iAngle < 360)
			{
				_iAngle += 2;
			}
			else
			{
				_iAngle = 0;
			}
		}
		else
		{
			if (_iAngle < 0)
			{
				_iAngle = 360;
			}
			else
			{
				_iAngle += -2;
			}
		}
	}

	private void updateCircleDouble()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void updateCircleTripple()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void updateCircleUD()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void updateCircleLR()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void updateCircleRL()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void updateLine()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void updateCitrcleAndRect()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void updateRect()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void updateRectBig()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void updateRectSmall()
	{
		if (_bLeft)
		{
		}
		else
		{
		}
	}

	private void checkAlive()
	{
		// Once this flag clears, Update, Paint and both rectangle collision checks stop acting on
		// this obstacle.
		if (_iY >= MainCanvas.HEIGHT)
		{
			_bIsAlive = false;
		}
	}

	/**
	 * The obstacle is drawn first, so the switcher and star appear on top of it.
	 */
	public void Paint(Graphics g)
	{
		if (!IsAlive())
		{
			return;
		}
		paintObstacle(g);
		if (IsSwitcherAlive())
		{
			paintColorSwither(g);
		}
		if (IsStarAlive())
		{
			paintStar(g);
		}
	}

	private void paintColorSwither(Graphics g)
	{
		// These sprites are shared through Resources, so each fragment sets its own transform and
		// position right before it is painted.
		paintSwitcherFragment(g, Resources.resSprs[69], 1);
		paintSwitcherFragment(g, Resources.resSprs[70], 2);
		paintSwitcherFragment(g, Resources.resSprs[71], 3);
		paintSwitcherFragment(g, Resources.resSprs[72], 4);
	}

	private void paintSwitcherFragment(Graphics g, Sprite _sprFragment, int _iPos)
	{
		switch (_iPos)
		{
			case 1:
			_sprFragment.setTransform(Sprite.TRANS_NONE);
			_sprFragment.setPosition(_rectColorSwitcher.x, _rectColorSwitcher.y);
			break;
			case 2:
			_sprFragment.setTransform(Sprite.TRANS_NONE);
			_sprFragment.setTransform(Sprite.TRANS_MIRROR);
			// Quarters are laid out in a 2x2 grid. The vertical offsets below also use getWidth,
			// which assumes square fragments.
			_sprFragment.setPosition(_rectColorSwitcher.x + ((Layer) _sprFragment).getWidth(), _rectColorSwitcher.y);
			break;
			case 3:
			_sprFragment.setTransform(Sprite.TRANS_NONE);
			_sprFragment.setTransform(Sprite.TRANS_ROT180);
			_sprFragment.setPosition(_rectColorSwitcher.x + ((Layer) _sprFragment).getWidth(), _rectColorSwitcher.y + ((Layer) _sprFragment).getWidth());
			break;
			case 4:
			_sprFragment.setTransform(Sprite.TRANS_NONE);
			_sprFragment.setTransform(Sprite.TRANS_MIRROR_ROT180);
			_sprFragment.setPosition(_rectColorSwitcher.x, _rectColorSwitcher.y + ((Layer) _sprFragment).getWidth());
			break;
		}
		_sprFragment.paint(g);
	}

	private void paintStar(Graphics g)
	{
		_sprStar.setPosition(_rectStar.x, _rectStar.y);
		_sprStar.paint(g);
	}

	private void paintObstacle(Graphics g)
	{
		switch (_iType)
		{
			case _TYPE_FINISH:
			paintFinish(g);
			break;
			case _TYPE_CIRCLE:
			paintCircle(g);
			break;
			case _TYPE_CIRCLE_SMALL:
			paintCircle(g);
			break;
			case _TYPE_CIRCLE_BIG:
			paintCircle(g);
			break;
		}
	}

	private void paintFinish(Graphics g)
	{
		// Tiles the finish sprite across the band from left to right. The last tile may extend
		// past the right edge, and the loop needs a nonzero sprite width to end.
		for (int _iIdx = _rectObstacle.x; _iIdx < _rectObstacle.x + _rectObstacle.width ; _iIdx += ((Layer) _sprFinish).getWidth())
		{
			int _iIdy = _rectObstacle.y;
			_sprFinish.setPosition(_iIdx, _iIdy);
			_sprFinish.paint(g);
		}
	}

	private void paintCircle(Graphics g)
	{
		// MIDP fillArc measures angles counter-clockwise from 3 o'clock, so 270 is straight down.
		// The four arcs cover a full circle.
		int _iStartAngle = getStartAngle(0);
		g.setColor(_COLOR_BLUE);
		g.fillArc(_rectObstacle.x, _rectObstacle.y, _rectObstacle.width, _rectObstacle.height, getStartAngle(0), 90);
		// Stores in the field, not in the local of IsCircleCollision, which colour's quarter
		// starts within 10 degrees of the bottom.
		if (_iStartAngle < 280 && _iStartAngle > 260)
		{
			_iColorType = _COLOR_BLUE_TYPE;
		}
		_iStartAngle =
				getStartAngle(1);
		g.setColor(_COLOR_GREEN);
		g.fillArc(_rectObstacle.x, _rectObstacle.y, _rectObstacle.width, _rectObstacle.height, getStartAngle(1), 90);
		if (_iStartAngle < 280 && _iStartAngle > 260)
		{
			_iColorType = _COLOR_GREEN_TYPE;
		}
		_iStartAngle =
				getStartAngle(2);
		g.setColor(_COLOR_RED);
		g.fillArc(_rectObstacle.x, _rectObstacle.y, _rectObstacle.width, _rectObstacle.height, getStartAngle(2), 90);
		if (_iStartAngle < 280 && _iStartAngle > 260)
		{
			_iColorType = _COLOR_RED_TYPE;
		}
		_iStartAngle =
				getStartAngle(3);
		g.setColor(_COLOR_YELLOW);
		g.fillArc(_rectObstacle.x, _rectObstacle.y, _rectObstacle.width, _rectObstacle.height, getStartAngle(3), 90);
		if (_iStartAngle < 280 && _iStartAngle > 260)
		{
			_iColorType = _COLOR_YELLOW_TYPE;
		}
		// A black disk of side width minus width/8 covers the centre and leaves a ring. For width
		// 180 the disk is 158 across, so the ring is 11 pixels thick.
		g.setColor(_COLOR_BLACK);

		if (_WIDTH < _HEIGHT)
		{
			g.fillArc((_WIDTH >> 1) - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.getCenterY() - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.width - (_rectObstacle.width >> 3), _rectObstacle.width - (_rectObstacle.width >> 3), 0, 360);
		}
		else
		{
			// ((W-H)+H) >> 1 equals W >> 1, so both branches centre the hole on the screen.
			g.fillArc((((_WIDTH - _HEIGHT) + _HEIGHT) >> 1) - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.getCenterY() - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.width - (_rectObstacle.width >> 3), _rectObstacle.width - (_rectObstacle.width >> 3), 0, 360);
		}
	}

	private void paintSquare(Graphics g)
	{
	}

	private void paintLine(Graphics g)
	{
	}

	private void paintCross(Graphics g)
	{
	}

	private void paintRect(Graphics g)
	{
	}

	/**
	 * Adds the quarter's offset and wraps the result below 360. For example, angle 300 and
	 * position 1 give 390 - 360 = 30. Any position outside 0 to 3 returns 0.
	 */
	private int getStartAngle(int _iPos)
	{
		int _iRetVal = 0;
		if (_iPos == 0)
		{
			_iRetVal =
					_iAngle;
		}
		else if (_iPos == 1)
		{
			_iRetVal =
					(_iAngle + 90 < 360) ? _iAngle + 90 : (_iAngle + 90) - 360;
		}
		else if (_iPos == 2)
		{
			_iRetVal =
					(_iAngle + 180 < 360) ? _iAngle + 180 : (_iAngle + 180) - 360;
		}
		else if (_iPos == 3)
		{
			_iRetVal =
					(_iAngle + 270 < 360) ? _iAngle + 270 : (_iAngle + 270) - 360;
		}

		return _iRetVal;
	}

	/**
	 * Tests a point against each collision rectangle. IsCollision below does the same with
	 * rectangle intersection.
	 */
	public boolean IsCollisions(int _ix, int _iy)
	{
		if (!IsAlive())
		{
			return false;
		}
		for (int _iIdx = 0; _iIdx < _rectCollisions.length; _iIdx++)
		{
			if (_rectCollisions[_iIdx].contains(_ix, _iy))
			{
				return true;
			}
		}
		return false;
	}

	public boolean IsCollision(Rectangle _rectCaracter)
	{
		if (!IsAlive())
		{
			return false;
		}
		for (int _iIdx = 0; _iIdx < _rectCollisions.length; _iIdx++)
		{
			if (_rectCollisions[_iIdx].intersects(_rectCaracter))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Every path returns false. The effect of this method is the SetGameOver(false) call made on a
	 * colour mismatch.
	 */
	public boolean IsCircleCollision(Character Char)
	{
		if (_iType == _TYPE_FINISH)
		{
			return false;
		}
		// the color collision is specific for obstacle
		// id be better to have this class in it!

		int _iStartAngle = getStartAngle(0);
		// This local shadows the _iColorType field. It defaults to blue when no quarter matches.
		int _iColorType = _COLOR_BLUE_TYPE;
		int[] _iAngles =
		{
			getStartAngle(0),
			getStartAngle(1),
			getStartAngle(2),
			getStartAngle(3)
		};

		// The test amounts to a start angle between 170 and 280, meaning the quarter overlaps the
		// window from 260 to 280 at the bottom. Because later tests can overwrite earlier ones,
		// more than one quarter can match.
		if (_iAngles[0] < 280 && _iAngles[0] + 90 > 260)
		{
			_iColorType = _COLOR_BLUE_TYPE;
		}
		_iStartAngle =
				getStartAngle(1);
		if (_iAngles[1] < 280 && _iAngles[1] + 90 > 260)
		{
			_iColorType = _COLOR_GREEN_TYPE;
		}
		_iStartAngle =
				getStartAngle(2);
		if (_iAngles[2] < 280 && _iAngles[2] + 90 > 260)
		{
			_iColorType = _COLOR_RED_TYPE;
		}
		_iStartAngle =
				getStartAngle(3);
		if (_iAngles[3] < 280 && _iAngles[3] + 90 > 260)
		{
			_iColorType = _COLOR_YELLOW_TYPE;
		}

		// Nothing happens unless the character point is inside the ring's bounding square.
		if (_rectObstacle.contains(Char.GetPositionX(), Char.GetPositionY()))
		{
			Rectangle re;
			if (_WIDTH < _HEIGHT)
			{
				re = new Rectangle((_WIDTH >> 1) - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.getCenterY() - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.width - (_rectObstacle.width >> 3), _rectObstacle.width - (_rectObstacle.width >> 3));
			}
			else
			{
				re = new Rectangle((((_WIDTH - _HEIGHT) + _HEIGHT) >> 1) - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.getCenterY() - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.width - (_rectObstacle.width >> 3), _rectObstacle.width - (_rectObstacle.width >> 3));
			}

			// re is the hole's bounding square. Because these are rectangle tests, the corners of
			// _rectObstacle outside re take the ring path below as well.
			if (re.contains(Char.GetPositionX(), Char.GetPositionY()) && Char.GetPositionY() > _rectObstacle.y + (_rectObstacle.height >> 1))
			{ // here is the logic when character is on the end of the circle
				// if collision take place on the circle on angle 0-90 or 180-270 or 270-360 or 90-180
				_iAngles =
						new int[]
						{
							getStartAngle(0),
							getStartAngle(1),
							getStartAngle(2),
							getStartAngle(3)
						};

				// Each match maps to the colour of the opposite quarter, the one near the top. For
				// example, at angle 180 quarter 0 starts at 180 and matches, and the opposite
				// quarter 2 is painted red.
				if (_iAngles[0] < 280 && _iAngles[0] + 90 > 260)
				{
					_iColorType =
							_COLOR_RED_TYPE;
				}
				else if (_iAngles[1] < 280 && _iAngles[1] + 90 > 260)
				{
					_iColorType =
							_COLOR_YELLOW_TYPE;
				}
				else if (_iAngles[2] < 280 && _iAngles[2] + 90 > 260)
				{
					_iColorType =
							_COLOR_BLUE_TYPE;
				}
				else if (_iAngles[3] < 280 && _iAngles[3] + 90 > 260)
				{
					_iColorType =
							_COLOR_GREEN_TYPE;
				}
				else
				{
					_iColorType =
							_COLOR_NONE_TYPE;
				}
				if (Char.GetActualColor() != _iColorType)
				{
					Rectangle r = new Rectangle((_WIDTH >> 1) - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.getCenterY() - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.width - (_rectObstacle.width >> 3), _rectObstacle.width - (_rectObstacle.width >> 3));
					if (!r.contains(Char.GetPositionX(), Char.GetPositionY()) && Char.GetActualColor() != _iColorType)
					{
						_scrGame.SetGameOver(false);
					}
				}
			}

			// The character point is on the ring or in the square's corners. Above the centre, the
			// colour is taken from the top; below it, the bottom colour from the first block is
			// used.
			if (!re.contains(Char.GetPositionX(), Char.GetPositionY()))
			{
				// inside circle, normal collision
				if (Char.GetPositionY() < _rectObstacle.y + (_rectObstacle.height >> 1))
				{
					// if collision take place on the circle on angle 0-90 or 180-270 or 270-360 or 90-180
					_iAngles =
							new int[]
							{
								getStartAngle(0),
								getStartAngle(1),
								getStartAngle(2),
								getStartAngle(3)
							};

					if (_iAngles[0] < 280 && _iAngles[0] + 90 > 260)
					{
						_iColorType =
								_COLOR_RED_TYPE;
					}
					else if (_iAngles[1] < 280 && _iAngles[1] + 90 > 260)
					{
						_iColorType =
								_COLOR_YELLOW_TYPE;
					}
					else if (_iAngles[2] < 280 && _iAngles[2] + 90 > 260)
					{
						_iColorType =
								_COLOR_BLUE_TYPE;
					}
					else if (_iAngles[3] < 280 && _iAngles[3] + 90 > 260)
					{
						_iColorType =
								_COLOR_GREEN_TYPE;
					}
					else
					{
						_iColorType =
								_COLOR_NONE_TYPE;
					}
					if (Char.GetActualColor() != _iColorType)
					{
						Rectangle r = new Rectangle((_WIDTH >> 1) - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.getCenterY() - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.width - (_rectObstacle.width >> 3), _rectObstacle.width - (_rectObstacle.width >> 3));
						if (!r.contains(Char.GetPositionX(), Char.GetPositionY()) && Char.GetActualColor() != _iColorType)
						{
							_scrGame.SetGameOver(false);
						}
					}
				}
				else
				{
					// Uses the local _iColorType from the bottom-window block above.
					if (Char.GetActualColor() != _iColorType)
					{
						Rectangle r = new Rectangle((_WIDTH >> 1) - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.getCenterY() - ((_rectObstacle.width - (_rectObstacle.width >> 3)) >> 1), _rectObstacle.width - (_rectObstacle.width >> 3), _rectObstacle.width - (_rectObstacle.width >> 3));
						if (!r.contains(Char.GetPositionX(), Char.GetPositionY()))
						{
							_scrGame.SetGameOver(false);
						}
					}
				}
			}
		}
		return false;
	}

	public boolean IsAlive()
	{
		return _bIsAlive;
	}

	public boolean IsSwitcherAlive()
	{
		return _bIsSwitcherAlive;
	}

	public boolean IsStarAlive()
	{
		return _bIsStarAlive;
	}

	/**
	 * The four getters dereference _rectObstacle, so they need a type that calculateObstacle
	 * handles.
	 */
	public int GetX()
	{
		return _rectObstacle.x;
	}

	public int GetY()
	{
		return _rectObstacle.y;
	}

	public int GetWidth()
	{
		return _rectObstacle.width;
	}

	public int GetHeight()
	{
		return _rectObstacle.height;
	}

	public class ObstaclesVars
	{
		int[] _iAngles;
		boolean[] _bLeft;
	}

	/**
	 * The top of the free space above the switcher, where the next obstacle anchors its layout.
	 * For example, ring.y = -90 with a 10-pixel switcher sprite gives -120 - 20 = -140.
	 */
	public int GetPositionForNext()
	{
		return _rectColorSwitcher.y - _rectColorSwitcher.height;
	}
}
