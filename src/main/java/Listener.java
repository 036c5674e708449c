/**
 * Takes the values of a finished round, under the id they are kept by.
 */
public interface Listener {
    void report(int id, int[] values, Object extra);
}
