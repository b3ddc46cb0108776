/*
 * Draws text from one bitmap holding rows of glyphs. The constructor splits the glyph list at '\n'
 * into rows of equal height and records where each glyph sits in the image, from per-glyph widths.
 * drawString finds each character by linear search, clips to that glyph's cell within the caller's
 * clip, draws the whole image offset so only the glyph shows, then restores the clip. Characters
 * missing from the font advance by spaceWidth without drawing, and stringWidth and charsWidth
 * measure by the same rule.
 */
package sk.minotra.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.util.Rectangle;

/**
 * very simple font
 */
public class GFont {

    private Image font = null;
    private short[] charLenght = null;
    private short[] charXPos = null;
    private short[] charYPos = null;
    private char[] chrs = null;
    private int height = 0;
	private int baseLineHeight = 0;
    private int spaceWidth = 0;
	private int charSpaceWidth=0;
    public GFont(Image fontImg, char[] chars, short[] lenghts,int charSpaceWidth, int spaceWidth) {
        
        font = fontImg;
        charLenght = lenghts;
        this.spaceWidth = spaceWidth;
		this.charSpaceWidth = charSpaceWidth;
        //compute rows cnt
        int lines = 1;
        // Every '\n' starts another glyph row, so the image height is shared evenly among lines
        // rows.
        for (int i = 0; i < chars.length; i++) 
		{
            if (chars[i]=='\n') {
                lines++;
            }
        }
        height = fontImg.getHeight()/lines;
		setBaseLineHeight(height);
            
        //create char and position arrays
        chrs = new char[chars.length - (lines - 1)];
        charXPos = new short[chrs.length ];
        charYPos = new short[chrs.length ];
        int k = 0;
        int xPos = 0;
        int yPos = 0;
        // lenghts is indexed by glyph, not by position in chars, so it needs one entry per
        // non-newline character. Example: chars "AB\nC", widths 5,6,7 and image height 20 give
        // height 10, with A at (0,0), B at (5,0) and C at (0,10).
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\n') {
                    xPos = 0;
                    yPos += height;
            } else {
                chrs[k] = chars[i];
                charXPos[k] = (short)xPos;
                charYPos[k] = (short)yPos;
                xPos += lenghts[k];
                k++;
            }
        }
        
    }

    public int getSpaceWidth() {
        return spaceWidth;
    }

    /**
     * Unlike drawString, this leaves the clip set to the glyph's cell; a character not in the font
     * gives index -1 and the array access throws.
     */
    public void drawChar(Graphics g, int x, int y, char ch) {
        int index = getIndex(ch);
        g.setClip(x, y, charLenght[index], height);
        g.drawImage(font, x - (int)charXPos[index], y - (int)charYPos[index], Graphics.LEFT | Graphics.TOP);
    }
	
    public void drawString(javax.microedition.lcdui.Graphics g,char str[],int x, int y, int anchor)
    {
	try	
	{
		int index,len=str.length,i;
		
		//save clip
		Rectangle clip=new Rectangle(g.getClipX(),g.getClipY(),g.getClipWidth(),g.getClipHeight());
		
		// Vertical anchors move y to the top of the text row; TOP needs no change.
		if((anchor & Graphics.BOTTOM) == javax.microedition.lcdui.Graphics.BOTTOM)
		{
			y -= height;
		}
		 else if((anchor & Graphics.VCENTER) == Graphics.VCENTER )
		{
			y-=height/2;
		}
		// HCENTER shifts x left by half the measured width and then draws left to right just as
		// LEFT does.
		if (((anchor & Graphics.LEFT) == Graphics.LEFT) || ((anchor & Graphics.HCENTER) == Graphics.HCENTER))
		{
			if(((anchor & Graphics.HCENTER)) == Graphics.HCENTER)
					x-=(stringWidth(str)>>1);
			for(i=0;i<len;i++)
			{
				index=getIndex(str[i]);
				if(index == -1)
					x+=spaceWidth ;
				else
				{
					drawChar(g,clip,x,y,index);
					x += charLenght[index]+charSpaceWidth;
				}
			}
		}
		else if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
		{
			// RIGHT walks the string backwards from x, so x marks the right end of the last glyph.
			for(i=len-1;i>=0;i--)
			{
				index=getIndex(str[i]);
				if(index == -1)
					x-=spaceWidth;
				else
				{
					x -= charLenght[index];
					drawChar(g,clip,x,y,index);
					x -= charSpaceWidth;
				}
			}
		}
		
		
		// Restores the caller's clip, which each glyph draw replaced.
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}
	catch (Exception e)
	{
		System.out.println ("error: "+e);
	}
    }
    
    private void drawChar(Graphics g, Rectangle view, int x, int y, int index) {
        // Skips glyphs whose cell misses the saved clip, then trims the cell to it. Example: a
        // clip starting at x 0 and an 8-wide glyph at x -3 give a clip of x 0, width 5.
        if (! (x + charLenght[index] > view.x && x < view.x+ view.width
            && y + height > view.y && y < view.y + view.height)) {
            
            return;
        }
        //get rect to set clip
        Rectangle cr = new Rectangle(x, y, charLenght[index], height);
        //at first set x pos
        if (x < view.x) {
            cr.x = view.x;
            cr.width  = charLenght[index] - (view.x - x);
        }
        //and now y
        if (y < view.y) {
            cr.y = view.y;
            cr.height = height - (view.y - y);
        }
        //and now we'll also fix width if width+x is outside clip
        if (cr.x + cr.width > (view.x + view.width)) {
            cr.width -= ((cr.x + cr.width) - (view.x + view.width));
        }
        //and now we'll also fix height if height+y is outside clip
        if (cr.y + cr.height > (view.y + view.height)) {
            cr.height -= ((cr.y + cr.height) - (view.y + view.height));
        }
        g.setClip(cr.x, cr.y, cr.width, cr.height);
        g.drawImage(font, x - (int)charXPos[index], y - (int)charYPos[index], Graphics.LEFT | Graphics.TOP);
    }

    private int getIndex(char ch) {
        for (int i = 0; i < chrs.length; i++) {
            if (chrs[i] == ch) {
				return i;
            }
        }
        return -1;
    }

    public int charsWidth(char[] str, int offset, int length) 
	{
        
        int lenght = 0;
        int index = 0;
        // Sums str[offset] through str[offset+length-1]. Each glyph adds its width plus
        // charSpaceWidth, so the total includes spacing after the last glyph.
        for (int i = offset+length - 1; i >= offset; i--) {
            index = getIndex(str[i]);
            if (index == -1) {
                lenght+=spaceWidth;
            } else {
                lenght += charLenght[index] + charSpaceWidth;
            }
        }
        return lenght;
    }

    public int stringWidth(char[] str) 
	{
        int lenght = 0;
        int index = 0;
        // Same rule as charsWidth, applied to the whole array.
        for (int i = str.length - 1; i >= 0; i--) {
            index = getIndex(str[i]);
            if (index == -1) {
                lenght+=spaceWidth;
            } else {
                lenght += charLenght[index] + charSpaceWidth;
            }
        }
        return lenght;
    }
    
    public int getHeight() {
        return height;
    }
	public int getBaseLineHeight() 
	{
		return baseLineHeight;
	}
	
	public void setBaseLineHeight(int height) 
	{
		this.baseLineHeight = height;
	}
}
