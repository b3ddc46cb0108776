/*
 * Runs one play session as a small state machine over a World and a Bird. restartGame builds them,
 * update advances whichever one is live for the current status, and paint draws the world and,
 * during the game-over animation, the bird. Play starts in the init status, and the first move
 * request switches it to ready through startUpdate. Swipes arrive as a press followed by drag
 * events and become at most one move per press. Score and coins are read from the World rather
 * than kept here.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.rms.RMSHandler;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Rectangle;

public class Game implements RMSHandler
{
    private static final int    _STATUS_INITLEVEL       = 0;
    private static final int    _STATUS_READY           = 1;
    private static final int    _STATUS_LEVELDONE       = 2;
    private static final int    _STATUS_GAMEOVER        = 3;
    private static final int    _STATUS_GAMEOVER_ANIMATION = 4;

    public static Rectangle     rectGameArea;
    private Rectangle           _rectTxt;

    private int                 _CONTROL_UP             = 0;
    private int                 _CONTROL_DOWN           = 1;
    private int                 _CONTROL_LEFT           = 2;
    private int                 _CONTROL_RIGHT          = 3;

    private Rectangle           _rectControls[]         = new Rectangle[4];

    private int                 _iStatus;

    private int                 _iScore;

    private int                 _WIDTH                  = 0;
    private int                 _HEIGHT                 = 0;

    private World               _world;
    private Bird                _bird;

    private PreparedText        _tapToStart;



    public void restartGame(int width, int height, Sprite avatarUP, Sprite avatarRIGHT)
    {
        _iStatus = _STATUS_INITLEVEL;
        
        _tapToStart = new PreparedText(Resources.resGFonts[0]);
        _rectTxt = new Rectangle(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        _world = new World(width, height, avatarUP, avatarRIGHT);
        _bird = new Bird(_world, width, height);

        // The screen is cut into touch zones: the top quarter is up, the bottom quarter is down,
        // and the middle half is split into left and right. With a 240-pixel height, up spans
        // 0–60, left and right span 60–180, and down spans 180–240.
        _rectControls[_CONTROL_UP] = new Rectangle(0, 0, width, height / 4);
        _rectControls[_CONTROL_LEFT] = new Rectangle(0, height / 4, width / 2, height / 2);
        _rectControls[_CONTROL_RIGHT] = new Rectangle(width / 2, height / 4, width / 2, height / 2);
        _rectControls[_CONTROL_DOWN] = new Rectangle(0, height / 4 + height / 2, width, height / 4);

        _iScore = 0;
    }



    public void update(long lastRunLenght)
    {

        if (_iStatus == _STATUS_INITLEVEL)
        {
            // Before the first move, the world is updated with the init flag set.
            _world.updateWorld(lastRunLenght, true);

        }
        else
        if (_iStatus == _STATUS_GAMEOVER_ANIMATION)
        {
            // The bird advances frame by frame until it reports finished, and only then does the
            // status become game over.
            if (_bird.isFinish())
            {
                _iStatus = _STATUS_GAMEOVER;
            }
            else
            {
                _bird.update();
            }
        }
        else
        if (_iStatus == _STATUS_GAMEOVER)
        {
            _iStatus = _STATUS_GAMEOVER;
        }
        else
        {
            _world.updateWorld(lastRunLenght, false);
            // An ending with the bird animation flag set goes to the animation status and starts
            // the bird at the character's horizontal centre. Other endings, reported by the
            // character or the world, go straight to game over. Any status not matched above,
            // level done included, takes this branch.
            if (_world.isGameOver() && _world.isBirdAnim())
            {
                _iStatus = _STATUS_GAMEOVER_ANIMATION;
                _bird.startBirdAnimation(_world.getCharacter().get_rectChar().getCenterX());
            }
            else
            if (_world.getCharacter().checkGameOver())
            {
                _iStatus = _STATUS_GAMEOVER;

            }
            else
            if (_world.isGameOver())
            {
                _iStatus = _STATUS_GAMEOVER;
            }

        }
        updateTouch();

    }



    public void paint(Graphics g, int status)
    {
        paintWorld(g);

        if (_iStatus == _STATUS_INITLEVEL)
        {
        }

        if (_iStatus != _STATUS_GAMEOVER && status == 0)
        {
        }

        if (_iStatus == _STATUS_GAMEOVER_ANIMATION)
        {
            paintGameOverAnimation(g);
        }

        savedColor = g.getColor();
    }

    private int savedColor;



    private void paintWorld(Graphics g)
    {
        _world.paint(g);
    }



    private void paintGameOverAnimation(Graphics g)
    {
        _bird.paint(g);
    }



    private void checkScore()
    {

    }



    public void startUpdate()
    {

        // Only the init status changes, so once play has begun each move's call here has no
        // effect.
        if (_iStatus == _STATUS_INITLEVEL)
        {
            _iStatus = _STATUS_READY;
            return;
        }
    }



    public void DragOrDrop()
    {
    }



    public int getScore()
    {
        // The score is recomputed from the world's move count on every call.
        _iScore = _world.getMoves();
        return _iScore;
    }



    public int getEarnedCoins()
    {
        return _world.getEarnedCoins();
    }

    public void setEarnedCoins(int value)
    {
        _world.setEarnedCoins(value);
    }



    public boolean isGameOver()
    {
        return _iStatus == _STATUS_GAMEOVER;
    }



    public boolean isLevelDone()
    {
        return _iStatus == _STATUS_LEVELDONE;
    }



    public boolean isInitGame()
    {
        return (_iStatus == _STATUS_INITLEVEL);
    }

    public void moveUp() {

        startUpdate();
        _world.characterMoveUp();        
        System.out.println("$move: UP");
    }

    public void moveDown() {
        startUpdate();
        _world.characterMoveDown();
        System.out.println("$move: DOWN");
    }

    public void moveLeft() {
        startUpdate();
        _world.characterMoveLeft();
        System.out.println("$move: LEFT");
    }

    public void moveRight() {
        startUpdate();
        _world.characterMoveRight();
        System.out.println("$move: RIGHT");
    }

    int PosX = 0;
    int PosY = 0;
    private boolean _pressed = false;

    /**
     * Records the press point and arms the gesture, so the next drag can be read as one swipe.
     */
    public void pointerPressed(int x, int y)
    {
        
        _pressed = true;
        PosX = x;
        PosY = y;
    }

    public void pointerReleased(int x, int y) {

    }

    void updateTouch() {

        
    }
    public void pointerDrraged(int x, int y) {
        // -9999 is the marker written by resetpos; once a swipe has been handled, later drag
        // events return here until a new press stores fresh coordinates.
        if (PosX == -9999 )
        {
            return;
        }

        if (PosY == -9999 )
        {
            return;
        }

        if (_pressed)
        {
             _pressed = false;

            System.out.println("Math.abs(x-PosX): " + Math.abs(x-PosX));
            System.out.println("Math.abs(y-PosY: " + Math.abs(y-PosY));
            System.out.println(Math.abs(x-PosX) > Math.abs(y-PosY));

            // The axis with the larger movement decides, and ties go to the vertical branch.
            // Pressing at (100,100) and dragging to (130,110) gives 30 against 10, and since PosX
            // is less than x the result is moveRight.
            if (Math.abs(x-PosX) > Math.abs(y-PosY)) {
                if( PosX > x){
                    moveLeft();resetpos();return;

                } else if (PosX < x) {
                    moveRight();resetpos();return;
                }
            } else {
                if( PosY > y){
                    moveUp();resetpos();return;

                } else if (PosY < y) {
                    moveDown();resetpos();return;
                }
            }
            // A drag with no movement along the chosen axis makes no move but still uses up the
            // press.
            resetpos();return;
        }
    }


    void resetpos(){
        PosX = -9999;
        PosY = -9999;
    }


    public void save(DataOutputStream dos, String rmsName) throws IOException
    {
        

    }



    public void load(DataInputStream dis, String rmsName) throws IOException
    {
        
    }



    public void setDefault(DataOutputStream dos, String rmsName) throws IOException
    {
        

    }
}
