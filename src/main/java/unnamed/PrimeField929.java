/*
 * Multiplication and inversion become addition and negation of logarithms modulo 928, the order of
 * the nonzero elements. zero and one wrap the constants 0 and 1 in ProductSessionController
 * objects over this field.
 */
package unnamed;

/**
 * Arithmetic modulo 929 using exponent and logarithm tables for generator 3.
 */
public final class PrimeField929 {
    public static final PrimeField929 INSTANCE = new PrimeField929();
    public final ProductSessionController zero;
    public final ProductSessionController one;
    public final int[] expTable;
    public final int[] logTable;

    public PrimeField929() {
        this.expTable = new int[929];
        this.logTable = new int[929];
        // The tables hold 929 entries so that expTable[928] exists. By Fermat's little theorem
        // that entry equals 1, which inverse(1) relies on.
        int x = 1;

        int i;
        for (i = 0; i < 929; ++i) {
            this.expTable[i] = x;
            x = x * 3 % 929;
        }

        // Stops at 928 because expTable[928] repeats expTable[0]. logTable[0] stays 0 and is never
        // read, since multiply and inverse handle 0 separately.
        for (i = 0; i < 928; ++i) {
            this.logTable[this.expTable[i]] = i;
        }

        this.zero = new ProductSessionController(this, new int[]{0});
        this.one = new ProductSessionController(this, new int[]{1});
    }

    public final int add(int a, int b) {
        // Expects inputs already in 0..928.
        return (a + b) % 929;
    }

    public final int multiply(int a, int b) {
        // Example: multiply(3, 9) adds logs 1 and 2 and looks up expTable[3], which is 27.
        return a != 0 && b != 0 ? this.expTable[(this.logTable[a] + this.logTable[b]) % 928] : 0;
    }

    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        } else {
            // Example: inverse(3) is expTable[927], the element whose log is 927. Its log plus
            // log(3) is 928, which wraps to 0, so the product is 1.
            return this.expTable[928 - this.logTable[a]];
        }
    }
}
