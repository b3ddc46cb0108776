package sk.minotra.ui.skin;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image and a sprite for a skin.
 */
public final class ImageSkin {
    public Image image;
    public Sprite sprite;

    public final void setImage(Image image) {
        this.image = image;
    }

    public final void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }
}
