package sk.minotra.ui.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import sk.minotra.ui.Label;
import sk.minotra.ui.Rect;

/**
 * Breaks text into lines that fit a width in the default font, at spaces and at new lines.
 */
public final class TextWrapper {

    /**
     * Returns one Label a line, each as wide as the width and one font line high.
     */
    public final Vector wrap(char[] text, int width) {
        Font font = Font.getDefaultFont();
        Vector lines = new Vector();
        int start = 0;
        while (start < text.length) {
            // end stops at the first character that does not fit, at a new line or at the end.
            int end = start;
            int space = -1;
            while (end < text.length && text[end] != '\n') {
                if (text[end] == ' ') {
                    space = end;
                }
                if (font.charsWidth(text, start, end - start + 1) > width) {
                    break;
                }
                end++;
            }
            if (end < text.length && text[end] != '\n') {
                // The line is broken at its last space, or inside a word longer than the width.
                end = space > start ? space : Math.max(end, start + 1);
            }
            Label line = new Label(null, new String(text, start, end - start));
            line.setBounds(new Rect(0, 0, width, font.getHeight()));
            lines.addElement(line);
            start = end < text.length && (text[end] == ' ' || text[end] == '\n') ? end + 1 : end;
        }
        return lines;
    }
}
