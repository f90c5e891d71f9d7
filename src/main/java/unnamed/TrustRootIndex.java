/*
 * Finds the trusted root certificate that signed a certificate, or null.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface TrustRootIndex {
    X509Certificate findTrustAnchor(X509Certificate certificate);
}
