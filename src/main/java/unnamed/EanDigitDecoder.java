/*
 * Decodes one EAN/UPC digit from the bar widths at a row offset. DIGIT_PATTERNS holds the ten
 * odd-parity (L) patterns followed by the ten even-parity (G) ones, so a result of 10 or more means
 * the digit was G-coded.
 */
package unnamed;

public final class EanDigitDecoder {
    public static final float MAX_AVG_VARIANCE = 0.48f;
    public static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;
    public static final int[][] DIGIT_PATTERNS = new int[20][];

    static {
        int[][] lPatterns = {
                {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
                {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
        for (int i = 0; i < 10; i++) {
            DIGIT_PATTERNS[i] = lPatterns[i];
            int[] reversed = new int[4];
            for (int j = 0; j < 4; j++) {
                reversed[j] = lPatterns[i][3 - j];
            }
            DIGIT_PATTERNS[i + 10] = reversed;
        }
    }

    /**
     * Measures the runs starting at rowOffset into counters and returns the index of the closest
     * pattern.
     */
    public static int decodeDigit(BitRow row, int[] counters, int rowOffset, int[][] patterns)
            throws PatternNotFoundException {
        recordPattern(row, rowOffset, counters);
        float bestVariance = MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int i = 0; i < patterns.length; i++) {
            float variance = patternMatchVariance(counters, patterns[i], MAX_INDIVIDUAL_VARIANCE);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch < 0) {
            throw PatternNotFoundException.INSTANCE;
        }
        return bestMatch;
    }

    /**
     * Fills counters with the lengths of the alternating runs starting at start.
     */
    public static void recordPattern(BitRow row, int start, int[] counters) throws PatternNotFoundException {
        int numCounters = counters.length;
        for (int i = 0; i < numCounters; i++) {
            counters[i] = 0;
        }
        int end = row.size;
        if (start >= end) {
            throw PatternNotFoundException.INSTANCE;
        }
        boolean isWhite = !row.get(start);
        int counterPosition = 0;
        int i = start;
        while (i < end) {
            if (row.get(i) != isWhite) {
                counters[counterPosition]++;
            } else {
                counterPosition++;
                if (counterPosition == numCounters) {
                    break;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
            i++;
        }
        // the last run may end at the row's end
        if (!(counterPosition == numCounters || (counterPosition == numCounters - 1 && i == end))) {
            throw PatternNotFoundException.INSTANCE;
        }
    }

    /**
     * Average difference between the measured runs and the pattern scaled to them, or
     * Float.POSITIVE_INFINITY when a single run is too far off.
     */
    public static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < counters.length; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        if (total < patternLength) {
            return Float.POSITIVE_INFINITY;
        }
        float unitBarWidth = (float) total / patternLength;
        maxIndividualVariance *= unitBarWidth;
        float totalVariance = 0.0f;
        for (int i = 0; i < counters.length; i++) {
            float scaledPattern = pattern[i] * unitBarWidth;
            float variance = Math.abs(counters[i] - scaledPattern);
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / total;
    }
}
