/*
 * Builds a GTIN string of the form (01), then 9, then twelve decoded digits and a check digit.
 */
package unnamed;

public abstract class GtinEncoder extends AbstractComponent {
    public GtinEncoder(EncoderConfig encoderConfig) {
        super(encoderConfig);
    }

    /**
     * Appends four 3-digit groups, each read as a width-10 field at pos + 10n and padded with
     * leading zeros (7 becomes 007), then a check digit over the 13 characters starting at start.
     */
    public final void appendDigitsWithCheck(StringBuilder stringBuilder, int pos, int start) {
        int n;
        int value;
        int index;
        for (n = 0; n < 4; n += 1) {
            value = FetcherContext.extractNumericValue(n * 10 + pos, 10, (EncoderConfig) ((FetcherContext) this.component).config);
            if (value / 100 == 0) {
                stringBuilder.append('0');
            }
            if (value / 10 == 0) {
                stringBuilder.append('0');
            }
            stringBuilder.append(value);
        }

        // check digit over the 13 digits starting at start
        n = 0;
        index = 0;
        while (index < 13) {
            value = stringBuilder.charAt(index + start) - '0';
            // Even indices weigh 3 and odd ones 1, and the check digit brings the total up to a
            // multiple of 10. Example: 9012345678901 sums to 125, so 10 - 5 gives 5; a total
            // already ending in 0 gives 10, which becomes 0.
            if ((index & 1) == 0) {
                value *= 3;
            }
            n += value;
            index += 1;
        }

        value = 10 - n % 10;
        if (value == 10) {
            value = 0;
        }
        stringBuilder.append(value);

    }

    /**
     * length marks where the 13 checked digits begin, so the 9 appended next is the first of them.
     */
    public final void appendGtinPrefix(StringBuilder stringBuilder, int pos) {
        stringBuilder.append("(01)");
        int length = stringBuilder.length();
        stringBuilder.append('9');
        appendDigitsWithCheck(stringBuilder, pos, length);
    }
}
