package unnamed;

/**
 * The enemy group of stages 7 to 9: the enemy ship and its zombies.
 */
public final class ZombieWave extends ShooterSprite {

    /**
     * Adds nothing to ShooterSprite's standing, falling and scoring.
     */
    public ZombieWave(GameView view, AnimatedSprite[] sprites, Actor owner, int group, int row) {
        super(view, sprites, owner, group, row);
    }
}
