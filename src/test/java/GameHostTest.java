/*
 * Drives the running game on the headless device: one test walks the SMS purchase menu through a
 * refused send and then a delivered one, and the other saves progress through Settings and loads
 * it back. The purchase test relies on the device's current display, on the stub's static deliver,
 * lastNumber and lastText, and on helpers that poll the game's statics until a wanted state is
 * reached.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.cldc.sms.Connection;

public class GameHostTest {
    @BeforeClass
    public static void startDevice() {
        Device.start();
    }

    @Test
    public void modeIsPlayedOnlyOnceItsSmsWasDelivered() throws Exception {
        final DisplayAccess display = Device.display();
        choose(display, 0);
        assertEquals(1, gameInt("SmsOrderScreen", "state"));

        // With deliver unset, the stub's send throws. The screen settles at state 5 and no
        // BRRecord store has been written, so a refused send stores nothing.
        press(display, -6, 5);
        assertFalse(storeExists("BRRecord"));
        display.keyPressed(-7);
        await(() -> display.getCurrent() instanceof List);
        choose(display, 0);
        assertEquals(1, gameInt("SmsOrderScreen", "state"));
        assertEquals(0, gameInt("GameScreen", "mode"));

        // Reset in finally, so that a failing press cannot leave later sends delivering.
        Connection.deliver = true;
        try {
            press(display, -6, 4);
        } finally {
            Connection.deliver = false;
        }
        RecordStore flags = RecordStore.openRecordStore("BRRecord", false);
        assertEquals(1, flags.getRecord(1)[0]);
        flags.closeRecordStore();
        assertEquals("10690000", Connection.lastNumber);
        assertEquals("GL", Connection.lastText);

        display.keyPressed(-6);
        await(() -> gameInt("GameScreen", "mode") == 1);
        assertTrue(display.getCurrent() instanceof Canvas);
    }

    @Test
    public void savedProgressComesBackThroughLoad() throws Exception {
        GameScreen screen = new GameScreen(null);
        screen.clearFlags();
        GameScreen.setFlagMax(1, 800);
        // Flag 1 and value 3 get distinct non-zero values, so that after they are cleared below,
        // reading them back shows they came from the saved data.
        ValueTable.getInstance().setValue(3, 42);
        Settings.saveNeeded = true;
        Settings.save(screen);
        assertFalse(Settings.saveNeeded);

        screen.clearFlags();
        ValueTable.getInstance().setValue(3, 0);
        Settings.load(screen);
        // saveFlags writes the flags as ints in index order, so skipping one int leaves flag 1.
        DataStream flags = new DataStream(screen.saveFlags(new DataStream()).toByteArray());
        flags.readInt();
        assertEquals(800, flags.readInt());
        assertEquals(42, ValueTable.getInstance().getValue(3));
    }

    private static void choose(DisplayAccess display, int item) throws Exception {
        List menu = (List) display.getCurrent();
        menu.setSelectedIndex(item, true);
        display.commandAction(List.SELECT_COMMAND, menu);
    }

    /**
     * Presses a key on the purchase screen once its soft keys are shown, and waits for the state.
     */
    private static void press(DisplayAccess display, int keyCode, int state) throws Exception {
        await(() -> gameInt("Util", "leftSoftkey") != 0);
        display.keyPressed(keyCode);
        await(() -> gameInt("SmsOrderScreen", "state") == state);
    }

    private static int gameInt(String type, String field) throws Exception {
        // Statics are read from the class as the MIDlet's loader holds it, so the values are the
        // running game's. The field must be an int, which reflection returns boxed as an Integer.
        return ((Integer) Device.get(Device.gameClass(type), field)).intValue();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts one last call. A
        // condition that never holds fails the test instead of hanging it.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    private static boolean storeExists(String name) {
        // listRecordStores gives null when the device has no stores, and the loop treats that as
        // not found.
        String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                return true;
            }
        }
        return false;
    }
}
