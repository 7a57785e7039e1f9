/*
 * Plays frame animations from a sprite sheet shared through the game's image cache under its name.
 * Sequences are queued with addSequence and frozen by the call that passes finish. setSequence and
 * advance then pick a sequence by its 1-based number and step its index on ticks that the sequence
 * delay divides. draw mirrors the frame for facing -1, skips frames outside the viewport and blits
 * the rest with drawRegion.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite
  implements Disposable
{
  public int originX = 0;
  public int originY = 0;
  public int animation = 0;
  public int facing = 1;
  private int offsetX;
  private int offsetY;
  public boolean visible = true;
  private int[] currentSequence;
  private int sequenceIndex = 0;
  public SpriteSheet sheet;
  private int[] frameDurations;
  /**
   * Null after freezeSequences, so every addSequence call must come before the one that passes
   * finish.
   */
  private Vector pendingFrames = new Vector();
  private Vector pendingDurations = new Vector();
  private int[][] sequences;
  private int currentFrame = 0;
  private int transform = 0;
  /**
   * Set when setSequence restarts a sequence, so the next due tick in advance keeps frame 0
   * instead of moving to frame 1.
   */
  private boolean skipAdvance = false;
  private boolean sameFacing;
  private int viewX;
  private int viewY;
  private int drawTransform;
  private int frameX;
  private int frameY;
  private int frameW;
  private int frameH;
  private int sheetX;
  private int sheetY;

  public AnimatedSprite(GameView game, String sheetName, int anchorX, int anchorY, int zOrder, int originX, int originY, int group)
  {
    Object cached = null;

    if (game.imageCache.containsKey(sheetName)) {
      cached = game.imageCache.get(sheetName);
    }
    if ((this.sheet = (SpriteSheet)cached) == null)
    {
      SpriteSheet created = new SpriteSheet(game, sheetName);
      game.imageCache.put(sheetName, created);
      this.sheet = created;
    }
    // Anchors run from -100 to 100 across the frame box: with frameW 32, anchorX -100 gives 0, 0
    // gives 16 and 100 gives 32.
    this.offsetX = ((anchorX + 100) * this.sheet.frameW / 200);
    this.offsetY = ((anchorY + 100) * this.sheet.frameH / 200);
    this.originX = originX;
    this.originY = originY;
  }

  public final int addSequence(int[] frames, int delay, boolean finish) {
    this.pendingFrames.addElement(frames);
    this.pendingDurations.addElement(new Integer(delay));

    // The count after adding is this sequence's 1-based number as taken by setSequence and
    // advance.
    int i = this.pendingFrames.size();
    if (finish)
      freezeSequences();
    return i;
  }

  private void freezeSequences()
  {
    this.sequences = new int[this.pendingFrames.size()][];
    this.frameDurations = new int[this.pendingFrames.size()];
    for (int i = 0; i < this.sequences.length; i++) {
      this.sequences[i] = ((int[])this.pendingFrames.elementAt(i));
      this.frameDurations[i] = ((Integer)this.pendingDurations.elementAt(i)).intValue();
    }
    this.pendingFrames.removeAllElements();
    this.pendingDurations.removeAllElements();
    this.pendingFrames = null;
    this.pendingDurations = null;
  }

  private void selectSequence(int sequence) {
    this.currentSequence = this.sequences[(sequence - 1)];
    this.sequenceIndex = 0;
    this.currentFrame = this.currentSequence[0];
  }

  public final int setSequence(int sequence, int direction) {
    this.sameFacing = false;
    if (direction != 0) {
      this.sameFacing = (this.facing == direction);
      this.facing = direction;
      // Direction 1 gives transform 0 and -1 gives 2, the mirror transform of the MIDP Sprite
      // constants used by drawRegion.
      this.transform = (1 - direction);
    }
    // The sequence restarts unless the same animation is asked with the same non-zero facing, so
    // a direction of 0 always restarts it; skipAdvance keeps the first frame for one more due tick.
    if ((this.animation != sequence) || (!this.sameFacing)) {
      this.animation = sequence;
      selectSequence(sequence);
      this.skipAdvance = true;
    }
    return this.sequences[(sequence - 1)].length;
  }

  public final boolean advance(int sequence, int direction, int tick, boolean loop)
  {
    boolean advanced = false;

    if (sequence != 0) {
      if (direction != 0) {
        this.facing = direction;
        this.transform = (1 - direction);
      }
      // Switching here restarts at frame 0 without skipAdvance, so the next due tick moves
      // straight to frame 1.
      if (this.animation != sequence) {
        this.animation = sequence;
        selectSequence(sequence);
      } else {
        int i = this.frameDurations[(this.animation - 1)];

        // A frame lasts delay ticks as counted by the caller: with delay 90 and tick rising by 30
        // per call, the index moves every third call.
        if (tick % i == 0) {
          // Without loop the index stops on the last frame; with loop it wraps to 0 after it.
          if ((loop) || (this.sequenceIndex < this.currentSequence.length - 1))
          {
            if (!this.skipAdvance) {
              this.sequenceIndex += 1;
              this.sequenceIndex %= this.currentSequence.length;
            }
            this.skipAdvance = false;
          }
          // Reports every due tick, including ticks that held the last frame or were skipped.
          advanced = true;
        }
      }
    }
    this.currentFrame = this.currentSequence[this.sequenceIndex];
    return advanced;
  }

  public final int getFrameWidth()
  {
    // Negative frame numbers use the row of their absolute value; a row holds box x, y, width,
    // height, then source x and y on the sheet.
    return this.sheet.frames[Math.abs(this.currentFrame)][2];
  }

  public final int getFrameHeight() {
    return this.sheet.frames[Math.abs(this.currentFrame)][3];
  }

  public final boolean draw(GameView game, Graphics g)
  {
    this.viewX = 0;
    this.viewY = 0;
    if (game.viewport != null) {
      this.viewX = game.viewport.drawX;
      this.viewY = game.viewport.drawY;
    }
    this.drawTransform = 0;
    if (this.currentFrame >= 0) {
      this.drawTransform = this.transform;
    }
    this.frameX = this.sheet.frames[Math.abs(this.currentFrame)][0];
    this.frameY = this.sheet.frames[Math.abs(this.currentFrame)][1];
    this.frameW = this.sheet.frames[Math.abs(this.currentFrame)][2];
    this.frameH = this.sheet.frames[Math.abs(this.currentFrame)][3];
    this.sheetX = this.sheet.frames[Math.abs(this.currentFrame)][4];
    this.sheetY = this.sheet.frames[Math.abs(this.currentFrame)][5];

    if (this.facing == -1) {
      // Mirrors the offset inside the frame box: box width 32, x offset 4 and width 20 give 32 - 4
      // - 20 = 8.
      this.frameX = (this.sheet.frameW - this.sheet.frames[Math.abs(this.currentFrame)][0] - this.sheet.frames[Math.abs(this.currentFrame)][2]);
    }
    // Draws only when some part of the frame falls within the viewport rectangle of screen size,
    // edges included.
    if ((this.currentSequence != null) && (this.visible) && (this.originX - this.offsetX + this.frameX + this.frameW >= this.viewX) && (this.originX - this.offsetX + this.frameX <= this.viewX + game.screenWidth) && (this.originY - this.offsetY + this.frameY + this.frameH >= this.viewY) && (this.originY - this.offsetY + this.frameY <= this.viewY + game.screenHeight))
    {
      // Negative transforms draw untransformed, and anchor 0 places the region by its top-left
      // corner.
      g.drawRegion(this.sheet.image, this.sheetX, this.sheetY, this.frameW, this.frameH, this.drawTransform >= 0 ? this.drawTransform : 0, this.originX - this.viewX - this.offsetX + this.frameX, this.originY - this.viewY - this.offsetY + this.frameY, 0);

      return true;
    }

    return false;
  }

  public final void dispose() {
    if (this.sheet != null) {
      this.sheet.release();
    }
    this.sheet = null;
  }
}
