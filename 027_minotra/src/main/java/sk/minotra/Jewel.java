/*
 * A game tile that holds a number from 2 up to 4096 and slides its drawn position toward a target
 * position a little on each update call. Callers set the target with setNewPosition, then call
 * update repeatedly and paint each frame. paint picks a frame of a shared sprite from the number.
 * A tile given the null flag raises isDelete once it reaches its target. load and save stream ten
 * int fields in the same order, excluding the number and positions.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Jewel {

  public static int BLOCKSIZE;

  public static int MOVE_VELOCITY;

  public static int DSP_BNSBOMB;

  public static int DSP_BNSCROSS;
  
  public static final int UPDATEDURATION = 50;

  private int resource;

  private int resourceFrame;

  private int repeats;

  private int color;

  private int deltaX;

  private int deltaY;

  private int velX;

  private int velY;

  private int accX;

  private int accY;

  private int actualPositionX;

  private int actualPositionY;

  private int newPositionX;

  private int newPositionY;
  
  public int speedX;
  
  public int speedY;
  
  public boolean isJoined = false;
  
  public boolean nullNumber = false;
  
  public int nullNumberX = 0;
  
  public int nullNumberY = 0;
  
  public boolean isDelete = false;

  private int value;
  
  public Jewel(int value, int x, int y) {
    actualPositionX = x;
    actualPositionY = y;

    newPositionX = x;
    newPositionY = y;

    this.value = value;
  }

  public void update() {
    updateNewPosition();

  }

  
  int counter =0;
  public void updateNewPosition() {

    // X is handled before Y, so Y starts moving only once X equals its target. Each step is half
    // the speed, and a step that would pass the target clamps to it. For example, with speedX 10,
    // x 0 and target 12, x goes 5, 10, then 12.
    if ( newPositionX > actualPositionX ) {
      if(actualPositionX + ((int)speedX>>1) < newPositionX)
        actualPositionX += ((int)speedX>>1);
      else actualPositionX=newPositionX;
    }else if ( newPositionX < actualPositionX ) {
      
      if(actualPositionX - ((int)speedX>>1) > newPositionX)
        actualPositionX -= ((int)speedX>>1);
      else actualPositionX=newPositionX;
    }

    else if ( newPositionY > actualPositionY ) {
      if(actualPositionY + ((int)speedY>>1) < newPositionY)
        actualPositionY += ((int)speedY>>1);
      else actualPositionY=newPositionY;      
    }else if ( newPositionY < actualPositionY ) {
      if(actualPositionY - ((int)speedY>>1) > newPositionY)
         actualPositionY -= ((int)speedY>>1);
       else actualPositionY=newPositionY;
    }
    // isDelete is set only when both coordinates have arrived, so a flagged tile stays drawn for
    // its whole slide.
    if(nullNumber && actualPositionX==newPositionX && actualPositionY==newPositionY){
      isDelete = nullNumber;
    }
    
  }

  public void setNewPosition( int xPos, int yPos ) {
    newPositionX = xPos;
    newPositionY = yPos;
  }
  
  /**
   * Besides the target, this stores the null flag and the nullNumberX and nullNumberY values,
   * which the movement code reads back only through nullNumber.
   */
  public void setNewPosition( int xPos, int yPos, int x, int y,  boolean nullNum ) {
    newPositionX = xPos;
    newPositionY = yPos;
    nullNumber = nullNum;
    nullNumberX = x;
    nullNumberY = y;
  }

  public void paint( Graphics g ) {

    Sprite sprRes;
    sprRes = Resources.resSprs[ 6 ];
    
    sprRes.setFrame( getSprite( getValue() ) );

    // Subtracting half the sprite height makes actualPositionY the sprite's vertical middle, while
    // X stays its left edge.
    sprRes.setPosition( actualPositionX, actualPositionY - ( sprRes.getHeight() >> 1 ) );
    
    sprRes.paint( g );
  }


  private int getSprite( int value ) {
    // Each power of two maps to its exponent minus one, so 2 gives frame 0 and 4096 gives frame
    // 11. Any other value also gets frame 0, so it is drawn like a 2.
    switch ( value ) {
    case 2:
      return 0;
    case 4:
      return 1;
    case 8:
      return 2;
    case 16:
      return 3;
    case 32:
      return 4;
    case 64:
      return 5;
    case 128:
      return 6;
    case 256:
      return 7;
    case 512:
      return 8;
    case 1024:
      return 9;
    case 2048:
      return 10;
      case 4096:
          return 11;
    }
    return 0;
  }

  /**
   * Fields must be read in exactly the order save writes them, because the stream has no field
   * tags.
   */
  public void load( DataInputStream dis ) throws IOException {

    resource = dis.readInt();
    resourceFrame = dis.readInt();
    repeats = dis.readInt();

    color = dis.readInt();

    deltaX = dis.readInt();
    deltaY = dis.readInt();

    velX = dis.readInt();
    velY = dis.readInt();

    accX = dis.readInt();
    accY = dis.readInt();
    
  }

  public void save( DataOutputStream dos ) throws IOException {

    dos.writeInt( resource );
    dos.writeInt( resourceFrame );
    dos.writeInt( repeats );

    dos.writeInt( color );

    dos.writeInt( deltaX );
    dos.writeInt( deltaY );

    dos.writeInt( velX );
    dos.writeInt( velY );

    dos.writeInt( accX );
    dos.writeInt( accY );
  }

  /**
   * Nastavi cislo na policke
   * 
   * @param cislo
   */
  public void setValue( int cislo ) {
    this.value = cislo;
  }

  /**
   * Funkcia vrati cislo na policku
   * 
   * @return
   */
  public int getValue() {
    return value;
  }

  public void setActualPositionX( int actualPositionX ) {
    this.actualPositionX = actualPositionX;
  }

  public int getActualPositionX() {
    return actualPositionX;
  }

  public void setActualPositionY( int actualPositionY ) {
    this.actualPositionY = actualPositionY;
  }

  public int getActualPositionY() {
    return actualPositionY;
  }

  public void setNewPositionX( int newPositionX ) {
    this.newPositionX = newPositionX;
  }

  public int getNewPositionX() {
    return newPositionX;
  }

  public void setNewPositionY( int newPositionY ) {
    this.newPositionY = newPositionY;
  }

  public int getNewPositionY() {
    return newPositionY;
  }

}
