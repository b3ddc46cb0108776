/*
 * Tracks one level's score and a life counter, a shared table of best percentages for 20 levels
 * that it persists, and a scroll offset that drifts at random and is clamped to the play area.
 * startLevel resets the per-level state. getPercent and updateBest turn score into a percentage of
 * computeTarget and unlock the next level.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.scene.GameCanvas;
import sk.minotra.storage.Persistable;

public final class LevelProgress implements Persistable{
	/**
	 * Thresholds are strict: 83 and up gives 3 stars, 67 to 82 gives 2, 51 to 66 gives 1.
	 */
	public static int getStars(int scorePercent) {
		int stars = 0;
		if (scorePercent > 82) {
			stars = 3;
		} else if (scorePercent > 66) {
			stars = 2;
		} else if (scorePercent > 50) {
			stars = 1;
		} else {
			stars = 0;
		}
		return stars;
	}
	
	// -2 = locked level, -1 = unlocked but not played
	public static int[] bestScores = new int[20];
	private int level;
	/**
	 * Set from computeTarget, then lowered by one on each loseLife; getLives returns it and
	 * isFinished turns true at 0.
	 */
	private int target;
	private int score;
	private int areaWidth;
	private int areaHeight;
	public static int offsetX;
	public static int offsetY;
	private int speedLimit;
	private int speedBase;
	private int speedMax;
	private int xTicks;
	private int yTicks;
	private int xStep;
	private int yStep;
	
	/**
	 * Each construction resets the shared bestScores, so saved scores must be read after it.
	 */
	public LevelProgress(){
		initBestScores();
	}
	
	/**
	 * Arguments are ignored; areaWidth and areaHeight are the size of the scroll area in
	 * updateScroll.
	 */
	public final void setup(final int i, final int j){
		this.areaWidth=200;
		this.areaHeight=143;
	}
	
	public final void startLevel(final int lvl){
		offsetX=0;
		offsetY=0;
		this.score=0;
		this.level=lvl;
		this.target=computeTarget();
		this.speedBase=lvl;
		this.speedMax=lvl*2;
		this.xTicks=0;
		this.yTicks=0;
		this.xStep=0;
		this.yStep=0;
		// Levels 1 to 5 give 1, 6 to 10 give 2, and so on; level 0 gives no scrolling. The limit
		// is then scaled to screen height.
		this.speedLimit=lvl==0? 0 : (lvl+4)/5;
		this.speedLimit=((GameCanvas.height << 9) / 320 * speedLimit) >> 9;
	}
	
	private static void initBestScores() {
		bestScores[0] = -1;
		for (int i = 1; i < 20; i++) {
			bestScores[i] = -2;
		}
	}
	
	/**
	 * Returns the highest level that is not locked, or 0 if all are locked.
	 */
	public static int getHighestLevel() {
		for (int i = 19; i >= 0; i--) {
			if(bestScores[i] != -2) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Measured against computeTarget, not the lowered target; e.g. level 2 has 120, so score 90
	 * gives 75.
	 */
	public final int getPercent(){
		return score*100/computeTarget();
	}
	
	/**
	 * Unlocks the next level only while it is still locked and only once this level's best exceeds
	 * 50, the same bar as one star.
	 */
	public final void updateBest(){
		if(getPercent() > bestScores[level]) {
			bestScores[level] = getPercent();
		}
		
		if (bestScores[level] > 50) {
			if(level+1 < 20 && bestScores[level+1] == -2) {
				bestScores[level+1] = -1;
			}
		}
	}
	
	public final boolean isFinished(){
		if(target<=0){
			return true;
		}
		return false;
	}
	
	public final int computeTarget(){
		// level/20*10 is 0 for levels 0 to 19, so these levels give 100 plus 10 per level.
		return 100+(10 * level)+ level / 20* 10;
	}
	
	/**
	 * Each axis redraws its step from -speedLimit to speedLimit after speedMax calls, or by chance
	 * after speedBase. Offsets are then clamped, and a clamp sets ticks to speedMax so a redraw
	 * comes within two calls.
	 */
	public final void updateScroll(){
		if (xTicks > speedMax || xTicks > speedBase && Utils.nextSign(2) == 0) {
			xStep = Utils.nextInt(speedLimit + 1);
			xTicks = 0;
		}
		if (yTicks > speedMax || yTicks > speedBase && Utils.nextSign(2) == 0) {
			yStep = Utils.nextInt(speedLimit + 1);
			yTicks = 0;
		}
		
		offsetX+=xStep;
		xTicks++;
		offsetY+=yStep;
		yTicks++;
		if(offsetX>=(areaWidth-GameCanvas.width)/2){
			offsetX=(areaWidth-GameCanvas.width)/2;
			xTicks=speedMax;
		}
		if(offsetX<=(GameCanvas.width-areaWidth)/2){
			offsetX=(GameCanvas.width-areaWidth)/2;
			xTicks=speedMax;
		}
		
		if(offsetY>=(areaHeight-GameCanvas.height)/2){
			offsetY=(areaHeight-GameCanvas.height)/2;
			yTicks=speedMax;
		}
		if(offsetY<=(GameCanvas.height-areaHeight)/2){
			offsetY=(GameCanvas.height-areaHeight)/2;
			yTicks=speedMax;
		}
	}
	
	public final void addScore(final int i){
		this.score+=i;
	}
	
	/**
	 * The argument is not used; each call removes one life.
	 */
	public final void loseLife(final int i){
		target--;
	}
	
	public final int getLives(){
		return target;
	}
	
	/**
	 * Record layout is 20 ints in level order; write and writeDefaults must keep it.
	 */
	public final void read(final DataInputStream dis) throws IOException{
		for (int i = 0; i < 20; i++) {
			bestScores[i] = dis.readInt();
		}
	}
	
	public final void write(final DataOutputStream dos)  throws IOException{
		for(int i = 0; i < 20; i++) {
			dos.writeInt(bestScores[i]);
		}
	}
	
	/**
	 * Matches initBestScores: level 0 unlocked, the other 19 locked; s is not used.
	 */
	public final void writeDefaults(final DataOutputStream dos, final String s)  throws IOException{
		dos.writeInt(-1);
		for(int i = 1; i < 20; i++) {
			dos.writeInt(-2);
		}
	}
}
