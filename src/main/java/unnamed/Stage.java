package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Loading stage: state 3 while loading, moved to 4 once progress reaches total.
 */
public abstract class Stage
{
  public int total;
  protected int progress = 0;
  protected int stageIndex;
  protected int columns = 1;
  protected int rows = 1;
  protected int spacing = 1;

  public Stage(GameView game, int stageIndex)
  {
    this.stageIndex = stageIndex;

    prepare();
    
  }

  public abstract void prepare();
  public abstract void onProgress(int tick);
  public abstract void draw(GameView game, Graphics g, int level);
  public abstract void handleInput(GameView game, InputState input);

  /**
   * Each call counts one loaded item; with total left at 0 the first call already completes the
   * load.
   */
  public final void advance(GameView game)
  {
    this.progress += 1;
    game.redrawPending = 1;

    String.valueOf(100 * this.progress / Math.max(1, this.total));
    if ((this.progress >= this.total) && (game.state == 3)) {
      game.state = 4;
      System.gc();
    }
  }

  /**
   * Sets the state to 5, which hands control to the running game.
   */
  protected void unloadImages(GameView game)
  {
    for (int i = 0; i < game.levelNames.length; i++) {
      String str;
      if (game.imageCache.containsKey(str = game.levelNames[i])) {
        game.imageCache.remove(str);
        System.gc();
      }
    }
    System.gc();
    game.state = 5;
  }
}
