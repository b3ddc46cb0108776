package sk.minotra;

import javax.microedition.midlet.MIDlet;

import sk.minotra.scene.UiCanvas;

/**
 * Entry point. The static instance lets quit() end the app from any class.
 */
public class FruitMachineGoal extends MIDlet {
    private static FruitMachineGoal instance = null;
    private static GameController controller = null;

    public static boolean linkOnExit;
    private static String wapLink;

    public FruitMachineGoal() {
        instance = this;
        // Any failure reading WAP-LINK, including a missing property, leaves wapLink as "FALSE",
        // which hasWapLink treats as having no link.
        try {
            wapLink = getAppProperty("WAP-LINK");
            if (wapLink.equals(" ")) wapLink = "FALSE";
            if (wapLink.equals("")) wapLink = "FALSE";
            if (wapLink == null) wapLink = "FALSE";
        } catch (Exception e) {
            wapLink = "FALSE";
        }
        linkOnExit = false;
    }

    protected void startApp() {
        // The controller sets its canvas current once. The display keeps it current over a
        // pause; setting it again on resume would make the host hide it once more.
        if (controller == null)
            controller = new GameController(this);
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {
        UiCanvas.thread = null;
        if (linkOnExit) {
            try {
                platformRequest("http://" + wapLink);
            } catch (Exception e) {}
        }
    }

    public static void quit() {
        // destroyApp is called by hand because notifyDestroyed does not run it.
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public static boolean hasWapLink() {
        if (!wapLink.equals("FALSE")) return true;
        return false;
    }
}
