/*
 * List entry holding display text, stored as both name and text, and an icon that starts null.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;

public final class ListItem
{
	public String name, text;
	public Image icon;

	public ListItem(String text, int id, int[] mapping, boolean selected)
	{
		super();
		this.name = text;
		this.text = text;
		this.icon = null;
	}
}
