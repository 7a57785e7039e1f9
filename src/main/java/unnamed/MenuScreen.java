package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Creating a screen switches the game to the menu state and remembers the previous state for
 * close.
 */
public abstract class MenuScreen
{
  private int previousState;
  protected String[][] items;
  protected int page = 1;
  protected int selection = 1;
  // offset of the page background from the screen centre
  protected int offsetX, offsetY;
  // the target that navigate recorded for the next onUpdate
  private boolean navigating;
  private int target;

  public MenuScreen(GameView game)
  {
    this.items = getMenuItems();
    this.previousState = game.state;
    game.state = 1;
  }

  public abstract void startLoading(GameView game);

  /**
   * Records where the menu goes: a page above 0 opens with its first item selected, 0 leaves the
   * menu to load the chosen stage and -1 quits. The move is made by the next onUpdate.
   */
  protected final void navigate(int page, int mode)
  {
    this.target = page;
    this.navigating = true;
  }

  public void onUpdate(GameView game)
  {
    if (this.navigating) {
      this.navigating = false;
      if (this.target > 0) {
        this.page = this.target;
        this.selection = 1;
      } else if (this.target == 0) {
        startLoading(game);
      } else {
        game.shutdown();
      }
    }
  }

  public abstract void draw(GameView game, Graphics g);

  public abstract void handleInput(GameView game, InputState input);

  public abstract void selectItem(GameView game, int page, int item);

  public abstract String[][] getMenuItems();

  /**
   * page and cursor are 1-based; the selected row uses font 2 and others font 1, all centred on x.
   */
  protected final void drawItems(GameView game, Graphics g, int x, int y, int columnWidth, int lineHeight, int width, int height, int style)
  {
    for (int k = 0; k < this.items[(this.page - 1)].length; k++) {
      int j = 1;
      if (k == this.selection - 1) {
        j = 2;
      }
      game.drawText(g, x, y + k * lineHeight, this.items[(this.page - 1)][k], null, j, 1);
    }
  }

  public final void close(GameView game) {
    game.state = this.previousState;
  }
}
