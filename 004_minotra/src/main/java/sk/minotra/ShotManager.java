/*
 * Keeps every shot in 200-slot parallel static arrays, with positions and velocities in tenths of
 * a pixel. fireShot moves an aim point, by held keys or by random drift, and spawns a regular shot
 * whose velocity is that aim point. moveShots advances shots each frame and, when a regular shot's
 * timer runs out, bursts it into nine short-lived fragments before freeing its slot. countHits
 * only sees shots that expired on the last moveShots call, so it must run before the next one.
 * reset scales the tuning values to the screen and should run before firing.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.GameCanvas;
import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.util.IntArrays;

public final class ShotManager extends InteractiveNode{
	// a slot is free while its xPos holds IntArrays.EMPTY
	public static int[] xPos=new int[200];
	/**
	 * Positions are stored times ten by spawn and divided by ten wherever a pixel is needed;
	 * velocities add to them directly, so they are tenths per frame.
	 */
	public static int[] yPos=new int[200];
	private static int[] xVel=new int[200];
	private static int[] yVel=new int[200];
	private static int[] xAccel=new int[200];
	private static int[] yAccel=new int[200];
	/**
	 * Shot width in pixels; half of it is added to the position to get the point used for bursts
	 * and hits.
	 */
	public static int[] sizes=new int[200];
	/**
	 * Counts down by one on each moveShots call; maxTimers keeps the starting value.
	 */
	public static int[] timers=new int[200];
	public static int[] maxTimers=new int[200];
	/**
	 * Kind 0 is a regular shot that bursts and can hit; kind 1 is a burst fragment.
	 */
	private static int[] kinds=new int[200];
	public static int[][] paths=new int[200][];
	/**
	 * Regular shots get shotSprite, fragments get null.
	 */
	public static Sprite[] sprites=new Sprite[200];
	/**
	 * Random starting frame from 0 to 3.
	 */
	public static int[] frames=new int[200];
	
	public static Sprite shotSprite=null;
	/**
	 * Aim point, used as the velocity of each new shot.
	 */
	private static int playerX=0;
	private static int playerY=0;
	/**
	 * Frames since xDir and yDir, the per-frame drift of the aim point, were last chosen.
	 */
	private static int xTicks=0;
	private static int yTicks=0;
	private static int xDir=0;
	private static int yDir=0;
	/**
	 * Held-direction flags, set and cleared by handleKey.
	 */
	private static boolean movingUp=false;
	private static boolean movingDown=false;
	private static boolean movingLeft=false;
	private static boolean movingRight=false;
	
	/**
	 * Life in frames of a regular shot; splitTimer is the base life of a fragment.
	 */
	private static int initialTimer=25;
	private static int splitTimer=5;
	private static int splitSize=2;
	
	private static int tick=0;
	private static int stepX=0;
	private static int stepY=0;
	/**
	 * After range frames a new drift may be drawn at random, after tickLimit (twice range) it
	 * always is.
	 */
	private static int tickLimit=0;
	private static int range=0;
	/**
	 * xLimit, minY and maxY bound where random drift applies; xEdge, yTop and yBottom bound
	 * key-driven movement.
	 */
	private static int xLimit=0;
	private static int maxY=0;
	private static int minY=0;
	private static int xEdge=0;
	private static int yBottom=0;
	private static int yTop=0;
	
	public static int countActive(){
		return IntArrays.countUsed(ShotManager.xPos);
	}
	
	public static void reset(final int r){
		ShotManager.range=r;
		ShotManager.tickLimit=r*2;
		ShotManager.xTicks=0;
		ShotManager.yTicks=0;
		ShotManager.xDir=0;
		ShotManager.yDir=0;
		ShotManager.movingLeft=false;
		ShotManager.movingRight=false;
		ShotManager.movingUp=false;
		ShotManager.movingDown=false;
		ShotManager.tick=0;
		
		ShotManager.splitSize=2;
		ShotManager.stepX=2;
		ShotManager.stepY=2;
		ShotManager.xLimit=ShotManager.range*2+1;
		ShotManager.maxY=ShotManager.range-30;
		ShotManager.minY=-65-ShotManager.range*3;
		ShotManager.xEdge=39;
		ShotManager.yBottom=-11;
		ShotManager.yTop=-122;
		ShotManager.playerX=0;
		// Utils.nextInt(2) can be -1, 0 or 1, so playerY starts at -50-range, -50 or -50+range.
		ShotManager.playerY=-50+ShotManager.range*Utils.nextInt(2);
		// scale values designed for a 240x320 screen
		ShotManager.splitSize=((GameCanvas.width << 9) / 240 * ShotManager.splitSize) >> 9;
		ShotManager.stepX=((GameCanvas.width << 9) / 240 * ShotManager.stepX) >> 9;
		ShotManager.xLimit=((GameCanvas.width << 9) / 240 * ShotManager.xLimit) >> 9;
		ShotManager.stepY=((GameCanvas.height << 9) / 320 * ShotManager.stepY) >> 9;
		ShotManager.maxY=((GameCanvas.height << 9) / 320 * ShotManager.maxY) >> 9;
		ShotManager.minY=((GameCanvas.height << 9) / 320 * ShotManager.minY) >> 9;
		ShotManager.xEdge=((GameCanvas.width << 9) / 240 * ShotManager.xEdge) >> 9;
		ShotManager.yBottom=((GameCanvas.height << 9) / 320 * ShotManager.yBottom) >> 9;
		ShotManager.yTop=((GameCanvas.height << 9) / 320 * ShotManager.yTop) >> 9;
		ShotManager.playerY=((GameCanvas.height << 9) / 320 * ShotManager.playerY) >> 9;
		// Steps are kept at least 1 so the aim point still moves where scaling rounds them down to
		// 0.
		if(ShotManager.stepX==0){
			ShotManager.stepX=1;
		}
		if(ShotManager.stepY==0){
			ShotManager.stepY=1;
		}
	}
	
	/**
	 * Drops every sprite reference so their images can be collected, then requests a garbage
	 * collection.
	 */
	public static void release(){
		IntArrays.clear(ShotManager.xPos);
		for(int i=0; i<ShotManager.sprites.length; i++){
			ShotManager.sprites[i]=null;
		}
		System.gc();
	}
	
	/**
	 * shotSprite is cleared here and must be assigned after construction, or regular shots spawn
	 * without a sprite and fireShot falls back to a width of 10.
	 */
	public ShotManager(final Renderer r){
		super(r, true);
		ShotManager.shotSprite=null;
	}
	
	/**
	 * Takes the highest free slot, scanning down from the end, and returns its index, or -1 when
	 * all 200 are in use. x and y are in pixels and stored times ten, velocities are stored as
	 * given, and xAccel is always set to 0 whatever xacc is.
	 */
	private static int spawn(final int x, final int y, final int xvel, final int yvel, final int xacc, final int yacc, final int si, final int ki, final int t){
		for(int i=ShotManager.xPos.length-1; i>=0; i--){
			if(ShotManager.xPos[i]==IntArrays.EMPTY){
				ShotManager.sprites[i]=ki==0? ShotManager.shotSprite : null;
				ShotManager.frames[i]=Utils.nextAbsInt(4);
				ShotManager.xPos[i]=x*10;
				ShotManager.yPos[i]=y*10;
				ShotManager.xVel[i]=xvel;
				ShotManager.yVel[i]=yvel;
				ShotManager.xAccel[i]=0;
				ShotManager.yAccel[i]=yacc;
				ShotManager.sizes[i]=si;
				ShotManager.timers[i]=t;
				ShotManager.maxTimers[i]=t;
				ShotManager.kinds[i]=ki;
				return i;
			}
		}
		return -1;
	}
	
	public static int fireShot(){
		// tick cycles through 0, 1 and 2.
		ShotManager.tick++;
		if(ShotManager.tick>2){
			ShotManager.tick=0;
		}
		// nextSign(2) is 0 about half the time, so between range and tickLimit frames each call
		// has about an even chance of a new drift.
		if(ShotManager.xTicks>ShotManager.tickLimit || ShotManager.xTicks>ShotManager.range && Utils.nextSign(2)==0){
			// nextInt can return negatives, so the drift ranges from -stepX to stepX.
			ShotManager.xDir=Utils.nextInt(ShotManager.stepX+1);
			ShotManager.xTicks=0;
		}
		if(ShotManager.yTicks>ShotManager.tickLimit || ShotManager.yTicks>ShotManager.range && Utils.nextSign(2)==0){
			ShotManager.yDir=Utils.nextInt(ShotManager.stepY+1);
			ShotManager.yTicks=0;
		}
		
		// Held keys win over drift and stop at ±xEdge; drift only applies strictly inside ±xLimit,
		// so an aim point that reaches the limit stays there until a key brings it back.
		if(movingLeft){
			System.out.println("left");
			ShotManager.playerX-=ShotManager.playerX<=-ShotManager.xEdge? 0 : ShotManager.stepX;
		}else if(movingRight){
			System.out.println("right");
			ShotManager.playerX+=ShotManager.playerX>=ShotManager.xEdge? 0 : ShotManager.stepX;
		}else if(ShotManager.playerX>-ShotManager.xLimit && ShotManager.playerX<ShotManager.xLimit){
			ShotManager.playerX+=ShotManager.xDir;
		}
		ShotManager.xTicks++;
		// Up lowers playerY down to yTop and down raises it up to yBottom; drift only applies
		// strictly between minY and maxY.
		if(movingUp){
			System.out.println("up: "+ShotManager.playerY);
			ShotManager.playerY-=ShotManager.playerY<=ShotManager.yTop? 0 : ShotManager.stepY;
		}else if(movingDown){
			System.out.println("down");
			ShotManager.playerY+=ShotManager.playerY>=ShotManager.yBottom? 0 : ShotManager.stepY;
		}else if(ShotManager.playerY<ShotManager.maxY && ShotManager.playerY>ShotManager.minY){
			ShotManager.playerY+=ShotManager.yDir;
		}
		ShotManager.yTicks++;
		int sizeX=10;
		if(ShotManager.shotSprite!=null){
			sizeX=ShotManager.shotSprite.getWidth();
		}
		// Shots start 10 pixels below the bottom center with the aim point as velocity and yAccel
		// -1, so yVel grows more negative each frame; e.g. playerY -50 moves 5 pixels up in the
		// first frame, then 0.1 pixel more each frame.
		return spawn(GameCanvas.width/2, GameCanvas.height+10, ShotManager.playerX, ShotManager.playerY, 0, -1, sizeX, 0, ShotManager.initialTimer);
	}
	
	/**
	 * kind 0 sets and kind 1 clears one held direction, matched by game action or keypad digit 4,
	 * 6, 2 or 8, and returns true when it matched. A horizontal match returns before the vertical
	 * checks, so each event changes at most one flag.
	 */
	public final boolean handleKey(final short kind, final int i, final int action){
		if(kind==0){
			if(action==Canvas.LEFT || i=='4'){
				movingLeft=true;
				return true;
			}else if(action==Canvas.RIGHT || i=='6'){
				movingRight=true;
				return true;
			}
			
			if(action==Canvas.UP || i=='2'){
				movingUp=true;
				return true;
			}else if(action==Canvas.DOWN || i=='8'){
				movingDown=true;
				return true;
			}
		}else if(kind==1){
			if(action==Canvas.LEFT || i=='4'){
				movingLeft=false;
				return true;
			}else if(action==Canvas.RIGHT || i=='6'){
				movingRight=false;
				return true;
			}
			
			if(action==Canvas.UP || i=='2'){
				movingUp=false;
				return true;
			}else if(action==Canvas.DOWN || i=='8'){
				movingDown=false;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Clears every held direction so none stays set when its clearing event never arrives.
	 */
	public static void resetKeys(){
		movingUp=false;
		movingDown=false;
		movingLeft=false;
		movingRight=false;
	}
	
	/**
	 * A shot whose timer is already 0 or below is freed, bursting first if regular; otherwise its
	 * timer drops by one, it moves by its velocity, and the velocity then changes by its
	 * acceleration.
	 */
	public static void moveShots(){
		for(int i=ShotManager.xPos.length-1; i>=0; i=i-1){
			if(ShotManager.xPos[i]!=IntArrays.EMPTY){
				if(ShotManager.timers[i]<=0){
					// an expired regular shot bursts into small pieces
					if(ShotManager.kinds[i]==0){
						// Burst point is the shot's center in pixels: position over ten plus half
						// its size.
						final int x=ShotManager.xPos[i]/10+(ShotManager.sizes[i]/2);
						final int y=ShotManager.yPos[i]/10+(ShotManager.sizes[i]/2);
						// Each fragment gets a velocity of -29 to 29 tenths per frame on each axis
						// and lives 4 to 6 frames; a fragment is lost when no slot is free.
						ShotManager.spawn(x, y, Utils.nextInt(30), Utils.nextInt(30), 0, 0, ShotManager.splitSize, 1, ShotManager.splitTimer +Utils.nextInt(2));
						ShotManager.spawn(x, y, Utils.nextInt(30), Utils.nextInt(30), 0, 0, ShotManager.splitSize, 1, ShotManager.splitTimer +Utils.nextInt(2));
						ShotManager.spawn(x, y, Utils.nextInt(30), Utils.nextInt(30), 0, 0, ShotManager.splitSize, 1, ShotManager.splitTimer +Utils.nextInt(2));
						ShotManager.spawn(x, y, Utils.nextInt(30), Utils.nextInt(30), 0, 0, ShotManager.splitSize, 1, ShotManager.splitTimer +Utils.nextInt(2));
						ShotManager.spawn(x, y, Utils.nextInt(30), Utils.nextInt(30), 0, 0, ShotManager.splitSize, 1, ShotManager.splitTimer +Utils.nextInt(2));
						ShotManager.spawn(x, y, Utils.nextInt(30), Utils.nextInt(30), 0, 0, ShotManager.splitSize, 1, ShotManager.splitTimer +Utils.nextInt(2));
						ShotManager.spawn(x, y, Utils.nextInt(30), Utils.nextInt(30), 0, 0, ShotManager.splitSize, 1, ShotManager.splitTimer +Utils.nextInt(2));
						ShotManager.spawn(x, y, Utils.nextInt(30), Utils.nextInt(30), 0, 0, ShotManager.splitSize, 1, ShotManager.splitTimer +Utils.nextInt(2));
						ShotManager.spawn(x, y, Utils.nextInt(30), Utils.nextInt(30), 0, 0, ShotManager.splitSize, 1, ShotManager.splitTimer +Utils.nextInt(2));
					}
					// Fragments take the highest free slots, so any placed above i wait for the
					// next pass, while any below i are moved in this same pass.
					ShotManager.xPos[i]=IntArrays.EMPTY;
				}else{
					ShotManager.timers[i]--;
					ShotManager.xPos[i]+=ShotManager.xVel[i];
					ShotManager.yPos[i]+=ShotManager.yVel[i];
					ShotManager.xVel[i]+=ShotManager.xAccel[i];
					ShotManager.yVel[i]+=ShotManager.yAccel[i];
					if(ShotManager.kinds[i]==1){
						// Fragments shrink to 1 pixel when their timer reaches splitTimer/2, which
						// is 2.
						if(ShotManager.timers[i]==ShotManager.splitTimer/2){
							ShotManager.sizes[i]=1;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Counts regular shots that expired on the last moveShots call and whose center lies in
	 * querybox; shots still in flight never count.
	 */
	public static int countHits(final Rect querybox){
		int count=0;
		for(int i=ShotManager.xPos.length-1; i>=0; i=i-1){
			if(ShotManager.xPos[i]!=IntArrays.EMPTY && ShotManager.timers[i]<=0 && ShotManager.kinds[i]==0){
				if(querybox.contains(ShotManager.xPos[i]/10+(ShotManager.sizes[i]/2), ShotManager.yPos[i]/10+(ShotManager.sizes[i]/2))){
					count++;
				}
			}
		}
		return count;
	}
}
