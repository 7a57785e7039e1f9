package unnamed;

/**
 * The enemy group of stages 13 to 15: towers that start a screen above the sea and drop onto the
 * sea line.
 */
public final class GuardTower extends ShooterSprite {

    public GuardTower(GameView view, AnimatedSprite[] sprites, Actor owner, int group, int row) {
        super(view, sprites, owner, group, row);
    }

    public final void update(SceneCanvas scene, int time) {
        for (int i = 0; i < sprites.length; i++) {
            // Each step lowers every tower 8 pixels and stops it at the viewport bottom, before
            // the usual hit handling.
            sprites[i].originY = Math.min(scene.viewport.bottom, sprites[i].originY + 8);
        }
        super.update(scene, time);
    }
}
