/*
 * Builds a pick-the-tiles bonus panel: 16 tiles with hidden values in two columns, two buttons and
 * a read-only amount label under a static root. setSelectedCount hides a given number of tiles and
 * keeps the rest in selected, and the label shows averageValue of the kept tiles in dollars and
 * cents. Each press of button 3 removes one to three random tiles and updates the label until one
 * tile is left, which is then paid out; button 2 pays the current amount at once. Button presses
 * are acted on only while game.isDisplayEmpty() is true.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.UiCanvas;
import sk.minotra.scene.render.ObjectLayer;
import sk.minotra.scene.render.SceneBackground;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.scene.event.Event;

public final class BonusPickScreen implements EventHandler {

    private GameListener listener;
    private LevelScreen game;
    private ObjectLayer resources;
    private Bank bank;
    /**
     * Static so the newest root can be reached through the class; each createScreen call replaces
     * it.
     */
    public static NodeGroup activeScreen;
    private ItemList buttonLayer;
    private ButtonLayer choiceLayer;
    private ButtonLayer tileLayer;
    private static Image background;
    /**
     * Tile values in cents by position, so tile 101+i is worth pickValues[i]; the array length
     * sets how many tiles setSelectedCount walks.
     */
    private static final int[] pickValues = { 1, 10, 25, 50, 100, 200, 300,
            400, 500, 800, 1000, 1500, 2000, 3000, 5000, 7000 };
    private static Sprite borderSprite;

    /**
     * Tiles still in play, kept in tag order while random removals shrink the list.
     */
    private Vector selected;

    /**
     * Borrows layers and the bank from the game; the tile border sprite is loaded once and shared
     * by all instances.
     */
    public BonusPickScreen(LevelScreen game) {
        selected = new Vector();
        this.game = game;
        bank = LevelScreen.getGameData();
        listener = game.getState();
        resources = game.renderer;
        buttonLayer = game.sprites;
        choiceLayer = game.borderDecor;
        tileLayer = new ButtonLayer();
        if (borderSprite == null) {
            Image img = GameController.loadImage("/borderS31.png");
            borderSprite = GameController.createSprite(img, 3,
                    1);
        }
        tileLayer.setSprite(borderSprite);
    }

    public final void setListener(GameListener listener) {
        this.listener = listener;
    }

    public final NodeGroup createScreen(Graphics g) {
        if (background == null) {
            background = GameController.loadImage("/screen3Bg.png");
        }
        SceneBackground sbg = new SceneBackground();

        activeScreen = new NodeGroup(sbg, g);
        activeScreen.setTag(1);
        activeScreen.setBounds(new Rect(0, LevelScreen.backgroundImage.getHeight(),
                UiCanvas.screenWidth, background
                        .getHeight()));
        activeScreen.setEventListener(this);
        activeScreen.setAnimationListener(this);

        LayerGroup bgGroup = new LayerGroup(resources, false);
        bgGroup.setTag(7);
        bgGroup.setContent(background);
        bgGroup.setBounds(sbg.getArea(activeScreen));
        LayerGroup hand = new LayerGroup(resources, false);
        hand.setTag(6);
        hand.setContent(LevelScreen.handImage);

        activeScreen.addChild(bgGroup);

        LayerGroup spriteItem = new LayerGroup(choiceLayer, true);
        spriteItem.setTag(2);
        Rect bounds = new Rect(62, 149, 52, 26);
        spriteItem.setBounds(bounds);
        spriteItem.setVisible(true);
        spriteItem.setEventListener(this);
        activeScreen.addChild(spriteItem);

        spriteItem = new LayerGroup(choiceLayer, true);
        spriteItem.setTag(3);
        bounds = new Rect(62, 176, 52, 26);
        spriteItem.setBounds(bounds);
        spriteItem.setVisible(true);
        spriteItem.setEventListener(this);
        activeScreen.addChild(spriteItem);

        // Read-only label showing the running amount; setSelectedCount and each button-3 press
        // rewrite it.
        InputField label = new InputField(buttonLayer);
        label.setTag(8);
        bounds = new Rect(63, 120, 52, 38);
        label.setBounds(bounds);
        label.setItem("");
        label.setVisible(true);
        label.readOnly = true;
        activeScreen.addChild(label);

        // Tiles 101–108 form the left column at x 8 and tiles 109–116 the right one at x 125,
        // stepping 21 pixels down from y 30.
        for (int ii = 0; ii < 8; ii++) {
            spriteItem = new LayerGroup(tileLayer, false);
            spriteItem.setTag(101 + ii);
            bounds = new Rect(8, 30 + ii * 21, 43, 19);
            spriteItem.setBounds(bounds);
            spriteItem.setVisible(true);
            activeScreen.addChild(spriteItem);
        }
        for (int ii = 0; ii < 8; ii++) {
            spriteItem = new LayerGroup(tileLayer, false);
            spriteItem.setTag(109 + ii);
            bounds = new Rect(125, 30 + ii * 21, 43, 19);
            spriteItem.setBounds(bounds);
            spriteItem.setVisible(true);
            activeScreen.addChild(spriteItem);
        }

        activeScreen.addChild(hand);

        activeScreen.invalidate();
        activeScreen.selectChild(activeScreen.findById(2));
        return activeScreen;
    }

    /**
     * Sums the values of the kept tiles by tag, e.g. tags 115 and 116 give 5000 + 7000, and that
     * pair then averages to 12000 / 3 = 4000. An empty list yields 0, and a single tile yields its
     * own value.
     */
    private int averageValue() {
        int sum = 0, len;
        if ((len = selected.size()) == 0) {
            return 0;
        }
        for (int ii = 0; ii < len; ii++) {
            int id = ((LayerGroup) selected.elementAt(ii)).getTag();
            sum += pickValues[id - 101];
        }
        // with more than one tile left the sum is divided by one more than the count
        if (len != 1) {
            sum /= len + 1;
        }
        return sum;
    }

    /**
     * Hides the first n tiles in tag order and keeps the rest. With n = 10, tiles 111–116 stay,
     * worth 19500, and the label shows 19500 / 7 = 2785 as "$27.85". An n of 0 or less keeps all
     * 16 tiles; an n of 16 or more keeps none, giving an amount of 0.
     */
    public final void setSelectedCount(int n) {
        selected.removeAllElements();
        for (int ii = 0; ii < pickValues.length; ii++) {
            LayerGroup tile = (LayerGroup) activeScreen.findById(101 + ii);
            if (n > 0) {
                tile.setVisible(false);
                n--;
            } else {
                tile.setVisible(true);
                selected.addElement(tile);
            }
        }

        InputField label = (InputField) activeScreen.findById(8);
        int average = averageValue();
        // The amount is in cents, so 1234 shows as "$12.34" and 1205 as "$12.05".
        label.setItem("$" + average / 100 + "." + LevelScreen.padNumber(average % 100, 2));
        // Moves the label cursor to the end of its new text.
        label.cursor = label.textLength;
    }

    /**
     * Plays sound 5, credits the bank with the current averageValue and queues the same amount as
     * "+$d.cc" text, then sets LevelScreen.savedState to 1; when ok is true it also shows button
     * 2.
     */
    private void finishPick(boolean ok) {
        if (listener != null) {
            listener.play(5, 1);
        }
        if (ok) {
            activeScreen.findById(2).setVisible(true);
        }
        int average = averageValue();
        bank.addCredit( average);
        game.addPending("+$" + average / 100 + "." + LevelScreen.padNumber(average % 100, 2));
        LevelScreen.savedState = 1;
    }

    public final void handleEvent(Event ev) {
        if (ev.getSource().getTag() == 1) {
            if (ev.getType() == 13) {
                // keep the pointer image next to the focused item
                NodeGroup root = (NodeGroup) ev.getSource();
                LayerGroup hand = (LayerGroup) root.getSelected();
                Rect mainRect = hand.getBounds();
                hand = (LayerGroup) root.findById(6);
                if (hand != null) {
                    Rect bounds = new Rect(mainRect.x
                            - mainRect.width / 3, mainRect.y
                            - mainRect.height / 3, LevelScreen.handImage
                            .getWidth(),
                            LevelScreen.handImage.getHeight());
                    hand.setBounds(bounds);
                    root.invalidate();
                }
            } else if (ev.getType() == 7) {
                LayerGroup upBtn = (LayerGroup) activeScreen.findById(2), downBtn = (LayerGroup) activeScreen
                        .findById(3);
                upBtn.setVisible(upBtn.isActive() ? false : true);
                downBtn.setVisible(downBtn.isActive() ? false : true);
            }
            ev.getSource().getParent().invalidate();
        }

        // Button presses are ignored while game.isDisplayEmpty() is false.
        if (game.isDisplayEmpty()) {
            switch (ev.getSource().getTag()) {
            case 2:
                if (ev.getType() == 0) {
                    finishPick(true);
                }
                break;
            case 3:
                if (ev.getType() == 0) {
                    activeScreen.findById(3).setVisible(true);

                    // With more than two tiles left, an even count loses two and an odd count
                    // three; otherwise one is removed. So 6 goes to 4, then 2, then 1, while 5
                    // goes straight to 2.
                    int nextPick = 1;
                    int remaining = selected.size();
                    if (remaining > 2) {
                        if (remaining % 2 == 0) {
                            nextPick = 2;
                        } else {
                            nextPick = 3;
                        }
                    }
                    for (int ii = 0; ii < nextPick; ii++) {
                        // Each draw uses the current size, so the index stays valid as the list
                        // shrinks.
                        int pick = game.randomIndex(selected.size(), true);
                        LayerGroup tile = (LayerGroup) selected.elementAt(pick);
                        tile.setVisible(false);
                        selected.removeElementAt(pick);
                    }
                    // Once a single tile is left it is paid out at once, with no click sound and
                    // no label update.
                    if (selected.size() == 1) {
                        finishPick(false);
                        return;
                    }
                    if (listener != null) {
                        listener.play(1, 1);
                    }

                    InputField label = (InputField) activeScreen.findById(8);
                    int average = averageValue();
                    label.setItem("$" + average / 100 + "." + LevelScreen.padNumber(average % 100, 2));
                    label.cursor = label.textLength;
                }
                break;
            }
        }
    }

}
