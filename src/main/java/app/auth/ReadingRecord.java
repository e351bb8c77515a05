/*
 * Immutable record of one reading: an index, a label and four more integer values.
 */
package app.auth;

public final class ReadingRecord {
    public final int index;
    public final String label;
    public final int width;
    public final int height;
    public final int depth;
    public final int offset;

    /**
     * The argument order differs from the field order: offset comes second, width fifth and label
     * last.
     */
    public ReadingRecord(int index, int offset, int depth, int height, int width, String label) {
        this.index = index;
        this.label = label;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.offset = offset;
    }
}
