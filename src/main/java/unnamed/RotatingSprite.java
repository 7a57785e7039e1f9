package unnamed;

/**
 * The energy bar at the top right corner of the screen: eleven steps, sequences 1 to 11, which
 * the enemy group moves on each hit.
 */
public final class RotatingSprite extends Actor {

    public RotatingSprite(AnimatedSprite[] sprites, int group, int row) {
        super(sprites, group, row);
        for (int i = 0; i < 11; i++) {
            // Frame i is sequence i + 1, and only the eleventh, the full bar, loops.
            sprites[0].addSequence(new int[]{i}, 270, i == 10);
        }
        sprites[0].setSequence(1, 0);
    }

    public final void update(SceneCanvas scene, int time) {
        // The bar is re-pinned each step to the viewport's top right, so it stays in place as the
        // view scrolls.
        sprites[0].originX = scene.viewport.scrollX + scene.screenWidth;
        sprites[0].originY = scene.viewport.scrollY;
    }

    public final int collides(SceneCanvas scene, Actor other, int event) {
        return 0;
    }
}
