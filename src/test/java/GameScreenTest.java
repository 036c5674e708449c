/*
 * Plays rounds of GameScreen by stepping it only through tick with chosen elapsed milliseconds and
 * by sending keys through one shared Scheduler. The test itself is the Listener, so each report is
 * recorded as "id:first value". Private fields such as state, panel and game are read by
 * reflection. The helpers build on each other: play sets up and shows a mode, confirmIntro passes
 * its intro panel, drop swings and lands a block, and toResults runs out a finished round.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A round as GameHost and Scheduler join it: the screen set up level by level, keys through the
 * canvas, and ticks with chosen elapsed times.
 */
public class GameScreenTest implements Listener {
    private static Scheduler scheduler;
    private GameScreen screen;
    private final Vector reports = new Vector();

    @BeforeClass
    public static void startDevice() {
        Device.start();
        scheduler = new Scheduler(null);
    }

    @Before
    public void newScreen() {
        screen = new GameScreen(null);
        // Clearing flags starts each intro counter at 0, which confirmIntro relies on when it
        // expects 1 after one confirmation.
        screen.clearFlags();
    }

    public void report(int id, int[] values, Object extra) {
        // Keeps only the id and the first value, so assertions compare strings such as "0:2".
        reports.addElement(id + ":" + values[0]);
    }

    @Test
    public void endlessRoundEndsAtTheThirdMissAndShowsItsResults() throws Exception {
        confirmIntro(1, 65, 12, 1);

        drop(0);
        drop(0);
        assertEquals(2, board().getLeftValue());
        // After two drops with a 500 ms swing the state is still 1. The third ends the round, and
        // a second later panel is null.
        drop(500);
        drop(500);
        assertEquals(1, get("state"));
        drop(500);
        screen.tick(1000, this);
        assertNull(get("panel"));
        toResults();
        assertEquals("[0:2, 1:800]", reports.toString());
        openPanel();
        assertArrayEquals(new String[] {Util.getString(63), "2", Util.getString(62), "800", Util.getString(64), "2"}, cells());

        // On the results panel, key -6 starts a new round: two ticks later state 1 is back, the
        // left value is 0, and no intro step is needed.
        key(-6);
        screen.tick(50, this);
        screen.tick(50, this);
        assertEquals(1, get("state"));
        assertEquals(0, board().getLeftValue());
        key(-6);
        // tick's result is checked as a signal: 0 after confirming an intro, 1 after -6 during
        // play, and 2 after -7 on the results panel below.
        assertEquals(1, screen.tick(50, this));

        drop(500);
        drop(500);
        drop(500);
        toResults();
        openPanel();
        key(-7);
        assertEquals(2, screen.tick(50, this));
    }

    @Test
    public void raceEndsAfterSixtySeconds() throws Exception {
        confirmIntro(2, 66, 13, 3);

        // The ticks after the intro total 2000 from drop, 55000 from the loop and 2950, which
        // makes 59950 ms, so the state is still 3. The next 50 ms reaches 60000 and the state
        // becomes 43.
        drop(0);
        for (int i = 0; i < 55; i++) {
            screen.tick(1000, this);
        }
        screen.tick(2950, this);
        screen.tick(0, this);
        assertEquals(3, get("state"));
        screen.tick(50, this);
        screen.tick(0, this);
        assertEquals(43, get("state"));
        toResults();
        assertEquals("[2:1]", reports.toString());
        openPanel();
        assertArrayEquals(new String[] {Util.getString(63), "1", Util.getString(64), "1"}, cells());
    }

    @Test
    public void keyZeroSkipsToANewBlockWhileSkipsLast() throws Exception {
        // Flag 12 is the counter that confirmIntro checks for mode 1, so setting it to 1 plays the
        // mode without its intro panel.
        GameScreen.setFlagMax(12, 1);
        play(1);
        screen.tick(50, this);
        for (int i = 3; i > 0; i--) {
            screen.tick(500, this);
            // Each KEY_NUM0 uses one of three skips, and the drops after it still bring the left
            // value to 3.
            key(Canvas.KEY_NUM0);
            assertEquals(i - 1, board().getSkipCount());
            drop(0);
        }
        assertEquals(3, board().getLeftValue());
        // With no skips left, the same key and drop leave the left value at 3.
        screen.tick(500, this);
        key(Canvas.KEY_NUM0);
        drop(0);
        assertEquals(3, board().getLeftValue());
    }

    /**
     * As GameHost.choose starts a bought mode.
     */
    private void play(int mode) {
        GameScreen.setMode(mode);
        int count = screen.loadCount();
        for (int level = 0; level < count; level++) {
            screen.setLevel(level);
        }
        screen.startRound();
        scheduler.show(screen);
        screen.tick(50, this);
    }

    /**
     * From the end of a round: its last 2 s, the report, and the results panel built.
     */
    private void toResults() {
        screen.tick(1000, this);
        screen.tick(1000, this);
        screen.tick(50, this);
        screen.tick(50, this);
        screen.tick(50, this);
    }

    /**
     * A mode's first play: its intro panel opens with its text, and 确定 counts the intro and starts
     * play.
     */
    private void confirmIntro(int mode, int text, int counter, int playState) throws Exception {
        play(mode);
        openPanel();
        assertArrayEquals(new String[] {Util.getString(text)}, cells());
        key(-6);
        assertEquals(0, screen.tick(50, this));
        assertEquals(1, flag(counter));
        screen.tick(50, this);
        assertEquals(playState, get("state"));
    }

    private void openPanel() throws Exception {
        screen.tick(333, this);
        assertEquals(333, get("animProgress"));
    }

    /**
     * Lets the block swing for swing ms, drops it, and gives it time to land or fall away.
     */
    private void drop(int swing) {
        screen.tick(swing, this);
        scheduler.keyPressed(-5);
        screen.tick(1000, this);
        scheduler.keyReleased(-5);
        screen.tick(1000, this);
    }

    private void key(int keyCode) {
        // Press and release go out with no tick between them, so the screen gets both before its
        // next tick.
        scheduler.keyPressed(keyCode);
        scheduler.keyReleased(keyCode);
    }

    private int flag(int index) {
        DataStream flags = new DataStream(screen.saveFlags(new DataStream()).toByteArray());
        // Flag index n is the (n+1)th int that saveFlags writes, so flag(12) skips twelve ints.
        for (int i = 0; i < index; i++) {
            flags.readInt();
        }
        return flags.readInt();
    }

    private Object get(String field) throws Exception {
        return Device.get(screen, field);
    }

    private Board board() throws Exception {
        return (Board) get("game");
    }

    private String[] cells() throws Exception {
        return (String[]) Device.get(get("panel"), "cells");
    }
}
