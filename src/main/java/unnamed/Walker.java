/*
 * Scripts an actor whose single sprite reacts to the player's sprite 3. Each type registers six
 * animation sequences and starts the first. update steps the sprite toward the player, lowers it
 * to a middle height, flies it with dx and dy under a gravity step, and hides it once it falls.
 * stepsLeft counts remaining steps and is reloaded from each setSequence result. Reaching
 * animation 4 hides the walker and starts the player's cannon steps.
 */
package unnamed;

import game.StageScreen;

public final class Walker extends Actor {
   /**
    * Steps remaining in the current sequence; update only moves the sprite while it is positive.
    */
   public byte stepsLeft = 0;
   public byte kind = 0;
   private int groundY = 0;
   private int midY = 0;
   private int stepX = 0;
   private int stepY = 0;
   public int dx = 0;
   public int dy = 0;

   public Walker(GameView view, AnimatedSprite[] parts, byte type, int group, int row) {
      super(parts, group, row);
      switch(type) {
      case 1:
         this.state = 2;
         this.sprites[0].addSequence(new int[]{5}, 270, false);
         this.sprites[0].addSequence(new int[]{5, 6, 7, 8, 9, 10, 11, 12, 13, 14}, 180, false);
         this.sprites[0].addSequence(new int[]{5, 4, 4, 5, 0, 0, 2, 2, 3, 1, 5}, 90, false);
         this.sprites[0].addSequence(new int[]{22}, 90, false);
         this.sprites[0].addSequence(new int[]{14}, 90, false);
         this.sprites[0].addSequence(new int[]{15, 16, 17, 18, 19, 20, 21}, 270, true);
         this.sprites[0].advance(1, 0, 0, false);
         this.kind = 1;
         break;
      case 2:
         this.state = 1;
         this.sprites[0].addSequence(new int[]{0}, 0, false);
         this.sprites[0].addSequence(new int[]{0, 6, 7, 8, 9, 10, 11, 12, 13, 14}, 180, false);
         this.sprites[0].addSequence(new int[]{0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0}, 90, false);
         this.sprites[0].addSequence(new int[]{21}, 90, false);
         this.sprites[0].addSequence(new int[]{14}, 90, false);
         this.sprites[0].addSequence(new int[]{0, 15, 16, 17, 18, 19, 20}, 180, true);
         this.sprites[0].advance(1, 0, 0, false);
         this.kind = 2;
         break;
      case 3:
         this.state = 2;
         this.sprites[0].addSequence(new int[]{0}, 0, false);
         this.sprites[0].addSequence(new int[]{0}, 0, false);
         this.sprites[0].addSequence(new int[]{0, 1, 2, 2, 2, 2, 2, 2, 2, 1, 0}, 90, false);
         this.sprites[0].addSequence(new int[]{9}, 90, false);
         this.sprites[0].addSequence(new int[]{4}, 90, false);
         this.sprites[0].addSequence(new int[]{5, 5, 6, 7, 8}, 180, true);
         this.sprites[0].advance(1, 0, 0, false);
         this.kind = 3;
      }

      // groundY first holds the top of the player's sprite, used to derive midY and stepY before
      // being replaced below.
      this.groundY = ((LevelState)((StageScreen)view).player).sprites[3].originY - ((LevelState)((StageScreen)view).player).sprites[3].getFrameHeight();
      this.midY = this.groundY + ((LevelState)((StageScreen)view).player).sprites[3].getFrameHeight() * 3 / 4;
      // Ten steps cover the horizontal gap, e.g. a 200-pixel gap gives 20 pixels per step.
      this.stepX = (((LevelState)((StageScreen)view).player).sprites[3].originX - this.sprites[0].originX) / 10;
      this.stepY = (this.sprites[0].originY - this.groundY) / 9;
      // The final groundY is the player's sprite origin raised by 40*MathUtil.random(90)/100.
      this.groundY = ((LevelState)((StageScreen)view).player).sprites[3].originY - 40 * MathUtil.random(90) / 100;
   }

