package sk.minotra;

import javax.microedition.midlet.MIDlet;

public class FartMachine extends MIDlet
{
    private static FartMachine instance = null;
    private static GameApp game = null;
    
    
    public FartMachine()
    {
        instance = this;
    }
 
    
    protected void startApp()
    { 
    	// The game is built only once; later startApp calls, such as after a pause, just show its
    	// current screen again.
    	if(game == null)
    	{
    		game = new GameApp(this);
    	}
    	else
    	{
    	    game.showCurrentScreen();
    	}        
    }

    
    protected void pauseApp()
    {
    }

    
    public void destroyApp(boolean unconditional)
    {
    }
    
    
    public static void quit()
    {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
