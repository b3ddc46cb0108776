/*
 * Runs a one-shot falling animation. startBirdAnimation places a bird sprite and its shadow just
 * above the screen at a given x and switches to play. Each update moves the bird down by a fixed
 * step and drags the world's character along while the character's centre is at or above the
 * bird's centre. When the shadow passes the bottom edge, the bird is rebuilt at the top and the
 * finished state is reported through isFinish. Nothing is painted outside play.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.Rectangle;

public class Bird {
	
	private int STATE_READY = 0;
	private int STATE_PLAY = 1;
	private int STATE_FINISH = 2;
	private int _iActualState = -1;
	
	private int _WIDTH;
	private int _HEIGHT;
	
	private int _iPositionX;
	private int _iPositionY;
	private int _iSteps = 10;
	private int _iShiftY;
	private boolean _isInited = false;
	
	private Sprite _sprBird;
	private Sprite _sprShadow;
	
	private Rectangle _rectBird;
	private World _world;
	
	public Bird(World world, int _iWidth, int _iHeight) {
		_iActualState = STATE_READY;
		_world = world;
		_WIDTH = _iWidth;
		_HEIGHT = _iHeight;
		init();
	}
	
	private void init() {
		_sprBird = Resources.resSprs[44];
		_sprShadow = Resources.resSprs[45];	
		
		_sprBird.setTransform(6);	
		_sprShadow.setTransform(6);
		
		// The step is one tenth of the height. With height 320 and a 20-pixel shadow, y goes -20,
		// 12, 44, … and passes the bottom test on the eleventh update.
		_iShiftY = _HEIGHT / _iSteps;
		_iPositionY = -_sprShadow.getHeight();
		_rectBird = new Rectangle(_iPositionX, _iPositionY,_sprBird.getWidth(), _sprBird.getHeight());
	}
	
	private void setBirdToPosition() {
		if (_isInited)
			return;
		
		_isInited = true;
	}
	
	public void reset() {
		_iActualState = STATE_READY;
		init();
	}
	
	public void update() {
		
		if (_iActualState == STATE_PLAY) {
			
			_rectBird.y += _iShiftY;
			if (_world.getCharacter().get_rectChar().getCenterY() <= _rectBird.getCenterY())
				_world.getCharacter().get_rectChar().y += _iShiftY;
	
			 // reset sets the state back to ready and rebuilds the rectangle at the top, so FINISH
			 // has to be assigned after that call or it would be lost.
			 if (_rectBird.y + _sprShadow.getHeight() > _HEIGHT) {
				 stopBirdAnimation();
				 _iActualState = STATE_FINISH;
			 }
		}
	}
	
	public void paint(Graphics g) {
		if (_iActualState == STATE_PLAY) {
			paintShadow(g);
			paintBird(g);
		}
	}
	
	private void paintShadow(Graphics g) {
		_sprShadow.setPosition(_rectBird.x+(_sprShadow.getWidth()>>2),_rectBird.y+(_sprShadow.getHeight()>>2));
		_sprShadow.paint(g);
	}
	
	private void paintBird(Graphics g) {
		_sprBird.setPosition(_rectBird.x, _rectBird.y);
		_sprBird.paint(g);
	}
	
	public void startBirdAnimation(int _iPosX) {
		_rectBird.x = _iPosX - (_sprShadow.getWidth()>>1);
		_iActualState = STATE_PLAY;
	}
	
	private void stopBirdAnimation() {
		reset();
	}

	public boolean isFinish() {
		return _iActualState == STATE_FINISH;
	}
}