   public final void update(SceneCanvas scene, int time) {
      if(this.stepsLeft > 0) {
         switch(this.sprites[0].animation) {
         case 1:
            --this.stepsLeft;
            break;
         case 2:
         default:
            break;
         case 3:
            // Movement only happens on calls where advance returns true.
            if(this.sprites[0].advance(3, 0, time, false)) {
               // While at or left of the player's sprite it moves one step right and up,
               // restarting sequence 3 when its steps run out.
               if(this.sprites[0].originX <= ((LevelState)((StageScreen)scene).player).sprites[3].originX) {
                  --this.stepsLeft;
                  this.sprites[0].originX += this.stepX;
                  this.sprites[0].originY -= this.stepY;
                  if(this.stepsLeft == 0) {
                     // Byte.parseByte turns the int from setSequence into the byte counter and
                     // throws if it falls outside -128..127.
                     this.stepsLeft = Byte.parseByte(String.valueOf(this.sprites[0].setSequence(3, 0)));
                  }
               } else if(this.sprites[0].originY <= this.midY) {
                  // Past the player it drops 4 pixels per step and switches to sequence 4 on
                  // landing exactly on midY.
                  --this.stepsLeft;
                  this.sprites[0].originY += 4;
                  if(this.sprites[0].originY == this.midY) {
                     this.stepsLeft = Byte.parseByte(String.valueOf(this.sprites[0].setSequence(4, 0)));
                  } else if(this.stepsLeft == 0) {
                     this.stepsLeft = Byte.parseByte(String.valueOf(this.sprites[0].setSequence(3, 0)));
                  }
               } else if(this.sprites[0].originY >= this.midY && this.sprites[0].originX >= ((LevelState)((StageScreen)scene).player).sprites[3].originX) {
                  this.stepsLeft = Byte.parseByte(String.valueOf(this.sprites[0].setSequence(4, 0)));
               }
            }
            break;
         case 4:
            if(this.sprites[0].advance(4, 0, time, false)) {
               --this.stepsLeft;
            }
            break;
         case 5:
            if(this.sprites[0].advance(5, 0, time, false)) {
               --this.stepsLeft;
               // The sprite flies while its half-height mark is above the viewport bottom and its
               // origin minus one frame width is left of the right edge. Otherwise it switches to
               // sequence 6.
               if(this.sprites[0].originY - this.sprites[0].getFrameHeight() / 2 < scene.viewport.bottom && this.sprites[0].originX - this.sprites[0].getFrameWidth() < scene.viewport.right) {
                  this.sprites[0].originX += this.dx;
                  this.sprites[0].originY += this.dy;
                  // Gravity adds 1 to dy only on times isDivisible accepts for 90.
                  if(isDivisible(time, 90)) {
                     ++this.dy;
                  }
               } else {
                  this.stepsLeft = Byte.parseByte(String.valueOf(this.sprites[0].setSequence(6, 0)));
               }

               // A positive reply of 1 to event 1 sends a visible walker into sequence 6; a hidden
               // one sends events 4 and 5 and returns to sequence 1.
               if(scene.dispatchEvent(this, 1) == 1 && this.sprites[0].visible) {
                  this.stepsLeft = Byte.parseByte(String.valueOf(this.sprites[0].setSequence(6, 0)));
               } else if(scene.dispatchEvent(this, 1) == 1 && !this.sprites[0].visible) {
                  scene.dispatchEvent(this, 4);
                  scene.dispatchEvent(this, 5);
                  this.sprites[0].setSequence(1, 0);
               }

               if(this.stepsLeft == 0) {
                  this.stepsLeft = Byte.parseByte(String.valueOf(this.sprites[0].setSequence(5, 0)));
               }
            }
            break;
         case 6:
            if(this.sprites[0].advance(this.sprites[0].animation, 0, time, false)) {
               --this.stepsLeft;
               this.sprites[0].originX += this.dx;
               this.sprites[0].originY += this.dy;
               if(isDivisible(time, 90)) {
                  // In sequence 6 gravity is 4 per qualifying tick, and the walker hides itself
                  // only when its steps end on such a tick.
                  this.dy += 4;
                  if(this.stepsLeft == 0) {
                     this.sprites[0].visible = false;
                     scene.dispatchEvent(this, 4);
                     scene.dispatchEvent(this, 5);
                     this.sprites[0].setSequence(1, 0);
                  }
               }
            }
         }

         // keep the camera on this actor while scripted events are still pending
         if(((LevelState)((StageScreen)scene).player).pirateIndex < ((LevelState)((StageScreen)scene).player).smartPirates.size()) {
            scene.viewport.scroll(this.sprites[0].originX, this.sprites[0].originY, scene.frameTime);
         }
      }

      // Once sequence 6 has finished, the walker resets to sequence 1 and sends events 2 and 5 on
      // times divisible by 3300, after the hit reaction is done and outside state 7.
      if(isDivisible(time, 3300) && StageScreen.hitReactionDone && this.sprites[0].animation == 6 && this.stepsLeft == 0 && scene.state != 7) {
         this.sprites[0].setSequence(1, 0);
         scene.dispatchEvent(this, 2);
         scene.dispatchEvent(this, 5);
      }

      // Sequence 4 is handled on the same update it starts. The walker hides, its counter clears,
      // and the player's sprite 3 begins sequence 14 with its step count stored in cannonSteps.
      if(this.sprites[0].animation == 4) {
         this.sprites[0].setSequence(1, 0);
         this.stepsLeft = 0;
         this.sprites[0].visible = false;
         ((LevelState)((StageScreen)scene).player).cannonSteps = Byte.parseByte(String.valueOf(((LevelState)((StageScreen)scene).player).sprites[3].setSequence(14, 0)));
         ((LevelState)((StageScreen)scene).player).slotStates[3][4] = 4;
      }

   }

   public final int collides(SceneCanvas scene, Actor other, int event) {
      // Returning 0 means dispatchEvent never stops at this actor.
      return 0;
   }
}
