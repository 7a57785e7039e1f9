package unnamed;

import game.StageScreen;

/**
 * The enemy group of stages 1 to 3, and the base of the groups of the later stages. Each sprite
 * is one enemy: it stands (sequence 1) until a ball hits it, then falls (sequence 2) and is gone.
 * Sprites that come at 0,0 are stood on the sea line, 40 pixels apart from the map's right edge.
 * Each hit scores, vibrates and fills the energy bar (owner); the stage is won when all are gone.
 */
public class ShooterSprite extends Actor {
    private Actor owner;
    // steps left in each enemy's fall
    private byte[] falling;
    /**
     * The count of enemies hit so far, which sets the energy bar.
     */
    private int down = 0;

    public ShooterSprite(GameView view, AnimatedSprite[] sprites, Actor owner, int group, int row) {
        super(sprites, group, row);
        this.owner = owner;
        falling = new byte[sprites.length];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i].addSequence(new int[]{0, 1}, 450, false);
            sprites[i].addSequence(new int[]{2, 3}, 180, true);
            sprites[i].setSequence(1, 0);
            if (sprites[i].originX == 0 && sprites[i].originY == 0) {
                // For example, enemy 0 goes 20 pixels left of the right edge, enemy 1 60 pixels
                // left and enemy 2 100 pixels left.
                sprites[i].originX = view.viewport.right - 20 - 40 * i;
                sprites[i].originY = view.viewport.bottom;
            }
        }
    }

    public void update(SceneCanvas scene, int time) {
        int standing = 0;
        for (int i = 0; i < sprites.length; i++) {
            if (falling[i] > 0) {
                // A falling enemy plays sequence 2 until its step count runs out, then hides for
                // good.
                if (sprites[i].advance(2, 0, time, false) && --falling[i] == 0) {
                    sprites[i].visible = false;
                }
            } else if (sprites[i].visible) {
                sprites[i].advance(1, 0, time, true);
            }
            if (sprites[i].visible) {
                standing++;
            }
        }
        // The stage is won when nothing stands. States 7, 8 and 9 are left as they are, so an
        // ending already under way is not restarted.
        if (standing == 0 && scene.state != 7 && scene.state != 8 && scene.state != 9) {
            scene.state = 7;
        }
    }

    public int collides(SceneCanvas scene, Actor ball, int event) {
        for (int i = 0; i < sprites.length; i++) {
            // Only event 1 with a visible ball counts. A falling enemy cannot be hit again, and at
            // most one enemy falls per call.
            if (event == 1 && ball.sprites[0].visible && sprites[i].visible && falling[i] == 0 && scene.world.collides(ball.sprites[0], sprites[i], 1)) {
                falling[i] = Byte.parseByte(String.valueOf(sprites[i].setSequence(2, 0)));
                down++;
                ((LevelState) ((StageScreen) scene).player).score += radius * 20;
                scene.vibrate(1000);
                // For example, with 5 enemies, 2 down gives sequence 1 + 20 / 5 = 5, and all 5
                // down gives 11, the looping full bar.
                owner.sprites[0].setSequence(1 + 10 * down / sprites.length, 0);
                // 1 reports the hit, and that makes a Minion explode.
                return 1;
            }
        }
        return 0;
    }
}
