/*
 * Checks where ValueTable.load places its values, and that a table survives writeTo followed by
 * readFrom.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValueTableTest {
    @Test
    public void loadPlacesEachValue() {
        ValueTable table = new ValueTable();
        table.setValue(2, 5);
        // The four ints go to indexes 1, 0, 4 and 5, and the array goes to 6 through 8. Index 2
        // keeps the 5 set before, and index 3 stays 0.
        table.load(new int[] {7, 8, 9}, 1, 2, 3, 4);
        int[] expected = {2, 1, 5, 0, 3, 4, 7, 8, 9};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], table.getValue(i));
        }
    }

    @Test
    public void readFromGivesBackWhatWriteToWrote() {
        ValueTable table = new ValueTable();
        table.setValue(25, 11);
        DataStream stream = new DataStream(table.writeTo(new DataStream()).toByteArray());
        ValueTable copy = new ValueTable();
        copy.readFrom(stream);
        assertEquals(11, copy.getValue(25));

        DataStream large = new DataStream();
        // readFrom takes the leading count, here 100, so the value i*3 lands at index i: index 99
        // gives 297 and index 26 gives 78.
        large.writeInt(100);
        for (int i = 0; i < 100; i++) {
            large.writeInt(i * 3);
        }
        copy.readFrom(new DataStream(large.toByteArray()));
        assertEquals(297, copy.getValue(99));
        assertEquals(78, copy.getValue(26));
    }
}
