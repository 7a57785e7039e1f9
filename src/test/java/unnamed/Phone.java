package unnamed;

import bbs.framework.starter.BBSStarter;
import game.StageScreen;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The phone for the tests: the game's MIDlet started once a test class in MicroEmulator with no
 * window, and game screens of it whose loops are not started, which a test steps the way
 * GameView's update loop does.
 */
public final class Phone {
    private static BBSStarter midlet;
    private static int tick;

    /** Starts the game; a JAD given adds its properties. */
    public static synchronized BBSStarter start(String jad) throws InterruptedException {
        // Started once per run; a jad passed to any later call is ignored.
        if (midlet == null) {
            Headless.main(jad == null
                ? new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "game.CrazyPirates"}
                : new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "--propertiesjad", jad, "game.CrazyPirates"});
            // Polls every 20 ms with no time limit until the game's MIDlet is current.
            while (!(MIDletBridge.getCurrentMIDlet() instanceof BBSStarter)) {
                Thread.sleep(20);
            }
            midlet = (BBSStarter) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** A 240 x 320 game screen. */
    public static StageScreen screen() throws InterruptedException {
        StageScreen screen = new StageScreen(start(null));
        // The size is set directly. frameTime and tick restart at 0, so each new screen's clock
        // starts fresh.
        screen.screenWidth = 240;
        screen.screenHeight = 320;
        screen.fontNames = screen.getFontNames();
        screen.frameTime = 0;
        tick = 0;
        return screen;
    }

    /** Loads a stage as state 3 does, up to its Ready page. */
    public static StageScreen load(int level) throws InterruptedException {
        StageScreen screen = screen();
        screen.currentLevel = level;
        screen.state = 3;
        // The stage is made first and then entered, in that order.
        screen.currentStage = screen.createStage();
        screen.onStageEntered();
        return screen;
    }

    /** Loads a stage and starts it with fire on the Ready page. */
    public static StageScreen stage(int level) throws InterruptedException {
        StageScreen screen = load(level);
        screen.currentStage.handleInput(screen, keys("fire"));
        return screen;
    }

    /** The input of the first step of a press of the named keys. */
    public static InputState keys(String names) {
        InputState input = new InputState();
        // Names match as substrings, so several keys can be given in one string, such as "up
        // fire". doubleFire is never set.
        input.up = names.indexOf("up") >= 0;
        input.down = names.indexOf("down") >= 0;
        input.left = names.indexOf("left") >= 0;
        input.right = names.indexOf("right") >= 0;
        input.fire = names.indexOf("fire") >= 0;
        input.gameA = names.indexOf("gameA") >= 0;
        input.gameB = names.indexOf("gameB") >= 0;
        input.newPress = true;
        return input;
    }

    /** Runs steps of a started stage while it runs, with input on the first when given. */
    public static void run(StageScreen screen, InputState input, int steps) {
        // Stops early once state falls below 5, when the stage no longer runs. The input goes only
        // to the first step.
        for (int i = 0; i < steps && screen.state >= 5; i++) {
            if (input != null && i == 0) {
                screen.handleInput(input, tick);
            }
            screen.updateCurrent(tick);
            screen.lateUpdate();
            // tick wraps at 120000, a multiple of 30, so the 30 ms steps stay on the same grid;
            // frameTime never wraps.
            tick = (tick + 30) % 120000;
            screen.frameTime += 30;
        }
    }

    /** Runs a stage until the cannon is open for aiming, then aims and fires at the speed given. */
    public static void fire(StageScreen screen, int ups, int speed) {
        LevelState level = (LevelState) screen.player;
        // Waits at most 1000 steps. If fireReady never comes, it aims and fires anyway.
        for (int i = 0; i < 1000 && !level.fireReady; i++) {
            run(screen, null, 1);
        }
        for (int i = 0; i < ups; i++) {
            run(screen, keys("up"), 1);
        }
        // Setting the meter's radius directly picks the launch speed LevelState reads, without
        // waiting for the meter to swing there.
        level.target.radius = speed;
        run(screen, keys("fire"), 1);
    }
}
