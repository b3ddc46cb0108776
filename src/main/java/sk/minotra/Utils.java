/*
 * Shared helpers for fixed-point scaling, signed random numbers, and image and sprite loading that
 * return null on failure instead of throwing.
 */
package sk.minotra;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Utils{
	/**
	 * Computes a/b*c with the ratio in 8 fractional bits; e.g. mulDiv(1, 4, 100) = 25. a must stay
	 * below 32768.
	 */
	static final int mulDiv(int a, int b, int c){
		return (((a << 8) << 8) / (b << 8) * (c << 8)) >> 8 >> 8;
	}
	
	private static Random random=new Random();
	
	/**
	 * Java's % keeps the dividend's sign, so the result ranges from -(max-1) to max-1.
	 */
	static final int nextInt(int max){
		return random.nextInt()%max;
	}
	
	/**
	 * Yields 0 to 3 whatever max is.
	 */
	static final int nextAbsInt(int max){
		return Math.abs(random.nextInt()%4);
	}
	
	/**
	 * Returns 0 or 1, each about half the time; max is not used.
	 */
	static final byte nextSign(int max){
		return (byte)(Math.abs(nextInt(2)));
	}
	
	public static String basePath="";
	
	static final Image loadImage(String filename){
		Image image=null;
		try{
			image=Image.createImage(basePath+filename);
		}catch (Throwable t){
		}
		System.gc();
		return image;
	}
	
	static final Sprite createSprite(Image image, int nCols, int nRows){
		Sprite result=null;
		try{
			result=new Sprite(image, image.getWidth()/nCols, image.getHeight()/nRows);
		}catch(Throwable t){
		}
		return result;
	}
}
