import java.util.Hashtable;

/**
 * Loads icons by id, and group 3, GameScreen's icons, step by step. There is no art: each icon is
 * a blank placeholder whose frames come from the table below.
 */
public final class ResourceLoader {
    /**
     * Per icon: its id, then each frame's x, y, width and height, relative to where GameScreen
     * paints it: the top right corner (524334, 524336), 176,199 (524335) and 0,224 (524337,
     * 524338). Their texts land on the 176x204 screen above the softkey bar.
     */
    private static final int[][] FRAMES = {
        {524334, -44, 6, 40, 14},
        {524335, -44, -32, 40, 14},
        {524336, -44, 6, 40, 14},
        {524337, 0, -224, 176, 184},
        {524338, 4, -218, 60, 14, 4, -204, 60, 14}
    };
    /** Any other id gets one 16 by 16 frame. */
    private static final int[] DEFAULT_FRAMES = {0, 0, 0, 16, 16};
    private static final int GROUP_SCREEN = 3;
    private static final Hashtable icons = new Hashtable();

    /**
     * The table row for id, its frames from index 1 on.
     */
    static int[] framesOf(int id) {
        for (int i = 0; i < FRAMES.length; i++) {
            if (FRAMES[i][0] == id) {
                return FRAMES[i];
            }
        }
        return DEFAULT_FRAMES;
    }

    public static int getStepCount(int group) {
        return group == GROUP_SCREEN ? FRAMES.length : 0;
    }

    public static void loadStep(int group, int step) {
        if (group == GROUP_SCREEN) {
            getIcon(FRAMES[step][0]);
        }
    }

    public static Icon getIcon(int id) {
        Integer key = new Integer(id);
        Icon icon = (Icon) icons.get(key);
        if (icon == null) {
            icon = loadIcon(id);
            icons.put(key, icon);
        }
        return icon;
    }

    public static Icon loadIcon(int id) {
        int[] row = framesOf(id);
        SpriteFrame[] frames = new SpriteFrame[row.length / 4];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new SpriteFrame(row[1 + 4 * i], row[2 + 4 * i], row[3 + 4 * i], row[4 + 4 * i]);
        }
        return new Icon(Util.loadImage(id), frames);
    }

    public static void release(int group) {
        if (group == GROUP_SCREEN) {
            for (int i = 0; i < FRAMES.length; i++) {
                icons.remove(new Integer(FRAMES[i][0]));
            }
        }
    }
}
