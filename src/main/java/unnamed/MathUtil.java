package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Maths, text and resource helpers. Angles are in degrees and sin/cos are scaled by 100.
 */
public final class MathUtil {

    private static final Random RANDOM = new Random();

    public static int sin(int degrees) {
        // The scaled result is truncated toward zero, so it runs from -100 to 100. For example,
        // sin(90) is 100 and cos(90) is 0.
        return (int) (Math.sin(Math.toRadians(degrees)) * 100);
    }

    public static int cos(int degrees) {
        return (int) (Math.cos(Math.toRadians(degrees)) * 100);
    }

    /**
     * A number from 0 to n - 1.
     */
    public static int random(int n) {
        // n must be positive, or nextInt throws.
        return RANDOM.nextInt(n);
    }

    /**
     * The whole resource at /res/path, or null when it cannot be read.
     */
    public static byte[] readBytes(GameView game, String path) {
        try {
            // A missing resource gives a null stream. The read then throws, and the catch turns
            // that into null.
            InputStream in = game.getClass().getResourceAsStream("/res/" + path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The pieces of text between the separators, empty ones included.
     */
    public static String[] split(String text, String separator) {
        Vector pieces = new Vector();
        int start = 0;
        int end;
        // The separator must not be empty: indexOf would keep finding it at start and the loop
        // would never end.
        while ((end = text.indexOf(separator, start)) != -1) {
            pieces.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        // The rest after the last separator is always added. For example, "a,,b," gives "a", "",
        // "b", "". Text with no separator gives one piece.
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }

    /**
     * The image at the resource path, or null when it cannot be loaded.
     */
    public static Image load(String path, boolean flag) {
        // Whether the image is missing or unreadable, the result is null.
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }
}
