/*
 * Draws a stage's loading screen over a procedural background. draw fills the screen black, paints
 * one of four patterns picked by stageIndex, then draws a framed panel. While progress is below
 * total the panel holds a "Loading" caption and a bar; once complete it shows "Level" and "Ready".
 * onProgress feeds the seed that varies the pattern, and a fire press while the view's state is 4
 * calls the superclass unloadImages.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseLoadingScreen extends Stage {
   private String loadingText;
   private String levelText;
   private int seed;
   private int timer;
   private int barColor;
   private int phase;
   private int lineY;
   private int dotSize;

   public BaseLoadingScreen(GameView view, int stageIndex) {
      super(view, stageIndex);
   }

   public final void onProgress(int value) {
      // The seed changes once per 20 progress units, e.g. 430 and 439 both give 21, so the pattern
      // only shifts every 20 units.
      this.seed = value / 20;
   }

   public void prepare() {
      this.timer = 0;
      this.barColor = 200;
      this.phase = 0;
   }

   public void draw(GameView view, Graphics graphics, int level) {
      int percent;
      // Math.max keeps a zero total from dividing by zero; integer division means progress 3 of
      // total 4 gives 75.
      if((percent = 100 * this.progress / Math.max(1, this.total)) < 100) {
         // Each caption is built on its first draw and cached, so later draws reuse it as it
         // stands.
         if(this.loadingText == null) {
            this.loadingText = (new StringBuffer()).append("Loading ").append(String.valueOf(level)).toString();
         }
      } else if(this.levelText == null) {
         this.levelText = (new StringBuffer()).append("Level ").append(String.valueOf(level)).toString();
      }

      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, view.screenWidth, view.screenHeight);
      int step;
      // background pattern chosen by stage
      switch(this.stageIndex) {
      case 1:
         for(step = 6; step < 60; ++step) {
            // The final % 256 keeps every colour channel within 0..255.
            graphics.setColor((this.seed + step * 127) % 777 % 256, (this.seed + step * 227) % 917 % 256, (this.seed + step * 327) % 313 % 256);
            // Circles have diameter step, 6 to 59; subtracting step lets them hang off the left
            // and top edges.
            graphics.fillArc((this.seed + step * 127) % 1777 % (view.screenWidth + step * 2) - step, (this.seed + step * 327) % 1123 % (view.screenHeight + step * 2) - step, step, step, 0, 360);
         }
         break;
      case 2:
         // Triangles are drawn from largest to smallest, 20 pixels apart, so each leaves a
         // 20-pixel diagonal band; twice the larger side covers the screen.
         step = 2 * Math.max(view.screenWidth, view.screenHeight);

         while(step > 0) {
            // The seed's tens-digit parity flips which bands are yellow, so the stripes swap as
            // the seed crosses each multiple of 10.
            if((step / 20 % 2 + this.seed / 10 % 2) % 2 == 0) {
               graphics.setColor(255, 200, 0);
            } else {
               graphics.setColor(0, 0, 0);
            }

            graphics.fillTriangle(0, 0, 0, step, step, 0);
            step -= 20;
         }
         break;
      case 3:
         for(step = 0; step < 60; ++step) {
            // lineY is only scratch space here, overwritten on every iteration.
            this.lineY = (this.seed + step * 12171) % 1777 % view.screenHeight;
            // The same value for red, green and blue gives a grey line.
            graphics.setColor((this.seed + step * 127) % 777 % 256, (this.seed + step * 127) % 777 % 256, (this.seed + step * 127) % 777 % 256);
            graphics.drawLine(0, this.lineY, view.screenWidth, this.lineY);
         }
         break;
      case 4:
         for(step = 0; step < 60; ++step) {
            this.lineY = (this.seed + step * 23741) / 60;
            // dotSize is 0..29, and the square below is 2*dotSize wide and centred on the computed
            // point.
            this.dotSize = (this.seed + step) % 30;
            graphics.setColor((this.seed + step * 77) % 777 % 256, 0, 0);
            graphics.fillRoundRect((this.lineY + step * 177) % view.screenWidth - this.dotSize, (this.lineY + step * 321) % view.screenHeight - this.dotSize, 2 * this.dotSize, 2 * this.dotSize, 10, 10);
         }
      }

      graphics.setColor(255, 255, 255);
      // White fill followed by a black fill inset by one pixel leaves a one-pixel white frame 20
      // pixels from each edge.
      graphics.fillRect(20, 20, view.screenWidth - 40, view.screenHeight - 40);
      graphics.setColor(0, 0, 0);
      graphics.fillRect(21, 21, view.screenWidth - 42, view.screenHeight - 42);
      if(percent < 100) {
         view.drawText(graphics, view.screenWidth / 2, view.screenHeight / 2 - 20, this.loadingText, null, this.loadingFont, 1);
         graphics.setColor(82, 97, 82);
         // The track is 100 pixels wide, so the green fill of width percent maps one pixel per
         // percent.
         graphics.fillRect(view.screenWidth / 2 - 50, view.screenHeight / 2, 100, 4);
         graphics.setColor(0, this.barColor, 0);
         graphics.fillRect(view.screenWidth / 2 - 50, view.screenHeight / 2, percent, 4);
         graphics.setColor(0, 0, 0);
         graphics.drawRect(view.screenWidth / 2 - 50, view.screenHeight / 2, 100, 4);
      } else {
         view.drawText(graphics, view.screenWidth / 2, view.screenHeight / 2 - 30, this.levelText, null, this.levelFont, 1);
         view.drawText(graphics, view.screenWidth / 2, view.screenHeight / 2 + 10, "Ready", null, this.readyFont, 1);
      }

   }

   public final void handleInput(GameView view, InputState input) {
      // Only a fire press while the view is in state 4 ends the screen; other input is ignored.
      if(input.fire && view.state == 4) {
         super.unloadImages(view);
      }

   }

   protected final void unloadImages(GameView view) {
      super.unloadImages(view);
   }
}
