package unnamed;

import javax.microedition.lcdui.Graphics;

import game.StageScreen;

/**
 * This is a class that holds a sprite which will interact with the game thru collision
 */
public final class ShipSprite extends Actor {

    public ShipSprite(GameView host, AnimatedSprite[] frames, int group, int row) {
        super(frames, group, row);
        this.state = 2;

        // initialize the animation of the sprite
        if (host.currentLevel != 4 && host.currentLevel != 8) {
            // the parrot's two sequences are alike; update switches between them
            sprites[0].addSequence(new int[] { 0, 1 }, 450, false);
            sprites[0].addSequence(new int[] { 0, 1 }, 450, true);
        } else {
        	sprites[0].addSequence(new int[] { 0, 1 }, 450, false);
            sprites[0].addSequence(new int[] { 2, 3 }, 450, true);
            frameOffset = 5;
        }
        // place it in the desired position
        sprites[0].originX = host.viewport.right / 2;
        sprites[0].originY = host.viewport.bottom;
        // set the correct initial animation
        sprites[0].setSequence(1, 0);
    }
    
    private int frameOffset = 0;

    /**
     * Updates the animations of the sprite
     * 
     * @param scene
     *            The scene the sprite is in
     * @param delta
     *            Elapsed time since the last frame
     */
    public void update(SceneCanvas scene, int delta) {
        if (scene.state == 1 || scene.state == 2 || scene.state == 4 || scene.state == 7) {
            // vertical position follows a slow sine wave
            final int angle = (int) ((scene.frameTime / 20L) % 360L);
            // The bob amplitude is five frame heights times sine / 100; this only matches the
            // frame height if MathUtil.sin uses a scale near 100.
            sprites[0].originY = scene.viewport.bottom - sprites[0].sheet.frameH * 5 * MathUtil.sin(angle) / 100;
            // Sequence 1 plays only while the angle is between 1 and 89 degrees; any other angle
            // switches to sequence 2.
            if (angle > 0 && angle < 90) {
                if (sprites[0].animation == 2) {
                    // switch to the first sequence
                    sprites[0].setSequence(1, 0);
                }
            } else if (sprites[0].animation == 1) {
                // switch to the second sequence
                sprites[0].setSequence(2, 0);
            }
            // update sequency
            sprites[0].advance(sprites[0].animation, 0, delta, true);
        } else {
            // oscillate vertically
            frameOffset = MathUtil.sin((int) ((scene.frameTime / 4L) % 360L)) / 5;
            sprites[0].advance(1, 0, delta, true);
            sprites[0].originY = scene.viewport.bottom - scene.screenHeight / 2 + frameOffset;
        }
    }

    /**
     * This is the secondary method to handle enemy or player collisions on the game
     * 
     * @param scene
     *            The scene the sprite is in
     * @param shot
     *            The other sprite to compare the collision
     * @param pass
     *            The collision pass from the game loop
     * 
     * @return 1 if the sprite shot collided with this sprite, else 0
     */
    public int collides(SceneCanvas scene, Actor shot, int pass) {
        // Box overlap test on half widths and heights with a 2-pixel margin; it only runs on pass
        // 1 and while this sprite is visible.
        if (pass == 1 && Math.abs(sprites[0].originX - shot.sprites[0].originX) <= sprites[0].getFrameWidth() / 2
                + shot.sprites[0].getFrameWidth() / 2 + 2 && Math.abs(shot.sprites[0].originY - sprites[0].originY) <= sprites[0].getFrameHeight()
                / 2 + shot.sprites[0].getFrameHeight() / 2 + 2 && sprites[0].visible) {
            // sprite is destroyed
            sprites[0].visible = false;
            // While cannonballs remain in the level's list, the shot is turned into an explosion at its
            // position and parked out of view.
            if (((LevelState) ((StageScreen) scene).player).ballIndex < ((LevelState) (((StageScreen) scene).player)).cannonBalls
                    .size()) {
                // spawn an enemy and destroy this sprite thru the game
                shot.sprites[1].originX = shot.sprites[0].originX;
                shot.sprites[1].originY = shot.sprites[0].originY;
                shot.state = 6;
                shot.sprites[1].visible = true;                
                ((Minion) shot).velX = 0;
                ((Minion) shot).velY = 0;
                shot.sprites[0].originX = scene.viewport.right;
                shot.sprites[0].originY = scene.screenHeight;
                shot.sprites[0].visible = false;
                return 1;
            } else if (Math.abs(sprites[0].originX - shot.sprites[0].originX) <= sprites[0].getFrameWidth() / 2 + shot.sprites[0].getFrameWidth() / 4 + 2
                    && Math.abs(shot.sprites[0].originY - sprites[0].originY) <= sprites[0].getFrameHeight() / 2 + 2) {
                shot.sprites[0].visible = false;
                ((LevelState) ((StageScreen) scene).player).active = false;
                ((Walker) shot).dx = 0;
                ((Walker) shot).dy = 0;
                return 1;
            }
            // Any hit returns 1 even when neither inner branch applied; the sprite is hidden in
            // every case.
            return 1;
        }
        return 0;
    }

    public boolean paint(GameView host, Graphics g, int pass) {
        return super.paint(host, g, pass);
    }
}
