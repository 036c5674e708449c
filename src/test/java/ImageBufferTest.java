/*
 * Checks the size that ImageBuffer reports, its view and clip, and the pixels it gives back, on
 * buffers made from a size, from an Image and from an int.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ImageBufferTest {
    @BeforeClass
    public static void startDevice() {
        Device.start();
    }

    @Test
    public void sizeComesFromTheImageItWasMadeFrom() {
        ImageBuffer fromSize = new ImageBuffer(30, 20);
        assertEquals(30, fromSize.getWidth());
        assertEquals(20, fromSize.getHeight());
        ImageBuffer fromImage = new ImageBuffer(Image.createImage(4, 3));
        assertNotNull(fromImage.graphics);
        assertEquals(3, fromImage.getHeight());
        // A buffer built from an int has no graphics, yet it reports its image's 60 by 14 size.
        // Setting a view changes the reported width to 10.
        ImageBuffer fromResource = new ImageBuffer(524338);
        assertNull(fromResource.graphics);
        assertEquals(60, fromResource.getWidth());
        assertEquals(14, fromResource.getHeight());
        fromResource.setView(0, 10, 5);
        assertEquals(10, fromResource.getWidth());
    }

    @Test
    public void viewSetsTheClipAndEachDimensionFallsBackOnItsOwn() {
        ImageBuffer buffer = new ImageBuffer(30, 20);
        buffer.setView(0, 10, 5);
        assertTrue(buffer.hasView());
        assertEquals(10, buffer.graphics.getClipWidth());
        assertEquals(5, buffer.getHeight());
        // A zero height falls back to the image's 20 while the width of 100 is kept. Without a
        // view, the clip returns to the full 30.
        buffer.setView(0, 100, 0);
        assertFalse(buffer.hasView());
        assertEquals(30, buffer.graphics.getClipWidth());
        assertEquals(100, buffer.getWidth());
        assertEquals(20, buffer.getHeight());
    }

    @Test
    public void getPixelsReturnsWhatWasDrawn() {
        ImageBuffer buffer = new ImageBuffer(30, 20);
        buffer.graphics.setColor(0xff0000);
        buffer.graphics.fillRect(1, 1, 2, 1);
        int[] pixels = new int[3];
        // A new mutable Image starts filled white. Reading row 1 from x 0, three pixels wide,
        // gives white and then the two red pixels, all with full alpha.
        buffer.getPixels(pixels, 0, 3, 0, 1, 3, 1);
        assertArrayEquals(new int[] {0xffffffff, 0xffff0000, 0xffff0000}, pixels);
    }
}
