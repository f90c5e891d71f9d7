/*
 * One row of bits, packed into 32-bit words; a set bit is a black pixel.
 */
package unnamed;

public final class BitRow {
    public final int size;
    public final int[] bits;

    public BitRow(int size) {
        this.size = size;
        this.bits = new int[(size + 31) / 32];
    }

    public boolean get(int i) {
        return (bits[i / 32] & (1 << (i & 31))) != 0;
    }

    public void set(int i) {
        bits[i / 32] |= 1 << (i & 31);
    }

    /**
     * Index of the first set bit at or after from, or size when there is none.
     */
    public int nextSet(int from) {
        for (int i = from; i < size; i++) {
            if (get(i)) {
                return i;
            }
        }
        return size;
    }

    /**
     * Index of the first unset bit at or after from, or size when there is none.
     */
    public int nextUnset(int from) {
        for (int i = from; i < size; i++) {
            if (!get(i)) {
                return i;
            }
        }
        return size;
    }
}
