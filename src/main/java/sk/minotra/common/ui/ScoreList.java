/*
 * Shows a HighScoreTable as rows under the dialog's panel. Each row tiles the skin image across
 * the width, then draws the rank and name on the left and the score aligned right. Entries flagged
 * saved use the selected colour. Up and down move the first shown entry by one, and paint draws
 * from there until the next row would pass the bottom of the bounds.
 */
package sk.minotra.common.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sk.minotra.common.ui.skin.MenuSkin;
import sk.minotra.scores.HighScoreTable;
import sk.minotra.scores.ScoreEntry;
import sk.minotra.ui.Dialog;
import sk.minotra.ui.Painter;
import sk.minotra.ui.Rect;

/**
 * A dialog listing a high score table: rank, name and score a row, the player's own entries in
 * the selected colour.
 */
public final class ScoreList extends Dialog {
    private MenuSkin skin;
    /**
     * While this is null, paint draws no rows and up and down are still consumed without
     * scrolling.
     */
    private HighScoreTable scores = null;
    /** The first entry shown; up and down scroll the rows that do not fit. */
    private int first = 0;

    public ScoreList(MIDlet midlet, MenuSkin skin, Painter themeSkin) {
        super(skin.painter, themeSkin);
        this.skin = skin;
    }

    public final void setScores(HighScoreTable scores) {
        this.scores = scores;
    }

    public boolean handleKey(short type, int keyCode, int gameAction) {
        if (gameAction != Canvas.UP && gameAction != Canvas.DOWN) {
            return false;
        }
        // Only type 0 scrolls, clamped to 0..size-1: with 10 entries, down at 9 stays 9. An empty
        // table gives min(-1, 1), which max raises to 0.
        if (type == 0 && scores != null) {
            first = Math.max(0, Math.min(scores.size() - 1, first + (gameAction == Canvas.UP ? -1 : 1)));
        }
        return true;
    }

    protected void paint(Graphics g) {
        super.paint(g);
        Rect r = getBounds();
        g.setClip(r.x, r.y, r.width, r.height);
        g.setFont(skin.font);
        // Half a row height also insets the text from the left and pushes the first row down.
        int rowHeight = skin.font.getHeight() + skin.itemSkin.spacing;
        int x = r.x + skin.margin + rowHeight / 2;
        int y = r.y + skin.padding + rowHeight / 2;
        // A row is drawn only if it fits whole inside the bounds.
        for (int i = first; scores != null && i < scores.size() && y + rowHeight <= r.y + r.height; i++) {
            ScoreEntry entry = scores.getEntry(i);
            for (int tileX = x; tileX < r.x + r.width - rowHeight / 2; tileX += skin.imageSkin.image.getWidth()) {
                g.drawImage(skin.imageSkin.image, tileX, y, Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(entry.saved ? skin.selectedColor : skin.textColor);
            // A rank of 0 or less drops the "n. " prefix and shows the name alone.
            g.drawString((entry.rank > 0 ? entry.rank + ". " : "") + entry.name, x + 2, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(entry.score), r.x + r.width - rowHeight / 2 - 2, y, Graphics.TOP | Graphics.RIGHT);
            y += rowHeight;
        }
    }
}
