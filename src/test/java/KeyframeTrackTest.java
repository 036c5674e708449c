/*
 * Builds KeyframeTrack objects from byte streams written the way readKeyframes reads them. It
 * checks valueAt for each mode's default, for the width of stored values, for the key types
 * between keys, and for times past the last key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class KeyframeTrackTest {
    private static final int COLOUR = 0;
    private static final int MOTION = 1;
    private static final int ROTATION = 3;
    private static final int SCALE = 4;

    @Test
    public void emptyTrackGivesTheDefaultOfItsMode() throws IOException {
        assertEquals(0xff808080, track(COLOUR, false).valueAt(0, false));
        assertEquals(1024, track(ROTATION, false).valueAt(0, false));
        assertEquals(1024, track(SCALE, false).valueAt(0, false));
        assertEquals(0, track(MOTION, false).valueAt(0, false));
    }

    @Test
    public void keysAreReadAtTheWidthOfTheirMode() throws IOException {
        // A motion key written as a short reads back as 65535, so motion shorts are unsigned. The
        // bits of -5 written as a scale short read back as -5, so scale shorts are signed.
        assertEquals(65535, track(MOTION, false, 0, 1, 65535).valueAt(0, false));
        assertEquals(-5, track(MOTION, true, 0, 1, -5).valueAt(0, false));
        assertEquals(-5, track(SCALE, false, 0, 1, -5).valueAt(0, false));
        assertEquals(0xff102030, track(COLOUR, false, 0, 1, 0xff102030).valueAt(0, false));
    }

    @Test
    public void valueBetweenKeysFollowsTheTypeOfTheEarlierKey() throws IOException {
        // At time 5, halfway between keys at 0 and 10, type 1 holds the earlier 10. Type 0 gives
        // half: 50, or 127 in each colour channel. Type 2 gives a fifth: 20, or 0x33 of 0xff. Type
        // 3 gives 75 and type 4 gives 50.
        assertEquals(10, track(SCALE, false, 0, 1, 10, 10, 0, 20).valueAt(5, false));
        assertEquals(50, track(SCALE, false, 0, 0, 0, 10, 0, 100).valueAt(5, false));
        assertEquals(0xff7f7f7f, track(COLOUR, false, 0, 0, 0xff000000, 10, 0, 0xffffffff).valueAt(5, false));
        assertEquals(20, track(SCALE, false, 0, 2, 0, 10, 0, 100).valueAt(5, false));
        assertEquals(0xff333333, track(COLOUR, false, 0, 2, 0xff000000, 10, 0, 0xffffffff).valueAt(5, false));
        assertEquals(75, track(SCALE, false, 0, 3, 0, 10, 0, 100).valueAt(5, false));
        assertEquals(50, track(SCALE, false, 0, 4, 0, 10, 0, 100).valueAt(5, false));
    }

    @Test
    public void pastTheLastKeyItHoldsOrLoopsBackToTheFirst() throws IOException {
        KeyframeTrack track = track(SCALE, false, 10, 0, 0, 20, 0, 100);
        assertEquals(100, track.valueAt(30, false));
        // With loop set, 50 fits a line from the last key's 100 at time 20 to the first key's 0 at
        // the duration 40, since 30 is halfway between them.
        assertEquals(50, track.valueAt(30, true));
        try {
            track.valueAt(5, false);
            fail("a time before the first key has no key to start from");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    /**
     * A track of duration 40 read from keys given as time, type and value.
     */
    private static KeyframeTrack track(int mode, boolean useInt, int... keys) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The count is written as one byte, so the helper suits fewer than 256 keys. Colour
        // values, and any value when useInt is set, are written as ints; all others are written as
        // shorts.
        out.writeByte(keys.length / 3);
        for (int i = 0; i < keys.length; i += 3) {
            out.writeShort(keys[i]);
            out.writeByte(keys[i + 1]);
            if (mode == COLOUR || useInt) {
                out.writeInt(keys[i + 2]);
            } else {
                out.writeShort(keys[i + 2]);
            }
        }
        KeyframeTrack track = new KeyframeTrack(mode, 40);
        track.readKeyframes(new DataStream(bytes.toByteArray()), useInt);
        return track;
    }
}
