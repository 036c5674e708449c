import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Saved progress, the skip setting, and the text wrapping that every text on the screen goes
 * through.
 */
public final class Settings {
    /** Set when progress changed; Scheduler then saves it. */
    public static boolean saveNeeded;
    /** Key 0 skips a block while a round is played. */
    public static boolean skipEnabled = true;

    private static final String STORE = "Progress";

    /**
     * Draws text from (x, y) down, wrapped at the screen width.
     */
    public static void drawText(Graphics g, String text, int x, int y) {
        Font font = g.getFont();
        Vector lines = wrap(text, font, 176 - x);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), x, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Splits text into lines no wider than width: '|' starts a new line, and a line breaks before
     * the character that would not fit. CJK text has no spaces, so any two characters may part.
     */
    public static Vector wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '|') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lineWidth = 0;
                continue;
            }
            int charWidth = font.charWidth(c);
            if (lineWidth + charWidth > width && i > start) {
                lines.addElement(text.substring(start, i));
                start = i;
                lineWidth = 0;
            }
            lineWidth += charWidth;
        }
        lines.addElement(text.substring(start));
        return lines;
    }

    /**
     * Reads back what save stored, if anything was: the ValueTable, then the screen's counters.
     */
    public static void load(GameScreen screen) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, false);
            if (store.getNumRecords() != 0) {
                DataStream stream = new DataStream(store.getRecord(1));
                screen.loadFlags(ValueTable.getInstance().readFrom(stream));
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            System.out.println("no saved progress");
        }
    }

    /**
     * Stores the ValueTable and the screen's counters in one record.
     */
    public static void save(GameScreen screen) {
        saveNeeded = false;
        byte[] data = screen.saveFlags(ValueTable.getInstance().writeTo(new DataStream())).toByteArray();
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
