package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Actor implements Disposable {
    public int state;
    /**
     * Defaults to 50, so each scored actor is worth 1000.
     */
    public int radius;
    public AnimatedSprite[] parts;
    protected int timer;
    public int layer;

    public Actor(AnimatedSprite[] parts, int x, int y) {
        radius = 50;
        state = 0;
        layer=y;
        this.parts = parts;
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

    public boolean paintPart(GameView controller, Graphics pScene, int partNumber) {
        return parts[partNumber].draw(controller, pScene);
    }


    public final void release() {
        // parts is nulled after the first call, so repeat calls do nothing. Every entry must be
        // non-null.
        if ( parts != null ) {
            int i = 0;
            while ( i < parts.length ) {
                parts[i].dispose();
                parts[i] = null;
                i++;
            }
            parts = null;
        }
    }

    public abstract void tick(SceneCanvas pScene, int passedTime);

    public abstract int onEvent(SceneCanvas pScene, Actor pOther, int eventType);

}
