package unnamed;

/**
 * The power meter. While it is shown its radius, the launch speed that LevelState reads on fire,
 * rises from 5 to 20 and falls back, and its frame follows it.
 */
public final class SpeedBar extends Actor {
    private int step = 1;

    public SpeedBar(AnimatedSprite[] sprites, int group, int row) {
        super(sprites, group, row);
        for (int i = 0; i < 16; i++) {
            sprites[0].addSequence(new int[]{i}, 90, i == 15);
        }
        radius = 5;
        sprites[0].setSequence(1, 0);
        sprites[0].visible = false;
    }

    public final void update(SceneCanvas scene, int time) {
        // The meter moves one step only on steps where isDivisible(time, 90) holds.
        if (sprites[0].visible && isDivisible(time, 90)) {
            // The reversal is tested before adding, which keeps radius within 5 to 20. For
            // example, from 20 with step 1, 21 is too high, so the step becomes -1 and radius goes
            // to 19.
            if (radius + step > 20 || radius + step < 5) {
                step = -step;
            }
            radius += step;
            // For example, radius 5 shows sequence 1 and radius 20 shows sequence 16, the looping
            // one.
            sprites[0].setSequence(radius - 4, 0);
        }
    }

    public final int collides(SceneCanvas scene, Actor other, int event) {
        return 0;
    }
}
