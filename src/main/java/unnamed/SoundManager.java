package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's sounds, /res/sounds/NAME.wav, one player a name. One sound plays at a time: starting
 * one stops the others. Scheduled starts and marked stops are carried out by update. A phone that
 * cannot play a sound just stays silent.
 */
public final class SoundManager {

    /**
     * Shared by every GameView and keyed by sound name.
     */
    private static Hashtable players = new Hashtable();
    private static Vector scheduled = new Vector();
    private static Vector marked = new Vector();

    /**
     * Makes the player for name ready, looping when asked.
     */
    public static synchronized void load(GameView game, String name, boolean loop) {
        // A sound loads once, so the loop flag of its first load stands. A failed create leaves
        // the name absent, and the next call tries again.
        if (!players.containsKey(name)) {
            try {
                Player player = Manager.createPlayer(game.getClass().getResourceAsStream("/res/sounds/" + name + ".wav"), "audio/x-wav");
                player.prefetch();
                if (loop) {
                    // A loop count of -1 repeats without end.
                    player.setLoopCount(-1);
                }
                players.put(name, player);
            } catch (Exception e) {
            }
        }
    }

    public static synchronized void play(GameView game, String name, boolean loop) {
        load(game, name, loop);
        Enumeration names = players.keys();
        while (names.hasMoreElements()) {
            // Every player stops, the one about to start included. A stopped player that starts
            // again continues from where it stopped.
            stop((String) names.nextElement());
        }
        try {
            ((Player) players.get(name)).start();
        } catch (Exception e) {
        }
    }

    /**
     * Starts name on the next update unless it is playing then.
     */
    public static synchronized void schedule(GameView game, String name) {
        load(game, name, false);
        // A name scheduled several times in one step plays once.
        if (!scheduled.contains(name)) {
            scheduled.addElement(name);
        }
    }

    public static synchronized void markForStop(String name) {
        marked.addElement(name);
    }

    public static synchronized void stop(String name) {
        try {
            ((Player) players.get(name)).stop();
        } catch (Exception e) {
        }
    }

    public static synchronized void update(GameView game) {
        // Each play stops all the others, so when several sounds are scheduled only the last one
        // listed keeps playing.
        for (int i = 0; i < scheduled.size(); i++) {
            String name = (String) scheduled.elementAt(i);
            if (players.containsKey(name) && ((Player) players.get(name)).getState() != Player.STARTED) {
                play(game, name, false);
            }
        }
        scheduled.removeAllElements();
        // Stops run after starts, so a name both scheduled and marked in one step ends stopped.
        for (int i = 0; i < marked.size(); i++) {
            stop((String) marked.elementAt(i));
        }
        marked.removeAllElements();
    }

    public static synchronized void releaseAll() {
        // Closed players are dropped, so a later play or schedule loads them again.
        Enumeration all = players.elements();
        while (all.hasMoreElements()) {
            ((Player) all.nextElement()).close();
        }
        players.clear();
        scheduled.removeAllElements();
        marked.removeAllElements();
    }
}
