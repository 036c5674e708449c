import javax.microedition.lcdui.Graphics;

/**
 * One round of stacking blocks into a tower. A block swings from a rope at the top of the screen
 * until fire drops it; landing on the top floor with some overlap adds a floor, and the closer it
 * sits over the floor below, the more people move in. Mode 1 is endless and ends at the third
 * miss; mode 2 is a race that ends after 60 seconds.
 */
public final class Board {
    private static final int BLOCK_WIDTH = 40;
    private static final int BLOCK_HEIGHT = 16;
    /** Where the foundation lies, centred; each swing starts over it. */
    private static final int BASE_X = (176 - BLOCK_WIDTH) / 2;
    private static final int SWING = 60;
    private static final int SWING_PERIOD = 2000;
    private static final int HANG_Y = 24;
    /** The top of the ground on the screen while the tower is low. */
    private static final int GROUND_Y = 168;
    /** The highest the tower's top climbs on the screen before the view scrolls up with it. */
    private static final int TOWER_VIEW = 96;
    /** The top of the softkey bar. */
    private static final int BOTTOM = 184;
    /** Pixels a dropped block falls each 10 ms. */
    private static final int DROP_SPEED = 4;
    private static final int PERFECT = 2;
    private static final int MISSES = 3;
    private static final int SKIPS = 3;
    private static final int RACE_TIME = 60000;

    private static final int NONE = 0;
    private static final int HANGING = 1;
    private static final int DROPPING = 2;
    private static final int FALLING = 3;

    private int type;
    /** The x of each floor, from the bottom. */
    private int[] tower;
    private int floors;
    private int population;
    private int perfects;
    private int misses;
    private int skips;
    private int playTime;
    private boolean over;
    private int state;
    private int swingTime;
    private int blockX;
    private int blockY;

    public Board(GameScreen screen) {
    }

    public final void init(int mode, int level) {
        type = mode;
        tower = new int[16];
    }

    public final void restart() {
        floors = 0;
        population = 0;
        perfects = 0;
        misses = 0;
        skips = SKIPS;
        playTime = 0;
        over = false;
        nextBlock();
    }

    /**
     * Moves everything on by elapsed ms; 0 once the round is over.
     */
    public final int update(int elapsed) {
        if (type == 2 && !over) {
            playTime += elapsed;
            if (playTime >= RACE_TIME) {
                playTime = RACE_TIME;
                finishRound();
            }
        }
        if (state == HANGING) {
            swingTime += elapsed;
        } else if (state == DROPPING) {
            blockY += elapsed * DROP_SPEED / 10;
            if (blockY + BLOCK_HEIGHT >= groundY() - floors * BLOCK_HEIGHT) {
                land();
            }
        } else if (state == FALLING) {
            blockY += elapsed * DROP_SPEED / 10;
            if (blockY > BOTTOM) {
                nextBlock();
            }
        }
        return over ? 0 : 1;
    }

    public final void fire() {
        if (state == HANGING) {
            blockX = swingX();
            state = DROPPING;
        }
    }

    /**
     * Nothing hangs any more, and fire does nothing, until the next restart.
     */
    public final void finishRound() {
        over = true;
        state = NONE;
    }

    public final void skip() {
        skips--;
        nextBlock();
    }

    private void nextBlock() {
        state = over ? NONE : HANGING;
        swingTime = 0;
        blockY = HANG_Y;
    }

    private void land() {
        int offset = Math.abs(blockX - (floors == 0 ? BASE_X : tower[floors - 1]));
        if (offset >= BLOCK_WIDTH) {
            misses++;
            if (type == 1 && misses == MISSES) {
                over = true;
            }
            state = FALLING;
            return;
        }
        if (floors == tower.length) {
            int[] taller = new int[floors * 2];
            System.arraycopy(tower, 0, taller, 0, floors);
            tower = taller;
        }
        tower[floors++] = blockX;
        population += (BLOCK_WIDTH - offset) * 10;
        if (offset <= PERFECT) {
            perfects++;
        }
        nextBlock();
    }

    /**
     * The swing goes right from the middle, back through it to the left, and home again.
     */
    private int swingX() {
        int phase = swingTime % SWING_PERIOD;
        int quarter = SWING_PERIOD / 4;
        int offset = phase < quarter ? phase : phase < 3 * quarter ? 2 * quarter - phase : phase - SWING_PERIOD;
        return BASE_X + SWING * offset / quarter;
    }

    /**
     * The ground's top on the screen, lower once the tower is tall, so that its top stays in view.
     */
    private int groundY() {
        return GROUND_Y + Math.max(0, floors * BLOCK_HEIGHT - TOWER_VIEW);
    }

    public final int getType() {
        return type;
    }

    public final int getLeftValue() {
        return floors;
    }

    public final int getMainValue() {
        return population;
    }

    public final int getRightValue() {
        return perfects;
    }

    public final String getLeftText() {
        return String.valueOf(floors);
    }

    public final String getRightText() {
        return String.valueOf(perfects);
    }

    /**
     * The seconds left in the race.
     */
    public final String getTopText() {
        return String.valueOf((RACE_TIME - playTime + 999) / 1000);
    }

    public final String getHeaderText() {
        return String.valueOf(population);
    }

    public final int getSkipCount() {
        return skips;
    }

    /**
     * The ground, the foundation and the floors in view, and in mode 1 the misses left.
     */
    public final void paint(Graphics g) {
        int ground = groundY();
        g.setColor(0x806040);
        g.fillRect(0, ground, 176, BOTTOM - ground);
        paintBlock(g, BASE_X, ground, 0x505050);
        for (int i = Math.max(0, (ground - BOTTOM) / BLOCK_HEIGHT); i < floors; i++) {
            paintBlock(g, tower[i], ground - (i + 1) * BLOCK_HEIGHT, (i & 1) == 0 ? 0x4080c0 : 0x60a0e0);
        }
        if (type == 1) {
            g.setColor(0xd02020);
            for (int i = misses; i < MISSES; i++) {
                g.fillRect(4 + 12 * (i - misses), BOTTOM - 12, 8, 8);
            }
        }
    }

    /**
     * The block on its rope, or the one dropping or falling.
     */
    public final void paintOverlay(Graphics g) {
        if (state == HANGING) {
            int x = swingX();
            g.setColor(0x404040);
            g.drawLine(88, 0, x + BLOCK_WIDTH / 2, HANG_Y);
            paintBlock(g, x, HANG_Y, 0xe0a030);
        } else if (state != NONE) {
            paintBlock(g, blockX, blockY, 0xe0a030);
        }
    }

    private static void paintBlock(Graphics g, int x, int y, int color) {
        g.setColor(color);
        g.fillRect(x, y, BLOCK_WIDTH, BLOCK_HEIGHT);
        g.setColor(0x202020);
        g.drawRect(x, y, BLOCK_WIDTH - 1, BLOCK_HEIGHT - 1);
    }

    public final void dispose() {
        tower = null;
    }
}
