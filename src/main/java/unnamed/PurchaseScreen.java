/*
 * Runs an in-game purchase flow as a small state machine. The constructor loads texts from
 * application properties with built-in defaults. It then sets the license mode from the "mode"
 * value and a stored "purchased" record, and may open the demo menu. Each state indexes four
 * parallel tables: menu item keys and their rows, and text keys and their rows. render draws from
 * these tables, and handleInput moves between states on fire. Buying sends an SMS, retried up to
 * tryCount extra times; on success the purchase is written to the "game" record store. State 6
 * makes exitIfDone shut the view down.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class PurchaseScreen {
   private Hashtable strings = new Hashtable();
   /**
    * Its bytes are passed to the Decryptor before the buy-phone value is decrypted.
    */
   private String phoneSeed = "PHONE_KEY_PLACEHOLDER";
   /**
    * Index into the four tables below; 0 means nothing is shown and isActive returns false.
    */
   private short state;
   private short selection = 0;
   /**
    * Set to 1, 2 or 3 for mode "a", "d" or "f"; a stored purchase or a successful send also makes
    * it 3.
    */
   private short licenseMode;
   private Font largeFont = Font.getFont(64, 0, 16);
   private Font mediumFont = Font.getFont(64, 0, 0);
   private Font smallFont = Font.getFont(64, 0, 8);
   private String[][] menuKeys = new String[][]{new String[0], {"buy-buygame", "buy-playgame", "buy-quit"}, {"buy-buygame", "buy-quit"}, {"buy-continue", "buy-quit"}, {"buy-ok"}, {"buy-ok"}, new String[0]};
   /**
    * Screen rows, in sixths of the height, for the matching entries of menuKeys.
    */
   private int[][] menuRows = new int[][]{new int[0], {2, 3, 4}, {2, 3}, {2, 5}, {4}, {4}, new int[0]};
   private String[][] textKeys = new String[][]{new String[0], new String[0], new String[0], {"MIDlet-Name", "buy-desc", "buy-price"}, {"buy-success", "buy-success2", "buy-success3"}, {"buy-fail1", "buy-fail2"}, new String[0]};
   /**
    * Rows for the matching entries of textKeys, as in menuRows.
    */
   private int[][] textRows = new int[][]{new int[0], new int[0], new int[0], {1, 3, 4}, {1, 2, 5}, {2, 3}, new int[0]};
   /**
    * State restored by the confirm screen's second item and by the failure screen; only the
    * constructor sets it, to 1.
    */
   private short returnState;
   private String smsUrl;
   private int tryCount;
   private Image logo;

   public PurchaseScreen(GameView view) {
      this.loadProperties(view);
      this.logo = MathUtil.load("/bbs/res/jarbull.png", false);
      this.state = 0;
      String mode;
      // Any mode other than "f", "d" or "a" leaves licenseMode at 0.
      if((mode = this.getText("mode")).equals("f")) {
         this.licenseMode = 3;
      } else if(mode.equals("d")) {
         this.licenseMode = 2;
         // Only the exact text "true" opens the demo menu; otherwise state stays 0 and the screen
         // is inactive.
         if(this.getText("buy-showdemoscreen").equals("true")) {
            int index = 0;
            PurchaseScreen screen = this;
            this.state = 1;
            screen.returnState = this.state;
         }
      } else if(mode.equals("a")) {
         this.licenseMode = 1;
      }

      if(this.licenseMode != 3) {
         RecordStore store;
         // Any non-empty stored "purchased" value counts as a completed purchase.
         if(!(store = new RecordStore("game")).read("purchased").equals("")) {
            this.licenseMode = 3;
         }

         store.close();
      }

   }

   // reads the JAD properties, falling back to built-in defaults
   private void loadProperties(GameView view) {
      String[] keys = new String[]{"buy-buygame", "buy-continue", "buy-desc", "buy-fail", "buy-message", "buy-ok", "buy-phone", "buy-playgame", "buy-price", "buy-quit", "buy-showdemoscreen", "buy-success", "buy-success2", "buy-success3", "buy-trycount", "mode", "MIDlet-Name"};
      String[] defaults = new String[]{"Buy Game", "Continue", "Continue for instant activation.", "Message delivery failed. Please try again later.", "", "OK", "0|0|0|10|55|107|-35|-103|40|-37|-103|19|-91|118|56|-46|-82|-122|-78|-21", "Play Game", "0.99$", "Quit", "false", "Congratulations!", "Full version is activated.", "Have Fun!", "2", "d", "Game"};

      // Each key takes its application property if one is set, else the default at the same index.
      for(int index = 0; index < keys.length; ++index) {
         String value;
         if((value = view.starter.getAppProperty(keys[index])) == null) {
            value = defaults[index];
         }

         if(keys[index].equals("buy-phone")) {
            new Decryptor(this.phoneSeed.getBytes());
            value = Decryptor.decrypt(value);
            this.smsUrl = (new StringBuffer()).append("sms://").append(value).toString();
         }

         if(keys[index].equals("buy-price")) {
            value = (new StringBuffer()).append("Price : ").append(value).toString();
         }

         if(keys[index].equals("buy-fail")) {
            // The text is split at its first '.', so the default becomes "Message delivery failed"
            // and " Please try again later."; a value with no '.' makes substring(0, -1) throw.
            this.strings.put("buy-fail1", value.substring(0, value.indexOf(".")));
            this.strings.put("buy-fail2", value.substring(value.indexOf(".") + 1));
            // The combined message is stored empty; only the two halves are displayed.
            value = "";
         }

         if(keys[index].equals("buy-trycount")) {
            // A non-numeric value makes parseInt throw during construction.
            this.tryCount = Integer.parseInt(value);
         }

         this.strings.put(keys[index], value);
      }

   }

   public final void exitIfDone(GameView view) {
      if(this.state == 6) {
         view.shutdown();
      }

   }

   private String getText(String key) {
      return (String)this.strings.get(key);
   }

   public final boolean isActive() {
      return this.state != 0;
   }

   public final void handleInput(InputState input) {
      // Only a fresh press counts; up and down are clamped to the current state's menu length.
      if(input.newPress) {
         if(input.up && this.selection > 0) {
            --this.selection;
         }

         if(input.down && this.selection < this.menuKeys[this.state].length - 1) {
            ++this.selection;
         }

         if(input.fire) {
            switch(this.state) {
            case 1:
               switch(this.selection) {
               case 0:
                  this.state = 3;
                  break;
               case 1:
                  this.state = 0;
                  this.logo = null;
                  break;
               case 2:
                  this.state = 6;
               }
               break;
            case 2:
               switch(this.selection) {
               case 0:
                  this.state = 3;
                  break;
               case 1:
                  this.state = 6;
               }
               break;
            case 3:
               switch(this.selection) {
               case 0:
                  boolean sent;
                  // first attempt plus up to tryCount retries
                  for(int attempt = 0; !(sent = this.sendSms()) && attempt < this.tryCount; ++attempt) {
                  }

                  if(sent) {
                     this.state = 4;
                     this.licenseMode = 3;

                     RecordStore store;
                     (store = new RecordStore("game")).write("purchased", "1");
                     store.close();
                  } else {
                     this.state = 5;
                  }
                  break;
               case 1:
                  this.state = this.returnState;
               }
               break;
            case 4:
               this.state = 0;
               this.logo = null;
               break;
            case 5:
               this.state = this.returnState;
            }

            // Reset after every fire so the selection stays a valid index into the new state's
            // menu.
            this.selection = 0;
         }
      }

   }

   public final void render(GameView view, Graphics graphics) {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, view.screenWidth, view.screenHeight);
      if(this.logo != null) {
         graphics.drawImage(this.logo, view.screenWidth / 2, 10, 17);
      }

      graphics.setColor(150, 0, 0);
      // The highlight is at most 170 pixels wide and centred. Its top is row*height/6, e.g. row 2
      // on a 320-pixel screen gives 106.
      graphics.fillRoundRect(view.screenWidth / 2 - Math.min(view.screenWidth / 2 - 2, 85), this.menuRows[this.state][this.selection] * view.screenHeight / 6, Math.min(view.screenWidth - 4, 170), 24, 8, 8);
      graphics.setColor(255, 255, 255);
      graphics.setFont(this.largeFont);

      int index;
      for(index = 0; index < this.menuKeys[this.state].length; ++index) {
         // Anchor 17 is HCENTER|TOP; the offset centres the font's height within a 22-pixel band.
         graphics.drawString(this.getText(this.menuKeys[this.state][index]), view.screenWidth / 2, this.menuRows[this.state][index] * view.screenHeight / 6 + (22 - graphics.getFont().getHeight()) / 2, 17);
      }

      // Screens up to 240 pixels wide get the small font for the body text.
      if(view.screenWidth <= 240) {
         graphics.setFont(this.smallFont);
      } else {
         graphics.setFont(this.mediumFont);
      }

      for(index = 0; index < this.textKeys[this.state].length; ++index) {
         graphics.drawString(this.getText(this.textKeys[this.state][index]), view.screenWidth / 2, this.textRows[this.state][index] * view.screenHeight / 6 + (22 - graphics.getFont().getHeight()) / 2, 17);
      }

   }

   private boolean sendSms() {
      try {
         MessageConnection connection;
         // Any exception while opening, building or sending counts as a failed attempt.
         TextMessage message = (TextMessage)(connection = (MessageConnection)Connector.open(this.smsUrl)).newMessage("text");
         message.setAddress(this.getText("buy-phone"));
         message.setPayloadText(this.getText("buy-message"));
         connection.send(message);
         connection.close();
         return true;
      } catch (Exception e) {
         return false;
      }
   }
}
