/*
 * MIDlet entry point that builds the game on the first start and shows its current screen again on
 * later starts; quit and destroyApp stop the canvas loop thread.
 */
package sk.minotra;

import javax.microedition.midlet.MIDlet;

import sk.minotra.scene.GameCanvas;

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
        // Ends the canvas loop; see GameCanvas.run.
        Thread loop = GameCanvas.thread;
        GameCanvas.thread = null;
        // The thread is read into a local before the field is cleared, so the interrupt reaches
        // the loop that was running.
        if(loop != null) loop.interrupt();
    }
    
    
    public static void quit()
    {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
