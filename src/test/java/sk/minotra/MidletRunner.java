package sk.minotra;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator's headless host, in this JVM, and plays a player's part:
 * keys, pointer and paints of a screen of a given size go to the current displayable through
 * the host's display. Surefire gives each test class its own JVM, so each class starts one MIDlet.
 */
public class MidletRunner {
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;
    public static final int UP = -1;
    public static final int DOWN = -2;
    public static final int LEFT = -3;
    public static final int RIGHT = -4;
    public static final int FIRE = -5;

    private static Image screen;

    /**
     * Starts the MIDlet class (startApp runs) and sets the size of the screen paints draw on. The
     * suite's attributes are the ones the pom writes into the jar's manifest.
     */
    public static void start(String midletClass, int width, int height) {
        start(midletClass, width, height, new String[0]);
    }

    /**
     * Starts the MIDlet on a host screen of the same size as the paints here. The host repaints
     * the canvas on its own thread, on its default 176x220 screen otherwise.
     */
    public static void startSameSize(String midletClass, int width, int height) {
        start(midletClass, width, height, new String[] { "--resizableDevice", String.valueOf(width), String.valueOf(height) });
    }

    private static void start(String midletClass, int width, int height, String[] device) {
        System.setProperty("java.awt.headless", "true");
        String jad;
        try {
            File file = File.createTempFile("suite", ".jad");
            file.deleteOnExit();
            FileWriter writer = new FileWriter(file);
            writer.write("MIDlet-Name: " + System.getProperty("midlet.name") + "\n");
            writer.write("MIDlet-Vendor: " + System.getProperty("midlet.vendor") + "\n");
            writer.write("MIDlet-Version: " + System.getProperty("midlet.version") + "\n");
            writer.close();
            jad = file.getPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        String[] args = new String[device.length + 5];
        System.arraycopy(device, 0, args, 0, device.length);
        args[device.length] = "--appclassloader";
        args[device.length + 1] = "system";
        args[device.length + 2] = "--propertiesjad";
        args[device.length + 3] = jad;
        args[device.length + 4] = midletClass;
        Headless.main(args);
        screen = Image.createImage(width, height);
    }

    private static DisplayAccess display() {
        MIDletAccess m = MIDletBridge.getMIDletAccess();
        return m == null ? null : m.getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /**
     * Paints the current displayable once, as the host does on a repaint: on the host's event
     * thread, as a device paints, so never at the same time as the host's own paint. A throw of
     * the paint is thrown here.
     */
    public static Image paint() {
        final DisplayAccess d = display();
        if (d == null) { // null once the MIDlet has ended
            return screen;
        }
        final Throwable[] thrown = new Throwable[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
            public void run() {
                try {
                    Graphics g = screen.getGraphics();
                    g.setClip(0, 0, screen.getWidth(), screen.getHeight());
                    d.paint(g);
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        long end = System.currentTimeMillis() + 2000; // the host stops serving once the MIDlet ends
        synchronized (done) {
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(40);
                } catch (InterruptedException e) {
                }
            }
        }
        if (thrown[0] instanceof RuntimeException) {
            throw (RuntimeException) thrown[0];
        }
        if (thrown[0] instanceof Error) {
            throw (Error) thrown[0];
        }
        return screen;
    }

    /** Presses and releases a key, then lets the program's loop run for a moment. */
    public static void key(int keyCode) {
        DisplayAccess d = display(); // the key may end the MIDlet before its release
        d.keyPressed(keyCode);
        d.keyReleased(keyCode);
        run(100);
    }

    /** Holds a key down for the given time, painting meanwhile. */
    public static void hold(int keyCode, long millis) {
        display().keyPressed(keyCode);
        run(millis);
        display().keyReleased(keyCode);
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        run(100);
    }

    /** Lets time pass, painting every 40 ms as a device would. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            paint();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
            }
        } while (System.currentTimeMillis() < end);
    }

    /** A field of the class or of a class it extends, opened to the test. */
    public static Field field(Class c, String name) throws Exception {
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
                if (c == null) {
                    throw e;
                }
            }
        }
    }

    /** The value of a field of the object; given a class, of its static field. */
    public static Object get(Object o, String name) throws Exception {
        if (o instanceof Class) {
            return field((Class) o, name).get(null);
        }
        return field(o.getClass(), name).get(o);
    }

    public static int getInt(Object o, String name) throws Exception {
        return ((Integer) get(o, name)).intValue();
    }

    public static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    /** Runs a method of the object's class or the nearest superclass that declares it, private or not. */
    public static Object call(Object o, String name, Class[] types, Object[] args) throws Exception {
        Class c = o.getClass();
        while (true) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                m.setAccessible(true);
                return m.invoke(o, args);
            } catch (NoSuchMethodException e) {
                c = c.getSuperclass();
                if (c == null) {
                    throw e;
                }
            }
        }
    }

    /** The colour of one pixel of the last paint, as 0xRRGGBB. */
    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
