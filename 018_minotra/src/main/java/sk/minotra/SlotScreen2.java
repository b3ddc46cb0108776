/*
 * Builds and runs a slot-machine board whose nodes are addressed by numeric id: buttons 2–5 and
 * 12–14, reels 6–8, bet animations 9–11, reel arrows 17–19, choice indicator 20, card counter 21,
 * wagon markers 101–108, symbol tiles 201–224 and nudge arrows 301–318. buildScreen creates that
 * board and stores it in the static screen field, which all other methods read, so it must run
 * first. All input goes through onButtonEvent: board events blink buttons or move the hand image,
 * bet-animation events commit reels, and button presses act only once all three reels are marked.
 * spin starts a feature round that walks a random selection through rows of symbol tiles, and the
 * feature button then acts on the tile where the walk stopped.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.ui.Board;
import sk.minotra.ui.Bounds;
import sk.minotra.ui.Metrics;
import sk.minotra.ui.Node;
import sk.minotra.ui.UiElement;
import sk.minotra.ui.render.Renderer;
import sk.minotra.ui.render.Stage;
import sk.minotra.ui.event.InputEvent;
import sk.minotra.ui.event.InputListener;

public final  class SlotScreen2 implements InputListener

{
	/**
	 * Replaced by every buildScreen call; the static helpers below dereference it, so they need a
	 * built board.
	 */
	public static Board screen;
	/**
	 * Row of symbol tiles being walked, 3 (ids 219–224) down to 0 (ids 201–206); it drops by one
	 * each time the walk lands on a triggered tile.
	 */
	private int spinCount;
	/**
	 * Position in selectedItems of the tile that blinks and that the spin and feature buttons act
	 * on; redrawn with game.randomInt over the current selection size.
	 */
	private int selectedIndex;
	private Vector selectedItems;
	/**
	 * Integer ids of triggered tiles, always in 207–224; each is the tile one row below a lit
	 * nudge arrow.
	 */
	private Vector triggeredIds;
	/**
	 * Held between 0 and 2 by addNudges; shown through node 21 as value pendingBonus-1 and hidden
	 * at 0.
	 */
	private int pendingBonus;
	/**
	 * Set when the walk lands on tile 211, 214 or 222, so the next spin press rolls an outcome
	 * instead of moving the walk.
	 */
	private boolean pendingChoice;
	/**
	 * Queue of number strings shown one by one on indicator 20; while it is non-empty hasChoices
	 * is true and the feature round runs.
	 */
	private Vector choiceList;
	private GameContext game;
	private GameState state;
	private Listener listener;
	private Stage model;

	private ReelsModel payTable;
	/**
	 * The static images and sprites are loaded on first use and reused by later builds and
	 * instances.
	 */
	private static Image backgroundImage=null;
	private static Image stakeImage=null;
	private static Image spinImage;
	private static Image collectImage;
	private static Image featureImage;
	private static Image holdImage;
	private static Image handImage;
	private Layer2 cardLayer;
	
	private static Image reelArrowImage=null;
	private static Sprite reelSprite=null;
	private static Sprite fruitsSprite=null;
	private static Sprite fruitSelectedSprite=null;
	private static Sprite coinsSprite=null;
	private static Image nudgeArrowImage=null;
	private static Sprite cardsSprite=null;
	
	
	/**
	 * Entry 0 is drawn for markers 101–107, entry 1 for marker 108.
	 */
	private static final String[] wagonPaths={
		"/wagon.png",
		"/wagon2.png",
	};
	private static Image[] wagonImages =new Image[wagonPaths.length];
    
	/**
	 * One entry per tile 201–224; the empty entries 13, 16 and 21 are never loaded, because
	 * addSymbolSprites copies other images into those slots.
	 */
	private static final String[] symbolPaths = {
        "/s1f1.png",    //0
         "/s1f2.png",   //1
         "/s1f3.png",    //2
         "/s1f4.png",   //3
         "/s1f5.png",        //4
         "/s1f6.png",       //5
         "/s1f7.png",     //6
         "/s1f8.png",     //7
         "/s1f9.png",      //8
         "/s1f10.png",      //9
         "/s1f11.png",      //10
         "/s1f12.png",   //11
         "/s1f13.png",   //12
         "",   //13
         "/s1f15.png",   //14
         "/s1f16.png",   //15
         "",   //16
         "/s1f18.png",      //17
         "/s1f19.png",   //18
         "/s1f20.png",      //19
         "/s1f21.png",   //20
         "",   //21
         "/s1f23.png",   //22
         "/s1f24.png", //23
         
    };
	private static Image[] symbolImages =new Image[symbolPaths.length];	
	
	/**
	 * Only captures collaborators and the current GameState; the board does not exist until
	 * buildScreen is called.
	 */
	public SlotScreen2(GameContext game) { 
		this.game=game;		
		state=GameContext.currentState();
		listener=game.getListener();
		model=game.stage;
		payTable=game.payTable;
		cardLayer=game.cardLayer;
		
		selectedItems=new Vector();
		triggeredIds=new Vector();
		choiceList=new Vector();
	}
	/**
	 * The listener may stay null; every notify call checks it first.
	 */
	public final void setListener(Listener listener) {
		this.listener = listener;
	}
	/**
	 * Stacks markers 101–107 upward from y 571 in 18-pixel steps (i=6 gives y 463) and puts marker
	 * 108 at y 404; all start off until updateCoinIndicators lights them.
	 */
	private void addWagonSprites(Board screen) {
		int posX = 298;
		int posY=571;
		if(wagonImages[0]==null)wagonImages[0] = ImageLoader.load(wagonPaths[0]);
		if(wagonImages[1]==null)wagonImages[1] = ImageLoader.load(wagonPaths[1]);
		UiElement elem;
				
		for(int i=0;i<7;i++)
		{
			elem=new UiElement(model,false);				
			elem.setId(i + 101);
			elem.setImage(wagonImages[0]);			
			elem.setBounds(new Bounds(posX,posY-(i*18),wagonImages[0].getWidth(),wagonImages[0].getHeight()));				
			elem .setOn(false);
			screen.addNode(elem);				
		}
		
		elem=new UiElement(model,false);
		elem .setId(108);	
		elem.setImage(wagonImages[1]);
		elem.setBounds(new Bounds(posX,404,wagonImages[1].getWidth(),wagonImages[1].getHeight()));			
		elem .setOn(false);
		screen.addNode(elem);
	}

	/**
	 * Lays the 24 tiles in a six-column grid, 54 pixels apart across and 51 pixels apart down from
	 * (21, 101); for example i=7 starts the second row at i=6, so it lands at x 75, y 152.
	 */
	private void addSymbolSprites(Board screen)
	{
		int posX = 21;
		int posY=101;
		UiElement elem;
		for(int i = 0;i<symbolPaths.length;i++)
		{
			// Slots 10 and 7 are loaded earlier in this same loop, so the copies into 13, 21 and
			// 16 are already non-null when used.
			if((i==13)||(i==21)) symbolImages[i]=symbolImages[10];
			else
			if(i==16) symbolImages[i]=symbolImages[7];
			else
			if(symbolImages[i] == null)
				symbolImages[i] = ImageLoader.load(symbolPaths[i]);
			// Each index divisible by 6 starts a new row; only i=0 keeps the starting y.
			if( i % 6 == 0 ){
				posX = 21;				
				posY += i==0 ? 0 : 51;
			} else {
				posX += 54;
			}
			elem=new UiElement(model,false);				
			elem.setId(i + 201);
			elem.setImage(symbolImages[i]);	
			elem.setBounds(new Bounds(posX,posY,symbolImages[i].getWidth(),symbolImages[i].getHeight()));				
			elem .setOn(false);
			screen.addNode(elem);	
			if(nudgeArrowImage==null)nudgeArrowImage=ImageLoader.load("/fArrow.png");
			// the arrow below a symbol of the first three rows points at the symbol under it
			if (i<18)
			{
				// Arrow ids are i+301, giving 301–318, placed 14 pixels right of and 37 pixels
				// below their tile.
				elem=new UiElement(model,false);
				elem .setId(i + 301);
				elem.setImage(nudgeArrowImage);	
				elem.setBounds(new Bounds(posX+14,posY+37,nudgeArrowImage.getWidth(),nudgeArrowImage.getHeight()));				
				elem .setOn(false);
				screen.addNode(elem);	
			}					
		}
	}
	/**
	 * Creates a fresh Board and adds every node, adding the hand image (id 15) last. It then lays
	 * the board out, focuses the spin button and syncs the reel arrows and wagon markers with the
	 * state.
	 */
	public final Board buildScreen(Graphics graphics)
	{
		if(backgroundImage==null)backgroundImage = ImageLoader.load("/screen1Bg.png");
		Renderer renderer = new Renderer();
		screen = new Board(renderer,graphics);
		screen.setId(1);
		screen.setBounds(new Bounds(0,GameContext.canvas.getHeight(),Metrics.width,backgroundImage.getHeight()));				
		screen.setListener(this);	
		screen.setKeyListener(this);
		
		UiElement item= new UiElement(model,false);
		item.setId(16);
		item.setImage(backgroundImage);
		item.setImage(renderer.render(screen));	
	    UiElement item2= new UiElement(model,false);
	    if(handImage==null) handImage=ImageLoader.load("/hand.png");
	    item2.setId(15);
	    item2.setImage(handImage);
		screen.addNode(item);
		
		UiElement button=null;
		
		// Buttons 2 to 5 (stake, spin, collect, feature by their images) sit on one row at y 552;
		// all start off and report back to this object.
		button=new UiElement(model,true);
		button.setId(2);
		if(stakeImage==null)stakeImage=ImageLoader.load("/bStake.png");
		button.setImage(stakeImage);
		button.setBounds(new Bounds(10,552,stakeImage.getWidth(),stakeImage.getHeight()));				
		button.setOn(false);
		button.setListener(this);
		screen.addNode(button);

		button=new UiElement(model,true);
		button.setId(3);
		if(spinImage==null)spinImage=ImageLoader.load("/bSpin.png");
		button.setImage(spinImage);
		button.setBounds(new Bounds(70,552,spinImage.getWidth(),spinImage.getHeight()));				
		button.setOn(false);
		button.setListener(this);
		screen.addNode(button);
		
		button=new UiElement(model,true);
		button.setId(4);
		if(collectImage==null)collectImage=ImageLoader.load("/bCollect.png");
		button.setImage(collectImage);
		button.setBounds(new Bounds(144,552,collectImage.getWidth(),collectImage.getHeight()));				
		button.setOn(false);
		button.setListener(this);
		screen.addNode(button);
		
		button=new UiElement(model,true);
		button.setId(5);
		if(featureImage==null)featureImage=ImageLoader.load("/bFeature.png");
		button.setImage(featureImage);
		button.setBounds(new Bounds(218,552,featureImage.getWidth(),featureImage.getHeight()));				
		button.setOn(false);
		button.setListener(this);
		screen.addNode(button);
		
		// The three hold buttons share one image; onButtonEvent maps 12, 13 and 14 to reels 6, 7
		// and 8.
		button=new UiElement(model,true);
		button.setId(12);
		if(holdImage==null)holdImage=ImageLoader.load("/bHold.png");
		button.setImage(holdImage);
		button.setBounds(new Bounds(43,487,holdImage.getWidth(),holdImage.getHeight()));				
		button.setOn(false);
		button.setListener(this);
		screen.addNode(button);
		button=new UiElement(model,true);
		button.setId(13);
		button.setImage(holdImage);
		button.setBounds(new Bounds(126,487,holdImage.getWidth(),holdImage.getHeight()));				
		button.setOn(false);
		button.setListener(this);
		screen.addNode(button);
		button=new UiElement(model,true);
		button.setId(14);
		button.setImage(holdImage);
		button.setBounds(new Bounds(209,487,holdImage.getWidth(),holdImage.getHeight()));				
		button.setOn(false);
		button.setListener(this);
		screen.addNode(button);
	
		
		// Arrows 17–19 are shown or hidden only by updateReelArrows.
		if(reelArrowImage==null)reelArrowImage=ImageLoader.load("/reelArrow.png");
		UiElement arrow1=new UiElement(model,false);
		arrow1.setId(17);
		arrow1.setBounds(new Bounds(17,315,reelArrowImage.getWidth(),reelArrowImage.getHeight()));
		arrow1.setImage(reelArrowImage);
		UiElement arrow2=new UiElement(model,false);
		arrow2.setId(18);
		arrow2.setBounds(new Bounds(17,367,reelArrowImage.getWidth(),reelArrowImage.getHeight()));
		arrow2.setImage(reelArrowImage);
		UiElement arrow3=new UiElement(model,false);
		arrow3.setId(19);
		arrow3.setBounds(new Bounds(17,426,reelArrowImage.getWidth(),reelArrowImage.getHeight()));
		arrow3.setImage(reelArrowImage);
		
		if(reelSprite==null) reelSprite=
			ImageLoader.createSprite(ImageLoader.load("/reel1.png"),3,1);		
		if(fruitsSprite==null) fruitsSprite=
			ImageLoader.createSprite(ImageLoader.load("/fruits.png"),13,1);
		if(fruitSelectedSprite==null) fruitSelectedSprite=
			ImageLoader.createSprite(ImageLoader.load("/fruitSelected.png"),2,1);
		if(coinsSprite==null) coinsSprite=
			ImageLoader.createSprite(ImageLoader.load("/coins.png"),3,1);

		// One group holding the symbol, selection and coin sprites is shared by all three reels.
		ReelSpriteGroup reelGroup=new ReelSpriteGroup();
		reelGroup.setSymbols(fruitsSprite);
		reelGroup.setSelected(fruitSelectedSprite);
		reelGroup.setCoins(coinsSprite);
		
		// Reels 6, 7 and 8 take their symbol and stop from state indexes 0, 1 and 2 and sit at x
		// 40, 123 and 206.
		ReelSprite reel1 = new ReelSprite(reelGroup);
		reel1.setId(6);
		reel1.symbol=state.reelPosition(0);
		reel1.stop=state.reelStop(0);
		reel1.setBounds(new Bounds(
				40,300,reelSprite.getWidth(),reelSprite.getHeight()));				
		reel1.setKeyListener(this);
		ReelSprite reel2 = new ReelSprite(reelGroup);
		reel2.setId(7);
		reel2.symbol=state.reelPosition(1);
		reel2.stop=state.reelStop(1);
		reel2.setBounds(new Bounds(
				123,300,reelSprite.getWidth(),reelSprite.getHeight()));				
		reel2.setKeyListener(this);
		ReelSprite reel3 = new ReelSprite(reelGroup);
		reel3.setId(8);
		reel3.symbol=state.reelPosition(2);
		reel3.stop=state.reelStop(2);
		reel3.setBounds(new Bounds(
				206,300,reelSprite.getWidth(),reelSprite.getHeight()));				
		reel3.setKeyListener(this);
		
		// One ReelBets is the user of bet nodes 9–11, which lie over the reels with the same
		// bounds; onButtonEvent recognises their events by that user type.
		ReelBets betAnimations=new ReelBets();
		UiElement bet1 = new UiElement(betAnimations,false);
		bet1.setId(9);
		bet1.setSprite(reelSprite);
		bet1.setBounds(new Bounds(40,300,reelSprite.getWidth(),reelSprite.getHeight()));				
		bet1.setOn(false);
		bet1.setValue(new Integer(ReelBets.first));
		bet1.setKeyListener(this);
		UiElement bet2 = new UiElement(betAnimations,false);
		bet2.setId(10);
		bet2.setSprite(reelSprite);
		bet2.setBounds(new Bounds(123,300,reelSprite.getWidth(),reelSprite.getHeight()));				
		bet2.setOn(false);
		bet2.setValue(new Integer(ReelBets.second));
		bet2.setKeyListener(this);
		UiElement bet3 = new UiElement(betAnimations,false);
		bet3.setId(11);
		bet3.setSprite(reelSprite);
		bet3.setBounds(new Bounds(206,300,reelSprite.getWidth(),reelSprite.getHeight()));				
		bet3.setOn(false);
		bet3.setValue(new Integer(ReelBets.third));
		bet3.setKeyListener(this);
		
		screen.addNode(arrow1);
		screen.addNode(arrow2);
		screen.addNode(arrow3);
		screen.addNode(reel1);
		screen.addNode(reel2);
		screen.addNode(reel3);
		screen.addNode(bet1);
		screen.addNode(bet2);
		screen.addNode(bet3);
		
		addWagonSprites(screen);
		
		addSymbolSprites(screen);
		
		// The indicator starts with no choice; the blink handler fills it from choiceList.
		ChoiceIndicator indicator=new ChoiceIndicator(payTable);
		indicator.setId(20);
		indicator.setBounds(new Bounds(299,299,38,51));
		indicator.setChoice(null);
		indicator.setKeyListener(this);
		screen.addNode(indicator);
		
		// Node 21 is the counter that updateBonusCounter turns on and off.
		UiElement element = new UiElement(cardLayer);
		element.setId(21);	
		if(cardsSprite==null) cardsSprite=
				ImageLoader.createSprite(ImageLoader.load("/cards.png"),3,1);
		
		element.setSprite(cardsSprite);
		element.setBounds(new Bounds(297,361,cardsSprite.getWidth(),cardsSprite.getHeight()));				
		element .setOn(false);
		screen.addNode(element);	
		
		screen.addNode(item2);
		screen.layout();
		// Focus starts on the spin button, id 3.
		screen.setFocus(screen.getNode(3));
		updateReelArrows();
		updateCoinIndicators();
		return screen;
	}
	/**
	 * pendingBonus 1 shows value 0 and 2 shows value 1; 0 hides the counter.
	 */
	private void updateBonusCounter()
	{
		Node counter=screen.getNode(21);
		if (pendingBonus==0)
		{
		counter.setOn(false);
		}
		else
		{
		counter.setValue(new Integer(pendingBonus-1));
		counter.setOn(true);
		}
	}
	/**
	 * Turns every selected node off before emptying the list, so no tile stays lit after it leaves
	 * the selection.
	 */
	private void clearSelection() {
		int count=selectedItems.size();
		for (int i=0;i<count;i++)
		{
			Node node=(Node)selectedItems.elementAt(i);
			node.setOn(false);
		}
		selectedItems.removeAllElements();
	}
	private static void hideNudgeArrows() {
		for (int i=0;i<18;i++)
		{	
			Node element=(Node)screen.getNode(i+301);
				element.setOn(false);
		}
	}
	/**
	 * Selects and lights the six tiles of row index; index 3 gives ids 219–224 and index 0 gives
	 * 201–206. The earlier selection is cleared first, so only one row is lit.
	 */
	private void highlightReel(int index) {
		clearSelection();
		
		for (int i=0;i<6;i++)
		{	
			selectedItems.addElement(screen.getNode(201+index*6+i));
			((Node)selectedItems.lastElement()).setOn(true);
		}
	}
	private boolean hasChoices()
	{
		 if (choiceList.size()>0) return true;
		 return false;
	}
	/**
	 * Ends the feature round: empties the queue, blanks the indicator, unlights the selection and
	 * nudge arrows, and zeroes the bonus counter.
	 */
	private void resetChoices() {
		choiceList.removeAllElements();
		ChoiceIndicator indicator=((ChoiceIndicator)screen.getNode(20));
		indicator.setChoice(null);
		indicator.delay=0;
		clearSelection();
		hideNudgeArrows();
		pendingBonus=0;
		updateBonusCounter();
		
	}



	// marks a not yet triggered symbol below one of the first three rows
	private void pickTriggeredSymbol()
	{
		// Keeps drawing until it finds a tile not yet in triggeredIds, so each call adds exactly
		// one new id.
		boolean found;
		do
		{
			int index=game.randomInt(18,true);
			
			// The tile one row below the tile that arrow index+301 sits under.
			int id=index+201+6;
			found=false;
			
			int count=triggeredIds.size();		
			
			for (int i=0;i<count;i++)
			{
				int val=((Integer)triggeredIds.elementAt(i)).intValue();
				if (val==id) 
				{
					found=true;
					break;
				}	
			}
			
			if (!found)
			{
				triggeredIds.addElement(new Integer(index+201+6));
				screen.getNode(index+301).setOn(true);
				break;	
			}
		}
		while(true);
	}
	
	/**
	 * Starts a feature round on the bottom row (spinCount 3, ids 219–224). It triggers one tile in
	 * each of rows 1–3 and then combination more tiles, picks a random starting tile, and refills
	 * the 91-entry choice queue.
	 */
	public final void spin(int combination)
	{
		pendingBonus=0;
		spinCount=3;
		hideNudgeArrows();
		clearSelection();
		
		highlightReel(spinCount);
		pendingChoice=false;
		triggeredIds.removeAllElements();
		for (int i=0;i<3;i++)
		{
			int row=i;
			int rnd=game.randomInt(6,true);
			// Row i and a random column give offset row*6+rnd, so the triggered tile id is
			// offset+207.
			rnd=row*6+rnd;
			triggeredIds.addElement(new Integer(rnd+201+6));
			screen.getNode(rnd+301).setOn(true);
		}
		for (int i=0;i<combination;i++)
		{
			pickTriggeredSymbol();
		}	
		
		selectedIndex=game.randomInt(selectedItems.size(),true);
		fillChoices(90);
	}
	/**
	 * true adds 2 and false adds 1, capped at 2. For example, 1 plus addNudges(false) reaches 2,
	 * which ends the round, and resetChoices sets the counter back to 0.
	 */
	private void addNudges(boolean b)
	{
		pendingBonus+=b?2:1;
		if (pendingBonus>2) pendingBonus=2;
		updateBonusCounter();
		if (pendingBonus==2)
		{
			game.showMessage("");
			choiceList.removeAllElements();
			resetChoices();
		}
	}
	/**
	 * Fills the queue with "90" at the front down to "0" at the back, 91 entries.
	 */
	private void fillChoices(int previous)
	{
		choiceList.removeAllElements();
		for (int i=90;i>=0;i--)
		{
			choiceList.addElement(i+"");
		}	
	}
	/**
	 * Inserts the values size, size+1, … size+count-1 at the front, skipping any above 90. For
	 * example, size 88 with count 5 inserts "88", "89" and "90", leaving "90" first.
	 */
	private void prependChoices(int count)
	{
		int exist=choiceList.size();
		for (int i=0;i<count;i++)
		{
			if ((exist+i)<91)	choiceList.insertElementAt((exist+i)+"", 0);
		}

	}
	/**
	 * A limit of 20 lights only the middle arrow 18; any other limit lights all three.
	 */
	public final void updateReelArrows()
	{
		if (state.getLimit()==20)
		{
			screen.getNode(17).setOn(false);
			screen.getNode(18).setOn(true);
			screen.getNode(19).setOn(false);
		}
		else
		{
			screen.getNode(17).setOn(true);
			screen.getNode(18).setOn(true);
			screen.getNode(19).setOn(true);
		}
	}
	/**
	 * Lights markers 101 up to 100+lines and turns off the rest of 101–108; for example, 3 lines
	 * lights 101–103.
	 */
	public final void updateCoinIndicators()
	{
		int current=state.getLines();
		for(int i=0; i<8; i++)
		{
			 if(i<current) screen.getNode(i+101).setOn(true);
			 else 
			 {
				 screen.getNode(i+101).setOn(false);
			 }
		}
	}
	private static void hideCoinIndicators()
	{
		for(int i=0; i<8; i++)
		{
			screen.getNode(i+101).setOn(false);
		}
	}
	/**
	 * Reels are turned on when their bet animation finishes (event id 2) and turned off when a new
	 * stake round starts.
	 */
	public static boolean areAllReelsMarked()
	{
	
		Node reel1 = screen.getNode(6);
		Node reel2 = screen.getNode(7);
		Node reel3 = screen.getNode(8);
		if(reel1.isOn() && reel2.isOn() && reel3.isOn())
		{
			return true;
		}		
		return false;
	}
	/**
	 * Does nothing unless all reels are marked. It then hands each unheld reel back to its bet
	 * animation (reel id plus 3) and hides the hold buttons, so afterwards areAllReelsMarked stays
	 * true only if all three reels are held.
	 */
	private void updateStakeButtons()
	{
		if (!areAllReelsMarked()) return;

		if (!state.isHeld(0))
		{
			screen.getNode(6).setOn(false);
			screen.getNode(9).setOn(true);
		}
		if (!state.isHeld(1))
		{
			screen.getNode(7).setOn(false);
			screen.getNode(10).setOn(true);
		}
		if (!state.isHeld(2))
		{
			screen.getNode(8).setOn(false);
			screen.getNode(11).setOn(true);
		}
		screen.getNode(12).setOn(false);
		screen.getNode(13).setOn(false);
		screen.getNode(14).setOn(false);
	}
	/**
	 * In these three handlers the buttons are reset before the state change, so the held flags
	 * read are the ones from before it.
	 */
	public final void onCollect() {
		updateStakeButtons();
		state.commit();
	}
	public final void onBetSelected(int value) {
		updateStakeButtons();
		state.selectLines(value);
	}
	public final void onCoinsChanged(int value) {
		updateStakeButtons();
		state.setCoins(value);
	}
	/**
	 * reelId 6–8 gives reelIndex 0–2. The local pendingBonus shadows the field and is true only in
	 * bonus type 6.
	 */
	private void onReelTapped(InputEvent inputEvent, int reelId) {
		if(listener!=null) listener.notify(1, 1);
		inputEvent.getSource().setOn(true);
		int reelIndex= reelId-6;
		boolean pendingBonus=false;
		if (game.reelView.isBonus()&&game.reelView.getBonusType()==6)  pendingBonus=true;
		// The tap picks a reel only when hasPending(true) holds, or hasPending(false) holds during
		// bonus type 6; otherwise in hold mode it toggles the hold when the reel can be held or is
		// already held.
		if (!state.hasPending(true)&&(!state.hasPending(false)||(pendingBonus==false)))
		{
			if (state.isHoldMode())
			{
				if (state.canHold(reelIndex)||state.isHeld(reelIndex))
				{
					state.setHeld(reelIndex, !state.isHeld(reelIndex));
				}
			}
			return;
		}
		state.pick(reelIndex,!pendingBonus);			
		ReelSprite reel1 = (ReelSprite)screen.getNode(reelId);				
		// Reloads the reel sprite from the state after pick, so the drawn symbol matches the new
		// position.
		reel1.symbol=state.reelPosition(reelIndex);
		reel1.stop=state.reelStop(reelIndex);
		game.advanceTurn();
		state.settle();
		updateCoinIndicators();
		if(state.hasWin())
		{
			if (pendingBonus)
			{
				game.prepareBonus();
				game.reelView.endBonus();				
			}
			// The win is shown divided by 100 with integer division, so 250 shows "+$2".
			game.showMessage("+$"+state.getWin()/100);
			state.clearWin();
			if(listener!=null) listener.notify(5, 1);
		}
	}
	public final void onButtonEvent(InputEvent inputEvent) {
		// Events from the board itself (id 1): event 13 follows focus with the hand, event 7
		// redraws button states.
		if (inputEvent.getSource().getId()==1)
		{
			if (inputEvent.getId()==13) 
			{
				Board board=(Board)inputEvent.getSource();
				Node focused=board.getFocus();
				Bounds bounds=focused.getBounds();
				UiElement handElem=(UiElement)board.getNode(15);
				
				if (handElem!=null)
				{
					// The hand is shifted left and up by a third of the focused node's size; a
					// node at (70, 552) of size 60×45 puts it at (50, 537).
					bounds=new Bounds(bounds.getX()-bounds.width/3,bounds.getY()-bounds.height/3,handImage.getWidth(),handImage.getHeight());
					handElem.setBounds(bounds);
					board.refresh();
				}
			}
			else 
			if (inputEvent.getId()==7) 
			{
				// Each event 7 recomputes every button. Buttons meant to be active flip their on
				// state, so they blink on alternate events, and buttons meant to be idle are
				// forced off. Bonus rules take priority, then the choice round, then trail play.
				Board board=(Board)inputEvent.getSource();
				Node buttonStake=board.getNode(2);
				Node buttonSpin=board.getNode(3);
				Node buttonCollect=board.getNode(4);
				Node buttonFeature=board.getNode(5);
				Node buttonHold1=board.getNode(12);
				Node buttonHold2=board.getNode(13);
				Node buttonHold3=board.getNode(14);
				
				
				if (game.reelView.isBonus())
				{
					buttonFeature.setOn(true);
					buttonCollect.setOn(false);
					buttonStake.setOn(false);
					if (game.reelView.getBonusType()==6)
					{
						// Held reels keep their hold button lit; unheld ones blink.
						buttonHold1.setOn(state.isHeld(0)?true:!buttonHold1.isOn());
						buttonHold2.setOn(state.isHeld(1)?true:!buttonHold2.isOn());
						buttonHold3.setOn(state.isHeld(2)?true:!buttonHold3.isOn());
					}else
					{
						buttonHold1.setOn(false);
						buttonHold2.setOn(false);
						buttonHold3.setOn(false);
						// Types 20 and 23 blink spin, with collect in opposite phase only when
						// reelView.hasHeld(). Types 7, 18 and 21 blink spin alone, and type 22
						// blinks spin only after reelView.hasDoubled(). Type 25 turns everything
						// off and falls into default, which only breaks.
						switch(game.reelView.getBonusType())
						{
							case 20:
							case 23: buttonSpin.setOn(!buttonSpin.isOn());
								buttonCollect.setOn(game.reelView.hasHeld()?!buttonSpin.isOn():false);
								break;
							case 7:
							case 18:
							case 21: buttonSpin.setOn(!buttonSpin.isOn());
								buttonCollect.setOn(false);
								break;
							case 22: 
								
								buttonSpin.setOn(game.reelView.hasDoubled()?!buttonSpin.isOn():false);
								buttonCollect.setOn(false);
								break;
							case 25:
								buttonHold1.setOn(false);
								buttonHold2.setOn(false);
								buttonHold3.setOn(false);
								buttonStake.setOn(false);
								buttonSpin.setOn(false);
								buttonCollect.setOn(false);
								buttonFeature.setOn(false);
							default:break;

						}
					}
					
					
				} 
				else
				if (hasChoices())
				{
					// During a choice round only spin, feature and the selected tile blink.
					buttonHold1.setOn(false);
					buttonHold2.setOn(false);
					buttonHold3.setOn(false);
					buttonStake.setOn(false);

					buttonCollect.setOn(false);
					
					buttonSpin.setOn(!buttonSpin.isOn());
					buttonFeature.setOn(!buttonFeature.isOn());
					Node element=(Node)selectedItems.elementAt(selectedIndex);
					element.setOn(!element.isOn());

					ChoiceIndicator indicator=((ChoiceIndicator)screen.getNode(20));
					// The indicator holds each value for 26 events: delay is set to 25, counts
					// down to 0, and the next event moves on. The front entry is dropped only when
					// it is the same object the indicator shows, so the first pass shows "90"
					// without removing anything. An emptied queue, or an empty queue with a value
					// still shown, ends the round.
					if (indicator.delay>0)
						indicator.delay--;
							else
						{
							
							if (!choiceList.isEmpty())
							{
								if (((ChoiceIndicator)screen.getNode(20)).getChoice()==choiceList.elementAt(0)) 
									choiceList.removeElementAt(0);
								
								if (!choiceList.isEmpty())
								{
									Object object=choiceList.elementAt(0);
									
									ChoiceIndicator item=((ChoiceIndicator)screen.getNode(20));
									item.setChoice(object);
									item.value=item.initial;
									item.delay=25;									
									item.step=0;
									item.running=true;

								}
								else  resetChoices();
							}
							else
							if (((ChoiceIndicator)screen.getNode(20)).getChoice()!=null) resetChoices();
						}
				}
				else
				{
				// In a trail with nudges left, only spin blinks.
				if (state.isTrail()&&game.canNudge())
				{
					buttonHold1.setOn(false);
					buttonHold2.setOn(false);
					buttonHold3.setOn(false);
					buttonStake.setOn(false);
					
					buttonSpin.setOn(!buttonSpin.isOn());
					buttonCollect.setOn(false);
					buttonFeature.setOn(false);
				} 
				if (game.inTrail())
				{
					// A full trail moves the game to phase 2, records the completed trail, grants
					// an extra life if one is due, then advances the state.
					if (state.isFullTrail())
					{
						System.out.println("full trail");
						game.setPhase(2);
						GameContext.progress.completeTrail();	
						if (state.hasExtraLife())
						{
							game.showMessage("EXTRA LIFE");
							GameContext.progress.addLife();
						}
						state.advance();
					}
					else
					{
						// Until all reels are marked, spin stays steadily lit and stake stays off.
						if(!areAllReelsMarked())
						{
							buttonSpin.setOn(true);
							buttonStake.setOn(false);
						}else
						{
							game.clearPrompt();
							if(state.hasPending(false))
							{
								buttonHold1.setOn(state.isHeld(0)?true:!buttonHold1.isOn());
								buttonHold2.setOn(state.isHeld(1)?true:!buttonHold2.isOn());
								buttonHold3.setOn(state.isHeld(2)?true:!buttonHold3.isOn());
								buttonSpin.setOn(false);
								
							}
							else
							if(state.isHoldMode())							
							{
								// In hold mode held reels stay lit, holdable ones blink and the
								// rest are off.
								buttonHold1.setOn(state.isHeld(0)?true:state.canHold(0)?!buttonHold1.isOn():false);
								buttonHold2.setOn(state.isHeld(1)?true:state.canHold(1)?!buttonHold2.isOn():false);
								buttonHold3.setOn(state.isHeld(2)?true:state.canHold(2)?!buttonHold3.isOn():false);
								buttonSpin.setOn(!buttonSpin.isOn());						
							}else
							{
								buttonHold1.setOn(false);
								buttonHold2.setOn(false);
								buttonHold3.setOn(false);
								buttonSpin.setOn(!buttonSpin.isOn());
							}
							buttonStake.setOn(!buttonStake.isOn());
						}
						buttonFeature.setOn(false);
						buttonCollect.setOn(false);
					}

				}
				}
			}
			// One refresh covers whichever board event was handled.
			screen.getBoard().refresh();
		}
		else if (inputEvent.getSource().getUser() instanceof ReelBets)
		{
			 // Event 1 from a bet animation notifies code 2 only when the source is the first of
			 // 9, 10 and 11 still on. With 9 off and 10 and 11 on, a click on 10 counts and a
			 // click on 11 does not.
			 if (inputEvent.getId()==1)
			{
				Node source=inputEvent.getSource();
				Node button1=screen.getNode(9);
				Node button2=screen.getNode(10);
				Node button3=screen.getNode(11);
				boolean clicked=false;
				
				if ((source==button1)&&button1.isOn())  clicked=true;
				else if ((source==button2)&&(!button1.isOn())&&(button2.isOn()))  clicked=true;
				else if ((source==button3)&&(!button1.isOn())&&(!button2.isOn())&&(button3.isOn())) clicked=true;
				if (clicked)if (listener!=null)listener.notify(2, 1);
			}
			else
			 if (inputEvent.getId()==2)
			{
				// Event 2 means the animation finished: it turns itself off and its reel, reloaded
				// from the state, turns on.
				inputEvent.getSource().setOn(false);
				ReelSprite reel1 = (ReelSprite)screen.getNode(6);				
				ReelSprite reel2 = (ReelSprite)screen.getNode(7);
				ReelSprite reel3 = (ReelSprite)screen.getNode(8);
				if ((inputEvent.getSource().getId()==9))
				{
					reel1.symbol=state.reelPosition(0);
					reel1.stop=state.reelStop(0);
					reel1.setOn(true);
				}
				else if((inputEvent.getSource().getId()==10)) 
				{
					reel2.symbol=state.reelPosition(1);
					reel2.stop=state.reelStop(1);
					reel2.setOn(true);
				}
				else if((inputEvent.getSource().getId()==11)) 
				{
					reel3.symbol=state.reelPosition(2);
					reel3.stop=state.reelStop(2);
					
					reel3.setOn(true);
				}
				
				// Only when the third reel is marked is the spin resolved through state.spinBonus.
				if (areAllReelsMarked())
				{
					state.spinBonus(game.reelView.isBonus());
					// Bonus type 18 shows the win and spins the bonus, type 19 shows it and calls
					// cashTrail, and types 11 and 16 show it and clear it.
					if (state.hasWin())
					{
						if(game.reelView.isBonus())
						{
							if (game.reelView.getBonusType()==18)
							{
								
								game.showMessage("$"+state.getWin()/100);
								game.reelView.spinBonus();
							}
								else if (game.reelView.getBonusType()==19)
								{
									game.showMessage("$"+state.getWin()/100);
									game.reelView.cashTrail();
								}
							else if (game.reelView.getBonusType()==11||game.reelView.getBonusType()==16)	
							{
							
								game.showMessage("+$"+state.getWin()/100);
								state.clearWin();
							}
						}else
						if (state.isFullTrail()||state.isTrail())
						{
							game.showMessage("+$"+ state.getWin()/100);
							state.clearWin();
						
						}else
						{
							// Outside bonus and trail, a win at or above the last
							// SlotScreen.payouts entry is cleared at once; a smaller one is shown
							// and passed to reelView.refundBet without clearing.
							if(state.getWin()>=SlotScreen.payouts[SlotScreen.payoutCount-1])
							{
								game.showMessage("+$"+state.getWin()/100);
								state.clearWin();
								
							}else
							{
								game.showMessage("$"+state.getWin()/100);
								game.reelView.refundBet();								
							}
							
							
						}

						//reels have completed spinning
						
					}
					updateCoinIndicators();
					// Queues the trail messages shown after a trail spin.
					if (state.isTrail()) 
					{	
						game.queueMessage("ADD AGAIN");
						game.queueMessage("TRAIL HELD");
						game.queueMessage("+1 NUDGE");
						game.queueMessage("+2 NUDGES");
						if(!state.hasWin()) game.queueMessage("USE NUDGES");
					}
					if (state.isFullTrail()) 
					{	
						if(!state.hasWin()) game.showMessage("");
					}
					// Listener codes: 4 after bonus type 18, none after type 19, 5 on a win, full
					// trail or pending(true), otherwise 3. Code 3 is also sent while reels are
					// still unmarked.
					if(listener!=null)  
							if (game.reelView.isBonus()&&game.reelView.getBonusType()==18)
							{
								listener.notify(4, 1);
							}else
							{
								if (game.reelView.isBonus()&&game.reelView.getBonusType()==19)
								{
									
								}else
								{
									if(state.hasWin()||state.isFullTrail()||state.hasPending(true))	listener.notify(5, 1);
									else listener.notify(3, 1);
								}
								
							}
						
				}else
				{
					if (listener!=null)
					{
						listener.notify(3, 1);
					}
				}
			}
		}

		if (inputEvent.getSource().getId()==1)
		{
			if (inputEvent.getId()==13) 
			{
				Board board=(Board)inputEvent.getSource();
				UiElement focused=(UiElement)board.getFocus();
				Bounds bounds=focused.getBounds();
				UiElement handElem=(UiElement)board.getNode(15);
				
				if (handElem!=null)
				{
					bounds=new Bounds(bounds.getX()-bounds.width/3,bounds.getY()-bounds.height/3,handImage.getWidth(),handImage.getHeight());
					handElem.setBounds(bounds);
				}
			}
		}

		
		// Button presses (event id 0) are handled only while all three reels are marked, which
		// blocks them while bet animations run.
		if (areAllReelsMarked())
		{

			
			switch (inputEvent.getSource().getId())
			{
				
			case 3:
				if ((inputEvent.getId()==0))    
				{
					if (hasChoices())
					{
						if (pendingChoice)
						{
									// The roll decides the outcome: 0 takes one from the bonus
									// counter, 1 adds a nudge (which may end the round), 2
									// triggers one more tile, and 3 to 5 prepend 5, 30 or 90
									// values to the queue.
									switch (game.getChoiceRoll())
									{
										case 0:	if (pendingBonus>0) {pendingBonus--; updateBonusCounter();}
										break;
										case 1: addNudges(false);
										break;
										case 2: pickTriggeredSymbol();
										break;
										case 3: prependChoices(5);
										break;
										case 4: prependChoices(30);
										break;
										case 5: prependChoices(90);
										break;
										default:
									}
									
								pendingChoice=false;
						}else
						{

							((Node)selectedItems.elementAt(selectedIndex)).setOn(false);
								
								// Landing on a triggered tile moves the walk up one row, and
								// highlightReel replaces the selection with that row's six tiles.
								// Any other tile, or any tile once spinCount is 0, is dropped from
								// the selection. For example, at row 3 a triggered 221 moves the
								// walk to ids 213–218.
								if (spinCount>0)
								{
									boolean found=false;
									int count=triggeredIds.size();
									for (int i=0;i<count;i++){
										int val=((Integer)triggeredIds.elementAt(i)).intValue();
										if (val==((Node)selectedItems.elementAt(selectedIndex)).getId()) 
										{
											spinCount--;
											highlightReel(spinCount);
											found=true;
											break;
										}
										}
									if (!found) selectedItems.removeElementAt(selectedIndex);
								}else
								selectedItems.removeElementAt(selectedIndex);

								
								
							// The walk then lands on a new random tile of the remaining selection
							// and acts on it right away.
							selectedIndex=game.randomInt(selectedItems.size(),true);

							// 204 adds two nudges, 208 and 217 add one, and 211, 214 and 222 arm a
							// choice roll for the next spin press.
							switch (((Node)selectedItems.elementAt(selectedIndex)).getId())
							{
							//Nudges
							case 204: addNudges(true);
								break;
							case 208:
							case 217:  
								addNudges(false);
								break;
							case 211:
							case 214:
							case 222: pendingChoice=true;
							
								game.queueMessage("REF'S BLIND");
								game.queueMessage("FOUL");
								game.queueMessage("PROMOTION");
								game.queueMessage("INJURY");
								game.queueMessage("EXTRA TIME");
								game.queueMessage("REPLAY");
								break;
							default:
							}
						}

							
					}else
					if (game.reelView.isBonus())
					{
						// Outside a choice round, spin during a bonus starts the action matching
						// the bonus type.
						switch(game.reelView.getBonusType())
						{
						case 7: game.reelView.playTrail();break;
						case 18: game.reelView.spinBonus();break;
						case 20: game.reelView.holdBonus();break;
						case 21: game.reelView.spinReels();break;
						case 22: game.reelView.settleBonus();break;
						case 23: game.reelView.holdBonus();break;
						default:
						}
					} 
					else
					{
						// A trail roll either finishes the trail, holds it, adds 1 or 2 nudges,
						// or, in case 4, uses up the nudges after first granting randomInt(3,
						// true)+1 of them when none are left.
						if (state.isTrail() && game.canNudge())
						{	
							switch (game.getChoiceRoll())
							{
							case 0: state.finishTrail(); updateCoinIndicators();break;
							case 1: state.setTrailHeld(true);break;
							case 2: state.addNudges(1);break;
							case 3: state.addNudges(2);break;
							case 4: if(state.getNudges()==0) 
									{	
										int nudges=game.randomInt(3,true)+1;
										state.addNudges(nudges);
										game.showMessage("+ "+nudges+"NUDGES");
									}
									state.consumeNudges();								
								break;
							default:
							}
							
						}else
						if (state.getCoins() >= state.getLimit())
						{
							// A normal spin needs coins at least equal to the limit.
							inputEvent.getSource().setOn(true);
							if (!state.hasPending(false))
							{
								Node button1=screen.getNode(9);
								Node button2=screen.getNode(10);
								Node button3=screen.getNode(11);
								button1.setValue(new Integer(ReelBets.first));
								button2.setValue(new Integer(ReelBets.second));
								button3.setValue(new Integer(ReelBets.third));
								
								// Bet values shift past held reels. If reel 0 is held, reel 1 gets
								// the first value. Reel 2 gets the first value when 0 and 1 are
								// both held and the second value when just one of them is, so
								// unheld reels always take the earliest values.
								boolean hold1=state.isHeld(0);
								boolean hold2=state.isHeld(1);
								
								if (hold1) button2.setValue(new Integer(ReelBets.first));
								if (hold1&&hold2) button3.setValue(new Integer(ReelBets.first));
								else
								if (hold1||hold2) button3.setValue(new Integer(ReelBets.second));
								// In listener mode 0 each value is halved with integer division,
								// so 7 becomes 3.
								if ((listener!=null)&&(listener.getMode()==0))
								{
									button1.setValue(new Integer(((Integer)button1.getValue()).intValue()/2));
									button2.setValue(new Integer(((Integer)button2.getValue()).intValue()/2));
									button3.setValue(new Integer(((Integer)button3.getValue()).intValue()/2));
								}
								
								button1.setValue(button1.getAmount());
								button2.setValue(button2.getAmount());
								button3.setValue(button3.getAmount());
								
							// Unheld reels go back to their bet animations and the hold buttons
							// hide, which makes areAllReelsMarked false until the animations
							// finish.
							if (!state.isHeld(0))
							{
								screen.getNode(6).setOn(false);
								screen.getNode(9).setOn(true);
							}
							if (!state.isHeld(1))
							{
								screen.getNode(7).setOn(false);
								screen.getNode(10).setOn(true);
							}
							if (!state.isHeld(2))
							{
								screen.getNode(8).setOn(false);
								screen.getNode(11).setOn(true);
							}
							screen.getNode(12).setOn(false);
							screen.getNode(13).setOn(false);
							screen.getNode(14).setOn(false);

							
							// Wagon markers stay visible while a nudge is pending; otherwise they
							// hide before both rounds reset.
							if (!state.isNudgePending()) hideCoinIndicators();
							state.resetRound();
							
							game.resetRound();
							
							}
							
						}
					}
										
				}
				break;
			// Collect acts only in bonus types 20 and 23, fading the bonus.
			case 4:
				if ((inputEvent.getId()==0)) 
				{
					if (listener!=null)listener.notify(1, 1);
					inputEvent.getSource().setOn(true);
					if (game.reelView.isBonus())
					{
						switch(game.reelView.getBonusType())
						{
						case 20: game.reelView.fadeBonus(); break;
						case 23: game.reelView.fadeBonus(); break;
						default:
						}
					}
				}
				break;
			case 5:
				if ((inputEvent.getId()==0)) 
				{
					if (listener!=null)listener.notify(1, 1);
					inputEvent.getSource().setOn(true);
					if (hasChoices())
					{
						// Acts on the tile where the walk stopped. The ids left out here, 204,
						// 208, 211, 214, 217 and 222, are the ones already handled when the walk
						// lands, so they do nothing; in every case the round then ends.
						switch(((Node)selectedItems.elementAt(selectedIndex)).getId())
						{
						case 201: game.reelView.selectBonus(0,true); break;
						case 202: game.reelView.pickBonusOne(); break;
						// Tile 203 moves the game to phase 3 and submits the current score.
						case 203: game.setPhase(3); GameContext.achievements.submit(GameContext.progress.getScore());break;
						case 205: game.reelView.setBonus(true);break;
						case 206: game.reelView.selectFree(); break;
						case 207: game.reelView.holdFree(); break;
						case 209: game.reelView.setBonus(false);break;
						case 210: game.reelView.skipBonus();break;
						case 212: game.reelView.setGamble(true);break;
						case 213: game.reelView.playBonus();break;
						case 215: game.reelView.setGamble(false);break;
						case 216: game.reelView.clearBonus();break;
						case 218: game.reelView.flashWin();break;
						case 219: game.reelView.resetBonus();break;
						case 220: game.reelView.selectBonus(1,false);break;
						case 221: game.reelView.stopBonus();break;
						case 223: game.reelView.skipSpin();break;
						case 224: game.reelView.gambleOut();break;
						
						default:
						}
						resetChoices();
						
					}
									
				}
				break;		
			// The hold buttons 12 to 14 drive reels 6 to 8.
			case 12:
				if ((inputEvent.getId()==0)) 
				{
					onReelTapped(inputEvent, 6);
					
				}
				break;
			case 13:
				if ((inputEvent.getId()==0)) 
				{
					onReelTapped(inputEvent, 7);
					
				}
				break;
			case 14:
				if ((inputEvent.getId()==0)) 
				{
					onReelTapped(inputEvent, 8);
					
				}
				break;
			case 2:
				if ((inputEvent.getId()==0)) 
				{
					if (listener!=null)listener.notify(1, 1);
					inputEvent.getSource().setOn(true);
					// The stake changes only outside choice rounds and bonuses; the reel arrows
					// then follow the new limit.
					if ((!hasChoices())&&(!game.reelView.isBonus()))
					{
						state.changeStake();
						game.endTurn();
						updateReelArrows();
					}
					
				}	
				break;
			default:
			}
		}
	}
}
