package unnamed;

/**
 * The enemy group of stages 4 to 6, standing where the level placed them.
 */
public final class CannivalWave extends ShooterSprite {

    /**
     * Adds nothing to ShooterSprite's standing, falling and scoring.
     */
    public CannivalWave(GameView view, AnimatedSprite[] sprites, Actor owner, int group, int row) {
        super(view, sprites, owner, group, row);
    }
}
