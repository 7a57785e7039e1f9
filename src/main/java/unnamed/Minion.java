package unnamed;

import game.StageScreen;

/**
 * A cannonball of kind 1 to 4: sprites[0] is the ball and sprites[1] its explosion. It waits
 * hidden until LevelState loads it (sequence 1) and launches it (sequence 2 with velX and velY).
 * It flies under gravity until it hits something or leaves the map, explodes (state 6, which
 * what it hit may set first) and then reports to the level that it is done.
 */
public final class Minion extends Actor {
    public byte kind;
    // steps left in the sequence that is playing
    public byte stepsLeft;
    public int velX;
    public int velY;

    public Minion(AnimatedSprite[] sprites, byte kind, int group, int row) {
        super(sprites, group, row);
        this.kind = kind;
        damage = 1;
        sprites[0].addSequence(new int[]{0}, 270, false);
        sprites[0].addSequence(new int[]{0, 1, 2, 3}, 90, true);
        sprites[0].visible = false;
        sprites[1].addSequence(new int[]{0, 1, 2, 3, 4, 5}, 90, true);
        sprites[1].visible = false;
    }

    public final void update(SceneCanvas scene, int time) {
        // stepsLeft > 0 is tested before the decrement, so the count never drops below 0. It
        // counts down only on steps where advance returns true.
        if (sprites[0].animation == 1 && stepsLeft > 0 && sprites[0].advance(1, 0, time, false) && --stepsLeft == 0) {
            // loaded: the cannon opens for aiming, as it does when a pirate climbs in
            LevelState level = (LevelState) ((StageScreen) scene).player;
            // Byte.parseByte throws, rather than wrapping, if the step count falls outside -128 to
            // 127.
            level.cannonSteps = Byte.parseByte(String.valueOf(level.sprites[3].setSequence(14, 0)));
            level.slotStates[3][4] = 4;
        }
        if (sprites[0].animation == 2 && state == 0 && sprites[0].advance(2, 0, time, true)) {
            sprites[0].originX += velX;
            sprites[0].originY += velY;
            // Gravity: a ball launched with velY -10 rises 10, 9 and so on, stops climbing after
            // ten steps and then falls ever faster.
            velY++;
            scene.viewport.scroll(sprites[0].originX, sprites[0].originY, scene.frameTime);
            // Only a hit, the bottom edge or the right edge end the flight. The repeated state ==
            // 0 test leaves alone a state that the hit target set during dispatchEvent.
            if ((scene.dispatchEvent(this, 1) == 1 || sprites[0].originY > scene.viewport.bottom || sprites[0].originX > scene.viewport.right) && state == 0) {
                sprites[1].originX = sprites[0].originX;
                sprites[1].originY = sprites[0].originY;
                state = 6;
            }
        }
        // State 6 becomes 7 at once, so the explosion starts on the step the ball stops. State 8
        // matches no branch and stays final.
        if (state == 6) {
            state = 7;
            sprites[0].visible = false;
            sprites[1].visible = true;
            stepsLeft = Byte.parseByte(String.valueOf(sprites[1].setSequence(1, 0)));
        } else if (state == 7 && sprites[1].advance(1, 0, time, false) && --stepsLeft == 0) {
            state = 8;
            sprites[1].visible = false;
            // Both events go out once, because state 8 is reached only once.
            scene.dispatchEvent(this, 2);
            scene.dispatchEvent(this, 5);
        }
    }

    public final int collides(SceneCanvas scene, Actor other, int event) {
        return 0;
    }
}
