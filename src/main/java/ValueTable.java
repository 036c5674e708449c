import java.util.Arrays;

/**
 * The Class ValueTable.
 */
public final class ValueTable {
  /** The instance. */
  private static ValueTable instance = null;

  /** The values. */
  private int[] values = new int[26];

  /**
   * Instantiates a new value table.
   */
  protected ValueTable() {
    reset();
  }

  /**
   * Gets the single instance of ValueTable.
   * 
   * @return single instance of ValueTable
   */
  public static ValueTable getInstance() {
    if (instance == null) {
      instance = new ValueTable();
    }
    return instance;
  }

  /**
   * Reset.
   */
  public final void reset() {
    // Only indices 0 and 1 are cleared.
    values[0] = 0;
    values[1] = 0;
  }

  /**
   * Write to.
   * 
   * @param stream the stream
   * @return the data stream
   */
  public final DataStream writeTo(final DataStream stream) {
    // The length prefix lets readFrom size its array.
    stream.writeInt(values.length);
    for (int i = 0; i < values.length; i++) {
      stream.writeInt(values[i]);
    }
    return stream;
  }

  /**
   * Read from.
   * 
   * @param stream the stream
   * @return the data stream
   */
  public final DataStream readFrom(final DataStream stream) {
    final int count = stream.readInt();
    if (count < 0) {
      throw new IllegalStateException("Invalid value count: " + count);
    }
    // Afterwards the array length equals count, which may be below 26, so later indexed calls can
    // go out of bounds.
    int[] read = new int[Math.min(count, values.length)];
    for (int i = 0; i < count; i++) {
      if (i == read.length) {
        // Capacity doubles but never passes count, so a large claimed count is only allocated as
        // values actually arrive; for a count of 100 the array goes 26, 52, 100.
        read = Arrays.copyOf(read, (int) Math.min((long) count, Math.max(1L, read.length * 2L)));
      }
      read[i] = stream.readInt();
    }
    values = read;
    return stream;
  }

  /**
   * Sets the value.
   * 
   * @param index the index
   * @param value the value
   */
  public final void setValue(final int index, final int value) {
    values[index] = value;
  }

  /**
   * Gets the value.
   * 
   * @param index the index
   * @return the value
   */
  public final int getValue(final int index) {
    return values[index];
  }

  /**
   * Load.
   * 
   * @param variables the variables, stored from index 6 on
   * @param globalZ1 the global z1
   * @param globalZ2 the global z2
   * @param size the size
   * @param offset the offset
   */
  public final void load(final int[] variables, final int globalZ1, final int globalZ2, final int size, final int offset) {
    // Needs variables.length + 6 <= values.length, at most 20 items for the default 26; indices 2
    // and 3 stay untouched.
    for (int i = 0; i < variables.length; i++) {
      values[i + 6] = variables[i];
    }
    values[0] = globalZ2;
    values[1] = globalZ1;
    values[4] = size;
    values[5] = offset;
  }
}
