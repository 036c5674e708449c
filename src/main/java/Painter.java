import javax.microedition.lcdui.Graphics;

/**
 * Draws on the Graphics being painted, which Scheduler hands it at the start of each paint.
 */
public final class Painter {
    Graphics graphics;

    /**
     * Starts a new frame: the whole screen clipped in, drawing in black.
     */
    public final void reset() {
        graphics.setClip(0, 0, 176, 204);
        graphics.setColor(0);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        g.setColor(0);
        g.drawString(text, x, y, anchor);
    }
}
