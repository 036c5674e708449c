/**
 * Linear interpolation between two keyframe values, t of deltaTime along the way.
 */
public final class Lerp {
    /**
     * Interpolates an ARGB colour one 8-bit channel at a time, so no channel spills into the next;
     * >>> keeps alpha unsigned.
     */
    public static int linear(int start, int end, int t, int deltaTime) {
        return smooth(start >>> 24, end >>> 24, t, deltaTime) << 24
                | smooth(start >> 16 & 0xff, end >> 16 & 0xff, t, deltaTime) << 16
                | smooth(start >> 8 & 0xff, end >> 8 & 0xff, t, deltaTime) << 8
                | smooth(start & 0xff, end & 0xff, t, deltaTime);
    }

    public static int smooth(int start, int end, int t, int deltaTime) {
        return start + (end - start) * t / deltaTime;
    }
}
