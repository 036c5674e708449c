/*
 * Drives the game on one canvas. run measures the real time between passes and ticks the shown
 * round under the canvas lock. paint, the key handlers and show take the same lock, so the round
 * cannot be swapped in the middle of a paint or a key event. When tick returns 1 or 2, the round
 * is disposed and the host shows the menu. With no round, the canvas serves the SMS purchase
 * screen, and SmsOrderScreen.state decides both its soft keys and what 确定 and 返回 do.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas and its loop: it ticks the round that is shown about every 50 ms, saves
 * progress when asked, and paints the round or the purchase screen with the softkey bar below.
 */
public final class Scheduler extends Canvas implements Runnable {
    /**
     * Set in the constructor so that SendThread can request a repaint once sending finishes.
     */
    public static Scheduler instance;

    private final GameHost host;
    /** The round shown, or null while the purchase screen is. */
    private GameScreen round;
    private boolean running = true;

    public Scheduler(GameHost host) {
        instance = this;
        this.host = host;
        // The whole display belongs to the canvas, including the bottom strip where the softkey
        // bar is painted.
        setFullScreenMode(true);
    }

    public final void requestRepaint() {
        repaint();
    }

    final synchronized void show(GameScreen round) {
        this.round = round;
    }

    final void stop() {
        running = false;
    }

    public final void run() {
        long last = System.currentTimeMillis();
        while (running) {
            long now = System.currentTimeMillis();
            // Elapsed is the wall time since the last pass, about 50 ms plus the time the tick
            // took; the first pass gets nearly 0.
            tick((int) (now - last));
            last = now;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good.
                return;
            }
        }
    }

    private void tick(int elapsed) {
        boolean left = false;
        synchronized (this) {
            // isShown is false while the menu list is current or the app is hidden, so the round's
            // time does not run then.
            if (round != null && isShown()) {
                int result = round.tick(elapsed, host);
                if (result == 1 || result == 2) {
                    round.dispose();
                    round = null;
                    left = true;
                }
            }
        }
        if (left) {
            host.showMenu();
        }
        // Flagged progress is saved on this thread, whether or not a round is shown.
        if (Settings.saveNeeded) {
            Settings.save(host.screen);
        }
        repaint();
    }

    protected final synchronized void paint(Graphics g) {
        Util.getPainter().graphics = g;
        if (round != null) {
            round.paint(g);
        } else {
            SmsOrderScreen.paint(g);
            // The host takes the purchase screen's soft keys: 确定 to send and to play what was
            // bought, 返回 to the menu.
            int state = SmsOrderScreen.state;
            // State 1 gives 确定 (1) on the left and 返回 (9) on the right, state 4 gives only 确定,
            // state 5 gives only 返回, and any other state leaves both sides empty.
            Util.setSoftkeys(state == 1 || state == 4 ? 1 : 0, state == 1 || state == 5 ? 9 : 0);
        }
        // With the 20-pixel softkey height, the bar covers y 184 to 204, just below Board's play
        // area.
        int top = 204 - Util.getSoftkeyHeight();
        // The clip is reset because the painting above may have left a narrower clip.
        g.setClip(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.fillRect(0, top, getWidth(), getHeight() - top);
        g.setColor(0xffffff);
        if (Util.getLeftSoftkey() != 0) {
            g.drawString(Util.getString(Util.getLeftSoftkey()), 2, top + 2, Graphics.TOP | Graphics.LEFT);
        }
        if (Util.getRightSoftkey() != 0) {
            g.drawString(Util.getString(Util.getRightSoftkey()), 174, top + 2, Graphics.TOP | Graphics.RIGHT);
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        int command = Util.toCommand(keyCode);
        if (round == null) {
            int state = SmsOrderScreen.state;
            if (command == 1 && state == 1) {
                SmsOrderScreen.state = 3;
            } else if (command == 1 && state == 4) {
                // In state 4, 确定 calls choose again, which checks the purchase flag before
                // playing.
                host.choose(SmsOrderScreen.selectedIndex);
            } else if (command == 9 && (state == 1 || state == 5)) {
                host.showMenu();
            }
        } else if (command != 0) {
            // Soft key commands go to the round as type 3; other keys are sent raw, as type 0 on
            // press and type 1 on release.
            round.handleKeyEvent(command, 3);
        } else {
            round.handleKeyEvent(keyCode, 0);
        }
    }

    protected final synchronized void keyReleased(int keyCode) {
        if (round != null && Util.toCommand(keyCode) == 0) {
            round.handleKeyEvent(keyCode, 1);
        }
    }

    protected final void showNotify() {
        if (round != null) {
            round.refresh();
        }
    }
}
