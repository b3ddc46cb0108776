/*
 * Turns a card index into a blackjack point rank: index modulo 13, plus one, gives 1 to 13, where
 * 1 marks an ace and anything above 9 counts as 10. It also keeps the sprite's width and a
 * settable position.
 */
package sk.minotra;

import javax.microedition.lcdui.game.Sprite;

public final class Card
{
    private int value;
    private int rank;
    private int width;
    private int position;
    private boolean ace = false;
    
    public Card(int value, Sprite sprite)
    {
        this.value = value;
        // Example: value 24 gives 24 % 13 + 1 = 12, which is then capped to 10.
        this.rank = value % 13 + 1;

        this.width = sprite.getWidth();
        sprite.getHeight();
        
        if (this.rank == 1)
        {
            this.ace = true;
        }
        else if (this.rank > 9)
        {
            this.rank = 10;
        }
    }

    public final int getValue()
    {
        return this.value;
    }

    public final int getRank()
    {
        return this.rank;
    }

    public final int getWidth()
    {
        return this.width;    
    }
    
    public final boolean isAce()
    {
        return this.ace;
    }
    
	public final void setPosition(int position)
	{
	     this.position = position;
	}

	public final int getPosition()
	{
	     return this.position;
	}

}
