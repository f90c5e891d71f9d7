/*
 * Picks the ConnectionSpec to apply to an SSL socket by walking the configured specs from a saved
 * index, so repeated calls on the same selector move on to the next compatible spec. It then
 * narrows the socket's enabled protocols and cipher suites to their intersection with the chosen
 * spec. It appends TLS_FALLBACK_SCSV when isFallback is set and the socket supports that suite.
 * The caller sets isFallback; modernSupported records whether another compatible spec remains.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {

  /**
   * Holds ConnectionSpec elements in preference order; the raw List is cast on each read.
   */
  public final List connectionSpecs;
  public boolean isFallback;
  /**
   * Index of the first spec not yet tried; it moves past each spec that is chosen.
   */
  public int nextModeIndex;
  public boolean modernSupported;

  public ConnectionSpecSelector(List connectionSpecs) {
    this.connectionSpecs = connectionSpecs;
    this.nextModeIndex = 0;
  }

  /**
   * Throws UnknownServiceException when no spec from nextModeIndex onward suits the socket. The
   * message lists isFallback, all specs and the socket's enabled protocols.
   */
  public final ConnectionSpec selectConnectionSpec(SSLSocket sslSocket)
      throws UnknownServiceException {
    ConnectionSpec tlsConfiguration = null;
    int i = this.nextModeIndex;
    List connectionSpecs = this.connectionSpecs;
    int len = connectionSpecs.size();
    while (i < len) {
      ConnectionSpec candidate = (ConnectionSpec) connectionSpecs.get(i);
      if (candidate.isCompatible(sslSocket)) {
        // Example: specs are [A, B, C], A doesn't fit and B does. B is chosen and nextModeIndex
        // becomes 2, so the next call starts at C.
        this.nextModeIndex = i + 1;
        tlsConfiguration = candidate;
        break;
      }
      ++i;
    }
    if (tlsConfiguration == null) {
      StringBuilder stringBuilder =
          new StringBuilder("Unable to find acceptable protocols. isFallback=");
      stringBuilder.append(isFallback);
      stringBuilder.append(',');
      stringBuilder.append(" modes=");
      stringBuilder.append(connectionSpecs);
      stringBuilder.append(',');
      stringBuilder.append(" supported protocols=");
      String[] protocols = sslSocket.getEnabledProtocols();
      stringBuilder.append(Arrays.toString(protocols));
      throw new UnknownServiceException(stringBuilder.toString());
    }

    // Another compatible spec after the chosen one keeps a fallback attempt possible.
    boolean fallbackPossible = false;
    for (int index = this.nextModeIndex; index < connectionSpecs.size(); ++index) {
      if (((ConnectionSpec) connectionSpecs.get(index)).isCompatible(sslSocket)) {
        fallbackPossible = true;
        break;
      }
    }
    this.modernSupported = fallbackPossible;

    String[] tlsVersions = tlsConfiguration.tlsVersionsAsString;
    String[] cipherSuites = tlsConfiguration.cipherSuitesAsString;
    String[] cipherSuitesIntersection;
    // A null list in the spec means no restriction, so the socket's enabled list is kept as it is;
    // tlsVersions below follows the same rule.
    if (cipherSuites != null) {
      cipherSuitesIntersection = ErrorUtil.intersect(CipherSuites.COMPARATOR,
          sslSocket.getEnabledCipherSuites(), cipherSuites);
    } else {
      cipherSuitesIntersection = sslSocket.getEnabledCipherSuites();
    }
    String[] tlsVersionsIntersection =
        tlsVersions != null ? ErrorUtil.intersect(ErrorUtil.PROTOCOL_ORDER,
            sslSocket.getEnabledProtocols(), tlsVersions) : sslSocket.getEnabledProtocols();
    String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
    Comparator comparator = CipherSuites.COMPARATOR;
    int fallbackIndex = -1;
    for (int index = 0; index < supportedCipherSuites.length; ++index) {
      // Searches the supported suites rather than the enabled ones, so the fallback suite can be
      // added even when the socket doesn't currently enable it.
      if (comparator.compare(supportedCipherSuites[index], "TLS_FALLBACK_SCSV") == 0) {
        fallbackIndex = index;
        break;
      }
    }
    if (this.isFallback && fallbackIndex != -1) {
      String fallbackSuite = supportedCipherSuites[fallbackIndex];
      int length = cipherSuitesIntersection.length;
      // The fallback suite goes last, which keeps the order of the intersected suites.
      String[] withFallback = new String[length + 1];
      System.arraycopy(cipherSuitesIntersection, 0, withFallback, 0,
          cipherSuitesIntersection.length);
      withFallback[length] = fallbackSuite;
      cipherSuitesIntersection = withFallback;
    }
    FlagValue builder = new FlagValue();
    builder.tls = tlsConfiguration.isTls;
    builder.cipherSuites = cipherSuites;
    builder.tlsVersions = tlsVersions;
    builder.supportsTlsExtensions = tlsConfiguration.supportsTlsExtensions;
    builder.cipherSuites(cipherSuitesIntersection);
    builder.tlsVersions(tlsVersionsIntersection);
    ConnectionSpec specToApply = new ConnectionSpec(builder);
    // Only non-null lists are applied, so a missing list leaves the socket's setting unchanged.
    if (specToApply.tlsVersionsAsString != null) {
      sslSocket.setEnabledProtocols(specToApply.tlsVersionsAsString);
    }

    if (specToApply.cipherSuitesAsString != null) {
      sslSocket.setEnabledCipherSuites(specToApply.cipherSuitesAsString);
    }

    // Returns the configured spec, not the narrowed copy that was applied to the socket.
    return tlsConfiguration;
  }
}
