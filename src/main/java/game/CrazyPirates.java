/*
 * Supplies the base MIDlet with its game canvas and exit address, and wraps shutdown so an
 * exception from the base cleanup does not escape.
 */
package game;

import bbs.framework.starter.BBSStarter;

import unnamed.GameView;

/**
 * Game Main: Pirates
 *
 */
public class CrazyPirates extends BBSStarter {
	/**
	 * @see bbs.framework.starter.BBSStarter#getGame()
	 */
	public GameView getGame() {
		return new StageScreen(this);
	}
	public String getUrl() {
		return "http://portal.example/?partner=PARTNER_ID";
	}

	protected void destroyApp(boolean unconditional) {
		try {
			super.destroyApp(unconditional);
		} catch (Exception e) {
			
		}
	}

}
