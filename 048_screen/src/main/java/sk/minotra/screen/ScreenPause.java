/*
 * Shows a pause dialog as a three-slot carousel over four items (resume, sounds, instructions and
 * menu). The main slot holds selectedItem, and the upper and lower slots show its neighbours,
 * wrapping at both ends. beforeShow optionally loads resources, copies the sound state into
 * isSoundOn, picks images and sprites, and then calls calculatePositions to lay out the slots and
 * touch rectangles, so it must run before paint or any input. Keys and touches scroll the carousel
 * with setUp and setDown or arm the main slot with press. release then calls select only while
 * isOnMainBtn is set, and select toggles sound or switches to another screen.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.coords.Coords;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenPause implements IScreen
{
	MainCanvas mainCanvas;
	Coords coords;
	
	/**
	 * Cleared by checkLowMem. While it is false, paint clears the screen to black,
	 * calculatePositions builds the main-slot rectangle, and resume may pick ScreenLoading.
	 */
	boolean isComplete;
	
	public static final int COMP_ID_RESUME = 0;
	public static final int COMP_ID_SOUNDS = 1;
	public static final int COMP_ID_INSTRUCTIONS = 2;
	public static final int COMP_ID_MENU = 3;
	public static final int TOTAL_COMP_IDS = 4;

	public static final int SPR_RESUME = 0;								// Play icon frame ID.
	public static final int SPR_SOUNDS_ON = 7;							// Sound on icon frame ID.
	public static final int SPR_SOUNDS_OFF = 8;							// Sound off icon frame ID.
	public static final int SPR_INSTRUCTIONS = 3;						// Instructions icon frame ID.
	public static final int SPR_MENU = 11;								// Menu icon frame ID.
	/**
	 * Indexed by the COMP_ID constants. The two arrays differ only at COMP_ID_SOUNDS, so isSoundOn
	 * changes only the sounds icon.
	 */
	public static final int[] SPR_ITEMS_ON  = { SPR_RESUME, SPR_SOUNDS_ON, SPR_INSTRUCTIONS, SPR_MENU };
	public static final int[] SPR_ITEMS_OFF = { SPR_RESUME, SPR_SOUNDS_OFF, SPR_INSTRUCTIONS, SPR_MENU };
	
	// Touch areas of the up, main and down buttons.
	Rectangle[] rectItems = new Rectangle[ TOTAL_COMP_IDS - 1 ];
	
	/**
	 * Kept in 0..TOTAL_COMP_IDS-1 by setUp and setDown. The constructor value is stored as given,
	 * and paintDialogItems indexes the frame arrays with it and its neighbours, so it must already
	 * be in that range.
	 */
	public int selectedItem;
	public int posX, posYTitle, posYMaster, posYUp, posYMain, posYDown;
	public int timerPressed, timerReleased, timerSelected, timerScrolled;
	boolean isSoundOn;							// Whether sound is turned ON/OFF.
	boolean isPressed;							// Denotes if there has been a pressed event.
	/**
	 * Set when a press starts on the main slot or the action key is released, and cleared when a
	 * drag leaves the slot or select runs. release calls select only while it is true.
	 */
	boolean isOnMainBtn;
	boolean isLoadAll;
	/**
	 * True only while beforeShow runs, and keyPressed ignores keys while it is set.
	 */
	boolean isLoadingFlag;
	
	Image imgBtnUp, imgBtnDown, imgMaster, imgCircle;
	Sprite sprIconUp, sprIconMain, sprIconDown;
	
	public ScreenPause( MainCanvas mainCanvas, int selectedItem , boolean isLoadAll )
	{
		this.mainCanvas = mainCanvas;
		this.selectedItem = selectedItem;
		this.isLoadAll = isLoadAll;
	}
	
	
	public void beforeShow()
	{
		this.isLoadingFlag = true;
		checkLowMem();
		coords = new Coords();
		
		// loadAll loads image indices 72, 73 and 75 and sprite 14 among others, which are the
		// entries read below, so it runs first.
		if(isLoadAll)
		{
			loadAll();
		}
		
		// Copies the manager's state into isSoundOn, which later picks the sounds icon frame, and
		// starts the menu sound when sound is on.
		if(MainCanvas.soundManager.IsSoundOn())
		{
			MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
			isSoundOn = true;
		}
		else
		{
			isSoundOn = false;
		}
		
		imgBtnDown = Resources.resImgs[73];
		imgCircle = Resources.resImgs[75];
		imgBtnUp = Resources.resImgs[73];
		imgMaster = Resources.resImgs[72];
		
		// All three icon fields refer to the same Sprite, so paintDialogItems sets the frame and
		// position right before each paint.
		sprIconUp = Resources.resSprs[14];
		sprIconMain = Resources.resSprs[14];
		sprIconDown = Resources.resSprs[14];
		
		// Runs last because it reads the sizes of imgMaster, imgBtnUp and imgBtnDown assigned
		// above.
		calculatePositions();
		
		this.isLoadingFlag = false;
	}
	
	public void checkLowMem()
	{
		 isComplete = false;
	}
	
	public void afterHide()
	{
		
	}

	public void beforeInteruption()
	{
		if(MainCanvas.soundManager.IsSoundOn())
	    {
	      MainCanvas.soundManager.Stop();
	    }
	}

	public void afterInteruption()
	{
		if(MainCanvas.soundManager.IsSoundOn())
	    {
			// Play is evaluated before the counter test, so if Play keeps failing it is called 11
			// times: once for each counter value 0..9 and once more when the counter reaches 10.
			int counterPlaySounds = 0;
		    // Retries Play a limited number of times, yielding between attempts, and returns even
		    // if Play keeps failing.
		    while(! MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1) && counterPlaySounds < 10)
		    {
		    	counterPlaySounds++;
		    	Thread.yield();
		    }
	    }
	}
		
	private void calculatePositions()
	{
		timerPressed = 0;
		timerReleased = 0;
		timerSelected = 0;
  		timerScrolled = 0;  	 
  		
		isPressed = false;
		
		posX = MainCanvas.WIDTH >> 1;
		
		// Slot centres are measured up from the bottom edge. For example, with HEIGHT 320,
		// shiftMaster 10 and shiftBtnDown 40, posYDown is 320 - 50 = 270.
		posYDown = MainCanvas.HEIGHT - (coords.shiftBtnDown + coords.shiftMaster);
		posYMain = MainCanvas.HEIGHT - (coords.shiftBtnMain + coords.shiftMaster);
		posYUp = MainCanvas.HEIGHT - (coords.shiftBtnUp + coords.shiftMaster);
		// This is the top edge of the master image, which is drawn with a TOP anchor, so its
		// bottom sits shiftMaster above the screen bottom.
		posYMaster = MainCanvas.HEIGHT - (imgMaster.getHeight() + coords.shiftMaster);

		if(coords.isTitle)
		{
			// Set only when coords.isTitle is true; otherwise it keeps its previous value.
			posYTitle = MainCanvas.HEIGHT - (imgMaster.getHeight() + coords.shiftMaster + coords.shiftTitle);
		}
		
		// Rectangles are centred on the slot points to match the VCENTER|HCENTER drawing. A 60 by
		// 40 button at posX 120 and posYUp 200 starts at (90, 180).
		rectItems[0] = new Rectangle(posX - ( imgBtnUp.getWidth() >> 1),
			     						    posYUp - ( imgBtnUp.getHeight() >> 1),
			     						    imgBtnUp.getWidth(),
			     						    imgBtnUp.getHeight() );
		
		// beforeShow clears isComplete through checkLowMem before this runs, so the main-slot
		// rectangle used by the pointer handlers exists after beforeShow.
		if(!isComplete)
		{
	      rectItems[1] = new Rectangle(posX - ( imgBtnDown.getWidth() >> 1),
			                                       posYMain - ( imgBtnDown.getHeight() >> 1),
			                                       imgBtnDown.getWidth(),
			                                       imgBtnDown.getHeight() );
		}	
				
		rectItems[2] = new Rectangle( posX - ( imgBtnDown.getWidth() >> 1),
                                                  posYDown - ( imgBtnDown.getHeight() >> 1),
                                                  imgBtnDown.getWidth(),
					    						  imgBtnDown.getHeight() ); 
	}
	

	
	public void update(long lastRunLenght)
	{

	}

	public void paint(Graphics g)
	{
		if(!isComplete)
		{
			g.setColor(0x000000);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}
		paintDialog(g);
	}
	
	private void paintDialog( Graphics g)
	{
		// The master panel is drawn first so the buttons and icons paint over it.
		g.drawImage( imgMaster, posX, posYMaster, Graphics.TOP | Graphics.HCENTER );
		
		g.drawImage( imgBtnUp, posX, posYUp, Graphics.VCENTER | Graphics.HCENTER );
		g.drawImage( imgBtnDown, posX, posYDown, Graphics.VCENTER | Graphics.HCENTER );
		
		paintDialogItems(g);
	}

	public void paintDialogItems( Graphics g )
	{
		// The upper slot shows the previous item, wrapping from resume to menu. For example,
		// selectedItem 1 with sound on gives frames 0, 7 and 3 for the upper, main and lower
		// slots.
		if( selectedItem == COMP_ID_RESUME )
		{
			if ( isSoundOn )
			{
				sprIconUp.setFrame( SPR_ITEMS_ON[ COMP_ID_MENU ] ); // menu
			}
			else
			{
				sprIconUp.setFrame( SPR_ITEMS_OFF[ COMP_ID_MENU ] );
			}
		}
		else
		{
			if ( isSoundOn )
			{
				sprIconUp.setFrame( SPR_ITEMS_ON[ selectedItem - 1 ] );
			}
			else
			{
				sprIconUp.setFrame( SPR_ITEMS_OFF[ selectedItem - 1 ] );
			}
		}	
		sprIconUp.setPosition( posX - (sprIconUp.getWidth() >> 1),
						 posYUp - (sprIconUp.getHeight() >> 1));
		sprIconUp.paint(g);
				
		if ( isSoundOn )
		{
			sprIconMain.setFrame( SPR_ITEMS_ON[ selectedItem ] );
		}
		else
		{
			sprIconMain.setFrame( SPR_ITEMS_OFF[ selectedItem ] );
		}
		sprIconMain.setPosition( posX - (sprIconMain.getWidth() >> 1),  posYMain - (sprIconMain.getHeight() >> 1) );
		sprIconMain.paint(g);
		
		
		// The lower slot shows the next item, wrapping from menu back to resume.
		if ( selectedItem == COMP_ID_MENU )
		{
			if ( isSoundOn )
			{
				sprIconDown.setFrame( SPR_ITEMS_ON[ COMP_ID_RESUME ] );	// resume
			}
			else
			{
				sprIconDown.setFrame( SPR_ITEMS_OFF[ COMP_ID_RESUME ] );
			}
		}
		else
		{
			if ( isSoundOn )
			{
				sprIconDown.setFrame( SPR_ITEMS_ON[ selectedItem + 1 ] );
			}
			else
			{
				sprIconDown.setFrame( SPR_ITEMS_OFF[ selectedItem + 1 ] );
			}
		}
		
		sprIconDown.setPosition( posX - (sprIconDown.getWidth() >> 1),  posYDown - (sprIconDown.getHeight() >> 1) );
		sprIconDown.paint(g);
	}
	
	public void keyPressed(int keyCode)
	{
		if(!MainCanvas.touchActivated && !isLoadingFlag)
		{            
            // While a press is armed, further keys are ignored until keyReleased releases it.
            if( !isPressed )
            {
                /*if keyPad UP is pressed*/
                if( Keys.isActionGeneratedByKey( 1, keyCode ) )
                {
                    setUp( );                
                }
                
                /*if keyPad DOWN is pressed*/
                if( Keys.isActionGeneratedByKey( 2, keyCode ) )
                {
                	setDown( );
                }
                
                if ( Keys.isActionGeneratedByKey( 5, keyCode ) )
                {
                    press( );
                }
            }
		}
	}
	
	public void keyReleased(int keyCode)
	{
		if(!MainCanvas.touchActivated)
		{			
		    // Key releases carry no position, so isOnMainBtn is forced true to let release call
		    // select.
		    if ( Keys.isActionGeneratedByKey( 5, keyCode ) && isPressed )
		    {
		        isOnMainBtn = true;
		        release();
		    }
		}
	}
	
	public void setUp()
	{
		// Wraps downward, so 0 becomes TOTAL_COMP_IDS - 1, which is 3.
		selectedItem--;
	    if(selectedItem < 0)
	    {
	    	selectedItem = TOTAL_COMP_IDS - 1;
	    }
	    ((Canvas)mainCanvas).repaint ();
	}
	
	public void setDown()
	{
		// Wraps upward: 3 + 1 = 4, and 4 % 4 is 0.
		selectedItem = ( selectedItem + 1 ) % TOTAL_COMP_IDS;
	    ((Canvas)mainCanvas).repaint ();
	}
	
	public void pointerPressed(int x, int y)
	{
		// The rectangles are slot positions, not items. The upper and lower buttons only scroll,
		// and only the main button arms a press.
		if ( rectItems[ 0 ].contains( x, y ) )
		{
			setUp();
		}
		else if ( rectItems[ 1 ].contains( x, y ) )
		{
			isOnMainBtn = true;
			press();
		}
		else if( rectItems[ 2 ].contains( x, y ) )
		{
			setDown();
		}
	}

	public void pointerDragged(int x, int y)
	{
		// Dragging off the main slot clears isOnMainBtn first, so release resets the press without
		// calling select.
		if ( !rectItems[ 1 ].contains( x, y ) )
		{
			isOnMainBtn = false;
            release();
		}
	}

	public void pointerReleased(int x, int y)
	{
		// Selects only if the press began on the main slot and the pointer never dragged off it.
		if ( rectItems[ 1 ].contains( x, y ) && isPressed && isOnMainBtn)
		{
			release();
		}
	}

	public void press()
	{
		isPressed = true;
		((Canvas)mainCanvas).repaint ();
	}
	
	public void release()
    {
        // The unpressed state is painted at once through serviceRepaints, before select can
        // replace this screen.
        isPressed = false;
        ((Canvas)mainCanvas).repaint ();
        ((Canvas)mainCanvas).serviceRepaints ();
        if(isOnMainBtn)
        {
            select();
        }
    }
	
	/*
	 * Menu select item.
	 */
	public void select()
	{
		// Cleared first so that a later release without a new press cannot select again.
		isOnMainBtn = false;
		switch(selectedItem)
		{
		case COMP_ID_RESUME:	
			// freeAll releases the resources before the game screen is chosen. ScreenLoading is
			// used only when isComplete is false and MainCanvas.isRotated is set; otherwise
			// ScreenGame is created with true.
			freeAll();
			if ( !isComplete && MainCanvas.isRotated  ) 
			{
				mainCanvas.changeLastActiveScreen(new ScreenLoading(mainCanvas));
			}	
			else
			{
				mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, true));
			}			
			break;
			
		case COMP_ID_SOUNDS:
			// Toggles both isSoundOn, which picks the sounds icon frame, and the manager's state,
			// starting or stopping the menu sound.
			if(!isSoundOn)
			{
				isSoundOn = true;
				MainCanvas.soundManager.SetSoundOn(true);
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
			}
			else
			{
				isSoundOn = false;
				MainCanvas.soundManager.SetSoundOn(false);
				MainCanvas.soundManager.Stop();
			}
			break;

		case COMP_ID_INSTRUCTIONS:
			mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas,false));
			((Canvas)mainCanvas).repaint ();
			((Canvas)mainCanvas).serviceRepaints ();
			break;
            
		case COMP_ID_MENU:
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,0,false));
            ((Canvas)mainCanvas).repaint ();
            ((Canvas)mainCanvas).serviceRepaints ();
			break;
        default:
                break;
		}
		((Canvas)mainCanvas).repaint ();
	}
	
	/**
	 * Loads the same image and sprite index sets that freeAll releases, so the two lists must be
	 * kept identical.
	 */
	public void loadAll()
	{
		Resources.loadImages(new int[]{ 76,
				                        73,
				                        75,
				                        1
						              });
	    Resources.loadImages(new int[]
	    {
	          72
	    });
	    
		Resources.loadSprites(new int[]{ 1,
	                                     14,
	                                     15,
                                         16,
                                         17,
                                         18,
                                         22
                                          });
	}
	
	/**
	 * Releases exactly the indices loadAll loads, whether or not this screen was created with
	 * isLoadAll.
	 */
	public void freeAll()
	{	
		Resources.freeImages(new int[]{ 76,
										73,
										75,
										1
						              });
	    Resources.freeImages(new int[]
	    {
	          72
	    });
	    
	    Resources.freeSprites(new int[]{ 1,
	                                     14,
	                                     15,
                                         16,
                                         17,
                                         18,
                                         22
                                          });
	}
}
