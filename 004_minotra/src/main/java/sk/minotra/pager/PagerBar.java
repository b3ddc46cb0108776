/*
 * Lays out a horizontal pager with a '<' button on the left, a '>' button on the right and a label
 * between them, and turns button events into page calls on a PageListener. Layout reruns on every
 * setBounds. setListener must be called before a button fires, since handleEvent calls the
 * listener directly.
 */
package sk.minotra.pager;

import javax.microedition.lcdui.Graphics;

import sk.minotra.highscore.ui.skin.PageLabels;
import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;

 public final class PagerBar extends NodeGroup implements EventHandler {
  private PageListener listener;
  private InteractiveNode prevButton;
  private InteractiveNode nextButton;
  private InteractiveNode pageLabel;

  
  public PagerBar(PageLabels skinLabels, Graphics graphics) {
    super(skinLabels, graphics, false);
    
    this.prevButton = new InteractiveNode(skinLabels.getPrevStyle());
    this.prevButton.setValue("<");
    this.prevButton.setEventHandler(this);
    this.nextButton = new InteractiveNode(skinLabels.getNextStyle());
    this.nextButton.setValue(">");
    this.nextButton.setEventHandler(this);
    this.pageLabel = new InteractiveNode(skinLabels.getLabelStyle());
    this.addChild(this.prevButton);
    this.addChild(this.nextButton);
    this.addChild(this.pageLabel);
    this.layoutButtons();
  }

  public final void setListener(PageListener listener) {
    this.listener = listener;
  }

  public final void setBounds(Rect r) {
    super.setBounds(r);
    this.layoutButtons();
  }

  
  /**
   * Skipped while bounds are unset, as during construction. Buttons take their measured widths and
   * the full content height, and the label fills the gap. For content x 0 and width 100 with
   * 20-wide buttons, prev spans 0 to 20, next starts at 80, and the label starts at 20 with width
   * 60.
   */
  private void layoutButtons() {
    Rect r;
    if ((r = this.getBounds()) == null)
      return;
    Rect r2 = this.getRenderer().getContentBounds(this);
    Rect r3 = this.prevButton.getRenderer().measure(this.prevButton);
    this.prevButton.setBounds(new 
          Rect(r2.x, r2.y, r3.width, r2.height));
    r3 = this.nextButton.getRenderer().measure(this.nextButton);
    this.nextButton.setBounds(new 
          Rect(r2.getRight() - r3.width, r2.y, 
          r3.width, r2.height));
    this.pageLabel.getRenderer().measure(this.pageLabel);
    this.pageLabel.setBounds(new 
          Rect(this.prevButton.getBounds().getRight(), r2.y, 
          r2.width - this.prevButton.getBounds().width - this.nextButton.getBounds().width, 
          r2.height));
  }

  /**
   * Only events of type 0 from either button reach the listener; other sources or types are
   * ignored.
   */
  public final void handleEvent(Event event) {
    if (event.getSource() == this.prevButton) {
      if (event.getType() == 0)
        this.listener.previousPage();
    } else if (event.getSource() == this.nextButton && event.getType() == 0)
    
      this.listener.nextPage();
  }
 }
