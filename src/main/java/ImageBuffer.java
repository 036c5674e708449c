/*
 * Wraps an LCDUI Image with a Graphics only for mutable images and an optional view size. setView
 * stores the view and, on mutable images, clips drawing to it when both sides are non-zero or to
 * the whole image otherwise. A non-zero view width or height replaces the image's own in getWidth
 * and getHeight, while getPixels always reads from the image itself.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageBuffer {
    Image image;
    Graphics graphics;
    int[] pixelBuffer;
    int[][] rowBuffer;
    int clipX;
    int clipY;
    int viewWidth;
    int viewHeight;

    /**
     * Immutable images get no Graphics, so graphics stays null for them.
     */
    public ImageBuffer(Image image) {
        this.image = image;
        if (image.isMutable()) {
            graphics = image.getGraphics();
        }
    }

    public ImageBuffer(int width, int height) {
        image = Image.createImage(width, height);
        graphics = image.getGraphics();
    }

    public ImageBuffer(int source) {
        this(Util.loadImage(source));
    }

    /**
     * The clip origin is always reset to 0,0; the first argument is not used.
     */
    public final void setView(int unused, int width, int height) {
        clipX = 0;
        clipY = 0;
        viewWidth = width;
        viewHeight = height;
        if (image.isMutable()) {
            if (hasView()) {
                graphics.setClip(0, 0, width, height);
                return;
            }
            graphics.setClip(0, 0, image.getWidth(), image.getHeight());
        }
    }

    public final boolean hasView() {
        if (viewWidth != 0 && viewHeight != 0) {
            return true;
        }
        return false;
    }

    public final int getHeight() {
        if (viewHeight != 0) {
            return viewHeight;
        }
        return image.getHeight();
    }

    /**
     * Reads pixels straight from the image at the given position, whatever view is set.
     */
    public final void getPixels(int[] pixels, int offset, int scanlength, int x, int y, int width, int height) {
        if (hasView()) {
        }
        image.getRGB(pixels, offset, scanlength, x, y, width, height);
    }

    public final int getWidth() {
        if (viewWidth != 0) {
            return viewWidth;
        }
        return image.getWidth();
    }
}
