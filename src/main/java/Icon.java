import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image with its frames. The art is missing, so the image is Util.loadImage's blank
 * placeholder, the size of frame 0, and it is painted over that frame.
 */
public final class Icon {
    private final Image image;
    private final SpriteFrame[] frames;
    private int current;

    public Icon(Image image, SpriteFrame[] frames) {
        this.image = image;
        this.frames = frames;
    }

    public final SpriteFrame getFrame(int index) {
        return frames[index];
    }

    public final void paint(Graphics g, int x, int y) {
        paintFrame(g, 0, x, y);
    }

    /**
     * Paints the frame that play last chose.
     */
    public final void draw(Graphics g, int x, int y) {
        paintFrame(g, current, x, y);
    }

    /**
     * One placeholder image stands for every frame, so the animation holds its first frame.
     */
    public final void play(int first, int count, boolean loop) {
        current = first;
    }

    private void paintFrame(Graphics g, int index, int x, int y) {
        SpriteFrame frame = frames[index];
        g.drawImage(image, x + frame.x, y + frame.y, Graphics.TOP | Graphics.LEFT);
    }
}
