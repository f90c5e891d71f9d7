/*
 * Holds one value whose meaning depends on the constructor's kind byte: the appearance JSON of a
 * payment (kind 1, in result), the payment method info of a session (kind 17, paymentMethodType),
 * the display metrics of a screen (15), a container (7), a page whose load it follows as a
 * LoadCallback (23), or a task's completion source (source), which setError fails. Built on a GaloisField (kind 20) it is a Reed-Solomon decoder:
 * decode corrects codewords in place. Its arithmetic is GF(64) with the primitive polynomial
 * x^6 + x + 1 and generator base 1, the field GaloisField.STANDARD stands for.
 */
package unnamed;

/**
 * The Reed-Solomon helpers keep polynomials as int arrays of GF(64) coefficients, highest degree
 * first, trimmed so index 0 is the leading coefficient and zero is {0}.
 */
public final class TaskCompletionHolder implements LoadCallback {
    /**
     * Shared marker read before a session's payment method info is built.
     */
    public static final Object shared = new Object();

    public static final int FIELD_SIZE = 64;
    /**
     * EXP[i] is alpha^i and LOG maps back to the exponent, so multiply can add exponents modulo
     * 63.
     */
    public static final int[] EXP = new int[FIELD_SIZE];
    public static final int[] LOG = new int[FIELD_SIZE];

    static {
        int x = 1;
        for (int i = 0; i < FIELD_SIZE; i++) {
            EXP[i] = x;
            // Shifting multiplies by alpha; once the value reaches 64 it is reduced by XOR with
            // 0x43 (x^6 + x + 1). Example: EXP[5] = 32 shifts to 64, and XOR gives EXP[6] = 3.
            x <<= 1;
            if (x >= FIELD_SIZE) {
                x ^= 0x43;
            }
        }
        // Only 63 entries are mapped because EXP[63] wraps back to 1; LOG[0] is left 0, which is
        // why multiply tests for zero first.
        for (int i = 0; i < FIELD_SIZE - 1; i++) {
            LOG[EXP[i]] = i;
        }
    }

    public final byte kind;
    public Object target;
    public Object result;
    public Object source;
    public String paymentMethodType;

