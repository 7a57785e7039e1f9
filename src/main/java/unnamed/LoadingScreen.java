package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * GameView's dialog over every other screen; nothing opens it, so it stays inactive.
 */
public final class LoadingScreen {

    /**
     * Always false; draw and update do nothing.
     */
    public boolean isActive() {
        return false;
    }

    public void draw(GameView view, Graphics g) {
    }

    public void update(GameView view) {
    }
}
