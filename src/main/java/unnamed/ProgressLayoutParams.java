package unnamed;

/**
 * Layout dimensions that also carry a span index and the ViewOwner they belong to.
 */
public final class ProgressLayoutParams extends ViewDimensions {
    public int spanIndex;
    public final ViewOwner owner;
    public ProgressLayoutParams(int i, int i2, ViewOwner viewholder) {
        super(i, i2);
        this.owner = viewholder;
    }
}
