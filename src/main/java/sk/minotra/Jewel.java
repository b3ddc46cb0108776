/*
 * Models one board piece: its color, its bonus kind, the animation it shows and its offset from
 * its own cell, kept in fixed point with velocity and acceleration. Each tick the caller runs
 * update() to slide the piece back onto its cell or updateFall() to let it fall freely; both then
 * step the animation and bonus frames. paint() picks a shared sprite from Resources, frames it by
 * color and places it at the given cell position plus offset and the static shift values. load()
 * and save() stream the twelve instance fields in one fixed order.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.util.RandomNum;

public class Jewel 
{	
	
	/**
	 * Of these codes, bomb, spectrum, cross, fall and escape get special handling here; row and
	 * column pieces are treated like plain ones.
	 */
	public static final int BONUS_NONE=0;
	public static final int BONUS_BOMB=1;
	public static final int BONUS_SPECTRUM=2;
	public static final int BONUS_ROW=3;
	public static final int BONUS_COL=4;
	public static final int BONUS_CROSS=5;
	public static final int BONUS_FALL=6;
	public static final int BONUS_ESCAPE=7;
	
	public static final int RES_ROTATE=0;
	public static final int RES_FADE=1;
	public static final int RES_SPECTRUM=2;
	public static final int RES_FALL=3;
	public static final int RES_FADEFALL=4;	
		
	/**
	 * These layout values are public statics that this class never assigns, so every instance
	 * shares them and they stay zero until other code sets them.
	 */
	public static int BLOCKSIZE;
	public static int MOVE_VELOCITY;
	public static int DSP_BNSBOMB;
	public static int DSP_BNSCROSS;	
	
	public static final int UPDATEDURATION = 50;
	
	public static int SHIFT_HORIZONTAL_SEL;
	public static int SHIFT_VERTICAL_SEL;
	
	public static int SHIFT_HORIZONTAL;
	public static int SHIFT_VERTICAL;
	
	public static int SHIFT_HORIZONTAL_FALL;
	public static int SHIFT_VERTICAL_FALL;
	
	public static int SHIFT_HORIZONTAL_ESCAPE;
	public static int SHIFT_VERTICAL_ESCAPE;	
	
	// Animacna sekvencia rotacie baliacika
	private static final int RESROTATEFRAMESEQUENCE[] = {
	          0};
	// Animacna sekvencia spektra
	private static final int RESSPECTRUMFRAMESEQUENCE[] = {
      		  0};
	
	// Animacna sekvencia crossu
	private static final int RESCROSSFRAMESEQUENCE[] = {
			0};	
	
	// Animacna sekvencia explozie
	private static final int RESEXPLODEFRAMESEQUENCE[] = {
			0	  
			};
	
	// Animacna sekvencia escape
	private static final int RESESCAPEFFRAMESEQUENCE[] = {
			0,0,1,1};
	
	// Typ animacie
	private int _iResource;
	// Stadium animacie
	private int _iResourceFrame;
	// Pocet repeatov animacie
	private int _iRepeats;
	// Farba baliacika
	private int _iColor;
	// Posunutie baliacika od jeho vlastnej bunky v smere osi X
	private int _iDeltaX;
	// Posunutie baliacika od jeho vlastnej bunky v smere osi Y
	private int _iDeltaY;
	// Rychlost pohybu baliacika v smere osi X
	private int _iVelX;
	// Rychlost pohybu baliacika v smere osi Y
	private int _iVelY;
	// Velkost akceleracie v smere X
	private int _iAccX;
	// Velkost akceleracie v smere Y
	private int _iAccY;
	// Typ bonusu
	private int _iBonusType;
	//stadium bonusu
	private int _iBonusFrame;	
	  
	/**
	 * Holds whichever sprite paint() last chose; paint() reassigns it at the start of every call.
	 */
	Sprite sprRes;
	  
	public Jewel()
	{
		reset();
	}
	  
	/**
	 * Zeroing the offset puts a fresh piece exactly on its cell, so isMoving() is false.
	 */
	public void reset()
	{
		_iResource = RES_ROTATE;
		_iColor = 0;
		_iDeltaX = 0;
		_iDeltaY = 0;
		_iVelX = 0;
		_iVelY = 0;
		_iAccX = 0;
		_iAccY = 0;
		_iRepeats = 0;
		_iResourceFrame = 0;
		_iBonusType = BONUS_NONE;
		_iBonusFrame = 0;
	}
	
	public void update()
	{
		updatePosition();    
		updateAnimation();
		updateBonus();
	}
	  
	public void updateFall()
	{
		updatePositionFall();    
		updateAnimation();
		updateBonus();
	}
	
	/**
	 * Unlike updatePosition, the offset keeps moving past zero with no snapping, so a falling
	 * piece travels until the caller stops it; only the leftward x velocity is clamped, at -1280,
	 * which is 5 pixels per update in the 1/256 units.
	 */
	private void updatePositionFall()
	{
	      _iDeltaX += _iVelX;
	      _iVelX += _iAccX;
	      _iDeltaY += _iVelY;
	      _iVelY += _iAccY;
	      if (_iVelX < -1280) _iVelX = -1280;
	}
	  
	// Privatna metoda - zmena polohy baliacika
	private void updatePosition()
	{
	      // Offsets are pixels times 256 (setDeltaX(32) stores 8192, getDeltaX shifts back). Each
	      // axis moves only while its offset is nonzero and snaps to zero, clearing velocity and
	      // acceleration, once it reaches or crosses the cell: 8192 with velocity -1280 reaches
	      // 512 after six updates and snaps on the seventh. A piece already on its cell never
	      // moves, whatever velocity was set.
	      if (_iDeltaX > 0)
	      {
	         _iDeltaX += _iVelX;
	         _iVelX += _iAccX;
	         if (_iDeltaX <= 0)
	         {
	            _iDeltaX = 0;
	            _iVelX = 0;
	            _iAccX = 0;
	         }
	      }
	      else if (_iDeltaX < 0)
	      {
	         _iDeltaX += _iVelX;
	         _iVelX += _iAccX;
	         if (_iDeltaX >= 0)
	         {
	            _iDeltaX = 0;
	            _iVelX = 0;
	            _iAccX = 0;
	         }    
	      }
	      if (_iDeltaY > 0)
	      {
	         _iDeltaY += _iVelY;
	         _iVelY += _iAccY;
	         if (_iDeltaY <= 0)
	         {
	            _iDeltaY = 0;
	            _iVelY = 0;
	            _iAccY = 0;
	         }
	      }
	      else if (_iDeltaY < 0)
	      {
	         _iDeltaY += _iVelY;
	         _iVelY += _iAccY;
	         if (_iDeltaY >= 0)
	         {
	            _iDeltaY = 0;
	            _iVelY = 0;
	            _iAccY = 0;
	         }    
	      }
	   }

	  // Privatna metoda - zmena animacie baliacika
	private void updateAnimation()
	{
	      // A repeat count of -1 never reaches zero, because only positive counts are decremented,
	      // so it loops until stopAnimation(). Every frame sequence here has one entry, so the
	      // frame stays 0 and each update uses up one repeat; resources other than rotate and
	      // spectrum also get a last frame of 0.
	      if (_iRepeats != 0)
	      {
	         int iMaxFrame = 0;
	         if (_iResource == RES_ROTATE)
	            iMaxFrame = RESROTATEFRAMESEQUENCE.length-1;
	         else if (_iResource == RES_SPECTRUM)
	            iMaxFrame = RESSPECTRUMFRAMESEQUENCE.length-1;
	         
	         if (_iResourceFrame < iMaxFrame)
	         {
	            _iResourceFrame++;	            
	         }
	         else
	         {
	            if (_iRepeats > 0)
	               _iRepeats--;
	            _iResourceFrame = 0;
	         }
	      }
	   }
	  
	private void updateBonusEscape()
	{
	      if (_iBonusType == BONUS_ESCAPE)
	      {
	         if (_iBonusFrame < RESESCAPEFFRAMESEQUENCE.length-1)
	            _iBonusFrame++;
	         else
	            _iBonusFrame = 0;
	         _iBonusFrame = 0;
	      }    
	   }
	   // Privatna metoda - menenie bonusov exploziou a crossom
	private void updateBonus()
	{
	      // Bomb and cross frames wrap around their sequences, which with one entry each keeps the
	      // frame at 0; escape is stepped separately below.
	      if (_iBonusType == BONUS_CROSS)
	      {
	         if (_iBonusFrame < RESCROSSFRAMESEQUENCE.length-1)
	            _iBonusFrame++;
	         else
	            _iBonusFrame = 0;
	      }
	      else if (_iBonusType == BONUS_BOMB)
	      {
	         if (_iBonusFrame < RESEXPLODEFRAMESEQUENCE.length-1)
	            _iBonusFrame++;
	         else
	            _iBonusFrame = 0;
	      }
	      updateBonusEscape();
	 }
	  
	   // Vykreslenie baliacika na danu polohu
	public void paint(Graphics g, int iX, int iY, boolean bError)
	{      
		 // Working on local copies lets a resource override the frame color without touching the
		 // field: spectrum and fall sprites are framed from color 0, while the overlays below
		 // still use the real color from the field.
		 int iBonus = _iBonusType;
		 int iResource = _iResource;
		 int iFrame = _iResourceFrame;
		 int iAnimFrame = 0;
		 int dx = 0;
		 int dy = 0;
		 boolean _bDownFall = false;
		 int _iColor = this._iColor;
		 sprRes = Resources.resSprs[Resources._SPR_GAME_JEWEL];
		 
		 if (iResource == RES_ROTATE)
         {
	          if (iFrame >= RESROTATEFRAMESEQUENCE.length)
	             iFrame = 0;
	          iAnimFrame = 0;
	          // A flagged resting piece is shaken by a random offset drawn anew on each paint, on
	          // both axes independently.
	          if (bError) 
	          {
	        	  dx = RandomNum.getRandomInt(2);
	        	  dy = RandomNum.getRandomInt(2);	        	  
	          }
         } 
		 else if (iResource == RES_FADE)
         {
		   
         }
		 else if (iResource == RES_SPECTRUM)
         {
			 sprRes = Resources.resSprs[Resources._SPR_GAME_BONUS_SPECTRUM];
	         iAnimFrame = RESSPECTRUMFRAMESEQUENCE[iFrame];	         
	         _iColor = 0;
          }
		 else if (iResource == RES_FALL)
         {
			 sprRes = Resources.resSprs[Resources._SPR_GAME_BONUS_DOWNFALL];	         
	         iAnimFrame=0;
	         _iColor = 0;
	         _bDownFall = true;
          }
		 else if (iResource == RES_FADEFALL)
         {
			 sprRes = Resources.resSprs[Resources._SPR_GAME_BONUS_DOWNFALL];	         
	         iAnimFrame=0;
	         _iColor = 0;
	         _bDownFall = true;
         }
		 
		 // The frame index is the color plus the animation step, so each color selects its own
		 // frame of the sprite.
		 sprRes.setFrame(_iColor + iAnimFrame);
	     // Falling pieces use their own horizontal shift and no vertical shift.
	     if (!_bDownFall)
		 {		     
			 sprRes.setPosition(iX + (_iDeltaX>>8) + dx + SHIFT_HORIZONTAL,
					 			iY + (_iDeltaY>>8) + dy + SHIFT_VERTICAL);		 
	     }
	     else
	     {
	    	 sprRes.setPosition(iX + (_iDeltaX>>8) + dx + SHIFT_HORIZONTAL_FALL,
		 			iY + (_iDeltaY>>8) + dy);	 
	     }
		 
	     // An escape bonus replaces the position set above with the escape shifts.
	     if (iBonus == BONUS_ESCAPE)//escape
	     {
	    	 sprRes.setPosition(iX + (_iDeltaX>>8) + dx + SHIFT_HORIZONTAL_ESCAPE,
		 			iY + (_iDeltaY>>8) + dy + SHIFT_VERTICAL_ESCAPE);
	     }
	    	 
		 // Bomb, cross and escape pieces are shown only by their overlay sprites below, so the
		 // base sprite is positioned but not painted for them.
		 if ((iBonus != BONUS_BOMB) && 
				 (iBonus != BONUS_CROSS) &&
				 iBonus != BONUS_ESCAPE)
		 {
			 sprRes.paint(g);
		 }
		 
		 
		 iFrame = this._iColor;
	 	 
		 if (iBonus == BONUS_BOMB)
	     {
			  Sprite sprBns = Resources.resSprs[Resources._SPR_GAME_BONUS_BOMB];
			  sprBns.setFrame(iFrame + RESEXPLODEFRAMESEQUENCE[_iBonusFrame]);
			  // Bomb and cross overlays are pulled up and left by their DSP_ values and, unlike
			  // the base sprite, ignore the SHIFT_ values and the error shake.
			  sprBns.setPosition(iX +(_iDeltaX>>8) - DSP_BNSBOMB, iY + (_iDeltaY>>8) - DSP_BNSBOMB);
			  sprBns.paint(g);
	     }
		 else if (iBonus == BONUS_ESCAPE)
		 {
			 	Sprite sprBns = Resources.resSprs[Resources._SPR_GAME_BONUS_ESC_FALL];
			 	sprBns.setFrame(iFrame);
			 	sprBns.setPosition(iX +(_iDeltaX>>8) + SHIFT_HORIZONTAL_ESCAPE, iY + (_iDeltaY>>8) + SHIFT_VERTICAL_ESCAPE);
			 	sprBns.paint(g);
		 }
		 
		 else if (iBonus == BONUS_CROSS)
	     {
			  Sprite sprBns = Resources.resSprs[Resources._SPR_GAME_BONUS_CROSS];
			  sprBns.setFrame(iFrame + RESCROSSFRAMESEQUENCE[_iBonusFrame]);
			  sprBns.setPosition(iX +(_iDeltaX>>8) - DSP_BNSCROSS, iY + (_iDeltaY>>8) - DSP_BNSCROSS);
			  sprBns.paint(g);
	     }
	    
	   }
	  
	   // Ziskanie typu animacie baliacika
	public int getResource(){  return _iResource;}	   
	   // Ziskanie farby baliacika
	public int getColor(){  return _iColor; }
	   // Vrati x-ovu suradnicu baliacika vzhladom na bunku
	public int getDeltaX(){  return _iDeltaX>>8;  }	   
	   // Vrati y-ovu suradnicu baliacika vzhladom na bunku
	public int getDeltaY(){ return _iDeltaY>>8;  }	   
	   // Ziska velkost rychlosti v smere x
	public int getVelX(){ return _iVelX;}	
	   // Ziska velkost rychlosti v smere y
	public int getVelY(){ return _iVelY; }
	   // Vrati velkost akceleracie v smere y
	public int getAccY(){ return _iAccY; }
	   // Vrati velkost akceleracie v smere x
	public int getAccX(){ return _iAccX; }
	   // Vrati pocet opakovani animacie baliacika
	public int getAnimationRepeats() {  return _iRepeats;   }	   
	   // Vrati aktualny frame animacie baliacika
	public int getAnimationFrame() {  return _iResourceFrame; }
	   //  Nastavi typ animacie baliacika
	public void setResource(int iRes){ _iResource=iRes; }
	   // Nastavi farbu baliacika
	public void setColor(int iCol){ _iColor = iCol;}
	   // Nastavi velkost rychlosti nasho baliacika v smere x
	public void setVelX(int iVelX){ _iVelX = iVelX;}
	   // Nastavi velkost rychlosti v smere y
	public void setVelY(int iVelY){ _iVelY = iVelY;	}
	   // Nastavi akceleraciu baliacika v smere y
	public void setAccY(int iAccY){ _iAccY = iAccY;	}
	   // Nastavi akceleraciu baliacika v smere x
	public void setAccX(int iAccX){ _iAccX = iAccX;	}
	   // Nastavi rozdiel pozicie medzi poziciou baliacika a jeho bunkou - v smere x
	public void setDeltaX(int iDelta){_iDeltaX = iDelta<<8;}
	   // Nastavi rozdiel pozicie medzi poziciou baliacika a jeho bunkou - v smere y
	public void setDeltaY(int iDelta){ _iDeltaY = iDelta<<8; }
	   // Vrati true ak sa pohybuje
	public boolean isMoving(){return ((_iDeltaX!=0) || (_iDeltaY!=0)); }
	   // Startne animaciu baliacika, iRepeats - pocet animacii baliacika
	public void startAnimation(int iRepeats)
	{
	       // A negative count loops indefinitely and 0 freezes the animation, since
	       // updateAnimation only advances while the count is nonzero.
	       _iRepeats = iRepeats;
	       _iResourceFrame = 0;
	   }
	public void stopAnimation()
	{
	       _iRepeats = 0;
	       _iResourceFrame = 0;
	}
	   // Nastavi typ bonusu
	public void setBonus(int iBonus)
	{
	       // Every bonus first resets the resource to rotate, so only spectrum and fall get their
	       // own looping resource; all other kinds draw with the rotate resource.
	       _iBonusType = iBonus;
	       _iBonusFrame = 0;
	       _iResource = RES_ROTATE;
	       if (iBonus == BONUS_SPECTRUM)
	       {
	          _iResource = RES_SPECTRUM;
	          startAnimation(-1);
	       }
	      else if (iBonus == BONUS_FALL)
	       {
	          _iResource = RES_FALL;
	          startAnimation(-1);
	       }
	}
	   // Vrati typ bonusu
	public int getBonus()
	{
	       return _iBonusType;
	}
	   
	public boolean isColorDepended()
	{
		// Spectrum and fall pieces report false, meaning their color field does not describe them;
		// paint() draws them with frame color 0.
		return  ((_iBonusType != BONUS_SPECTRUM) &&
				(_iBonusType != BONUS_FALL));
	}
	
	/**
	 * Returns the checkerboard parity of cell (i, y) on an 8 by 8 grid: 0 when i+y is even and 1
	 * when odd, so (2, 3) gives 1; coordinates outside 0..7 never match and give 0.
	 */
	public int getTileColor(int i, int y)
	{
	      int iCol = 0;
	      
	      for (int x=0; x<8; x++)
	      {
	         for (int v=0; v<8; v++)
	         {
	            if ((x+v)%2 == 0)
	            {
	               if ((x == i) && (v == y)) iCol = 0; 
	            }
	            else
	            {
	               if ((x == i) && (v == y)) iCol = 1; 
	            }
	         }    
	      }
	      return iCol;
    }
	
	 public void load(DataInputStream dis) throws IOException
	    {
		    // Fields are read in exactly the order save() writes them, so changing either method
		    // alone breaks data stored earlier. Offsets travel in raw fixed point, not pixels.
		    _iResource=dis.readInt();
		    _iResourceFrame=dis.readInt();
		    _iRepeats=dis.readInt();
		    _iColor=dis.readInt();
		    _iDeltaX=dis.readInt();
		    _iDeltaY=dis.readInt();
		    _iVelX=dis.readInt();
		    _iVelY=dis.readInt();
		    _iAccX=dis.readInt();
		    _iAccY=dis.readInt();
		    _iBonusType=dis.readInt();
		    _iBonusFrame=dis.readInt();
	    }
	    public void save(DataOutputStream dos) throws IOException
	    {
	    	dos.writeInt(_iResource);
	    	dos.writeInt(_iResourceFrame);
	    	dos.writeInt(_iRepeats);
	    	dos.writeInt(_iColor);
	    	dos.writeInt(_iDeltaX);
	    	dos.writeInt(_iDeltaY);
	    	dos.writeInt(_iVelX);
	    	dos.writeInt(_iVelY);
	    	dos.writeInt(_iAccX);
	    	dos.writeInt(_iAccY);
	    	dos.writeInt(_iBonusType);
	    	dos.writeInt(_iBonusFrame);
	    }		
}
