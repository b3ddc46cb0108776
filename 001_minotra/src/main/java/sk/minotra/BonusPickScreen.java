package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rectangle;
import sk.minotra.scene.SceneItem;
import sk.minotra.scene.SceneRoot;
import sk.minotra.scene.ScreenInfo;
import sk.minotra.scene.layer.ObjectLayer;
import sk.minotra.scene.layer.SceneBackground;
import sk.minotra.scene.event.EventListener;
import sk.minotra.scene.event.GameEvent;

/**
 * Bonus screen where tiles are removed at random until one is left. Ids: buttons 2 and 3, pointer
 * image 6, background 7, label 8, tiles 101 to 116.
 */
public final class BonusPickScreen implements EventListener {

    private GameListener listener;
    private GameScreen game;
    private ObjectLayer resources;
    private Bank scoreDisplay;
    public static SceneRoot activeScreen;
    private ItemList buttonLayer;
    private ButtonLayer choiceLayer;
    private ButtonLayer tileLayer;
    private static Image background;
    /**
     * Tile 101+i is worth pickValues[i]. The 16 entries match the 16 tiles, and amounts are in
     * cents.
     */
    private static final int[] pickValues = { 1, 10, 25, 50, 100, 200, 300,
            400, 500, 800, 1000, 1500, 2000, 3000, 5000, 7000 };
    private static Sprite borderSprite;

    private Vector selected;

    public BonusPickScreen(GameScreen game) {
        selected = new Vector();
        this.game = game;
        scoreDisplay = GameScreen.getGameData();
        listener = game.getState();
        resources = game.renderer;
        buttonLayer = game.sprites;
        choiceLayer = game.borderDecor;
        tileLayer = new ButtonLayer();
        if (borderSprite == null) {
            Image img = ImageLoader.loadImage("/borderS31.png");
            borderSprite = ImageLoader.createSprite(img, 3,
                    1);
        }
        tileLayer.setSprite(borderSprite);
    }

    public final void setListener(GameListener listener) {
        this.listener = listener;
    }

    public final SceneRoot createScreen(Graphics g) {
        if (background == null) {
            background = ImageLoader.loadImage("/screen3Bg.png");
        }
        SceneBackground sbg = new SceneBackground();

        activeScreen = new SceneRoot(sbg, g);
        activeScreen.setId(1);
        activeScreen.setBounds(new Rectangle(0, GameScreen.backgroundImage.getHeight(),
                ScreenInfo.ScreenSize, background
                        .getHeight()));
        activeScreen.setListener(this);
        activeScreen.setUpdateListener(this);

        LayerGroup bgGroup = new LayerGroup(resources, false);
        bgGroup.setId(7);
        bgGroup.setImage(background);
        bgGroup.setBackground(sbg.attach(activeScreen));
        LayerGroup hand = new LayerGroup(resources, false);
        hand.setId(6);
        hand.setImage(GameScreen.handImage);

        activeScreen.add(bgGroup);

        SceneItem spriteItem = new LayerGroup(choiceLayer, true);
        spriteItem.setId(2);
        Rectangle rcc = new Rectangle(62, 149, 52, 26);
        spriteItem.setBounds(rcc);
        spriteItem.setVisible(true);
        spriteItem.setListener(this);
        activeScreen.add(spriteItem);

        spriteItem = new LayerGroup(choiceLayer, true);
        spriteItem.setId(3);
        rcc = new Rectangle(62, 176, 52, 26);
        spriteItem.setBounds(rcc);
        spriteItem.setVisible(true);
        spriteItem.setListener(this);
        activeScreen.add(spriteItem);

        InputField label = new InputField(buttonLayer);
        label.setId(8);
        rcc = new Rectangle(63, 120, 52, 38);
        label.setBounds(rcc);
        label.setText((Object) "");
        label.setVisible(true);
        label.readOnly = true;
        activeScreen.add(label);

        // Tiles 101 to 108 form the left column and 109 to 116 the right, 21 px apart. The last
        // row is at y 177.
        for (int ii = 0; ii < 8; ii++) {
            spriteItem = new LayerGroup(tileLayer, false);
            spriteItem.setId(101 + ii);
            rcc = new Rectangle(8, 30 + ii * 21, 43, 19);
            spriteItem.setBounds(rcc);
            spriteItem.setVisible(true);
            activeScreen.add(spriteItem);
        }
        for (int ii = 0; ii < 8; ii++) {
            spriteItem = new LayerGroup(tileLayer, false);
            spriteItem.setId(109 + ii);
            rcc = new Rectangle(125, 30 + ii * 21, 43, 19);
            spriteItem.setBounds(rcc);
            spriteItem.setVisible(true);
            activeScreen.add(spriteItem);
        }

        activeScreen.add(hand);

        activeScreen.layout();
        activeScreen.setFocus(activeScreen.findById(2));
        return activeScreen;
    }

