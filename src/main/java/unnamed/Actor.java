package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Actor implements Disposable {
    public int state;
    /**
     * Defaults to 50, so each scored actor is worth 1000.
     */
    public int radius;
    public AnimatedSprite[] sprites;
    protected int timer;
    public int drawLayer;
    // the actor's side: SceneCanvas.dispatchEvent skips the actors of the sender's group
    public int group;
    public int damage;

    public Actor(AnimatedSprite[] parts, int group, int row) {
        radius = 50;
        state = 0;
        this.group = group;
        drawLayer = 1;
        this.sprites = parts;
    }

    protected static boolean isDivisible(int delay, int period) {
        // The result keeps the sign of delay, so negative multiples count too. A period of 0
        // throws ArithmeticException.
        if (delay % period == 0) {
            return true;
        } else {
            return false;
        }
    }

    public void onInput(SceneCanvas pScene, InputState input, int passedTime) {
    }

    public boolean paint(GameView game, Graphics g, int part) {
        return sprites[part].draw(game, g);
    }


    public final void dispose() {
        // sprites is nulled after the first call, so repeat calls do nothing. Every entry must be
        // non-null.
        if ( sprites != null ) {
            int i = 0;
            while ( i < sprites.length ) {
                sprites[i].dispose();
                sprites[i] = null;
                i++;
            }
            sprites = null;
        }
    }

    public abstract void update(SceneCanvas pScene, int passedTime);

    public abstract int collides(SceneCanvas pScene, Actor pOther, int eventType);

}
