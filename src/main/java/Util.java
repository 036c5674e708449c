import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Shared helpers: the strings resource, the softkeys and the last command, key mapping, the
 * painter, placeholder images and handles.
 */
public final class Util {
    private static Hashtable strings;
    private static int leftSoftkey;
    private static int rightSoftkey;
    private static int lastCommand;
    private static final Painter painter = new Painter();
    private static int lastHandle;
    private static final Hashtable configs = new Hashtable();

    /**
     * A line "id=text" of the UTF-8 resource /strings.txt; null for an id it lacks.
     */
    public static String getString(int id) {
        if (strings == null) {
            strings = new Hashtable();
            StringBuffer text = new StringBuffer();
            try {
                InputStream in = Util.class.getResourceAsStream("/strings.txt");
                InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                int c;
                while ((c = reader.read()) != -1) {
                    text.append((char) c);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String all = text.toString();
            int start = 0;
            while (start < all.length()) {
                int end = all.indexOf('\n', start);
                if (end == -1) {
                    end = all.length();
                }
                String line = all.substring(start, end).trim();
                int equals = line.indexOf('=');
                if (equals > 0) {
                    strings.put(new Integer(Integer.parseInt(line.substring(0, equals))), line.substring(equals + 1));
                }
                start = end + 1;
            }
        }
        return (String) strings.get(new Integer(id));
    }

    public static int getSoftkeyHeight() {
        return 20;
    }

    public static int getLastCommand() {
        return lastCommand;
    }

    public static int getLeftSoftkey() {
        return leftSoftkey;
    }

    public static int getRightSoftkey() {
        return rightSoftkey;
    }

    /**
     * The command of a soft key (-6 left, -7 right), recorded as the last command; 0 for other
     * keys and for a soft key without a command.
     */
    public static int toCommand(int keyCode) {
        int command = keyCode == -6 ? leftSoftkey : keyCode == -7 ? rightSoftkey : 0;
        if (command != 0) {
            lastCommand = command;
        }
        return command;
    }

    /**
     * Maps the arrows and select to the digits of a keypad (up 2, left 4, select 5, right 6, down
     * 8); digits and other keys stay as they are.
     */
    public static int toNumericKey(int keyCode) {
        switch (keyCode) {
            case -1:
                return Canvas.KEY_NUM2;
            case -3:
                return Canvas.KEY_NUM4;
            case -5:
                return Canvas.KEY_NUM5;
            case -4:
                return Canvas.KEY_NUM6;
            case -2:
                return Canvas.KEY_NUM8;
            default:
                return keyCode;
        }
    }

    /**
     * 0 leaves a side without a command.
     */
    public static void setSoftkeys(int left, int right) {
        leftSoftkey = left;
        rightSoftkey = right;
    }

    public static void clearSoftkeys() {
        setSoftkeys(0, 0);
    }

    public static Painter getPainter() {
        return painter;
    }

    /**
     * The art is missing: a blank, fully transparent image, sized as frame 0 of the icon id.
     */
    public static Image loadImage(int id) {
        int[] row = ResourceLoader.framesOf(id);
        return Image.createRGBImage(new int[row[3] * row[4]], row[3], row[4], true);
    }

    public static int nextHandle(int kind) {
        return ++lastHandle;
    }

    public static void configure(int handle, String[] values) {
        configs.put(new Integer(handle), values);
    }
}
