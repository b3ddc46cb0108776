/*
 * Stand-in for the BlackBerry application object, written from its callers so the program runs
 * off a BlackBerry. It keeps the listeners it is given; no platform sends them events here.
 */
package net.rim.device.api.ui;

import java.util.Vector;

import net.rim.device.api.system.GlobalEventListener;
import net.rim.device.api.system.KeyListener;

public class UiApplication {
    private static UiApplication application = new UiApplication();

    private Vector globalEventListeners = new Vector();
    private Vector keyListeners = new Vector();

    public static UiApplication getUiApplication() {
        return application;
    }

    public void addGlobalEventListener(GlobalEventListener listener) {
        globalEventListeners.addElement(listener);
    }

    public void addKeyListener(KeyListener listener) {
        keyListeners.addElement(listener);
    }
}
