/*
 * MIDlet entry point: the first start creates the Game, later starts resume and show it, and quit
 * shuts the game down before telling the platform the MIDlet is destroyed.
 */
package sk.minotra;

import javax.microedition.midlet.MIDlet;

public class Urinator extends MIDlet {
	public static Urinator instance=null;
	public static Game game = null;
	
	public Urinator(){
		instance = this;
	}

	protected void	startApp(){
		if(game == null){
			game = new Game(this);
		}else{
			game.resume();
			game.show();
		}
	}

	/**
	 * Relies on startApp having created the game first.
	 */
	protected void	pauseApp(){
		game.pause();
	}

	public void	destroyApp(boolean unconditional){
	}
	
	public static void quit(){
		Game.shutdown();
		Urinator.instance.destroyApp(true);
		Urinator.instance.notifyDestroyed();
	}
}
