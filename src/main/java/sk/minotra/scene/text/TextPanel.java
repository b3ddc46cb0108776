package sk.minotra.scene.text;

import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.RectNode;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.style.TextStyle;

/**
 * Lays a text out in lines in a RectNode.
 */
public final class TextPanel
{
	private TextStyle style = new TextStyle();

	/**
	 * Breaks text into lines no wider than width, at spaces and at '\n', and adds each line to
	 * list as a node with the given id, stacked from the list's top. The lines are not focusable,
	 * so each one added hands a "select next" on to the group the list stands in; that group's
	 * selection is put back afterwards, so the text moves no focus.
	 */
	public final void addText(RectNode list, String text, int width, int id)
	{
		NodeGroup group = list.getParent();
		SceneNode focus = group == null ? null : group.getSelected();
		int h = style.getFont().getHeight();
		int start = 0;
		while(start <= text.length())
		{
			int end = text.indexOf('\n', start);
			if(end == -1) end = text.length();
			String line = text.substring(start, end);
			// The longest run of whole words that fits; a single word wider than width stays whole.
			while(style.getFont().stringWidth(line) > width && line.lastIndexOf(' ') > 0)
			{
				line = line.substring(0, line.lastIndexOf(' '));
			}
			InteractiveNode n = new InteractiveNode(style, false);
			n.setValue(line.trim());
			n.setId(id);
			n.setBounds(new Rect(0, 0, width, h));
			list.addChild(n);
			start += line.length();
			if(start < text.length() && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) start++;
			if(start == text.length()) break;
		}
		list.layout();
		if(group != null) group.selectChild(focus);
	}
}
