package bbs.framework.starter;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameView;

public abstract class BBSStarter extends MIDlet {

	private GameView game;
	private String url;

	/**
	 * Gets the game canvas to show in this MIDlet.
	 */
	public abstract GameView getGame();

	/**
	 *Gets the url the game will request when it exits.
	 */
	public abstract String getUrl();

	protected void pauseApp() {
		game.pause();
	}

	protected void startApp() {

		// Android-style lifecycle may call startApp again after pauseApp; an existing game is only
		// resumed so its state and display are kept.
		if (game != null) {
			game.resume();
			return;
		}

		this.url = this.getUrl();

		this.game = this.getGame();
		Display.getDisplay(this).setCurrent(game);
		game.setFullScreenMode(true);
		game.initialize();
	}

	/**
	 * Quits the MIDlet.
	 */
	public void quitApp() {
		destroyApp(true);
		this.notifyDestroyed();
	}

	protected void destroyApp(boolean unconditional) {
		System.gc();
		try {
			// An empty url skips the platform request; a null url would throw here, and the catch
			// below swallows it.
			if (url.length() > 0) {
				this.platformRequest(url);
			}
		} catch (Exception e) {
	
		}
	}
}
