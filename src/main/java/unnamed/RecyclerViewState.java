package unnamed;

/**
 * Mutable holder for start and end coordinates plus a layout manager of type
 * androidx.recyclerview.widget.p.
 */
public final class RecyclerViewState {
    public int startX;
    public int startY;
    public androidx.recyclerview.widget.p layoutManager;
    public int endX;
    public int endY;

    public RecyclerViewState() {
    }
}
