/**
 * A rectangle of an icon, relative to where the icon is painted.
 */
public final class SpriteFrame {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public SpriteFrame(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
