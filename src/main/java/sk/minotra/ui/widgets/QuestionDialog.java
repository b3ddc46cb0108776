/*
 * Builds a yes/no dialog from three text nodes: a question and two answer buttons, with the
 * answers also set as the left and right buttons. setBounds lays them out around the middle of the
 * dialog's area. When either answer sends a press, the dialog selects that answer and sends its
 * own press to its listener, which can then call isYesSelected.
 */
package sk.minotra.ui.widgets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Screen;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.text.ResourceBundle;
import sk.minotra.ui.widgets.skins.DialogSkin;

/**
 * A yes/no question (strings 1, 19 and 20 of /m.csr). Pressing an answer, or its soft key,
 * sends a press (code 0) of the dialog; isYesSelected tells which answer it was.
 */
public class QuestionDialog extends Screen implements EventHandler
{
	private LayerGroup question, yes, no;

	public QuestionDialog(MIDlet midlet, DialogSkin skin, Graphics graphics)
	{
		super(skin, graphics);
		ResourceBundle strings = new ResourceBundle(midlet, "/m.csr");
		question = new LayerGroup(skin.getTextStyle(), false);
		question.setContent(strings.getHashedString(1));
		yes = new LayerGroup(skin.getButtonStyle(), true);
		yes.setContent(strings.getHashedString(19));
		yes.setEventListener(this);
		no = new LayerGroup(skin.getButtonStyle(), true);
		no.setContent(strings.getHashedString(20));
		no.setEventListener(this);
		addChild(question);
		addChild(yes);
		addChild(no);
		setLeftButton(yes);
		setRightButton(no);
	}

	public void setBounds(Rect r)
	{
		super.setBounds(r);
		// Each row is an eighth of the height and each answer three tenths of the width. For a
		// 240x320 area at 0,0, h is 40 and w is 72, so the question sits at y 80, yes at x 44 and
		// no at x 124, both at y 180.
		int h = r.height / 8, w = r.width * 3 / 10;
		question.setBounds(new Rect(r.x, r.y + r.height / 2 - 2 * h, r.width, h));
		yes.setBounds(new Rect(r.x + r.width / 2 - w - 4, r.y + r.height / 2 + h / 2, w, h));
		no.setBounds(new Rect(r.x + r.width / 2 + 4, r.y + r.height / 2 + h / 2, w, h));
	}

	public final boolean isYesSelected()
	{
		// True only when the selected child is the yes node.
		return getSelected() == yes;
	}

	public void handleEvent(Event event)
	{
		// Only presses (type 0) count as an answer; other event types are ignored.
		if(event.getType() != 0) return;
		// The answer is selected before the dialog's press goes out, so a listener calling
		// isYesSelected sees it.
		selectChild(event.getSource());
		sendEvent(getEventListener(), (short)0);
	}
}