    /**
     * Returns 0 when no tiles are left.
     */
    private int averageValue() {
        int sum = 0, len;
        if ((len = selected.size()) == 0) {
            return 0;
        }
        for (int ii = 0; ii < len; ii++) {
            int id = ((SceneItem) selected.elementAt(ii)).getId();
            sum += pickValues[id - 101];
        }
        // with more than one tile left the sum is divided by one more than the count
        if (len != 1) {
            // With 100 and 200 left, 300 / 3 gives 100. A single tile returns its own value.
            sum /= len + 1;
        }
        return sum;
    }

    /**
     * The first n tiles in id order are hidden; the rest are shown and become the candidates. n of
     * 16 or more leaves none, and the label shows $0.0.
     */
    public final void setSelectedCount(int n) {
        selected.removeAllElements();
        for (int ii = 0; ii < pickValues.length; ii++) {
            SceneItem tile = activeScreen.findById(101 + ii);
            if (n > 0) {
                tile.setVisible(false);
                n--;
            } else {
                tile.setVisible(true);
                selected.addElement(tile);
            }
        }

        InputField label = (InputField) activeScreen.findById(8);
        int av = averageValue();
        // The amount is in cents, so 1234 shows as "$12.34".
        label.setText((Object) ("$" + av / 100 + "." + av % 100));
        label.cursor = label.textLength;
    }

    /**
     * Credits the current average: the last tile's value if one is left. ok shows button 2 again
     * after its press.
     */
    private void finishPick(boolean ok) {
        if (listener != null) {
            listener.playSound(5, 1);
        }
        if (ok) {
            activeScreen.findById(2).setVisible(true);
        }
        int wv = averageValue();
        scoreDisplay.addCredit( wv);
        game.addPending("+$" + wv / 100 + "." + wv % 100);
        GameScreen.savedState = 1;
    }

    public final void handleEvent(GameEvent ev) {
        if (ev.getSource().getId() == 1) {
            if (ev.getType() == 13) {
                // keep the pointer image next to the focused item
                SceneRoot root = (SceneRoot) ev.getSource();
                SceneItem hand = root.getFocus();
                Rectangle mainRect = hand.getBounds();
                hand = (LayerGroup) root.findById(6);
                if (hand != null) {
                    Rectangle rc = new Rectangle(mainRect.getX()
                            - mainRect.width / 3, mainRect.getY()
                            - mainRect.height / 3, GameScreen.handImage
                            .getWidth(),
                            GameScreen.handImage.getHeight());
                    hand.setBounds(rc);
                    root.repaint();
                }
            } else if (ev.getType() == 7) {
                SceneItem upBtn = activeScreen.findById(2), downBtn = activeScreen
                        .findById(3);
                upBtn.setVisible(upBtn.isVisible() ? false : true);
                downBtn.setVisible(downBtn.isVisible() ? false : true);
            }
            ev.getSource().getRoot().repaint();
        }

        // Presses are handled only while the game's display is empty.
        if (game.isDisplayEmpty()) {
            switch (ev.getSource().getId()) {
            case 2:
                if (ev.getType() == 0) {
                    finishPick(true);
                }
                break;
            case 3:
                if (ev.getType() == 0) {
                    activeScreen.findById(3).setVisible(true);

                    // One tile goes while at most 2 are left, 2 for an even count above 2, and 3
                    // for an odd count. From 5 left, 3 go and 2 stay; the next press leaves 1 and
                    // ends the pick.
                    int nextPick = 1;
                    int sz = selected.size();
                    if (sz > 2) {
                        if (sz % 2 == 0) {
                            nextPick = 2;
                        } else {
                            nextPick = 3;
                        }
                    }
                    for (int ii = 0; ii < nextPick; ii++) {
                        // randomIndex must return an index below the current size, because the
                        // vector shrinks inside this loop.
                        int pick = game.randomIndex(selected.size(), true);
                        SceneItem tile = (SceneItem) selected.elementAt(pick);
                        tile.setVisible(false);
                        selected.removeElementAt(pick);
                    }
                    // When one tile is left its value is credited at once, without another press.
                    if (selected.size() == 1) {
                        finishPick(false);
                        return;
                    }
                    if (listener != null) {
                        listener.playSound(1, 1);
                    }

                    InputField label = (InputField) activeScreen.findById(8);
                    int av = averageValue();
                    label.setText((Object) ("$" + av / 100 + "." + av % 100));
                    label.cursor = label.textLength;
                }
                break;
            }
        }
    }

}
