/*
 * A two-choice quit prompt: it loads its images, sprites, text and font before being shown and
 * frees the same resource ids after being hidden, and it draws a body message, a title bar, a
 * bottom strip and soft-key graphics on each paint. Releasing the left soft key ends the
 * application through X.quitApp, and releasing the right one swaps in a ScreenMenu built with the
 * id given to the constructor. Touches on two bottom rectangles are turned into presses of key
 * codes -6 and -7 in Keys, and the pointer release feeds the same code into keyReleased.
 * beforeShow must run before paint or any pointer call, because it builds the rectangles and the
 * wrapped title they read.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenRealyQuit implements IScreen {

    /**
     * Used as a MainCanvas for sound and screen switching, and cast to Canvas whenever the real
     * display size or a repaint is needed.
     */
    private MainCanvas mainCanvas;
    /**
     * Indexes into rectItems; pointerPressed maps YES to key code -6 and NO to -7.
     */
    private static final int
            COMP_ID_YES =       0,
            COMP_ID_NO =        1,
            TOTAL_COMP_IDS =    2;
    private int interuption    =    0;
    private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
    private Rectangle rectDialog;
    /**
     * selectedCompId remembers which rectangle the pointer last hit, so drag and release know
     * which synthetic key to undo; selectedComMenuId is only passed back to ScreenMenu.
     */
    private int selectedCompId, selectedComMenuId;
    /**
     * Position counters stepped one pixel at a time by the private show and hide loops below;
     * calculatePositions gives them off-screen start values.
     */
    private int
    resource = 0,
    resourceFrame = 0,
    repeats = 0,
    resourceFrame1 = 0,
    repeats1 = 0;
    private int fkAnimation=0;
    private int fkIconAnimation=0;
    private int logoAnimation=0;
    private int textAnimation=0;
    private int bottomShow=0;
    private int bottomHide=0;
    private int bottomAnimationS=0;
    private int bottomAnimationH=0;
    private int topAnimation=0;
    private int topMove=0;
    boolean bottom=false;
    private int bodyAnimation2=0;
    private int bodyAnimation=0;
    private int  fkAnimationR=0;
    private int fkAnimationL=0;
    private int fkIconAnimationR=0;
    private int fkIconAnimationL=0;
    private int hideFkLAnimation=0;
    private int hideFkRAnimation=0;
    private int showFkLAnimation=0;
    private int showFkRAnimation=0;
    private PreparedText title;

    public ScreenRealyQuit(MainCanvas _mainCanvas, int _type) {


        this.mainCanvas = _mainCanvas;
        this.selectedComMenuId = _type;
    }

    /**
     * Sprites must be loaded before calculatePositions, which reads sprite sizes; text 0 and font
     * 3 must be loaded before the title is wrapped to the canvas width.
     */
    public void beforeShow() {
        Resources.loadImages(new int[] {15, 17});
        Resources.loadSprites(new int[] {19, 17, 15, 16, 18, 16, 0, 16});
        calculatePositions();
        Resources.loadText(0);
        Resources.loadGFont(3);
       if (!Resources.sysFont)Resources.loadGFont(3);
       
       title=new PreparedText(Resources.resGFonts[3]);
       title.prepareText(Resources.resTexts[0].getHashedString(2), ((Canvas)mainCanvas).getWidth());
    }

    /**
     * Frees exactly the id lists loaded in beforeShow, so the two lists must be edited together.
     */
    public void afterHide() {
        Resources.freeImages(new int[] {15, 17});
        Resources.freeSprites(new int[] {19, 17, 15, 16, 18, 16, 0, 16});
       Resources.freeGFont(3);
    }

    /**
     * Stops the sound while interrupted; afterInteruption restarts the menu sound with the same -1
     * argument update uses.
     */
    public void beforeInteruption() {
        mainCanvas.soundManager.Stop();

    }

    public void afterInteruption() {
        mainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
    }

    /**
     * Builds the dialog and hit rectangles from sprite sizes, e.g. HEIGHT 320, sprite 18 height
     * 30, sprite 15 height 40 and image 15 height 4 give a dialog at y 44 with height 250; with
     * sprite 16 width 20 each button is 30 wide, YES at x 0 and NO at WIDTH-30, both on the bottom
     * row.
     */
    private void calculatePositions() {
        int icon_w = ((Layer)Resources.resSprs[0]).getWidth();
        int icon_h = ((Layer)Resources.resSprs[0]).getHeight();
        int icon_encon_w = ((Layer)Resources.resSprs[0]).getWidth();
        int w = ((Layer)Resources.resSprs[16]).getWidth();
        int h = ((Layer)Resources.resSprs[16]).getHeight();
        int h1 = ((Layer) Resources.resSprs[18]).getHeight();
        int topBorder = ((Layer) Resources.resSprs[15]).getHeight();
        int top = icon_w;
        int rect_w = MainCanvas.WIDTH;
        int rect_h = (MainCanvas.HEIGHT - ((Layer)Resources.resSprs[18]).getHeight() -
                ((Layer)Resources.resSprs[15]).getHeight());
        int rect_x = 0;
        int rect_y = topBorder+Resources.resImgs[15].getHeight();

       rectDialog = new Rectangle(rect_x, rect_y , rect_w, rect_h);
       rectItems[COMP_ID_YES] = new Rectangle(0, MainCanvas.HEIGHT-h , w+(w>>1), h);
       rectItems[COMP_ID_NO] = new Rectangle (MainCanvas.WIDTH - w-(w >> 1), MainCanvas.HEIGHT - h, w+(w>>1), h);
       // Start values put the animated parts just past the screen edges, such as the soft keys one
       // sprite width beyond the right edge.
       fkAnimation=((Canvas)mainCanvas).getWidth()+((Layer)Resources.resSprs[16]).getWidth();
       fkIconAnimation = ((Canvas)mainCanvas).getWidth()+((Layer)Resources.resSprs[0]).getWidth();
       bodyAnimation = rectDialog.y+rectDialog.height;
       bottomAnimationH = bottomHide = ((Canvas)mainCanvas).getHeight();
       bottomAnimationS = bottomShow = ((Canvas)mainCanvas).getHeight()  - ((Layer)Resources.resSprs[18]).getHeight();
       topAnimation = 0-((Layer)Resources.resSprs[16]).getHeight();
       bodyAnimation = rectDialog.y+rectDialog.height;
       fkAnimationR = ((Canvas)mainCanvas).getWidth();
       fkAnimationL = 0-w;
       fkIconAnimationR = ((Canvas)mainCanvas).getWidth()+icon_encon_w;
       fkIconAnimationL = 0-icon_encon_w;
       showFkRAnimation=((Canvas)mainCanvas).getWidth()+icon_encon_w;
       hideFkRAnimation=((Canvas)mainCanvas).getWidth()-icon_encon_w;
       showFkLAnimation=0+icon_encon_w;
       hideFkLAnimation=0-icon_encon_w;
  
    }
    

    /**
     * Countdown for restarting the menu sound. While interuption_nokia is 0, each update
     * decrements it from 10 to 0; the next call with mainCanvas.nokia set to 1 clears the flag,
     * plays the sound and resets the countdown, so a restart comes at least eleven updates after
     * the previous one.
     */
    int cycle = 10;
    public void update(long lastRunLenght) {
        if( MainCanvas.interuption_nokia == 0){
             if (cycle > 0)
                 cycle--;
             else if (mainCanvas.nokia == 1){
                    mainCanvas.nokia = 0;
                    mainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                    cycle = 10;
               }
         }
        if(Keys.isKeyPressed(-6))
        {
        }
    }
    private void textAnimation(boolean show)
    {
    }
    /**
     * Steps topAnimation up by one per pass until it reaches 0, so it must start at or below 0, as
     * calculatePositions arranges; each step only requests a repaint.
     */
    private void topAnimationShow()
    {
        while(topAnimation != 0)
        {
            topAnimation ++;
            mainCanvas.repaint();
        }
    }
    /**
     * Moves topAnimation down to minus sprite 15's height; the loop ends only if it starts at or
     * above that value.
     */
    private void topAnimationHide()
    {
        while(topAnimation != 0-((Layer)Resources.resSprs[15]).getHeight())
        {
            topAnimation --;
            mainCanvas.repaint();
        }


    }
    /**
     * Slides the body edge up to rectDialog.y while bodyAnimation2 grows by the same amount, so
     * the two stay mirrored.
     */
    private void bodyAnimationShow()
    {
        while(bodyAnimation != rectDialog.y)
        {
            bodyAnimation--;
            bodyAnimation2++;
            mainCanvas.repaint();
        }


    }
    /**
     * Reverses the body slide until bodyAnimation reaches the bottom strip's top, then records
     * that the bottom strip is no longer shown.
     */
    private void bodyAnimationHide()
    {
        while(bodyAnimation < bottomAnimationS)
        {
            bodyAnimation++;
            bodyAnimation2--;
            mainCanvas.repaint();
        }
        bottom=false;

    }
    /**
     * Moves bottomHide down to the shown position, canvas height minus sprite 18's height, then
     * sets bottom.
     */
    private void bottomAnimationShow()
    {
        while(bottomHide != bottomAnimationS)
        {
            bottomHide--;
            mainCanvas.repaint();
        }
        bottom=true;
    }
    private void bottomAnimationHide()
    {
        while(bottomHide != bottomAnimationH)
        {
            bottomHide++;
            mainCanvas.repaint();
        }
    }
    /**
     * First slides the right soft key in until it sits one sprite width from the right edge while
     * the left one moves toward 0, then does the same for the icons; the != tests need each
     * counter to start on the far side of its target.
     */
    private void fkAnimationShow()
    {
        while (fkAnimationR != ((Canvas)mainCanvas).getWidth()-((Layer)Resources.resSprs[16]).getWidth())
        {

            fkAnimationR--;
            if(0 > fkAnimationL)
            {
                fkAnimationL++;
            }
            mainCanvas.repaint();
        }
        while(fkIconAnimationR != hideFkRAnimation)
        {
            fkIconAnimationR--;
            if(fkIconAnimationL != 0)
            {
           fkIconAnimationL++;
            }
          mainCanvas.repaint();
        }
    }
    /**
     * Runs the show steps in reverse order: icons leave first, then the soft-key sprites move back
     * one sprite width beyond each edge.
     */
    private void fkAnimationHide()
    {
         while(fkIconAnimationR != showFkRAnimation)
        {
            fkIconAnimationR++;
            if(fkIconAnimationL > hideFkLAnimation)
            {
            fkIconAnimationL--;
            }
          mainCanvas.repaint();
        }
        while (fkAnimationR != ((Canvas)mainCanvas).getWidth()+((Layer)Resources.resSprs[16]).getWidth())
        {

            fkAnimationR++;
            if(0-((Layer)Resources.resSprs[16]).getWidth() < fkAnimationL)
            {
                fkAnimationL--;
            }
            mainCanvas.repaint();
        }



    }
    /**
     * Drawing order sets the layering: background, then the body, then the top and bottom bars
     * over it, and the soft keys last so nothing hides them.
     */
    public void paint(Graphics g) {
        {
            //background
            g.setColor(0,20,80);
            g.fillRect(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
              paintBody(g);

              paintTop(g);
              paintBottom(g);
            paintFK(g);
            
        }
    }

    /**
     * Draws the border image just above the dialog and again at its lower edge, with sprite 18
     * centred on the bottom edge of the canvas.
     */
    private void paintBottom(Graphics g)
    {
        Image border = Resources.resImgs[15];
        g.drawImage(border, 0, rectDialog.y-border.getHeight(), Graphics.LEFT|Graphics.TOP);
        Sprite s = Resources.resSprs[18];
        s.setFrame(0);
        
            s.setPosition(((Canvas)mainCanvas).getWidth()/2-((Layer)s).getWidth()/2,
               ((Canvas)mainCanvas).getHeight()-((Layer)Resources.resSprs[18]).getHeight());
        s.paint(g);

        g.drawImage(border, 0, rectDialog.y+rectDialog.height-border.getHeight(), Graphics.LEFT|Graphics.TOP);
    }
    /**
     * With the system font the message is shifted up by half a line so its middle sits at screen
     * centre; otherwise GFont draws it at the centre with anchor mode 3.
     */
    private void paintBody(Graphics g)
    {
        	g.setColor(10, 60, 120);

        //body paint
        g.setColor(10, 60, 120);
        g.fillRect(rectDialog.x, rectDialog.y, rectDialog.width , rectDialog.height );
       //text
      if(Resources.sysFont)
        {
            g.setFont(Font.getDefaultFont());
            g.setColor(0xD2C61C);
            g.drawString(Resources.resTexts[0].getHashedString(2), MainCanvas.WIDTH>>1, (MainCanvas.HEIGHT>>1)-(Font.getDefaultFont().getHeight()>>1) , Graphics.TOP|Graphics.HCENTER);
        
            g.setColor(0);
        }
        else
        {
            GFont f = Resources.resGFonts[3];
            String s = Resources.resTexts[0].getHashedString(2);
            f.drawString(g,s.toCharArray(), MainCanvas.WIDTH>>1, MainCanvas.HEIGHT>>1, 3);
        }
    }
    /**
     * Builds the title bar from sprite 16: frame 0 as the left cap at x 5, frame 1 tiled across,
     * frame 2 as the right cap, then the clock sprite and an icon over its centre.
     */
    private void paintTop(Graphics g)
    {
            Sprite number_time = Resources.resSprs[15];
            Sprite title_menu = Resources.resSprs[16];
            Image background = Resources.resImgs[17];
            Sprite icons = Resources.resSprs[17];
            Image border = Resources.resImgs[15];

            int x = 0;
            Rectangle rectText = new Rectangle();
            // The title text starts past the left cap's half-width and the clock sprite, plus a 5
            // pixel margin.
            x = 5+((Layer)title_menu).getWidth()/2+((Layer)number_time).getWidth();
            int y = ((Layer)number_time).getHeight()/2-((Layer)title_menu).getHeight()/2;
            rectText = new Rectangle(x,y,MainCanvas.WIDTH,((Layer)title_menu).getHeight());
            g.drawImage(background, 0, 0, Graphics.LEFT|Graphics.TOP);
            g.drawImage(background, 0, y+((Layer)title_menu).getHeight(), Graphics.LEFT|Graphics.TOP);
            title_menu.setFrame(0);
            title_menu.setPosition(5,y);
            title_menu.paint(g);
            title_menu.setFrame(1);
            // Tiles stop before the right cap, e.g. tile width 16 and WIDTH 240 give tiles at x
            // 16, 32 and so on up to 208, since the limit is 219.
            for(int i = ((Layer)title_menu).getWidth(); i < MainCanvas.WIDTH - 5 - ((Layer)title_menu).getWidth(); i+= ((Layer)title_menu).getWidth()){
               title_menu.setPosition(i,y);
               title_menu.paint(g);
            }
            title.drawText(g,rectText,0, 6);
            title_menu.setFrame(2);
            title_menu.setPosition(MainCanvas.WIDTH-((Layer)title_menu).getWidth()-5,y);
            title_menu.paint(g);

            number_time.setFrame(1);
            x = 5+((Layer)title_menu).getWidth()/2;
            y = 0;
            number_time.setPosition(x,y);
            number_time.paint(g);

            icons.setFrame(1);
            icons.setPosition(x+((Layer)number_time).getWidth()/2-((Layer)icons).getWidth()/2,
                              y+((Layer)number_time).getHeight()/2-((Layer)title_menu).getHeight()/2);
            icons.paint(g);
        // Draws the border image at the dialog's lower edge, the same place paintBottom draws its
        // second copy.
        g.drawImage(border, 0, rectDialog.y+rectDialog.height-border.getHeight(), Graphics.LEFT|Graphics.TOP);
    }
    /**
     * Draws the same message as paintBody without filling the dialog; paint does not call it.
     */
    public void paintDialogItems(Graphics g) {
      //text
      if(Resources.sysFont)
        {
            g.setFont(Font.getDefaultFont());
            g.setColor(0xD2C61C);
            g.drawString(Resources.resTexts[0].getHashedString(2), MainCanvas.WIDTH>>1, (MainCanvas.HEIGHT>>1)-(Font.getDefaultFont().getHeight()>>1) , Graphics.TOP|Graphics.HCENTER);
            g.setColor(0);
        }
        else
        {
            GFont f = Resources.resGFonts[3];
            String s = Resources.resTexts[0].getHashedString(2);
            f.drawString(g,s.toCharArray(), MainCanvas.WIDTH>>1, MainCanvas.HEIGHT>>1, 3);
        }
    }
    /**
     * Each corner gets two halves of sprite 16, the left pair starting half a sprite off-screen,
     * with icon frame 1 on the left and frame 2 on the right, centred vertically within the
     * soft-key height.
     */
    public void paintFK(Graphics g) {
        Sprite fk = Resources.resSprs[16];
        Sprite icons = Resources.resSprs[0];
        fk.setFrame(1);
        fk.setPosition(0-((Layer)fk).getWidth()/2,
                          ((Canvas)mainCanvas).getHeight()-((Layer)fk).getHeight());
        fk.paint(g);
        fk.setFrame(2);
        fk.setPosition(((Layer)fk).getWidth()/2,
                          ((Canvas)mainCanvas).getHeight()-((Layer)fk).getHeight());
        fk.paint(g);
        icons.setFrame(1);
         icons.setPosition(0,
                          ((Canvas)mainCanvas).getHeight()-((Layer)fk).getHeight()+
                          ((Layer)fk).getHeight()/2-((Layer)icons).getHeight()/2);
        icons.paint(g);
        fk.setFrame(1);
        fk.setPosition(((Canvas)mainCanvas).getWidth()-((Layer)fk).getWidth()/2,
                          ((Canvas)mainCanvas).getHeight()-((Layer)fk).getHeight());
        fk.paint(g);
        fk.setFrame(0);
        fk.setPosition(((Canvas)mainCanvas).getWidth()-((Layer)fk).getWidth()-((Layer)fk).getWidth()/2,
                          ((Canvas)mainCanvas).getHeight()-((Layer)fk).getHeight());
        fk.paint(g);
        icons.setFrame(2);
        icons.setPosition(((Canvas)mainCanvas).getWidth()-((Layer)Resources.resSprs[0]).getWidth(),
                          ((Canvas)mainCanvas).getHeight()-((Layer)fk).getHeight()+
                          ((Layer)fk).getHeight()/2-((Layer)icons).getHeight()/2);
        icons.paint(g);
    }

    public void keyPressed(int keyCode) {
    }

    /**
     * The action runs on release, not press, so the touch path can also trigger it through
     * pointerReleased; the repaint runs after either branch.
     */
    public void keyReleased(int keyCode) {
            if(Keys.isFKLeftCode(keyCode)) {
            	 X.quitApp();
            }else if(Keys.isFKRightCode(keyCode)) {
            mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, selectedComMenuId));
            }

        ((Canvas)mainCanvas).repaint();
    }

    /**
     * Only the first rectangle containing the point is taken; a touch outside both leaves
     * selectedCompId and the key states unchanged.
     */
    public void pointerPressed(int x, int y) {
        for(int i=0; i<rectItems.length; i++) {
            if(rectItems[i].contains(x,y)) {
                selectedCompId = i;
                switch (selectedCompId) {
                    case COMP_ID_YES:
                        Keys.keyPressed(-6);
                        break;
                    case COMP_ID_NO:
                        Keys.keyPressed(-7);
                        break;
                    default:
                        Keys.keyPressed(53);
                        break;
                }
                break;
            }
        }
    }

    /**
     * When the drag leaves the selected rectangle, its synthetic key is released and the hit test
     * runs again, so sliding onto the other button presses that one instead.
     */
    public void pointerDragged(int x, int y) {
        if (!rectItems[selectedCompId].contains(x,y)) {
            switch (selectedCompId) {
                    case COMP_ID_YES:
                        Keys.keyReleased(-6);
                        break;
                    case COMP_ID_NO:
                        Keys.keyReleased(-7);
                        break;
                    default:
                        Keys.keyReleased(53);
                        break;
                }
            pointerPressed(x, y);
        }
    }

    /**
     * Acts only if the key for the selected item is still held in Keys, so a drag that already
     * released it ends with no action; keyReleased runs before Keys is cleared.
     */
    public void pointerReleased(int x, int y) {
       switch (selectedCompId) {
                    case COMP_ID_YES:
                        if(Keys.isKeyPressed(-6))
                        {
                        keyReleased(-6);
                        Keys.keyReleased(-6);
                        }
                        break;
                    case COMP_ID_NO:
                        if(Keys.isKeyPressed(-7))
                        {
                        keyReleased(-7);
                        Keys.keyReleased(-7);
                        }
                        break;
                    default:
                        if(Keys.isKeyPressed(53))
                        {
                        keyReleased(53);
                        Keys.keyReleased(53);
                        }
                        break;
                }
    }
}
