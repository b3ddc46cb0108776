package sk.minotra.ui.event;

import sk.minotra.ui.Widget;

/**
 * A command from a widget. Commands: 0 activated (fire key), 1 dialog shown, 3 dialog closed, 7
 * tick, 8 left soft key, 10 right soft key, 13 menu focus moved, 16 key pressed and 17 key
 * released that no widget used, 19 screen shown again, 20 screen hidden.
 */
public final class Event {
    private Widget source;
    private int command;
    private int keyCode;
    private int gameAction;

    public Event(Widget source, int command, int keyCode, int gameAction) {
        this.source = source;
        this.command = command;
        this.keyCode = keyCode;
        this.gameAction = gameAction;
    }

    public Widget getSource() {
        return source;
    }

    public int getCommand() {
        return command;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public int getGameAction() {
        return gameAction;
    }
}
