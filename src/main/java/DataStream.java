/**
 * A big-endian stream over a byte array: reads from the array it was given, or writes into one
 * that grows as needed.
 */
public final class DataStream {
    private byte[] data;
    private int position;

    public DataStream() {
        data = new byte[64];
    }

    public DataStream(byte[] data) {
        this.data = data;
    }

    public final byte readByte() {
        return data[position++];
    }

    public final short readShort() {
        return (short) readUnsignedShort();
    }

    public final int readUnsignedShort() {
        return (readByte() & 0xff) << 8 | readByte() & 0xff;
    }

    public final int readInt() {
        return readUnsignedShort() << 16 | readUnsignedShort();
    }

    public final void writeInt(int value) {
        if (position + 4 > data.length) {
            byte[] larger = new byte[data.length * 2];
            System.arraycopy(data, 0, larger, 0, position);
            data = larger;
        }
        for (int shift = 24; shift >= 0; shift -= 8) {
            data[position++] = (byte) (value >> shift);
        }
    }

    /**
     * The bytes written so far.
     */
    public final byte[] toByteArray() {
        byte[] bytes = new byte[position];
        System.arraycopy(data, 0, bytes, 0, position);
        return bytes;
    }
}
