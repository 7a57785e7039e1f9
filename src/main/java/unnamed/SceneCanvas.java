/*
 * Keeps a scene's actors and routes updates, drawing and collision events through them. addActor
 * queues actors in pendingActors, and commitActors moves the queue into the array that
 * updateCurrent, both draw methods and dispatchEvent read. dispose drops that array. The world
 * command comes from createWorld while this object's fields are initialized, before any subclass
 * constructor body runs.
 */
package unnamed;

import bbs.framework.starter.BBSStarter;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class SceneCanvas extends GameView implements Disposable {
   private Actor[] actors;
   private Vector pendingActors = new Vector();
   public Command world = this.createWorld();

   protected abstract Command createWorld();

   public final void updateCurrent(int time) {
      // No actor updates happen while the view is in state 6 or before commitActors has run.
      if(this.state != 6 && this.actors != null) {
         for(int index = 0; index < this.actors.length; ++index) {
            this.actors[index].update(this, time);
         }
      }

   }

   // layer 0 is drawn only for sprites in the given tile; other layers are drawn whole
   private void paintActors(Actor[] list, Graphics graphics, int layer, int column, int row) {
      if(list != null) {
         for(int index = 0; index < list.length; ++index) {
            if(list[index].drawLayer == layer && list[index].sprites != null) {
               for(int part = 0; part < list[index].sprites.length; ++part) {
                  // A sprite's tile is its origin divided by the tile size, e.g. originX 70 with
                  // 32-pixel tiles gives column 2.
                  if(layer != 0 || layer == 0 && column == list[index].sprites[part].originX / this.viewport.tileWidth && row == list[index].sprites[part].originY / this.viewport.tileHeight) {
                     list[index].paint(this, graphics, part);
                  }
               }
            }
         }

      }
   }

   public final int dispatchEvent(Actor actor, int event) {
      int result = 0;
      if(this.actors != null) {
         int index = 0;

         // Same-group actors are skipped. The first positive collides result is returned at once;
         // otherwise the last value checked, or 0, is returned.
         while(index < this.actors.length && (this.actors[index].group == actor.group || (result = this.actors[index].collides(this, actor, event)) <= 0)) {
            ++index;
         }
      }

      return result;
   }

   public SceneCanvas(BBSStarter starter) {
      super(starter);
   }

   public final void addActor(Actor actor) {
      this.pendingActors.addElement(actor);
   }

   public final Actor getActor(int number) {
      // Numbers are 1-based and read from the queue, so this works only before commitActors
      // empties it.
      return (Actor)this.pendingActors.elementAt(number - 1);
   }

   protected final void commitActors() {
      // The array is sized to the queue, filled, then the queue is cleared for the next batch.
      this.actors = new Actor[this.pendingActors.size()];
      this.pendingActors.copyInto(this.actors);
      this.pendingActors.removeAllElements();
   }

   public final void dispose() {
      this.actors = null;
      super.dispose();
   }

   public final void drawOverlay(Graphics graphics, int column, int row) {
      this.paintActors(this.actors, graphics, 0, column, row);
   }

   public final void drawScene(Graphics graphics, int layer) {
      this.paintActors(this.actors, graphics, layer, 0, 0);
   }
}
