package sk.minotra;

import sk.minotra.util.Rectangle;

/**
 * Slides a screen part in from the screen edge to its place (show) or from its place out over
 * the edge (hide). It moves the rectangle it is given, which the screen draws at. Directions:
 * 0 left, 1 right, 2 top, 3 bottom, 4 top left, 5 top right, 6 bottom left, 7 bottom right.
 */
public class AnimationComponent {
    private static final int STEPS = 6;

    public Rectangle _defaultRectangle;
    public int _iDefaultX;
    public int _iDefaultY;

    private int screenWidth;
    private int screenHeight;
    private int fromX, fromY, toX, toY;
    private int step = STEPS;

    public AnimationComponent(MainCanvas mainCanvas, Rectangle rectangle, int width, int height) {
        this._defaultRectangle = rectangle;
        this._iDefaultX = rectangle.x;
        this._iDefaultY = rectangle.y;
        this.screenWidth = width;
        this.screenHeight = height;
    }

    public void startShowAnimation(int direction) {
        toX = _iDefaultX;
        toY = _iDefaultY;
        fromX = outsideX(direction);
        fromY = outsideY(direction);
        start();
    }

    public void startHideAnimation(int direction) {
        fromX = _iDefaultX;
        fromY = _iDefaultY;
        toX = outsideX(direction);
        toY = outsideY(direction);
        start();
    }

    private void start() {
        step = 0;
        _defaultRectangle.x = fromX;
        _defaultRectangle.y = fromY;
    }

    private int outsideX(int direction) {
        if (direction == 0 || direction == 4 || direction == 6)
            return -_defaultRectangle.width;
        if (direction == 1 || direction == 5 || direction == 7)
            return screenWidth;
        return _iDefaultX;
    }

    private int outsideY(int direction) {
        if (direction == 2 || direction == 4 || direction == 5)
            return -_defaultRectangle.height;
        if (direction == 3 || direction == 6 || direction == 7)
            return screenHeight;
        return _iDefaultY;
    }

    /**
     * One step of the slide; the last step puts the rectangle on its target.
     */
    public void update() {
        if (step >= STEPS)
            return;
        step++;
        _defaultRectangle.x = fromX + (toX - fromX) * step / STEPS;
        _defaultRectangle.y = fromY + (toY - fromY) * step / STEPS;
    }

    /**
     * True once the slide has finished.
     */
    public boolean isComponentAnimated() {
        return step >= STEPS;
    }
}
