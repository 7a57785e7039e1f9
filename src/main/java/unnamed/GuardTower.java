package unnamed;

/**
 * The enemy group of stages 13 to 15: towers that start a screen above the sea and drop onto the
 * sea line.
 */
public final class GuardTower extends ShooterSprite {

    public GuardTower(GameView view, AnimatedSprite[] sprites, Actor owner, int x, int y) {
        super(view, sprites, owner, x, y);
    }

    public final void update(SceneCanvas scene, int time) {
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].originY = Math.min(scene.viewport.bottom, sprites[i].originY + 8);
        }
        super.update(scene, time);
    }
}
