/*
 * Checks the menu pages, the options, the level select and saved progress on the phone that Phone
 * starts once for the class, along with RecordStore and MathUtil.split. Each game test first
 * writes the saved progress, then makes a fresh screen and a menu on a chosen page. It drives the
 * menu with presses, each a first-step input given to handleInput and then one onUpdate. The
 * assertions follow the page, the selection, the item labels and the screen state that the presses
 * lead to.
 */
package unnamed;

import static org.junit.Assert.*;

import game.StageScreen;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    /**
     * Phone.start makes the MIDlet only on its first call, so every test here shares it and its
     * record store.
     */
    @BeforeClass
    public static void phone() throws Exception {
        Phone.start(null);
    }

    // saved progress as the game writes it; "" is none
    private static void progress(String stage) {
        // All three keys are written so that each test starts from known progress, whatever an
        // earlier test saved in the shared "CrazyPirates" store.
        RecordStore store = new RecordStore("CrazyPirates");
        store.write("Stage", stage);
        store.write("LastGame", stage);
        store.write("Score", "0");
        store.close();
    }

    // the menu that GameView makes for the page, and a press as GameView hands it on, then its step
    private static MenuScreen menu(StageScreen screen, int page) {
        MenuScreen menu = screen.createScreen();
        menu.page = page;
        return menu;
    }

    private static void press(StageScreen screen, MenuScreen menu, String keys) {
        menu.handleInput(screen, Phone.keys(keys));
        menu.onUpdate(screen);
    }

    @Test
    public void fireOnTheSplashOpensTheMainMenuAndStartLoadsStageOne() throws Exception {
        progress("");
        StageScreen screen = Phone.screen();
        MenuScreen menu = menu(screen, 1);
        assertEquals(1, screen.state);
        press(screen, menu, "fire");
        // Fire on the splash page moves to page 2 with the first entry selected; with no saved
        // stage it holds five entries.
        assertEquals(2, menu.page);
        assertEquals(1, menu.selection);
        assertEquals(5, menu.items[1].length);
        press(screen, menu, "fire");
        assertEquals(3, screen.state);
        assertEquals(1, screen.currentLevel);
    }

    @Test
    public void upAndDownMoveTheSelectionWithinThePage() throws Exception {
        progress("");
        StageScreen screen = Phone.screen();
        MenuScreen menu = menu(screen, 2);
        // Seven downs on five entries stop at 5 instead of wrapping, and seven ups stop at 1.
        for (int i = 0; i < 7; i++) {
            press(screen, menu, "down");
        }
        assertEquals(5, menu.selection);
        press(screen, menu, "up");
        assertEquals(4, menu.selection);
        for (int i = 0; i < 7; i++) {
            press(screen, menu, "up");
        }
        assertEquals(1, menu.selection);
    }

    @Test
    public void optionsToggleTheirFlagsAndLabelsAndBackReturns() throws Exception {
        progress("");
        StageScreen screen = Phone.screen();
        MenuScreen menu = menu(screen, 2);
        press(screen, menu, "down");
        // The second main entry opens the options, page 3, whose entries each flip a flag and
        // relabel themselves; sound reads true after one fire, so it starts off on a fresh screen.
        press(screen, menu, "fire");
        assertEquals(3, menu.page);
        press(screen, menu, "fire");
        assertTrue(screen.soundEnabled);
        assertEquals("SOUNDS ON", menu.items[2][0]);
        press(screen, menu, "fire");
        assertFalse(screen.soundEnabled);
        assertEquals("SOUNDS OFF", menu.items[2][0]);
        press(screen, menu, "down");
        press(screen, menu, "fire");
        assertTrue(screen.musicEnabled);
        assertEquals("MUSIC ON", menu.items[2][1]);
        press(screen, menu, "down");
        press(screen, menu, "fire");
        assertTrue(screen.vibrateEnabled);
        assertEquals("VIBRA ON", menu.items[2][2]);
        // The fourth options entry returns to page 2 with the selection reset to the first entry.
        press(screen, menu, "down");
        press(screen, menu, "fire");
        assertEquals(2, menu.page);
        assertEquals(1, menu.selection);
    }

    @Test
    public void helpShowsThePowerUpPageAndFireReturns() throws Exception {
        progress("");
        StageScreen screen = Phone.screen();
        MenuScreen menu = menu(screen, 2);
        press(screen, menu, "down");
        press(screen, menu, "down");
        // The third main entry opens page 5, and any fire goes back to page 2.
        press(screen, menu, "fire");
        assertEquals(5, menu.page);
        press(screen, menu, "fire");
        assertEquals(2, menu.page);
    }

    @Test
    public void resumeLoadsTheSavedStageAndStartOpensTheLevelSelect() throws Exception {
        progress("5");
        StageScreen screen = Phone.screen();
        MenuScreen menu = menu(screen, 2);
        // With "5" saved, the first entry becomes resume and loads stage 5 straight away, taking
        // the screen to state 3.
        assertEquals("R E S U M E", menu.items[1][0]);
        press(screen, menu, "fire");
        assertEquals(5, screen.currentLevel);
        assertEquals(3, screen.state);
        // A new screen is needed because the first one has left the menu for state 3.
        screen = Phone.screen();
        menu = menu(screen, 2);
        press(screen, menu, "down");
        press(screen, menu, "fire");
        assertEquals(6, menu.page);
    }

    @Test
    public void theLevelSelectStaysWithinTheSavedProgress() throws Exception {
        progress("5");
        StageScreen screen = Phone.screen();
        MenuScreen menu = menu(screen, 2);
        press(screen, menu, "down");
        press(screen, menu, "fire");
        // Eight rights would go past stage 5, yet fire loads stage 5, so the choice stops at the
        // saved stage; state stays 1 until the last fire.
        for (int i = 0; i < 4; i++) {
            press(screen, menu, "right");
        }
        press(screen, menu, "fire");
        for (int i = 0; i < 4; i++) {
            press(screen, menu, "right");
        }
        assertEquals(1, screen.state);
        press(screen, menu, "fire");
        assertEquals(5, screen.currentLevel);
        assertEquals(3, screen.state);
    }

    @Test
    public void savedValuesSurviveANewStoreAndUnsetOnesAreEmpty() {
        RecordStore store = new RecordStore("saved");
        // A second write to "a" replaces the record instead of adding one, the value survives
        // reopening the store, and an unwritten key reads "".
        store.write("a", "1");
        store.write("a", "2");
        store.close();
        store = new RecordStore("saved");
        assertEquals("2", store.read("a"));
        assertEquals("", store.read("b"));
        store.close();
    }

    @Test
    public void savedProgressOnlyGrows() throws Exception {
        // Thirty steps carry a won stage 3 through its won page. With "9" saved, Stage stays 9
        // while LastGame becomes 4; with "2" saved, Stage rises to 4.
        progress("9");
        StageScreen screen = Phone.stage(3);
        screen.state = 7;
        Phone.run(screen, null, 30);
        RecordStore store = new RecordStore("CrazyPirates");
        assertEquals("9", store.read("Stage"));
        assertEquals("4", store.read("LastGame"));
        progress("2");
        screen = Phone.stage(3);
        screen.state = 7;
        Phone.run(screen, null, 30);
        assertEquals("4", new RecordStore("CrazyPirates").read("Stage"));
    }

    @Test
    public void levelFilesSplitIntoRowsOnCrLfAndIntoFieldsOnCommas() {
        // The trailing "\r\n" leaves a final empty row, ",," gives an empty field, and a lone "\n"
        // is no separator, so "a\nb" stays whole.
        String[] rows = MathUtil.split("Energy,10\r\nPlayer,0,,3\r\n", "\r\n");
        assertArrayEquals(new String[] {"Energy,10", "Player,0,,3", ""}, rows);
        assertArrayEquals(new String[] {"Player", "0", "", "3"}, MathUtil.split(rows[1], ","));
        assertArrayEquals(new String[] {"a\nb"}, MathUtil.split("a\nb", "\r\n"));
    }
}
