import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A panel of text cells, one column top to bottom, that returns the command chosen on it.
 */
public final class TextSprite {
    public int width;
    public int height;
    /** The commands of the left and right soft keys while the panel is open. */
    public int[] softkeys = new int[2];
    private String[] cells;
    private int spacing;
    private boolean centred;
    /** The command chosen and not yet returned by update, or 0. */
    private int chosen;

    /**
     * One column of cells; spacing is the gap around and between them.
     */
    public final void setLayout(int columns, int cellCount, int spacing) {
        cells = new String[cellCount];
        this.spacing = spacing;
    }

    /**
     * Style 2 centres each line; any other style puts it on the left.
     */
    public final void setStyle(int style) {
        centred = style == 2;
    }

    /**
     * Kind 1, the one kind the panel has, is a text cell.
     */
    public final void setCell(int index, int kind, String text, Icon icon, int flags) {
        cells[index] = text;
    }

    public final void setBounds(int width, int height, boolean flag) {
        this.width = width;
        this.height = height;
    }

    /**
     * The height the cells need, their texts wrapped to width.
     */
    public final int measureHeight(int width, int max) {
        Font font = Font.getDefaultFont();
        int total = spacing;
        for (int i = 0; i < cells.length; i++) {
            total += Settings.wrap(cells[i], font, width - 2 * spacing).size() * font.getHeight() + spacing;
        }
        return total;
    }

    /**
     * Draws the cells from (x, y) down, kept inside the panel.
     */
    public final void paint(Graphics g, int x, int y) {
        Font font = Font.getDefaultFont();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(x, y, width, height);
        g.setFont(font);
        g.setColor(0);
        int lineX = centred ? x + width / 2 : x + spacing;
        int anchor = Graphics.TOP | (centred ? Graphics.HCENTER : Graphics.LEFT);
        int lineY = y + spacing;
        for (int i = 0; i < cells.length; i++) {
            Vector lines = Settings.wrap(cells[i], font, width - 2 * spacing);
            for (int j = 0; j < lines.size(); j++) {
                g.drawString((String) lines.elementAt(j), lineX, lineY, anchor);
                lineY += font.getHeight();
            }
            lineY += spacing;
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public static void fillPanel(Graphics g, int x, int y, int width, int height, int color) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public final void applySoftkeys() {
        Util.setSoftkeys(softkeys[0], softkeys[1]);
    }

    /**
     * A soft key's command (type 3) is the choice; select or 5 pressed chooses the left soft
     * key's.
     */
    public final void handleKey(int keyCode, int type) {
        if (type == 3) {
            chosen = keyCode;
        } else if (type == 0 && Util.toNumericKey(keyCode) == Canvas.KEY_NUM5) {
            chosen = softkeys[0];
        }
    }

    /**
     * {0, command} once after a choice, null otherwise.
     */
    public final int[] update(int step) {
        if (chosen == 0) {
            return null;
        }
        int[] result = new int[] {0, chosen};
        chosen = 0;
        return result;
    }

    public final void dispose() {
        cells = null;
    }
}
