/*
 * Orders cipher suite names while ignoring their "TLS_" or "SSL_" prefix, so the same suite under
 * either prefix compares as equal.
 */
package unnamed;

import java.util.Comparator;

public final class CipherSuiteComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        int limit = Math.min(a.length(), b.length());
        for (int i = 4; i < limit; i++) {
            char charA = a.charAt(i);
            char charB = b.charAt(i);
            if (charA != charB) {
                return charA < charB ? -1 : 1;
            }
        }
        int lengthA = a.length();
        int lengthB = b.length();
        if (lengthA != lengthB) {
            return lengthA < lengthB ? -1 : 1;
        }
        return 0;
    }
}
