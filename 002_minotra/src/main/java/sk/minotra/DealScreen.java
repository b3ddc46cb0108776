/*
 * Builds and drives a deal panel for a level. The panel is a container with a background, take and
 * reject buttons, an offer label and sixteen lamp images whose ids 101–116 index the prize table.
 * createScreen must run first, because updateCases, calculateOffer and handleEvent all look up
 * components by id in the static currentScreen. updateCases picks which lamps stay in play, and
 * calculateOffer derives the offer from them. handleEvent moves the pointer hand, credits the
 * offer to the bank, or removes cases picked by the level screen until one is left.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.ui.Component;
import sk.minotra.ui.Container;
import sk.minotra.ui.ImageComponent;
import sk.minotra.ui.Rect;
import sk.minotra.ui.UiCanvas;
import sk.minotra.ui.event.EventListener;
import sk.minotra.ui.event.UiEvent;
import sk.minotra.ui.paint.BackgroundPainter;
import sk.minotra.ui.paint.FontStyle;

public final class DealScreen
    implements EventListener {

  // Obrazky
  private static Image screenBackground = null;
  /**
   * Like screenBackground, these images are static and filled lazily by createScreen, so all
   * instances share them and a file is read again only while its slot is still null.
   */
  private static Image takeOfferImage = null;
  private static Image rejectOfferImage = null;
  private static Image handImage = null;
  /**
   * Entry i becomes the lamp with id 101 + i in the left column at x 27; the lampOn list below
   * fills ids 109 + i at x 165.
   */
  private static final String[] lampOffFileNames = {"/s3la1.png",
                                                    "/s3la2.png",
                                                    "/s3la3.png",
                                                    "/s3la4.png",
                                                    "/s3la5.png",
                                                    "/s3la6.png",
                                                    "/s3la7.png",
                                                    "/s3la8.png"};
  private static Image[] lampOffImages = new Image[lampOffFileNames.length];
  private static final String[] lampOnFileNames = {"/s3ha1.png",
                                                   "/s3ha2.png",
                                                   "/s3ha3.png",
                                                   "/s3ha4.png",
                                                   "/s3ha5.png",
                                                   "/s3ha6.png",
                                                   "/s3ha7.png",
                                                   "/s3ha8.png"};
  private static Image[] lampOnImages = new Image[lampOnFileNames.length];

  // Kontext
  private LevelScreen context;
  /**
   * Taken from LevelScreen's static accessor rather than from context; acceptOffer credits
   * winnings here.
   */
  private Bank bank;
  private BetOptions settings;
  private FontStyle imageFactory;
  private TextPainter textPainter;

  // Resources
  public static Container currentScreen;
  /**
   * The index is a component id minus 101, so ids 101–116 map to entries 0–15 across both lamp
   * columns. Amounts are shown divided by 100 with two decimals, so 7000 displays as $70.00.
   */
  private static final int[] prizeValues = {1,
                                             10,
                                             25,
                                             50,
                                             100,
                                             200,
                                             300,
                                             400,
                                             500,
                                             800,
                                             1000,
                                             1500,
                                             2000,
                                             3000,
                                             5000,
                                             7000};
  /**
   * Lamp components still in play, in ascending id order as updateCases adds them; pickCase
   * returns an index into this vector.
   */
  private Vector activeCases = new Vector();

  public DealScreen(LevelScreen context) {
    this.context = context;
    this.bank = LevelScreen.getBank();
    this.settings = context.getSettings();
    this.imageFactory = context.imageFactory;
    this.textPainter = context.textPainter;
  }

  public final void setSettings(BetOptions settings) {
    this.settings = settings;
  }

  /**
   * Creates a new container, stores it in the static currentScreen and returns it, placed below
   * LevelScreen.screenImage and as tall as the background image. The ids set here (1–8, 101–116)
   * are the keys every other method looks up, so changing one means changing those lookups too.
   */
  public final Container createScreen(Graphics g) {
    if (screenBackground == null)
      screenBackground = GameController.loadImage("/screen3Bg.png");

    BackgroundPainter gp1 = new BackgroundPainter();
    currentScreen = new Container(gp1, g);
    currentScreen.setId(1);
    currentScreen.setBounds(new Rect(0,
                                   LevelScreen.screenImage.getHeight(),
                                   UiCanvas.screenWidth,
                                   screenBackground.getHeight()));
    currentScreen.addListener(this);
    currentScreen.setListener(this);

    ImageComponent background = new ImageComponent(imageFactory, false);
    background.setId(7);
    background.setImage(screenBackground);
    background.setBounds(gp1.getClientBounds(currentScreen));

    // The hand gets no bounds here; handleEvent places it when the container sends event type 13.
    ImageComponent hand = new ImageComponent(imageFactory, false);
    if (handImage == null) handImage = GameController.loadImage("/hand.png");
    hand.setId(6);
    hand.setImage(handImage);

    currentScreen.add(background);

    ImageComponent takeBtn = new ImageComponent(imageFactory, true);
    takeBtn.setId(2);
    if (takeOfferImage == null)
      takeOfferImage = GameController.loadImage("/bTakeOffer.png");
    takeBtn.setImage(takeOfferImage);
    takeBtn.setBounds(new Rect(95, 218, takeOfferImage.getWidth(),
                         takeOfferImage.getHeight()));
    takeBtn.setActive(true);
    takeBtn.addListener(this);

    ImageComponent rejectBtn = new ImageComponent(imageFactory, true);
    rejectBtn.setId(3);
    if (rejectOfferImage == null)
      rejectOfferImage = GameController.loadImage("/bRejectOffer.png");
    rejectBtn.setImage(rejectOfferImage);
    rejectBtn.setBounds(new Rect(95, 254, rejectOfferImage.getWidth(),
                           rejectOfferImage.getHeight()));
    rejectBtn.setActive(true);
    rejectBtn.addListener(this);

    ValueLabel offerLabel = new ValueLabel(textPainter);
    offerLabel.setId(8);
    // Starts empty; updateCases and the reject branch fill it with the formatted offer.
    offerLabel.setBounds(new Rect(94, 172, 52, 38));
    offerLabel.setValue((Object) "");
    offerLabel.setActive(true);
    offerLabel.highlighted = true;

    currentScreen.add(takeBtn);
    currentScreen.add(rejectBtn);
    currentScreen.add(offerLabel);

    for (int i = 0; i < lampOffImages.length; i++) {
      if (lampOffImages[i] == null)
        lampOffImages[i] = GameController.loadImage(lampOffFileNames[i]);
      ImageComponent lamp = new ImageComponent(imageFactory, false);
      lamp.setId(101 + i);
      lamp.setImage(lampOffImages[i]);
      // i << 5 spaces lamps 32 pixels apart, so lamp 0 sits at y 42 and lamp 7 at y 266.
      lamp.setBounds(new Rect(27, 42 + (i << 5),
                                lampOffImages[i].getWidth(),
                                lampOffImages[i].getHeight()));
      lamp.setActive(true);
      currentScreen.add(lamp);
    }

    for (int i = 0; i < lampOnImages.length; i++) {
      if (lampOnImages[i] == null)
        lampOnImages[i] = GameController.loadImage(lampOnFileNames[i]);
      ImageComponent lamp = new ImageComponent(imageFactory, false);
      lamp.setId(109 + i);
      lamp.setImage(lampOnImages[i]);
      lamp.setBounds(new Rect(165, 42 + (i << 5),
                                lampOnImages[i].getWidth(),
                                lampOnImages[i].getHeight()));
      lamp.setActive(true);
      currentScreen.add(lamp);
    }

    currentScreen.add(hand);
    currentScreen.layoutComponents();
    currentScreen.setFocused(currentScreen.getComponent(2));
    return currentScreen;
  }

  // Ponuka: sucet hodnot zostavajucich pripadov delene (pocet + 1), pri jednom pripade jeho hodnota
  private int calculateOffer() {
    int count = activeCases.size();
    if (count == 0) return 0;
    int total = 0;
    for (int i = 0; i < count; i++) {
      int id = ((Component)activeCases.elementAt(i)).getId();
      total += prizeValues[id - 101];
    }
    // With ids 101, 102 and 103 active the total is 1 + 10 + 25 = 36, and the offer is 36 / 4 = 9,
    // shown as $0.09; integer division drops any remainder.
    if (count == 1) return total;
    else return total / (count + 1);
  }

  /**
   * Rebuilds activeCases from scratch. The first keepCount ids from 101 upward are switched off
   * and left out, and the rest are switched on and kept. For keepCount 3, ids 101–103 go dark and
   * the 13 ids 104–116 remain. A keepCount of 16 or more leaves no case and an offer of 0.
   */
  public final void updateCases(int keepCount) {
    activeCases.removeAllElements();
    for (int i = 0; i < prizeValues.length; i++) {
      Component c = currentScreen.getComponent(101 + i);
      if (keepCount > 0) {
        keepCount--;
        c.setActive(false);
      }
      else {
        c.setActive(true);
        activeCases.addElement(c);
      }
    }
    ValueLabel label = ((ValueLabel)currentScreen.getComponent(8));
    int offer = calculateOffer();
    // Formats cents as dollars, padding a one-digit remainder: 905 becomes $9.05 and 1234 becomes
    // $12.34.
    label.setValue((Object) ("$" + (offer / 100) + "." + (offer % 100 < 10 ? "0" : "") + (offer % 100)));
    label.text = label.defaultText;
  }

  /**
   * Credits the current offer to the bank, shows it as a +$ message and sets
   * LevelScreen.levelState to 1; removeBtn only decides whether the take button is first set
   * active.
   */
  private void acceptOffer(boolean removeBtn) {
    if (removeBtn) currentScreen.getComponent(2).setActive(true);
    int offer = calculateOffer();
    bank.addWinnings(offer);
    this.context.showMessage("+$" + (offer / 100) + "." + (offer % 100 < 10 ? "0" : "") + (offer % 100));
    LevelScreen.levelState = 1;
  }

  //--------------------------------------------------------------------------------------------------EVENTS
  public final void handleEvent(UiEvent evt) {
    // Events from the container itself: type 13 moves the hand beside the focused component, type
    // 7 flips the active flag of both buttons, and either way the container's parent is repainted.
    if (evt.getSource().getId() == 1) {
      if (evt.getType() == 13) {
        Container currentScreen = (Container)evt.getSource();
        Component focusedComp = currentScreen.getFocused();
        Rect focusObjectPos = focusedComp.getBounds();
        ImageComponent handComp =
            (ImageComponent)currentScreen.getComponent(6);
        if (handComp != null) {
          // The hand is offset up and left by a third of the target's size; a 60×30 component at
          // (95, 218) puts it at (75, 208).
          handComp.setBounds(new Rect(focusObjectPos.getX() -
                                  focusObjectPos.width / 3,
                                  focusObjectPos.getY() -
                                  focusObjectPos.height / 3,
                                  handImage.getWidth(),
                                  handImage.getHeight()));
          currentScreen.repaint();
        }
      }
      else if (evt.getType() == 7) {
        currentScreen.getComponent(2).setActive(!currentScreen.getComponent(2).isActive());
        currentScreen.getComponent(3).setActive(!currentScreen.getComponent(3).isActive());
      }
      evt.getSource().getParent().repaint();
    }

    // Button events are ignored while the level screen reports itself inactive, but the container
    // events above are still handled.
    if (!context.isActive()) return;

    switch (evt.getSource().getId()) {

      case 2: // prijatie ponuky
        if (evt.getType() == 0) {
          acceptOffer(true);
        }
        break;
      case 3: // odmietnutie ponuky
        if (evt.getType() == 0) {
          currentScreen.getComponent(3).setActive(true);
          // pocet odstranenych pripadov podla poctu zostavajucich
          int casesToRemove = activeCases.size();
          // One case is removed when two or fewer remain, otherwise two for an even count and
          // three for an odd one. Starting from 13, the count goes 13 → 10 → 8 → 6 → 4 → 2 → 1.
          if (casesToRemove > 2) casesToRemove = (casesToRemove % 2 == 0) ? 2 : 3;
          else casesToRemove = 1;
          for (int i = 0; i < casesToRemove; i++) {
            // Each pick is bounded by the current size, so the index stays valid after earlier
            // removals in this loop.
            int toRemove = this.context.pickCase(activeCases.size(), true);
            Component comp =
                (Component)activeCases.elementAt(toRemove);
            comp.setActive(false);
            activeCases.removeElementAt(toRemove);
          }
          // With one case left the deal ends on its own, paying that case's full value, since
          // calculateOffer returns a single case's total undivided.
          if (activeCases.size() == 1) {
            acceptOffer(false);
            return;
          }
          else {
            ValueLabel label = ((ValueLabel)currentScreen.getComponent(8));
            int offer = calculateOffer();
            label.setValue((Object) ("$" + (offer / 100) + "." + (offer % 100 < 10 ? "0" : "") + (offer % 100)));
            label.text = label.defaultText;
            return;
          }
        }
        break;
    }
  }

}
