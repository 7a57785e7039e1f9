/*
 * Runs a MIDP game canvas as a state machine driven by two polling loops. updateLoop, paced to
 * about 30 ms, turns keys or touches into an InputState. It routes input and updates to the
 * PurchaseScreen overlay, the LoadingScreen dialog, the menu screen (state 1), the stage (states 3
 * and 4) or the subclass hooks (other non-zero states), then sets redrawPending. renderLoop draws
 * the same target into the canvas buffer whenever redrawPending is 1, adds the touch pad, flushes
 * and clears the flag. Both loops stop at state 10. New screens and stages are built only after
 * dispose has emptied the shared image cache.
 */
package unnamed;

import bbs.framework.starter.BBSStarter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class GameView extends GameCanvas implements Disposable
{
  public boolean vibrateEnabled = false;
  public boolean musicEnabled = false;
  public boolean soundEnabled = false;
  /**
   * True when the previous update pass saw no key, so menus and stages act once per press rather
   * than on every pass a key is held.
   */
  private boolean inputIdle = true;
  private boolean pointerDown = false;
  private boolean pointerConsumed = false;
  private boolean pointerTouched = false;
  public int currentLevel = 1;
  /**
   * Set to 1 by every update pass and back to 0 by renderLoop after flushing; new screens and
   * stages are created only while it is 0, after the last frame was shown.
   */
  public int redrawPending = 0;
  public int screenWidth;
  public int screenHeight;
  /**
   * 0 routes nothing, 1 is the menu, 2 a branch for pausedScreen, 3 and 4 the stage, 6 paused, 10
   * stopping; any other value goes to the subclass hooks.
   */
  public int state = 0;
  private int savedState = 0;
  private int keyStates = 0;
  private int pointerX = 0;
  private int pointerY = 0;
  /**
   * Refreshed once per update pass; touch and tap timestamps use it, so their resolution is one
   * pass.
   */
  public long frameTime = System.currentTimeMillis();
  private long lastPointerTime = 0L;
  private long lastTapTime = 0L;
  public String[] fontNames;
  /**
   * Holds images, sprite sheets and fonts by name; dispose disposes each Disposable value and then
   * empties it.
   */
  public Hashtable imageCache = new Hashtable();
  private InputState keyInput = new InputState();
  public TileMap viewport;
  private MenuScreen currentScreen;
  protected Stage currentStage;
  private PauseScreen pausedScreen;
  private Graphics backBuffer;
  public BBSStarter starter;
  private Vector threads = new Vector();
  /**
   * Page that the next created menu screen starts on; reset to 1 once used.
   */
  private int nextPage = 1;
  private PurchaseScreen overlay;
  private LoadingScreen dialog;

  public GameView(BBSStarter app)
  {
    super(true);
    this.starter = app;
    this.overlay = new PurchaseScreen(this);
    this.dialog = new LoadingScreen();
  }

  public final void initialize() {
    this.fontNames = getFontNames();
    sizeChanged(getWidth(), getHeight());

    this.threads.addElement(new ModeThread(this, ModeThread.MODE_UPDATE));
    this.threads.addElement(new ModeThread(this, ModeThread.MODE_RENDER));
    this.threads.addElement(new ModeThread(this, ModeThread.MODE_SOUND));
    // State 1 with no currentScreen makes the next update pass build the first menu via
    // createScreen.
    this.state = 1;
  }

  protected final void sizeChanged(int width, int height)
  {
    // The fields start at 0, so the first call with a non-zero size always records it; the canvas
    // Graphics is fetched only once and reused as the back buffer.
    if ((this.screenWidth != width) || (this.screenHeight != height)) {
      this.screenWidth = width;
      this.screenHeight = height;

      if (this.viewport != null) {
        this.viewport.resize(this);
      }
      if (this.backBuffer == null)
        this.backBuffer = getGraphics();
    }
  }

  public final void playMusic(String name)
  {
    if (this.musicEnabled)
      SoundManager.play(this, name, true);
  }

  public final void scheduleMusic(String name)
  {
    if (this.musicEnabled)
      SoundManager.schedule(this, name);
  }

  public final void scheduleSound(String name)
  {
    if (this.soundEnabled)
      SoundManager.schedule(this, name);
  }

  public final Image loadImage(String name)
  {
    Image image = null;
    if (this.imageCache.containsKey(name)) {
      image = (Image)this.imageCache.get(name);
    }
    if (image == null)
      try
      {
        // On failure nothing is cached and null is returned, so the next call tries again.
        image = Image.createImage("/res/" + name);
        this.imageCache.put(name, image);
        System.gc();
      }
      catch (Exception e)
      {
      }
    return image;
  }

  /**
   * Font index is 1-based into fontNames, so 0 or a value past the array length throws.
   * Characters missing from the charset are skipped and take no width.
   */
  public final void drawText(Graphics g, int x, int y, String text, char[] chars, int fontIndex, int anchor)
  {
    if (!this.imageCache.containsKey(this.fontNames[(fontIndex - 1)])) {
      // Each font is built on first use and cached under its name.
      this.imageCache.put(this.fontNames[(fontIndex - 1)], new BitmapFont(this, this.fontNames[(fontIndex - 1)]));
    }
    BitmapFont font;
    // A font without a sheet draws nothing.
    if ((font = (BitmapFont)this.imageCache.get(this.fontNames[(fontIndex - 1)])).sheet != null)
    {
      int count = 0;
      char ch = '\0';
      if (text != null) {
        count = text.length();
      }
      // When both text and chars are given, chars sets the count and the characters.
      if (chars != null) {
        count = chars.length;
      }
      if (count > 0)
      {
        int width = 0;
        for (int m = 1; m <= count; m++)
        {
          if (text != null) {
            ch = text.charAt(m - 1);
          }
          if (chars != null) {
            ch = chars[(m - 1)];
          }
          int index;
          if ((index = font.charset.indexOf(ch)) != -1) {
            // Each glyph advances 70% of its width in integer pixels: width 10 gives 7.
            width += 7 * font.glyphRects[index][2] / 10;
          }
        }
        // 1 and 8 match Graphics.HCENTER and RIGHT: a run 70 wide centred at x 120 starts at 85;
        // any other anchor leaves x as the left edge.
        switch (anchor)
        {
        case 1:
          x -= width / 2;
          break;
        case 8:
          x -= width;
        }

        for (int m = 1; m <= count; m++)
        {
          if (text != null) {
            ch = text.charAt(m - 1);
          }
          if (chars != null) {
            ch = chars[(m - 1)];
          }
          int index;
          if ((index = font.charset.indexOf(ch)) != -1)
          {
            int[] rect = font.glyphRects[index];
            // Skips glyphs more than one glyph size off screen but still advances x past them.
            if ((x > -rect[2]) && (x < this.screenWidth + rect[2]) && (y > -rect[3]) && (y < this.screenHeight + rect[3])) {
              g.drawRegion(font.sheet, rect[0], rect[1], rect[2], rect[3], 0, x, y, 0);
            }
            x += 7 * rect[2] / 10;
          }
        }
      }
    }
  }

  public final void openMenu(int page) {
    // Makes the next menu screen that updateLoop creates open at page 2.
    this.nextPage = 2;
    this.state = 1;
  }

  public void drawScene(Graphics g, int level)
  {
  }

  public abstract void handleInput(InputState input, int tick);

  public abstract void updateCurrent(int tick);

  public abstract void drawCurrent(Graphics g);

  public abstract void lateUpdate();

  public abstract Stage createStage();

  public abstract MenuScreen createScreen();

  public abstract String[] getFontNames();

  public final void vibrate(int duration)
  {
    if (this.vibrateEnabled)
      try
      {
        Display.getDisplay(this.starter).vibrate(1000);
      }
      catch (Exception e)
      {
      }
  }

  public final void hideNotify()
  {
    pause();
  }

  public final void showNotify()
  {
    resume();
  }

  public final void pause()
  {
    // Only state 5 can be paused, and resume restores it only from state 6.
    if (this.state == 5) {
      this.savedState = this.state;
      this.state = 6;
    }
  }

  public final void resume() {
    if (this.state == 6)
      this.state = this.savedState;
  }

  public final void shutdown()
  {
    // State 10 ends both loops; the 300 ms sleep gives them, which sleep at most 30 ms per pass,
    // time to see it before resources are released.
    this.state = 10;
    try
    {
      Thread.sleep(300L);
    }
    catch (Exception e)
    {
    }
    dispose();
    this.starter.quitApp();
    this.starter = null;
  }

  public void drawOverlay(Graphics g, int x, int y)
  {
  }

  protected void onSoftKey(int key)
  {
  }

  protected void keyPressed(int keyCode)
  {
    String name;
    // Key names starting with soft pass their last digit, so Soft1 gives 1; otherwise the listed
    // device codes map to soft keys 1 and 2.
    if ((name = getKeyName(keyCode).toLowerCase()).startsWith("soft")) {
      onSoftKey(name.charAt(name.length() - 1) - '0');
      return;
    }
    switch (keyCode) {
    case -203:
    case -22:
    case -12:
    case -7:
    case 22:
    case 106:
      onSoftKey(2);
      break;
    case -202:
    case -21:
    case -11:
    case -6:
    case 21:
    case 105:
      onSoftKey(1);
      break;
    }
  }

  protected final void pointerPressed(int x, int y)
  {
    this.pointerX = x;
    this.pointerY = y;
    this.pointerDown = true;
    // pointerTouched stays true after release, letting the pad reappear for 5 seconds after each
    // touch, drag or release.
    this.pointerTouched = true;
    this.lastPointerTime = this.frameTime;
  }

  protected final void pointerReleased(int x, int y)
  {
    this.pointerDown = false;
    this.lastPointerTime = this.frameTime;
  }

  protected final void pointerDragged(int x, int y)
  {
    this.pointerX = x;
    this.pointerY = y;
    this.lastPointerTime = this.frameTime;
  }

  public final void renderLoop()
  {
    while (this.state != 10) {
      if (this.redrawPending == 1) {
        Graphics graphics = this.backBuffer;
        // Overlay and dialog take precedence over the state, in the same order as in updateLoop.
        if (this.overlay.isActive())
          this.overlay.render(this, graphics);
        else if (this.dialog.isActive())
          this.dialog.draw(this, graphics);
        else if (this.state != 0)
        {
          if (this.state == 1) {
            if (this.currentScreen != null)
              this.currentScreen.draw(this, graphics);
          }
          else if (this.state == 2)
          {
            if (this.pausedScreen != null) {
            }
          }
          else if ((this.state == 3) || (this.state == 4))
          {
            if (this.currentStage != null)
              this.currentStage.draw(this, graphics, this.currentLevel);
          }
          else {
            drawCurrent(graphics);
          }
        }

        // on-screen touch pad, shown for 5 seconds after the last touch
        // Pad geometry uses the same unit as the hit test in updateLoop; changing one without
        // the other misaligns touches.
        if ((this.pointerTouched) && (this.frameTime - this.lastPointerTime < 5000L))
        {
          // Unit is one sixth of the shorter side; on a 240x320 screen it is 40.
          int unit = Math.min(this.screenWidth / 6, this.screenHeight / 6);
          graphics.setColor(200, 200, 100);
          // The square at left is the GAME_A button; the four triangles sit on the edges of the
          // fire square and point outward: on 240x320 that square spans x 140 to 180 and y 240 to
          // 280.
          graphics.drawRect(unit, this.screenHeight - (unit << 1), unit, unit);
          graphics.drawRect(unit + 2, this.screenHeight - (unit << 1) + 2, unit - 4, unit - 4);
          graphics.fillTriangle(this.screenWidth - unit * 5 / 2, this.screenHeight - (unit << 1), this.screenWidth - unit * 3 / 2, this.screenHeight - (unit << 1), this.screenWidth - (unit << 1), this.screenHeight - (unit << 1) - unit / 4);
          graphics.fillTriangle(this.screenWidth - unit * 5 / 2, this.screenHeight - (unit << 1), this.screenWidth - unit * 5 / 2, this.screenHeight - unit, this.screenWidth - unit * 5 / 2 - unit / 4, this.screenHeight - unit * 3 / 2);
          graphics.fillTriangle(this.screenWidth - unit * 5 / 2, this.screenHeight - unit, this.screenWidth - unit * 3 / 2, this.screenHeight - unit, this.screenWidth - (unit << 1), this.screenHeight - unit + unit / 4);
          graphics.fillTriangle(this.screenWidth - unit * 3 / 2, this.screenHeight - (unit << 1), this.screenWidth - unit * 3 / 2, this.screenHeight - unit, this.screenWidth - unit * 3 / 2 + unit / 4, this.screenHeight - unit * 3 / 2);
        }

        flushGraphics();
        // Cleared after flushGraphics, which tells updateLoop the last frame reached the screen.
        this.redrawPending = 0;
      }
      try {
        Thread.sleep(5L);
      }
      catch (Exception e)
      {
      }
    }
  }

  public final void updateLoop()
  {
    // Grows by 30 per pass and returns to 0 once past 120000.
    int tick = 0;
    long lastFrame = this.frameTime;
    while (this.state != 10) {
      this.keyStates = getKeyStates();
      // While touched, pad hits replace the hardware key states entirely, as GameCanvas key
      // state bits.
      if (this.pointerDown) {
        // maps the touch position onto the on-screen pad as game key bits
        int width = this.screenWidth;
        int height = this.screenHeight;
        int x = this.pointerX;
        int y = this.pointerY;
        int unit = Math.min(width / 6, height / 6);
        int bits = 0;
        // On 240x320 (unit 40): right x>=180 and left 80<x<=140, both with y>180; down x>80 with
        // y>=280; up x>80 with 180<y<=240; fire 140<x<180 and A 40<x<80, both with 240<y<280.
        // Corner areas set two bits.
        if ((x >= width - unit * 3 / 2) && (y > height - unit * 7 / 2))
          bits += RIGHT_PRESSED;
        if ((x <= width - unit * 5 / 2) && (x > width - (unit << 2)) && (y > height - unit * 7 / 2))
          bits += LEFT_PRESSED;
        if ((x > width - (unit << 2)) && (y >= height - unit))
          bits += DOWN_PRESSED;
        if ((x > width - (unit << 2)) && (y <= height - (unit << 1)) && (y > height - unit * 7 / 2))
          bits += UP_PRESSED;
        if ((x > width - unit * 5 / 2) && (x < width - unit * 3 / 2) && (y > height - (unit << 1)) && (y < height - unit))
          bits += FIRE_PRESSED;
        if ((x > unit) && (x < unit << 1) && (y > height - (unit << 1)) && (y < height - unit))
          bits += GAME_A_PRESSED;
        this.keyStates = bits;
      } else {
        this.pointerConsumed = false;
      }

      // With no key held no handler receives input, and InputState keeps the values of the last
      // press.
      if (this.keyStates != 0) {
        InputState input = this.keyInput;
        input.up = false;
        input.down = false;
        input.left = false;
        input.right = false;
        input.fire = false;
        input.doubleFire = false;
        input.gameA = false;
        input.gameB = false;

        if ((this.keyStates & LEFT_PRESSED) != 0) input.left = true;
        if ((this.keyStates & RIGHT_PRESSED) != 0) input.right = true;
        if ((this.keyStates & UP_PRESSED) != 0) input.up = true;
        if ((this.keyStates & DOWN_PRESSED) != 0) input.down = true;
        if ((this.keyStates & FIRE_PRESSED) != 0) input.fire = true;
        if ((this.keyStates & GAME_A_PRESSED) != 0) input.gameA = true;
        if ((this.keyStates & GAME_B_PRESSED) != 0) input.gameB = true;
        if (this.keyInput.fire) {
          // a new fire press within 240 ms of the previous one counts as a double press
          if ((this.inputIdle) && (this.frameTime - this.lastTapTime < 240L)) {
            this.keyInput.doubleFire = true;
            this.keyInput.fire = false;
          }
          // Stamped on every pass fire is held, so the 240 ms runs from the last held pass, and a
          // double press needs a release in between.
          this.lastTapTime = this.frameTime;
        }

        this.keyInput.newPress = this.inputIdle;
        if (this.overlay.isActive())
          this.overlay.handleInput(this.keyInput);
        else if (this.dialog.isActive()) {
          // the loading screen takes no input
        }
        else if (this.state != 0)
          if (this.state == 1) {
            if ((this.currentScreen != null) && (this.inputIdle))
              this.currentScreen.handleInput(this, this.keyInput);
          }
          else if (this.state == 2) {
            if ((this.pausedScreen != null) && (this.inputIdle)) {
            }
          }
          else if ((this.state == 3) || (this.state == 4)) {
            if ((this.currentStage != null) && (this.inputIdle))
              this.currentStage.handleInput(this, this.keyInput);
          }
          else
            handleInput(this.keyInput, tick);
      }

      if (this.overlay.isActive())
        this.overlay.exitIfDone(this);
      else if (this.dialog.isActive())
        this.dialog.update(this);
      else if (this.state != 0) {
        if (this.state == 1) {
          if (this.currentScreen != null)
            this.currentScreen.onUpdate(this);
          else if (this.redrawPending == 0) {
            dispose();
            this.currentScreen = createScreen();
            this.currentScreen.page = this.nextPage;
            this.nextPage = 1;
          }

        }
        else if (this.state == 2) {
          if ((this.pausedScreen == null) && (this.redrawPending == 0)) {
            this.currentScreen = null;
            dispose();
            this.pausedScreen = null;
          }

        }
        else if ((this.state == 3) || (this.state == 4)) {
          if (this.currentStage != null) {
            // Stage.advance moves state 3 to 4 once progress reaches total.
            this.currentStage.onProgress(tick);
          } else if (this.redrawPending == 0) {
            this.currentScreen = null;
            this.pausedScreen = null;
            // Old screens are dropped and the cache emptied before createStage, and onStageEntered
            // runs once per new stage.
            dispose();
            this.currentStage = createStage();
            onStageEntered();
          }

        }
        else
        {
          // Entering a subclass state drops the stage and screens, so a later return to states 3
          // or 4 builds a new stage.
          if (this.currentStage != null) {
            this.currentScreen = null;
            this.pausedScreen = null;
            this.currentStage = null;
          }

          updateCurrent(tick);
          lateUpdate();
        }
      }

      this.redrawPending = 1;

      if (this.keyStates == 0) this.inputIdle = true; else this.inputIdle = false;
      tick += 30;
      if (tick > 120000) tick = 0;
      this.frameTime = System.currentTimeMillis();
      // lastFrame marks when the sleep ends, so a pass that works 12 ms sleeps 18 ms; one over 30
      // ms sleeps 0 with no catch-up.
      long delay = Math.max(30L - (this.frameTime - lastFrame), 0L);
      lastFrame = this.frameTime + delay;
      if (delay > 0L)
        try {
          Thread.sleep(delay);
        }
        catch (Exception e)
        {
        }
    }
  }

  public void dispose()
  {
    // Stops sounds and disposes the viewport and every Disposable cache value; plain Images are
    // just dropped and reloaded by loadImage on next use.
    SoundManager.releaseAll();
    if (this.viewport != null) {
      this.viewport.dispose();
      this.viewport = null;
    }

    Enumeration elements = this.imageCache.elements();
    while (elements.hasMoreElements()) {
      Object element;
      if (((element = elements.nextElement()) instanceof Disposable)) {
        ((Disposable)element).dispose();
      }
    }
    this.imageCache.clear();
    System.gc();
  }
  public abstract void onStageEntered();

}
