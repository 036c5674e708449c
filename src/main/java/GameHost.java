/*
 * Runs the game as a MIDlet. startApp builds the shared GameScreen, loads saved progress into it,
 * and starts the Scheduler thread before showing the mode menu. choose either starts a round on
 * the scheduler canvas or passes the item to the purchase screen. The scheduler calls showMenu
 * when a round ends, and it receives host as the Listener whose report records round results.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: a menu of the two modes, each played once bought by SMS; it keeps the best value of
 * each finished round.
 */
public final class GameHost extends MIDlet implements CommandListener, Listener {
    GameScreen screen;
    private Scheduler scheduler;
    private List menu;
    private Command exit;

    protected final void startApp() {
        // startApp runs again when the app resumes after a pause, so this guard stops the thread
        // and the menu from being built twice.
        if (screen != null) {
            return;
        }
        screen = new GameScreen(this);
        Settings.load(screen);
        SmsOrderScreen.loadSmsInfo();
        scheduler = new Scheduler(this);
        new Thread(scheduler).start();
        menu = new List("选择模式", List.IMPLICIT, new String[] {Util.getString(67), Util.getString(68)}, null);
        exit = new Command("退出", Command.EXIT, 1);
        menu.addCommand(exit);
        menu.setCommandListener(this);
        showMenu();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        // stop only clears the loop's flag, so the loop exits at its next check and will not save
        // again; any progress still flagged is written here.
        scheduler.stop();
        if (Settings.saveNeeded) {
            Settings.save(screen);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == exit) {
            // The exit command runs destroyApp itself, because notifyDestroyed does not call it.
            destroyApp(true);
            notifyDestroyed();
        } else if (command == List.SELECT_COMMAND) {
            choose(menu.getSelectedIndex());
        }
    }

    /**
     * Plays mode item+1 if it was bought, and otherwise offers it for sale.
     */
    final void choose(int item) {
        if (SmsOrderScreen.loadFlag(item)) {
            GameScreen.setMode(item + 1);
            int count = screen.loadCount();
            // setLevel is called for each level from 0 up to count - 1 in order; a count of 0
            // calls it for none.
            for (int level = 0; level < count; level++) {
                screen.setLevel(level);
            }
            screen.startRound();
            scheduler.show(screen);
        } else {
            SmsOrderScreen.selectedIndex = item;
            // State 1 and a null round make Scheduler paint the purchase screen with the 确定 and 返回
            // soft keys.
            SmsOrderScreen.state = 1;
            scheduler.show(null);
        }
        // Both branches end on the scheduler canvas.
        Display.getDisplay(this).setCurrent(scheduler);
    }

    final void showMenu() {
        scheduler.show(null);
        Display.getDisplay(this).setCurrent(menu);
    }

    /**
     * Keeps the best value per id.
     */
    public final void report(int id, int[] values, Object extra) {
        // Only values[0] is kept, and the flag makes the scheduler's next tick write progress.
        GameScreen.setFlagMax(id, values[0]);
        Settings.saveNeeded = true;
    }
}
