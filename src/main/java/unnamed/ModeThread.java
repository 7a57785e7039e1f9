/*
 * Runs one game loop on its own thread, chosen by the mode given at construction, and the
 * constructor starts the thread itself. Update and render hand off to the host's loops, and sound
 * mode polls the sound manager.
 */
package unnamed;

/**
 * A thread that handles the game loops
 */
public final class ModeThread extends Thread {

    private GameView host;
    private int mode;
    public static int MODE_UPDATE = 1;
    public static int MODE_RENDER = 2;
    public static int MODE_SOUND = 3;

    public ModeThread(GameView host, int mode) {
        this.host = host;
        this.mode = mode;
        start();
    }

    public void run() {
        if (mode == MODE_UPDATE) {
            host.updateLoop();
        } else if (mode == MODE_RENDER) {
            host.renderLoop();
        } else if (mode == MODE_SOUND) {
            // Host state 10 ends sound polling, and a mode matching no constant returns at once.
            // Each pass sleeps 30 ms.
            while (host.state != 10) {
                // update the sounds at a steady rate
                SoundManager.update(host);
                try {
                    Thread.sleep(30);
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }
}
