package sk.minotra.gui.util;

import javax.microedition.lcdui.Font;

import sk.minotra.gui.ListView;
import sk.minotra.scene.Rect;

/**
 * Breaks a text into lines of the list's width (in the default font), one list item a line.
 * A '\n' starts a new line.
 */
public class TextFormatter
{
	public final void fillList(ListView list, String text, int width, int id)
	{
		Font font = Font.getDefaultFont();
		String line = "";
		int start = 0;
		while(start <= text.length())
		{
			int end = text.indexOf(' ', start);
			int nl = text.indexOf('\n', start);
			if(end < 0 || (nl >= 0 && nl < end)) end = nl;
			if(end < 0) end = text.length();
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if(line.length() > 0 && font.stringWidth(joined) > width)
			{
				list.addItem(line, new Rect(0, 0, width, font.getHeight()), id, false, true);
				joined = word;
			}
			line = joined;
			if(end < text.length() && text.charAt(end) == '\n')
			{
				list.addItem(line, new Rect(0, 0, width, font.getHeight()), id, false, true);
				line = "";
			}
			start = end + 1;
		}
		if(line.length() > 0) list.addItem(line, new Rect(0, 0, width, font.getHeight()), id, false, true);
	}
}
