/*
 * A barcode row-indicator column on the left (reverse) or right side of its bounding box
 * (LatticeParams): toIndex turns an image row into a slot of columns, prepareColumns drops the
 * slots that have no row number yet.
 */
package unnamed;

public class ColumnState extends Callback {
    public final boolean reverse;

    public ColumnState(LatticeParams params, boolean reverse) {
        super(params, (byte) 2);
        this.params = params;
        this.reverse = reverse;
        this.columns = new LayoutRule[params.maxY - params.minY + 1];
    }

    public int toIndex(int imageRow) {
        return imageRow - ((LatticeParams) params).minY;
    }

    public void prepareColumns(LayoutRule[] columns, LayoutRule layout) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != null && columns[i].extent < 0) {
                columns[i] = null;
            }
        }
    }
}
