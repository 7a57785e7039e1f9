/*
 * Plays whole stages through key presses and counted update runs, reading progress from the
 * LevelState held as the screen's player. Each test gets a stage from Phone.stage or Phone.load,
 * then alternates Phone.fire with land, which runs until the shot in flight has been resolved.
 * Most tests depend on land, so a change to how ballIndex or pirateIndex advance affects nearly
 * all of them.
 */
package unnamed;

import static org.junit.Assert.*;

import game.StageScreen;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StageTest {

    // runs until the shot in flight is done: the level has moved on to the next ball or pirate
    private static void land(StageScreen screen) {
        LevelState level = (LevelState) screen.player;
        int used = level.ballIndex + level.pirateIndex;
        // The loop stops at 600 runs, when the state leaves 5, or when the used count changes. For
        // example, with ballIndex 3 and pirateIndex 1, used is 4, and the loop ends once either
        // index moves the sum to 5.
        for (int i = 0; i < 600 && screen.state == 5 && level.ballIndex + level.pirateIndex == used; i++) {
            Phone.run(screen, null, 1);
        }
    }

    @Test
    public void everyStageLoadsThroughTheLoadingScreenToReady() throws Exception {
        // Each of stages 1 to 15 is loaded fresh, must wait in state 4, and must reach state 5
        // after one fire.
        for (int stage = 1; stage <= 15; stage++) {
            StageScreen screen = Phone.load(stage);
            assertEquals("stage " + stage, 4, screen.state);
            assertTrue(screen.player instanceof LevelState);
            assertTrue(screen.enemy instanceof Actor);
            screen.currentStage.handleInput(screen, Phone.keys("fire"));
            assertEquals(5, screen.state);
        }
    }

    @Test
    public void theFirstBallIsBroughtAndTheCannonOpensWithoutAKey() throws Exception {
        StageScreen screen = Phone.stage(1);
        LevelState level = (LevelState) screen.player;
        // Stage 1 starts with 11 balls and 3 pirates. The 200 runs with no key are what bring
        // fireReady and the visible target sprite.
        assertEquals(11, level.cannonBalls.size());
        assertEquals(3, level.smartPirates.size());
        assertFalse(level.fireReady);
        Phone.run(screen, null, 200);
        assertTrue(level.fireReady);
        assertTrue(level.target.sprites[0].visible);
    }

    @Test
    public void aBallHitsTheEnemyGroupAndTheWonStageGoesOnToTheNext() throws Exception {
        StageScreen screen = Phone.stage(13);
        LevelState level = (LevelState) screen.player;
        // After one shot on stage 13, 10 runs are enough for the first ball to show animation 2.
        Phone.fire(screen, 2, 18);
        Minion ball = (Minion) level.cannonBalls.elementAt(0);
        Phone.run(screen, null, 10);
        assertEquals(2, ball.sprites[0].animation);
        assertTrue(ball.sprites[0].visible);
        land(screen);
        assertEquals(7, screen.state);
        assertFalse(screen.enemy.sprites[0].visible);
        // A score of at least 1000 is the only score check. The next 30 runs must load level 14
        // and store the text "14" under Stage in the CrazyPirates store.
        assertTrue(level.score >= 1000);
        Phone.run(screen, null, 30);
        assertEquals(3, screen.state);
        assertEquals(14, screen.currentLevel);
        assertEquals("14", new RecordStore("CrazyPirates").read("Stage"));
    }

    @Test
    public void theBossFallsToBodyAndKnightHits() throws Exception {
        StageScreen screen = Phone.stage(10);
        // Each pair is passed to Phone.fire as is. State must still be 5 before every shot, and
        // after the last one up to 100 more runs wait for it to change to 7.
        int[][] shots = {{3, 17}, {0, 12}, {0, 12}};
        for (int i = 0; i < shots.length; i++) {
            assertEquals(5, screen.state);
            Phone.fire(screen, shots[i][0], shots[i][1]);
            land(screen);
        }
        for (int i = 0; i < 100 && screen.state == 5; i++) {
            Phone.run(screen, null, 1);
        }
        assertEquals(7, screen.state);
    }

    @Test
    public void aStageWhoseBallsAndPiratesAreAllUsedIsLostAndPlayedAgain() throws Exception {
        StageScreen screen = Phone.stage(2);
        LevelState level = (LevelState) screen.player;
        // Twelve shots on stage 2 use every ball and pirate, which the two equality checks below
        // confirm.
        for (int shot = 0; shot < 12; shot++) {
            Phone.fire(screen, 0, 5);
            land(screen);
        }
        assertEquals(level.cannonBalls.size(), level.ballIndex);
        assertEquals(level.smartPirates.size(), level.pirateIndex);
        // The test waits 3.1 seconds of real time before the 20 runs, so the outcome depends on
        // the clock as well as on the run count.
        Thread.sleep(3100);
        Phone.run(screen, null, 20);
        assertEquals(8, screen.state);
        Phone.run(screen, null, 30);
        assertEquals(3, screen.state);
        assertEquals(2, screen.currentLevel);
    }

    @Test
    public void aTripleBombSplitsIntoThreeAndAYellowBombSpeedsUp() throws Exception {
        StageScreen screen = Phone.stage(1);
        LevelState level = (LevelState) screen.player;
        for (int shot = 0; shot < 8; shot++) {
            Phone.fire(screen, 0, 5);
            // On the third shot, ball 2 is read after 6 runs. One run with fire must double its
            // velX, so a velX of 3 becomes 6.
            if (shot == 2) {
                Phone.run(screen, null, 6);
                Minion yellow = (Minion) level.cannonBalls.elementAt(2);
                int speed = yellow.velX;
                Phone.run(screen, Phone.keys("fire"), 1);
                assertEquals(2 * speed, yellow.velX);
            }
            land(screen);
        }
        Phone.fire(screen, 6, 12);
        Phone.run(screen, null, 6);
        Phone.run(screen, Phone.keys("fire"), 1);
        // The ninth shot's fire leaves elements 8, 9 and 10 all of kind 4 and visible, and landing
        // then brings ballIndex to 11, the full list size on stage 1.
        for (int piece = 8; piece < 11; piece++) {
            Minion ball = (Minion) level.cannonBalls.elementAt(piece);
            assertEquals(4, ball.kind);
            assertEquals(2, ball.sprites[0].animation);
            assertTrue(ball.sprites[0].visible);
        }
        land(screen);
        assertEquals(11, level.ballIndex);
    }

    @Test
    public void aTripleBombThatCannotSplitStillMovesTheStageOn() throws Exception {
        StageScreen screen = Phone.stage(1);
        LevelState level = (LevelState) screen.player;
        for (int shot = 0; shot < 8; shot++) {
            Phone.fire(screen, 0, 5);
            land(screen);
        }
        Phone.fire(screen, 6, 12);
        Phone.run(screen, null, 6);
        // the bomb level with the energy bar, where it does not split
        java.lang.reflect.Field owner = LevelState.class.getDeclaredField("owner");
        owner.setAccessible(true);
        ((Minion) level.cannonBalls.elementAt(8)).sprites[0].originY = ((Actor) owner.get(level)).sprites[0].originY;
        Phone.run(screen, Phone.keys("fire"), 1);
        // Element 9 stays hidden, yet landing still brings ballIndex to 11.
        assertFalse(((Minion) level.cannonBalls.elementAt(9)).sprites[0].visible);
        land(screen);
        assertEquals(11, level.ballIndex);
    }

    @Test
    public void aHitSidePartOfTheBossShowsTheHitMarker() throws Exception {
        for (int stage = 10; stage <= 11; stage++) {
            StageScreen screen = Phone.stage(stage);
            LevelState level = (LevelState) screen.player;
            Phone.fire(screen, 3, 18);
            boolean marked = false;
            // Up to 300 runs wait for level sprite 5 to be visible with animation 3.
            for (int i = 0; i < 300 && !marked; i++) {
                Phone.run(screen, null, 1);
                marked = level.sprites[5].visible && level.sprites[5].animation == 3;
            }
            // The enemy sprite checked is stage minus 9, so index 1 on stage 10 and index 2 on
            // stage 11.
            assertEquals(3, screen.enemy.sprites[stage - 9].animation);
            assertTrue("stage " + stage, marked);
        }
    }

    // the colour of a sprite's sheet, and the colour drawn at x, y
    private static int rgb(Image image, int x, int y) {
        // getRGB copies a one-by-one region into offset 0 of a one-element array with scan length
        // 1, giving that pixel's ARGB value.
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0];
    }

    @Test
    public void theStageIsDrawnWithItsShipPiratesAndPowerMeter() throws Exception {
        StageScreen screen = Phone.stage(1);
        Phone.run(screen, null, 200);
        // The whole stage is drawn into an off-screen 240 by 320 image, so pixels can be read
        // back.
        Image shown = Image.createImage(240, 320);
        screen.drawCurrent(shown.getGraphics());
        LevelState level = (LevelState) screen.player;
        AnimatedSprite hull = level.sprites[0];
        // Each expected point adds fixed offsets to the sprite origin and subtracts the viewport's
        // drawY. Only the meter below also subtracts drawX.
        assertEquals(rgb(hull.sheet.image, 0, 0), rgb(shown, hull.originX + 60, hull.originY - 20 - screen.viewport.drawY));
        AnimatedSprite pirate = ((Walker) level.smartPirates.elementAt(2)).sprites[0];
        assertEquals(rgb(pirate.sheet.image, 0, 0), rgb(shown, pirate.originX + 2, pirate.originY - 4 - screen.viewport.drawY));
        AnimatedSprite meter = level.target.sprites[0];
        assertEquals(rgb(meter.sheet.image, 0, 0), rgb(shown, meter.originX - screen.viewport.drawX, meter.originY - 4 - screen.viewport.drawY));
    }

    @Test
    public void theCannonRisesNoFurtherThanStraightUp() throws Exception {
        StageScreen screen = Phone.stage(1);
        // After 6 runs the first ball must have velX 0 and a negative velY.
        Phone.fire(screen, 15, 10);
        Phone.run(screen, null, 6);
        Minion ball = (Minion) ((LevelState) screen.player).cannonBalls.elementAt(0);
        assertEquals(0, ball.velX);
        assertTrue(ball.velY < 0);
    }

    @Test
    public void thePowerMeterRisesAndFallsWithinItsRangeWhileShown() throws Exception {
        StageScreen screen = Phone.stage(1);
        LevelState level = (LevelState) screen.player;
        Phone.run(screen, null, 200);
        // Starting low at 99 and high at 0 makes the first reading replace both. Over 300 runs the
        // radius must reach exactly 5 and exactly 20.
        int low = 99, high = 0;
        for (int i = 0; i < 300; i++) {
            Phone.run(screen, null, 1);
            low = Math.min(low, level.target.radius);
            high = Math.max(high, level.target.radius);
        }
        assertEquals(5, low);
        assertEquals(20, high);
        // The radius at the moment of fire must stay the same while the target is hidden over the
        // next 30 runs.
        Phone.run(screen, Phone.keys("fire"), 1);
        int shown = level.target.radius;
        Phone.run(screen, null, 30);
        assertFalse(level.target.sprites[0].visible);
        assertEquals(shown, level.target.radius);
    }
}
