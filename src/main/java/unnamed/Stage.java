/*
 * Tracks a stage's progress in steps. The constructor stores the index and runs prepare; each
 * advance call adds one to progress and requests a redraw, and reaching total while the game is in
 * state 3 moves it to state 4. unloadImages drops cached font entries by name and sets state 5.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Stage
{
  public int total;
  protected int progress = 0;
  protected int stageIndex;
  protected int loadingFont = 1;
  protected int levelFont = 1;
  protected int readyFont = 1;

  public Stage(GameView game, int stageIndex)
  {
    this.stageIndex = stageIndex;

    // prepare runs inside the constructor, before subclass field initialisers, so it cannot rely
    // on them.
    prepare();
    
  }

  public abstract void prepare();
  public abstract void onProgress(int tick);
  public abstract void draw(GameView game, Graphics g, int level);
  public abstract void handleInput(GameView game, InputState input);

  public final void advance(GameView game)
  {
    this.progress += 1;
    game.redrawPending = 1;

    if ((this.progress >= this.total) && (game.state == 3)) {
      game.state = 4;
      System.gc();
    }
  }

  protected void unloadImages(GameView game)
  {
    for (int i = 0; i < game.fontNames.length; i++) {
      String str;
      if (game.imageCache.containsKey(str = game.fontNames[i])) {
        game.imageCache.remove(str);
        System.gc();
      }
    }
    System.gc();
    game.state = 5;
  }
}
