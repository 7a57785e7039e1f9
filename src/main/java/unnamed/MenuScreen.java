package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Creating a screen switches the game to the menu state and remembers the previous state for
 * close.
 */
public abstract class MenuScreen
{
  private int previousState;
  protected String[][] menuItems;
  protected int page = 1;
  protected int cursor = 1;

  public MenuScreen(GameView game)
  {
    this.menuItems = buildItems();
    this.previousState = game.state;
    game.state = 1;
  }

  public abstract void onOpen(GameView game);

  public abstract void onUpdate(GameView game);

  public abstract void draw(GameView game, Graphics g);

  public abstract void handleInput(GameView game, InputState input);

  public abstract void onSelect(GameView game, int page, int item);

  public abstract String[][] buildItems();

  /**
   * page and cursor are 1-based; the selected row uses font 2 and others font 1, all centred on x.
   */
  protected final void drawMenu(GameView game, Graphics g, int x, int y, int columnWidth, int lineHeight, int width, int height, int style)
  {
    for (int k = 0; k < this.menuItems[(this.page - 1)].length; k++) {
      int j = 1;
      if (k == this.cursor - 1) {
        j = 2;
      }
      game.drawText(g, x, y + k * lineHeight, this.menuItems[(this.page - 1)][k], null, j, 1);
    }
  }

  public final void close(GameView game) {
    game.state = this.previousState;
  }
}
