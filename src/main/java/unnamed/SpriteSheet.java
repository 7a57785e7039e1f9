package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The frames of a sprite, read from a .sif file under /res/: its first line names the sheet image,
 * the second holds the frame width and height, and each further line one frame as x, y, w, h,
 * sheetX, sheetY (its rectangle within the frame and its place on the sheet).
 */
public final class SpriteSheet {
    public Image image;
    public int frameW;
    public int frameH;
    public int[][] frames;

    public SpriteSheet(GameView game, String name) {
        // Rows split on "\n". The trim drops a trailing "\r", blank lines are skipped, and each
        // other line needs six numbers.
        String[] lines = MathUtil.split(new String(MathUtil.readBytes(game, name)), "\n");
        image = game.loadImage(lines[0].trim());
        String[] size = MathUtil.split(lines[1].trim(), ",");
        frameW = Integer.parseInt(size[0]);
        frameH = Integer.parseInt(size[1]);
        Vector rows = new Vector();
        // A file with no frame lines gives an empty frames array.
        for (int i = 2; i < lines.length; i++) {
            if (lines[i].trim().length() > 0) {
                String[] values = MathUtil.split(lines[i].trim(), ",");
                int[] frame = new int[6];
                for (int k = 0; k < 6; k++) {
                    frame[k] = Integer.parseInt(values[k]);
                }
                rows.addElement(frame);
            }
        }
        frames = new int[rows.size()][];
        rows.copyInto(frames);
    }

    public void release() {
        // Only the image is dropped; the sizes and frames stay.
        image = null;
    }
}
