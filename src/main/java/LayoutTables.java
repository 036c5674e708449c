/**
 * Holds constant int tables as public static arrays: five row offsets with five row sizes, seven
 * equal delays, four equal step sizes and two rising sequences in tableData. Only the references
 * are final, so writes to the elements reach every reader.
 */
public final class LayoutTables {

    public static final int[] rowOffsets = {128, 140, 153, 166, 179};
    public static final int[] rowSizes = {76, 76, 76, 89, 102};
    public static final int[] frameDelays = {2200, 2200, 2200, 2200, 2200, 2200, 2200};
    public static final int[] stepSizes = {54, 54, 54, 54};
    public static final int[][] tableData = {
        {30, 60, 90, 120, 150, 200, 250, 300, 350, 400},
        {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120, 130, 140, 150,
         160, 170, 180, 190, 200, 210, 220, 230, 240, 250}
    };
}
