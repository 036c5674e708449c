/*
 * Fills a SlotPanel past its five slots and then draws it.
 */
import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class SlotPanelTest {
    @Test
    public void spawnFillsTheFiveFreeSlotsInOrderThenNothing() {
        Device.start();
        SlotPanel panel = new SlotPanel();
        for (int i = 0; i < 6; i++) {
            // The sixth spawn finds no free slot and changes nothing. The first, second and fourth
            // arguments land in offsets, xs and speeds, while kinds is 3 in each slot.
            panel.spawn(10 + i, 20 + i, 0, 300 + i);
        }
        assertArrayEquals(new int[] {3, 3, 3, 3, 3}, panel.kinds);
        assertArrayEquals(new int[] {10, 11, 12, 13, 14}, panel.offsets);
        assertArrayEquals(new int[] {20, 21, 22, 23, 24}, panel.xs);
        assertArrayEquals(new int[] {300, 301, 302, 303, 304}, panel.speeds);
        panel.draw(Image.createImage(176, 204).getGraphics(), 0, 0);
    }
}
