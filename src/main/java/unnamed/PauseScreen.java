package unnamed;

/**
 * The pause page of state 2; GameView declares one but none is made.
 */
public final class PauseScreen {
}
