package unnamed;

/**
 * The keys of one update step, as GameView reads them; newPress is set only on the first step of
 * a press.
 */
public final class InputState {
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean fire;
    public boolean doubleFire;
    public boolean gameA;
    public boolean gameB;
    /**
     * Phone.keys always sets this, because each of its inputs is a first step.
     */
    public boolean newPress;
}
