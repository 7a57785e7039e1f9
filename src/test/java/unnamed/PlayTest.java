/*
 * Checks pausing, the soft keys, the touch pad and the pace of the game loop on stages made by
 * Phone. Three tests step a screen by hand. The touch pad and loop tests call initialize instead,
 * so the state changes on its own; waitFor polls for it, and each of these tests sets state 10 in
 * finally.
 */
package unnamed;

import static org.junit.Assert.*;

import game.StageScreen;

import org.junit.Test;

public class PlayTest {

    /**
     * Polls every 20 ms for up to 200 tries, about 4 seconds, then asserts so that a timeout fails
     * showing the state it reached.
     */
    private static void waitFor(GameView game, int state) throws InterruptedException {
        for (int i = 0; i < 200 && game.state != state; i++) {
            Thread.sleep(20);
        }
        assertEquals(state, game.state);
    }

    @Test
    public void gameAPausesAndResumesOncePerPress() throws Exception {
        StageScreen screen = Phone.stage(1);
        screen.handleInput(Phone.keys("gameA"), 0);
        assertEquals(6, screen.state);
        // With newPress false a held gameA leaves the pause alone, so it toggles once for each
        // press.
        InputState held = Phone.keys("gameA");
        held.newPress = false;
        screen.handleInput(held, 30);
        assertEquals(6, screen.state);
        screen.handleInput(Phone.keys("gameA"), 60);
        assertEquals(5, screen.state);
    }

    @Test
    public void softKeysPauseAndOpenTheMenuAndHidingPauses() throws Exception {
        StageScreen screen = Phone.stage(1);
        GameView phone = screen;
        // Key code -6 toggles the pause like gameA, hiding the screen pauses and showing it
        // resumes, and -7 goes to the menu, state 1.
        phone.keyPressed(-6);
        assertEquals(6, screen.state);
        phone.keyPressed(-6);
        assertEquals(5, screen.state);
        screen.hideNotify();
        assertEquals(6, screen.state);
        screen.showNotify();
        assertEquals(5, screen.state);
        phone.keyPressed(-7);
        assertEquals(1, screen.state);
    }

    @Test
    public void theTouchPadDrivesTheKeysThroughTheGameLoops() throws Exception {
        StageScreen screen = Phone.screen();
        screen.screenWidth = 0;
        screen.setFullScreenMode(true);
        screen.initialize();
        try {
            screen.currentLevel = 1;
            screen.state = 3;
            waitFor(screen, 4);
            // the pad's unit, its fire button and its game A square
            int m = Math.min(screen.screenWidth / 6, screen.screenHeight / 6);
            int y = screen.screenHeight - 3 * m / 2;
            // On a 240 by 320 screen m is min(40, 53) = 40 and y is 260, so fire is pressed at x
            // 160 and game A at x 60; fire starts play from the Ready page, state 4 to 5, and game
            // A then pauses.
            screen.pointerPressed(screen.screenWidth - 2 * m, y);
            waitFor(screen, 5);
            screen.pointerReleased(screen.screenWidth - 2 * m, y);
            Thread.sleep(100);
            screen.pointerPressed(3 * m / 2, y);
            waitFor(screen, 6);
            screen.pointerReleased(3 * m / 2, y);
        } finally {
            screen.state = 10;
        }
    }

    @Test
    public void theGameLoopTakesThirtyMillisecondsAStep() throws Exception {
        StageScreen screen = Phone.screen();
        screen.screenWidth = 0;
        screen.setFullScreenMode(true);
        screen.initialize();
        try {
            screen.currentLevel = 15;
            screen.state = 3;
            waitFor(screen, 4);
            long start = System.currentTimeMillis();
            // the won page closes after 25 steps
            screen.state = 7;
            waitFor(screen, 9);
            // Reaching state 9 takes the won page's 25 steps, 750 ms at 30 ms a step; the check
            // allows 700.
            assertTrue(System.currentTimeMillis() - start >= 700);
        } finally {
            screen.state = 10;
        }
    }

    @Test
    public void afterTheLastStageTheScoreAndTreasurePageLeadToTheMenu() throws Exception {
        StageScreen screen = Phone.stage(15);
        screen.state = 7;
        // Twenty-six steps take the last stage's won page to state 9 and save Stage as "15";
        // another 26 lead on to the menu.
        Phone.run(screen, null, 26);
        assertEquals(9, screen.state);
        assertEquals("15", new RecordStore("CrazyPirates").read("Stage"));
        Phone.run(screen, null, 26);
        assertEquals(1, screen.state);
    }
}
