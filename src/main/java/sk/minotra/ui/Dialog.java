package sk.minotra.ui;

/**
 * A form shown over the screen's form; dialogs stack and the top one gets the keys.
 */
public class Dialog extends Form {

    public Dialog(Painter painter, Painter skin) {
        super(painter, skin);
    }
}
