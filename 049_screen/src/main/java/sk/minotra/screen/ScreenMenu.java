/*
 * Draws and drives a four-row main menu with two soft-key corners, and turns key and pointer input
 * into screen changes or a sound toggle. beforeShow loads the images, sprites and font that
 * calculatePositions and paint read from Resources, and afterHide frees the same ids. Key releases
 * move selectedCompId around rows 0 to 3 and act on it. Pointer handlers map a touch to a
 * rectangle in rectItems, press a simulated key in Keys, and on release route it back through
 * keyReleased. selectorCompId marks the highlighted row, and update runs each frame to resume menu
 * music after an interruption and to re-enable input through activeButton.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenMenu implements IScreen {
    /** Identification number for component buttonPlay. */
    public static final int COMP_ID_PLAY = 0;
    /** Identification number for component buttonInstructions. */
    public static final int COMP_ID_INSTRUCTIONS = 1;
    /** Identification number for component buttonScore. */
    public static final int COMP_ID_SCORE = 2;
    /** Identification number for component buttonAbout. */
    public static final int COMP_ID_ABOUT = 3;
    /** Identification number for component buttonSettings. */
    private static final int COMP_ID_SETTINGS = 4;
    /** Identification number for component buttonQuit. */
    private static final int COMP_ID_QUIT = 5;
    /** Identification number for none component entry. */
    public static final int COMP_ID_NONE = 6;
    /** Total number of identification numbers of components. */
    private static final int TOTAL_COMP_IDS = 7;
    /**
     * One rectangle per component id; the COMP_ID_NONE slot (index 6) is never filled, so only
     * entries 0 to 5 may have methods called on them.
     */
    private Rectangle[] rectItems;
    /**
     * Inset by one icon width on each side; its width is the wrap width for every text prepared
     * into play.
     */
    private Rectangle rectDialog;
    /**
     * Item that key and pointer actions apply to; it can differ from selectorCompId, e.g. a touch
     * on the settings or quit area sets only this one.
     */
    private int selectedCompId;
    /**
     * Row painted with the light image and the highlighted bar; COMP_ID_NONE paints no highlight.
     */
    private int selectorCompId;
    /**
     * Gate for keyReleased; while false every key release is ignored. Set true in the constructor,
     * on every update and on a row touch release.
     */
    private boolean activeButton;
    private MainCanvas mainCanvas;
    private int interuption;
    private int resource;
    private int resourceFrame;
    private int repeats;
    /** Logo animation.    */
    private int logoAnimation;
    /** Function key bar animation.    */
    private int fkAnimation;
    /** Function key icon animation.    */
    private int fkIconAnimation;
    /** Buttons animation from the right side.    */
    private int buttonAnimationRight;
    /** Buttons animation from the left side.    */
    private int buttonAnimationLeft;
    /** Selector animation from the right side.    */
    private int selectorAnimationRight;
    /** Selector animation from the left side.    */
    private int selectorAnimationLeft;
    
    /** Creates a new instance of ScreenMenu */
    public ScreenMenu(MainCanvas mainCanvas, int selectedItem) {
        // Resets shared static state in MainCanvas each time a menu is built.
        MainCanvas.counterX = 0;
        MainCanvas.counterY = 0;
        MainCanvas.slcPack = 0;
        interuption = 0;
        resource = 0;
        resourceFrame = 0;
        repeats = 0;
        logoAnimation = 0;
        fkAnimation = 0;
        fkIconAnimation = 0;
        buttonAnimationRight = 0;
        buttonAnimationLeft = 0;
        selectorAnimationRight = 0;
        selectorAnimationLeft = 0;
        activeButton = true;
        this.mainCanvas = mainCanvas;
        rectItems = new Rectangle[TOTAL_COMP_IDS];
        // Both start at the caller's item so the first paint highlights the selection;
        // selectedItem must lie in 0 to 6, since it later indexes rectItems.
        selectedCompId = selectedItem;
        selectorCompId = selectedItem;
    }
    
    // Play----------------------------------------------------------------------------------
    PreparedText play;
    // Actions -------------------------------------------------------------------------------
    
    /** Initializes the screen, this method is called before showing this screen.
     **/
    public void beforeShow() {
        // The ids here must match those freed in afterHide; calculatePositions reads sprites 0,
        // 15, 16 and images 16, 17, so loading has to come first.
        Resources.loadImages(new int[] {17, 16});
        Resources.loadSprites(new int[] {17, 15, 16, 23, 0, 13});
        Resources.loadGFont(3);
        // Must run before play is built, because rectDialog is created there and its width sizes
        // the text.
        calculatePositions();
        
        //Play--------------------------------------------------------------------------
        play = new PreparedText(Resources.resGFonts[3]);
        // This text is replaced on the first paint, where paintDialogItems re-prepares play for
        // each row.
        play.prepareText(("PLAY"), rectDialog.width);        
        //------------------------------------------------------------------------------
    }
    /** Frees allocated resources, this method is called after hiding this screen.
     **/
    public void afterHide() {
        // Mirrors beforeShow id for id, so nothing loaded for the menu stays held after it hides.
        Resources.freeImages(new int[] {17, 16});
        Resources.freeSprites(new int[] {17, 15, 16, 23, 0, 13});
        Resources.freeGFont(3);
    }
    /** Before possible interuption.
     **/
    boolean soundWasOn = false;
    /**
     * Records the sound state in soundWasOn before stopping playback for the interruption.
     */
    public void beforeInteruption() {
        soundWasOn = MainCanvas.soundManager.IsSoundOn();
        MainCanvas.soundManager.Stop();
    }
    /** After possible interuption.
     **/
    public void afterInteruption() {
        System.out.println("hehe1");   
        // Restarting here and clearing musicControler keeps update from starting the same track
        // again when it later handles MainCanvas.nokia.
        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1); //Music
        musicControler = 0;
        System.out.println("hehe2");        
    }
    /** Calculates all positions.
     **/
    private void calculatePositions() {
        // Button and icon sizes drive the whole layout and come from sprites loaded in beforeShow,
        // so this must run after those loads.
        int hItem = ((Layer)Resources.resSprs[15]).getHeight();
        int wItem = ((Layer)Resources.resSprs[15]).getWidth();
        int wIcon = ((Layer)Resources.resSprs[0]).getWidth();
        int hIcon = ((Layer)Resources.resSprs[0]).getHeight();
        
        // Example: a 240 px canvas and 16 px icons give x 16 and width 208.
        rectDialog = new Rectangle(wIcon, 0, MainCanvas.WIDTH - (wIcon << 1), ((Canvas)mainCanvas).getHeight());
        
        // The logo offset starts one logo height above the top, fully off screen.
        logoAnimation = (0 - Resources.resImgs[16].getHeight());
        
        int posX = 0;
        int posY = ((MainCanvas.HEIGHT >> 1)) - (hItem << 1);
        // Rows start right under the logo, whatever the screen height.
        posY = Resources.resImgs[16].getHeight();
        
        // Rows 0 to 2 span the full canvas width and stack one button height apart; a logo 80 tall
        // and 30 px buttons give y 80, 110, 140, with row 3 at 170.
        rectItems[0] = new Rectangle(posX, posY, ((Canvas)mainCanvas).getWidth(), hItem);
        posY += hItem;
        rectItems[1] = new Rectangle(posX, posY, ((Canvas)mainCanvas).getWidth(), hItem);
        posY += hItem;
        rectItems[2] = new Rectangle(posX, posY, ((Canvas)mainCanvas).getWidth(), hItem);
        posY += hItem;
        // Row 3 is inset by one and a half button widths per side: with wItem 20 that is 30 px, so
        // on 240 px it spans x 30 to 210.
        rectItems[3] = new Rectangle(posX + (wItem + (wItem >> 1)), posY, ((Canvas)mainCanvas).getWidth() - 2*(wItem + (wItem >> 1)), hItem);
        // Settings hit area sits in the bottom-left corner, one and a half button widths wide and
        // one icon tall; quit mirrors it bottom-right but uses the button height.
        rectItems[COMP_ID_SETTINGS] = new Rectangle(0, (int)(MainCanvas.HEIGHT) - hIcon, wItem + (wItem >> 1), hIcon);
        rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - wItem - (wItem >> 1), (int)(MainCanvas.HEIGHT) - hItem, wItem + (wItem >> 1), hItem);
        
        // animacie
        fkAnimation = (((Canvas)mainCanvas).getWidth() + ((Layer)Resources.resSprs[16]).getWidth());
        // Every slide-in start offset lies outside the canvas: bar and icon past the right edge,
        // selectors one image width beyond either side.
        fkIconAnimation = (((Canvas)mainCanvas).getWidth() + ((Layer)Resources.resSprs[0]).getWidth());
        // Rounds the width down to whole bar tiles and goes 5 px further left; 240 px and 50 px
        // tiles give -(4*50)-5 = -205.
        buttonAnimationRight = (0 - ((((Canvas)mainCanvas).getWidth()/((Layer)Resources.resSprs[16]).getWidth()) * ((Layer)Resources.resSprs[16]).getWidth()) - 5);
        buttonAnimationLeft = ((Canvas)mainCanvas).getWidth();
        selectorAnimationRight = (0 - Resources.resImgs[17].getWidth());
        selectorAnimationLeft = (((Canvas)mainCanvas).getWidth() + Resources.resImgs[17].getWidth());
    }
    /** Nastavi aktualne hodnoty animacnych premennych na nulove hodnoty.
     **/
    private void reset() {
        // Zeroes every animation offset at once; layout rectangles and selection are left as they
        // are.
        logoAnimation = 0;
        fkAnimation = 0;
        fkIconAnimation = 0;
        buttonAnimationRight = 0;
        buttonAnimationLeft = 0;
        selectorAnimationRight = 0;
        selectorAnimationLeft = 0;
    }
    /**
     * Frame countdown for update: it counts 10 frames down to 0, then checks MainCanvas.nokia on
     * every later frame until it handles the flag and sets 10 again.
     */
    int cycle = 10;
    /**
     * update restarts the menu music only while this is 1; afterInteruption sets it to 0 after
     * restarting the music itself.
     */
    private int musicControler = 0;
    /** 
     * Update is called every frame, if the screen is active
     * @param lastRunLenght time elapsed between this and previous frame
     */
    int lastKey;
    /**
     * While MainCanvas.interuption_nokia is nonzero only the input re-enable below runs, and cycle
     * keeps its value.
     */
    public void update(long lastRunLenght) {
        if (MainCanvas.interuption_nokia == 0){
            if(cycle > 0){
                cycle--;
            }else{
                if (MainCanvas.nokia == 1) {
                    // Clearing the flag first makes this handling run once for each time
                    // MainCanvas.nokia is raised.
                    MainCanvas.nokia = 0;
                    System.out.println("hehe3");
                    if (musicControler == 1){
                        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1); //Music
                        musicControler = 0;
                    }
                    System.out.println("hehe4");
                    cycle = 10;
                }
            }
        }
        // Runs every frame whatever the branch above did, so activeButton is true again by the
        // next key release.
        selectorAnimation(true);            
    }
    
    private void logoAnimation(boolean direction) {
        if(direction) {
            // Steps one pixel at a time and stops only on exact equality, so the start must be at
            // or below the target here (at or above when direction is false); from the
            // calculatePositions value, a logo 80 tall goes from -80 to 40 in 120 steps.
            while(logoAnimation != (rectItems[0].y/2)) {
                logoAnimation++;
                ((Canvas)mainCanvas).repaint();
            }
        } else if(!direction) {
            while(logoAnimation != (0 - (rectItems[0].y/2))) {
                logoAnimation--;
                ((Canvas)mainCanvas).repaint();
            }
        }
    }
    
    private void fkAnimation(boolean direction) {
        if(direction) {
            // Slides the bar, then the icon, one pixel per step until each left edge sits one
            // sprite width inside the right edge; the bar finishes before the icon starts.
            while(fkAnimation != (((Canvas)mainCanvas).getWidth() - ((Layer)Resources.resSprs[16]).getWidth())) {
                fkAnimation--;
                ((Canvas)mainCanvas).repaint();
            }
            while(fkIconAnimation != (((Canvas)mainCanvas).getWidth() - ((Layer)Resources.resSprs[0]).getWidth())) {
                fkIconAnimation--;
                ((Canvas)mainCanvas).repaint();
            }
        } else {
            // The reverse order: the icon slides out to the canvas width first, then the bar.
            while(fkIconAnimation != (((Canvas)mainCanvas).getWidth())) {
                fkIconAnimation++;
                ((Canvas)mainCanvas).repaint();
            }
            while(fkAnimation != (((Canvas)mainCanvas).getWidth())) {
                fkAnimation++;
                ((Canvas)mainCanvas).repaint();
            }
        }
    }
    
    private void buttonAnimation(boolean direction) {
        if(direction) {
            // The right offset climbs to 5 while the left one falls toward 5 in the same step and
            // halts there; from -205 and 240 the loop ends after 210 steps with left at 30.
            while(buttonAnimationRight != 5) {
                buttonAnimationRight++;
                if (buttonAnimationLeft != 5) {
                    buttonAnimationLeft--;
                }
                ((Canvas)mainCanvas).repaint();
            }
        } else {
            while(buttonAnimationRight != ((Canvas)mainCanvas).getWidth()+5) {
                buttonAnimationRight++;
                if (buttonAnimationLeft != 0 - ((Canvas)mainCanvas).getWidth()+5) {
                    buttonAnimationLeft--;
                }
                ((Canvas)mainCanvas).repaint();
            }
        }
    }
    
    private void selectorAnimation(boolean direction) {
        // Only re-enables input; direction has no effect.
        activeButton = true;
    }
    
    
    // Painting ------------------------------------------------------------------------------
    
    /** Paints this screen. This method is called by MainCanvas when showing this screen.
     * @param g graphics object that should be used to draw
     */
    public void paint(Graphics g) {
        // background
        g.setColor(0, 20, 80);
        // Background, logo, rows, then soft keys, so each later layer draws over the earlier ones.
        g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        //Logo
        g.drawImage(Resources.resImgs[16], ((Canvas)mainCanvas).getWidth()/2, 0, Graphics.HCENTER | Graphics.TOP);
        // items
        paintDialogItems(g);
        paintFK(g);
    }
    /** Paints menu items and selector.
     * @param g graphics object that should be used to draw
     */
    private void paintDialogItems(Graphics g) {
        // These sprites come from Resources and are shared, so frame and position carry over
        // between draws; every paint below sets both before drawing.
        Sprite sprButtons = Resources.resSprs[15];
        Sprite bottom = Resources.resSprs[16];
        Sprite icons = (Resources.resSprs[17]);       
        // play is one PreparedText reused for all four labels and re-prepared before each row's
        // drawText, so each label must be drawn before the next prepareText.
        play.prepareText(Resources.resTexts[0].getHashedString(21), (rectDialog.width));
        int animFrame = 1;
        // Vertical offset that centres a bar in a button row, e.g. a 40 px button and a 24 px bar
        // give 8.
        int posY = (((Layer)sprButtons).getHeight() / 2) - (((Layer)bottom).getHeight() / 2);
        //Actual selector
        animFrame = 1;
        Image light = Resources.resImgs[17];
        if(selectorCompId != COMP_ID_NONE) {
            // The light image is drawn twice, a quarter of its height above the row's top and
            // below its bottom, framing the highlighted rectangle.
            g.drawImage(light, rectItems[selectorCompId].getCenterX(), ((rectItems[selectorCompId].y) - light.getHeight() / 4), Graphics.HCENTER | Graphics.TOP);
            g.drawImage(light, rectItems[selectorCompId].getCenterX(), ((rectItems[selectorCompId].y) + (rectItems[selectorCompId].height) + light.getHeight() / 4), Graphics.HCENTER | Graphics.BOTTOM);
        }
        // Each of the four rows repeats one pattern: sprite 16 on the highlighted row and sprite
        // 23 elsewhere, frame 0 as the left cap at x 5, frame 1 as tiles, frame 2 as the right
        // cap.
        if(selectorCompId == 0){
            bottom = Resources.resSprs[16];
        } else{
            bottom = Resources.resSprs[23]; 
        }
        bottom.setFrame(0);
        bottom.setPosition(5, rectItems[0].y + posY);
        bottom.paint(g);
        bottom.setFrame(1);
        // Tiles start one bar width in and are skipped past the right limit less a quarter bar, so
        // none hangs beyond the cap: at 176 px with 24 px bars j runs 24 to 144, 144 exceeds 141
        // and is skipped, and the cap sits at x 147.
        for (int j = ((Layer)bottom).getWidth(); j < MainCanvas.WIDTH - 5 - ((Layer)bottom).getWidth(); j += ((Layer)bottom).getWidth()) {
            if (j <= MainCanvas.WIDTH - 5 - ((Layer)bottom).getWidth() - (((Layer)bottom).getWidth() / 4)) {
                bottom.setPosition(5 + j, rectItems[0].y + posY);
                bottom.paint(g);
            }
        }
        bottom.setFrame(2);
        // The cap's right edge lands 5 px from the canvas edge, mirroring the 5 px left margin.
        bottom.setPosition(5 + MainCanvas.WIDTH - ((Layer)bottom).getWidth() - 10, rectItems[0].y + posY);
        bottom.paint(g);
        if(selectorCompId == 1){
            bottom = Resources.resSprs[16];
        } else{
            bottom = Resources.resSprs[23]; 
        }
        bottom.setFrame(0);
        bottom.setPosition(5, rectItems[1].y + posY);
        bottom.paint(g);
        bottom.setFrame(1);
        for (int j = ((Layer)bottom).getWidth(); j < MainCanvas.WIDTH - 5 - ((Layer)bottom).getWidth(); j += ((Layer)bottom).getWidth()) {
            if (j <= MainCanvas.WIDTH - 5 - ((Layer)bottom).getWidth() - (((Layer)bottom).getWidth() / 4)) {
                bottom.setPosition(5 + j, rectItems[1].y + posY);
                bottom.paint(g);
            }
        }
        bottom.setFrame(2);
        bottom.setPosition(5 + MainCanvas.WIDTH - ((Layer)bottom).getWidth() - 10, rectItems[1].y + posY);
        bottom.paint(g);
        if(selectorCompId == 2){
            bottom = Resources.resSprs[16];
        } else{
            bottom = Resources.resSprs[23]; 
        }
        bottom.setFrame(0);
        bottom.setPosition(5, rectItems[2].y + posY);
        bottom.paint(g);
        bottom.setFrame(1);
        for (int j = ((Layer)bottom).getWidth(); j < MainCanvas.WIDTH - 5 - ((Layer)bottom).getWidth(); j += ((Layer)bottom).getWidth()) {
            if (j <= MainCanvas.WIDTH - 5 - ((Layer)bottom).getWidth() - (((Layer)bottom).getWidth() / 4)) {
                bottom.setPosition(5 + j, rectItems[2].y + posY);
                bottom.paint(g);
            }
        }
        bottom.setFrame(2);
        bottom.setPosition(5 + MainCanvas.WIDTH - ((Layer)bottom).getWidth() - 10, rectItems[2].y + posY);
        bottom.paint(g);
        if(selectorCompId == 3){
            bottom = Resources.resSprs[16];
        } else{
            bottom = Resources.resSprs[23]; 
        }
        bottom.setFrame(0);
        bottom.setPosition(5, rectItems[3].y + posY);
        bottom.paint(g);
        bottom.setFrame(1);
        for (int j = ((Layer)bottom).getWidth(); j < MainCanvas.WIDTH - 5 - ((Layer)bottom).getWidth(); j += ((Layer)bottom).getWidth()) {
            if (j <= MainCanvas.WIDTH - 5 - ((Layer)bottom).getWidth() - (((Layer)bottom).getWidth() / 4)) {
                bottom.setPosition(5 + j, rectItems[3].y + posY);
                bottom.paint(g);
            }
        }
        bottom.setFrame(2);
        bottom.setPosition(5 + MainCanvas.WIDTH - ((Layer)bottom).getWidth() - 10, rectItems[3].y + posY);
        bottom.paint(g);
//1.button
        sprButtons.setFrame(0 + (selectorCompId == 0 ? animFrame : 0));
        sprButtons.setPosition(5 + (((Layer)bottom).getWidth() / 2), rectItems[0].y);
        sprButtons.paint(g);
        // The text area starts right of the button; its y adds posY so VCENTER centres text on the
        // bar. The two rectangles alternate, each moved by y before drawing.
        Rectangle rectText = new Rectangle(5 + (((Layer)bottom).getWidth() / 2) + ((Layer)sprButtons).getWidth(), rectItems[0].y + posY, MainCanvas.WIDTH, ((Layer)bottom).getHeight());
        Rectangle rectTextAlt = new Rectangle(5 + (((Layer)bottom).getWidth() / 2) + ((Layer)sprButtons).getWidth(), rectItems[0].y + posY, MainCanvas.WIDTH, ((Layer)bottom).getHeight());
        play.drawText(g, rectText, 0, Graphics.VCENTER|Graphics.LEFT);
        icons.setFrame(0);
        // Centres the icon on the button sprite: half button minus half icon on both axes.
        icons.setPosition(5 + (((Layer)bottom).getWidth() / 2) + ((Layer)sprButtons).getWidth()/2 - ((Layer)icons).getWidth()/2, rectItems[0].y + ((Layer)sprButtons).getHeight()/2 - ((Layer)icons).getHeight()/2);
        icons.paint(g);
//2.button
        sprButtons.setFrame(0 + (selectorCompId == 1 ? animFrame : 0));
        sprButtons.setPosition(5 + (((Layer)bottom).getWidth() / 2), rectItems[1].y);
        sprButtons.paint(g);           
        play.prepareText(Resources.resTexts[0].getHashedString(22), (rectDialog.width));
        rectTextAlt.y = rectItems[1].y + posY;
        play.drawText(g, rectTextAlt, 0, Graphics.VCENTER|Graphics.LEFT);
        icons.setFrame(1);
        icons.setPosition(5 + (((Layer)bottom).getWidth() / 2) + ((Layer)sprButtons).getWidth()/2 - ((Layer)icons).getWidth()/2, rectItems[1].y + ((Layer)sprButtons).getHeight()/2 - ((Layer)icons).getHeight()/2);
        icons.paint(g);
//3.button
        sprButtons.setFrame(0 + (selectorCompId == 2 ? animFrame : 0));
        sprButtons.setPosition(5 + (((Layer)bottom).getWidth() / 2), rectItems[2].y);
        sprButtons.paint(g);
        play.prepareText(Resources.resTexts[0].getHashedString(23), (rectDialog.width));
        rectText.y = rectItems[2].y + posY;
        play.drawText(g, rectText, 0, Graphics.VCENTER|Graphics.LEFT);
        icons.setFrame(2);
        icons.setPosition(5 + (((Layer)bottom).getWidth() / 2) + ((Layer)sprButtons).getWidth()/2 - ((Layer)icons).getWidth()/2, rectItems[2].y + ((Layer)sprButtons).getHeight()/2 - ((Layer)icons).getHeight()/2);
        icons.paint(g);
//4.button
        sprButtons.setFrame(0 + (selectorCompId == 3 ? animFrame : 0));
        sprButtons.setPosition(5 + (((Layer)bottom).getWidth() / 2), rectItems[3].y);
        sprButtons.paint(g);
        // Row 3's label and icon frame (3 or 4) follow the live sound state, so a toggle shows on
        // the next repaint.
        play.prepareText(MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[0].getHashedString(26) : Resources.resTexts[0].getHashedString(27), (rectDialog.width));
        rectTextAlt.y = rectItems[3].y + posY;
        play.drawText(g, rectTextAlt, 0, Graphics.VCENTER|Graphics.LEFT);
        icons.setFrame(MainCanvas.soundManager.IsSoundOn() ? 3 : 4);
        icons.setPosition(5 + (((Layer)bottom).getWidth() / 2) + ((Layer)sprButtons).getWidth()/2 - ((Layer)icons).getWidth()/2, rectItems[3].y + ((Layer)sprButtons).getHeight()/2 - ((Layer)icons).getHeight()/2);
        icons.paint(g);
        Sprite sprKey = (Resources.resSprs[13]);
    }
    /** Paints function keys.
     * @param g graphics object that should be used to draw
     */
    private void paintFK(Graphics g) {
        // The soft-key corners reuse bar sprite 16 from the rows, with sprite 0 giving the key
        // icons, all anchored to the canvas bottom.
        Sprite funKey = (Resources.resSprs[16]);
        Sprite fk = (Resources.resSprs[0]);
        //left button         
        funKey.setFrame(2);
        funKey.setPosition(0, ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());
        funKey.paint(g);
        fk.setFrame(1);
        fk.setPosition(0, ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight() + (((Layer)funKey).getHeight()/2)-((Layer)fk).getHeight()/2);
        fk.paint(g);
        
        // bottom left button
        funKey.setFrame(1);
        // The left corner is a start piece half off the left edge plus an end piece at half a
        // width; the icon is centred on the bar at height - barH + barH/2 - iconH/2, e.g. 320, 24
        // and 16 give 300.
        funKey.setPosition(0 - (((Layer)funKey).getWidth() / 2), ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());
        funKey.paint(g);
        funKey.setFrame(2);
        funKey.setPosition((((Layer)funKey).getWidth() / 2), ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());
        funKey.paint(g);
        fk.setFrame(1);
        fk.setPosition(0, ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight() + (((Layer)funKey).getHeight()/2)-((Layer)fk).getHeight()/2);
        fk.paint(g); 
        
        //bottom right button         
        funKey.setFrame(1);
        // Mirrors the left corner: end piece half past the right edge, start piece one and a half
        // widths in, and icon frame 6 flush with the right edge.
        funKey.setPosition(((Canvas)mainCanvas).getWidth() - (((Layer)funKey).getWidth() / 2), ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());
        funKey.paint(g);
        funKey.setFrame(0);
        funKey.setPosition(((Canvas)mainCanvas).getWidth() - (((Layer)funKey).getWidth()) - (((Layer)funKey).getWidth() / 2), ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight());
        funKey.paint(g);
        fk.setFrame(6);
        fk.setPosition(((Canvas)mainCanvas).getWidth() - ((Layer)Resources.resSprs[0]).getWidth(), ((Canvas)mainCanvas).getHeight() - ((Layer)funKey).getHeight() + (((Layer)funKey).getHeight()/2)-((Layer)fk).getHeight()/2);
        fk.paint(g); 
    }
    // Control -------------------------------------------------------------------------------
    
    /** Called when key is pressed.
     * It is called from MainCanvas and doesn't have to be called.
     * @param keycode key code of pressed key
     */
    public void keyPressed(int keycode) {
    }
    /** Called when key is released.
     * It is called from MainCanvas and doesn't have to be called.
     * @param keyCode key code of released key
     */
    private boolean releasedTouch = false;
    /**
     * lastKey gets the raw code here and is overwritten with selectedCompId below when the final
     * branch runs.
     */
    public void keyReleased(int keyCode) {
        int code = keyCode;
        lastKey = code;
        // While activeButton is false the release is dropped, repaint included.
        if(activeButton) {
            // Left soft key acts on selectedCompId; ids 4 to 6 have no case and only repaint.
            // COMP_ID_SCORE opens ScreenAbout and COMP_ID_ABOUT toggles sound, matching the row 3
            // sound label.
            if(Keys.isFKLeftCode(code)) {
                switch(selectedCompId) {
                    case COMP_ID_PLAY:                    
                        mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));                    
                        break;
                    case COMP_ID_INSTRUCTIONS:
                        mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
                        break;
                    case COMP_ID_SCORE:
                        mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
                        break;
                    case COMP_ID_ABOUT: { 
                        // Flips the sound manager, copies the state into Settings.musicOn, and
                        // stops or restarts the menu track.
                        if(MainCanvas.soundManager.IsSoundOn()) {
                            MainCanvas.soundManager.SetSoundOn(false);
                            // The keypad toggle in the default branch writes Settings.musicOn
                            // the same way.
                            Settings.musicOn = false;
                            MainCanvas.soundManager.Stop();
                        } else {
                            MainCanvas.soundManager.SetSoundOn(true);
                            Settings.musicOn = true;
                            MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1); //Music
                        }
                        break;
                    }
                }
            } else if(Keys.isFKRightCode(code)) {
                // Right soft key opens ScreenRealyQuit from any item, passing selectorCompId.
                mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(mainCanvas, selectorCompId));
            } else {
                switch(code) {
                    // These four codes skip navigation but still reach the assignments after the
                    // switch.
                    case 49: // key 1
                    case 51: // key 3
                    case 57: // key 9
                    case 55: // key 7
                        break;
                    default:
                        // Navigation is a ring over ids 0 to 3: action 1 steps back (0 wraps to
                        // 3), action 2 steps forward (3 wraps to 0), action 5 acts on the row; any
                        // other id, e.g. after a settings touch, ignores them.
                        switch(selectedCompId) {
                            case COMP_ID_PLAY:
                                if(Keys.isActionGeneratedByKey(1, code)){
                                    selectedCompId = COMP_ID_ABOUT;
                                } else if(Keys.isActionGeneratedByKey(2, code)){
                                    selectedCompId = COMP_ID_INSTRUCTIONS;  
                                    System.out.println("a teraz este dalej");
                                } 
                                else if(Keys.isActionGeneratedByKey(5, code)){ 
                                    // Opens the same screen the left soft key opens for this row.
                                    mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));                    
                                }
                                break;
                            case COMP_ID_INSTRUCTIONS:
                                if(Keys.isActionGeneratedByKey(1, code)){
                                    selectedCompId = COMP_ID_PLAY;  
                                }else if(Keys.isActionGeneratedByKey(2, code)) {
                                    selectedCompId = COMP_ID_SCORE;
                                }
                                else if(Keys.isActionGeneratedByKey(5, code)){ 
                                    mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
                                }
                                break;
                            case COMP_ID_SCORE:
                                if(Keys.isActionGeneratedByKey(1, code)){
                                    selectedCompId = COMP_ID_INSTRUCTIONS;
                                } else if(Keys.isActionGeneratedByKey(2, code)) {
                                    selectedCompId = COMP_ID_ABOUT;
                                }
                                else if(Keys.isActionGeneratedByKey(5, code)){ 
                                    mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
                                }
                                break;
                            case COMP_ID_ABOUT: // sound toggle item
                                if(Keys.isActionGeneratedByKey(1, code)){
                                    selectedCompId = COMP_ID_SCORE;
                                } else if(Keys.isActionGeneratedByKey(2, code)){
                                    selectedCompId = COMP_ID_PLAY;
                                } 
                                else if(Keys.isActionGeneratedByKey(5, code)){ 
                                   if(MainCanvas.soundManager.IsSoundOn()) {
                                        MainCanvas.soundManager.SetSoundOn(false);
                                        Settings.musicOn = false;
                                        MainCanvas.soundManager.Stop();
                                    } else {
                                        MainCanvas.soundManager.SetSoundOn(true);
                                        Settings.musicOn = true;
                                        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                                    }
                                }
                                break;
                        }
                        break;
                }
                // Every key that reaches here moves the highlight to the selection and stores it
                // in forcedCompId, which pointerReleased restores after a touch.
                selectorCompId = selectedCompId;
                lastKey = selectedCompId;
                forcedCompId = selectedCompId;
            }
            ((Canvas)mainCanvas).repaint();
        }
    }
    
    /**
     * Field initializers run before the constructor body, so these three copy the default 0
     * (COMP_ID_PLAY), not selectedItem; forcedCompId stays 0 until a key reaches the final branch
     * of keyReleased.
     */
    private int selectedPointerItem = selectedCompId;
    private int pointedCompId = selectedCompId;
    private int forcedCompId = selectedCompId;
    
    static{
        System.out.print("x co ti jebe");
    }
    /** Called when pointer is pressed.
     * It is called from MainCanvas and doesn't have to be called.
     * @param x pointer's coordinate X
     * @param y pointer's coordinate Y
     */
    public void pointerPressed(int x, int y) {
        // Rectangles are tested in id order and the first hit wins; reaching index COMP_ID_NONE
        // means none of 0 to 5 held the point, so selection and highlight are cleared.
        for(int i = 0; i < rectItems.length; i++) {
            // the last slot has no rectangle and means nothing was hit
            if(i == COMP_ID_NONE) {
                selectedCompId = COMP_ID_NONE;
                selectorCompId = selectedCompId;
                ((Canvas)mainCanvas).repaint();
                break;
            }
            if(i != COMP_ID_NONE && rectItems[i].contains(x, y)) {
                // Only ids up to COMP_ID_SETTINGS update selectedPointerItem; a quit touch keeps
                // the old value.
                selectedPointerItem = i <= COMP_ID_SETTINGS ? i : selectedPointerItem;
                selectedCompId = i;
                pointedCompId = i;
                switch(selectedCompId) {
                    // Settings becomes selected but does nothing and keeps the old highlight.
                    case COMP_ID_SETTINGS: 
                        break;
                    case COMP_ID_QUIT: 
                        // A quit touch only presses a simulated key in Keys; the action waits for
                        // pointerReleased.
                        Keys.keyPressed(-7);
                        break;
                    default:
                        // Rows 0 to 3 move the highlight to the touch and press a simulated 53,
                        // the Canvas code for key 5, turned into keyReleased(53) on release.
                        selectorCompId = i;
                        lastKey = selectedCompId;
                        Keys.keyPressed(53);
                        ((Canvas)mainCanvas).repaint();
                        break;
                }
                break;
            }
        }
    }
    /** Called when pointer is dragged.
     * It is called from MainCanvas and doesn't have to be called.
     * @param x pointer's coordinate X
     * @param y pointer's coordinate Y
     */
    public void pointerDragged(int x, int y) {
        if(selectedCompId != COMP_ID_NONE) { // if something is selected
            // Leaving the touched rectangle releases the simulated key in Keys directly, without
            // calling this screen's keyReleased.
            if(!rectItems[selectedCompId].contains(x, y)) { // if is pointer out of rectangle
                switch(selectedCompId) {
                    case COMP_ID_SETTINGS:
                        break;
                    case COMP_ID_QUIT:
                        Keys.keyReleased(-7);
                        break;
                    default:
                        Keys.keyReleased(53);
                        break;
                }
            }
        } else {
            // Nothing selected: clears both ids again and repaints.
            selectedCompId = COMP_ID_NONE;
            selectorCompId = selectedCompId;
            ((Canvas)mainCanvas).repaint();
        }
    }
    /** Called when pointer is released.
     * It is called from MainCanvas and doesn't have to be called.
     * @param x pointer's coordinate X
     * @param y pointer's coordinate Y
     */
    public void pointerReleased(int x, int y) {
        // keyReleased below still sees the touched item in selectedCompId. The reset to
        // forcedCompId must stay after this switch, or the key would act on the wrong item.
        if(selectedCompId != COMP_ID_NONE) { // if something is selected
            switch(selectedCompId) {
                case COMP_ID_SETTINGS:
                    break;
                case COMP_ID_QUIT:
                    // The quit screen opens through keyReleased, and only while the simulated key
                    // is held, so dragging off the area cancels it.
                    if(Keys.isKeyPressed(-7)) {
                        keyReleased(-7);
                        Keys.keyReleased(-7);
                    }
                    break;
                default:
                    // Re-enables input before the routed keyReleased, which would drop the key
                    // while activeButton is false.
                    activeButton = true;
                    if(Keys.isKeyPressed(53)) {
                        // With selectedCompId still the touched row, keyReleased(53) moves or acts
                        // on that row; if it reaches the final branch it also sets forcedCompId to
                        // that row, so the reset below keeps it.
                        keyReleased(53);
                        Keys.keyReleased(53);
                    }
                    break;
            }
        }
        // Falls back to the last key-chosen item, so a touch on settings, quit or empty space
        // leaves the highlight where keys left it.
        selectedCompId = forcedCompId;
        selectorCompId = selectedCompId;
        ((Canvas)mainCanvas).repaint();
    }
}