    public TaskCompletionHolder(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaskCompletionHolder(byte kind, boolean unused) {
        this.kind = kind;
    }

    @Override
    public void onStart() {
        Logger.debug("LoadCallback", "load start: " + target);
    }

    @Override
    public void onFailure(LoadRequest request, Throwable throwable) {
        Logger.error("LoadCallback", "load failed: " + request, throwable);
    }

    /**
     * Fails the completion source; one that has already completed throws IllegalStateException.
     */
    public void setError(Exception error) {
        if (!((TaskCompletionSource) source).trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    /**
     * Corrects received (coefficients, highest degree first) using twoS error-correction
     * codewords; throws DecodeException when the errors cannot be corrected.
     */
    public void decode(int[] received, int twoS) throws DecodeException {
        int[] syndromes = new int[twoS];
        boolean noError = true;
        // Syndrome i is received evaluated at alpha^(i+1), stored in reverse so the array reads
        // highest degree first; if all are zero, received is a codeword and is left as it is.
        for (int i = 0; i < twoS; i++) {
            int value = evaluateAt(received, EXP[i + 1]);
            syndromes[twoS - 1 - i] = value;
            if (value != 0) {
                noError = false;
            }
        }
        if (noError) {
            return;
        }
        // x^twoS, the first polynomial of the Euclidean algorithm run against the syndromes.
        int[] monomial = new int[twoS + 1];
        monomial[0] = 1;
        int[][] sigmaOmega = euclid(monomial, trim(syndromes), twoS);
        int[] locations = errorLocations(sigmaOmega[0]);
        int[] magnitudes = errorMagnitudes(sigmaOmega[1], locations);
        for (int i = 0; i < locations.length; i++) {
            // Location alpha^k marks the coefficient of x^k, k places from the end; for example,
            // with length 10 and alpha^2 it is received[7].
            int position = received.length - 1 - LOG[locations[i]];
            if (position < 0) {
                throw new DecodeException("Bad error location");
            }
            // Addition in GF(2^6) is XOR, so this cancels the error.
            received[position] ^= magnitudes[i];
        }
    }

    public static int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Example: multiply(32, 2) adds LOG 5 and LOG 1 to get 6, so EXP[6] = 3.
        return EXP[(LOG[a] + LOG[b]) % (FIELD_SIZE - 1)];
    }

    public static int inverse(int a) {
        // alpha^(63-k) inverts alpha^k; the modulo maps inverse(1) to EXP[0] = 1.
        return EXP[(FIELD_SIZE - 1 - LOG[a]) % (FIELD_SIZE - 1)];
    }

    public static int[] trim(int[] p) {
        int first = 0;
        // Stops at the last element, so {0,0,5} becomes {5} and all zeros become {0}.
        while (first < p.length - 1 && p[first] == 0) {
            first++;
        }
        int[] trimmed = new int[p.length - first];
        System.arraycopy(p, first, trimmed, 0, trimmed.length);
        return trimmed;
    }

    public static int degree(int[] p) {
        return p.length - 1;
    }

    public static int coefficient(int[] p, int degree) {
        return p[p.length - 1 - degree];
    }

    public static boolean isZero(int[] p) {
        return p[0] == 0;
    }

    public static int evaluateAt(int[] p, int a) {
        int value = p[0];
        for (int i = 1; i < p.length; i++) {
            // Horner's rule; for example {1,0} is x, which gives 2 at a = 2.
            value = multiply(a, value) ^ p[i];
        }
        return value;
    }

    public static int[] add(int[] p, int[] q) {
        int[] longer = p.length >= q.length ? p : q;
        int[] shorter = p.length >= q.length ? q : p;
        int[] sum = longer.clone();
        int offset = longer.length - shorter.length;
        for (int i = 0; i < shorter.length; i++) {
            sum[offset + i] ^= shorter[i];
        }
        return trim(sum);
    }

    public static int[] times(int[] p, int[] q) {
        int[] product = new int[p.length + q.length - 1];
        for (int i = 0; i < p.length; i++) {
            for (int j = 0; j < q.length; j++) {
                product[i + j] ^= multiply(p[i], q[j]);
            }
        }
        return trim(product);
    }

    public static int[] timesMonomial(int[] p, int degree, int coefficient) {
        // The trailing zeros are the new low-degree terms; for example {1,2} with degree 1 and
        // coefficient 1 gives {1,2,0}.
        int[] product = new int[p.length + degree];
        for (int i = 0; i < p.length; i++) {
            product[i] = multiply(p[i], coefficient);
        }
        return trim(product);
    }

    public static int[][] euclid(int[] a, int[] b, int twoS) throws DecodeException {
        if (degree(a) < degree(b)) {
            int[] swap = a;
            a = b;
            b = swap;
        }
        // r follows the remainder sequence and t its matching coefficient; in characteristic 2,
        // subtracting is the same XOR that add does.
        int[] rLast = a;
        int[] r = b;
        int[] tLast = {0};
        int[] t = {1};
        // Runs until the remainder's degree drops below twoS/2; then t is the error locator and r
        // the evaluator, up to a constant.
        while (2 * degree(r) >= twoS) {
            int[] rLastLast = rLast;
            int[] tLastLast = tLast;
            rLast = r;
            tLast = t;
            if (isZero(rLast)) {
                throw new DecodeException("r_{i-1} was zero");
            }
            r = rLastLast;
            int[] q = {0};
            int dltInverse = inverse(coefficient(rLast, degree(rLast)));
            // Long division: each pass cancels the leading term of r and adds that term to the
            // quotient q.
            while (degree(r) >= degree(rLast) && !isZero(r)) {
                int degreeDiff = degree(r) - degree(rLast);
                int scale = multiply(coefficient(r, degree(r)), dltInverse);
                int[] term = new int[degreeDiff + 1];
                term[0] = scale;
                q = add(q, term);
                r = add(r, timesMonomial(rLast, degreeDiff, scale));
            }
            t = add(times(q, tLast), tLastLast);
            if (degree(r) >= degree(rLast)) {
                throw new DecodeException("Division algorithm failed to reduce polynomial");
            }
        }
        int sigmaTildeAtZero = coefficient(t, 0);
        if (sigmaTildeAtZero == 0) {
            throw new DecodeException("sigmaTilde(0) was zero");
        }
        int inverse = inverse(sigmaTildeAtZero);
        // Dividing both by t(0) makes sigma(0) = 1.
        return new int[][]{timesMonomial(t, 0, inverse), timesMonomial(r, 0, inverse)};
    }

    public static int[] errorLocations(int[] sigma) throws DecodeException {
        int numErrors = degree(sigma);
        // With one error sigma is 1 + X x, so the location X is its x coefficient.
        if (numErrors == 1) {
            return new int[]{coefficient(sigma, 1)};
        }
        int[] locations = new int[numErrors];
        int found = 0;
        // Every nonzero element is tried as a root, and a root i gives location inverse(i); fewer
        // roots than the degree leads to the exception below.
        for (int i = 1; i < FIELD_SIZE && found < numErrors; i++) {
            if (evaluateAt(sigma, i) == 0) {
                locations[found++] = inverse(i);
            }
        }
        if (found != numErrors) {
            throw new DecodeException("Error locator degree does not match number of roots");
        }
        return locations;
    }

    public static int[] errorMagnitudes(int[] omega, int[] locations) {
        int[] magnitudes = new int[locations.length];
        for (int i = 0; i < locations.length; i++) {
            int xiInverse = inverse(locations[i]);
            int denominator = 1;
            for (int j = 0; j < locations.length; j++) {
                if (i != j) {
                    int term = multiply(locations[j], xiInverse);
                    // XOR with 1 flips the low bit, so this is 1 + X_j/X_i; the denominator
                    // multiplies these over all other errors.
                    denominator = multiply(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            // Forney's formula: omega(X_i^-1) over the denominator, times X_i^-1 because the
            // syndromes start at alpha^1.
            magnitudes[i] = multiply(multiply(evaluateAt(omega, xiInverse), inverse(denominator)), xiInverse);
        }
        return magnitudes;
    }
}
