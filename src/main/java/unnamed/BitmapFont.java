package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A font read from fonts/NAME.fnt under /res/: its first line names the sheet image, the second
 * is the charset, and each further line the glyph rectangle x, y, w, h of the charset's next
 * character.
 */
public final class BitmapFont {
    public Image sheet;
    public String charset;
    public int[][] glyphRects;

    public BitmapFont(GameView game, String name) {
        String[] lines = MathUtil.split(new String(MathUtil.readBytes(game, "fonts/" + name + ".fnt")), "\n");
        sheet = game.loadImage(lines[0].trim());
        charset = lines[1];
        // The font file needs one rectangle line for each charset character and four values on
        // each line, or loading throws. A missing file throws too, since readBytes then gives
        // null.
        glyphRects = new int[charset.length()][4];
        for (int i = 0; i < charset.length(); i++) {
            String[] values = MathUtil.split(lines[i + 2].trim(), ",");
            for (int k = 0; k < 4; k++) {
                glyphRects[i][k] = Integer.parseInt(values[k]);
            }
        }
    }
}
