/*
 * A Galois field GF(size) given by its primitive polynomial and generator base. STANDARD is GF(64)
 * with x^6 + x + 1 and base 1, the field the Reed-Solomon decoder (TaskCompletionHolder kind 20)
 * computes in.
 */
package unnamed;

public final class GaloisField {
    public static final GaloisField STANDARD = new GaloisField(0x43, 64, 1);

    public final int primitive;
    public final int size;
    public final int generatorBase;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
    }
}
