/*
 * Checks that choosing the fifth entry on page 2 of the main menu with fire, followed by one
 * update, sets the stage state to 10 and clears starter.
 */
package unnamed;

import static org.junit.Assert.*;

import game.StageScreen;

import org.junit.Test;

public class QuitTest {

    @Test
    public void quitInTheMainMenuClosesTheGame() throws Exception {
        StageScreen screen = Phone.screen();
        MenuScreen menu = screen.createScreen();
        menu.page = 2;
        for (int i = 0; i < 4; i++) {
            menu.handleInput(screen, Phone.keys("down"));
        }
        menu.handleInput(screen, Phone.keys("fire"));
        menu.onUpdate(screen);
        assertEquals(10, screen.state);
        assertNull(screen.starter);
    }
}
