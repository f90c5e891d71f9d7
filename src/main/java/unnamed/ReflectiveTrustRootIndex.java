/*
 * Finds the trusted root certificate for a given certificate by reflectively calling a supplied
 * Method on an X509TrustManager, which returns a TrustAnchor. Equality and hashing combine the
 * trust manager and the method, so two indexes are equal only when they would make the same call.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class ReflectiveTrustRootIndex implements TrustRootIndex {
  public final Method method;
  public final X509TrustManager trustManager;

  public ReflectiveTrustRootIndex(X509TrustManager trustManager, Method method) {
    this.method = method;
    this.trustManager = trustManager;
  }

  @Override
  public final X509Certificate findTrustAnchor(X509Certificate certificate) {
    try {
      TrustAnchor anchor = (TrustAnchor)this.method.invoke(this.trustManager, certificate);
      // A null anchor means no root was found and leads to null. An IllegalAccessException, by
      // contrast, is rethrown after ErrorUtil.wrap.
      if (anchor != null) {
        return anchor.getTrustedCert();
      }
    } catch (IllegalAccessException e) {
      throw ErrorUtil.wrap(e, "unable to get issues and signature");
    } catch (InvocationTargetException e) {
      // No trust anchor is available for this certificate.
    }

    return null;
  }

  @Override
  public final boolean equals(Object other) {
    if (other != this) {
      if (other instanceof ReflectiveTrustRootIndex) {
        ReflectiveTrustRootIndex index = (ReflectiveTrustRootIndex)other;
        if (this.trustManager.equals(index.trustManager) && this.method.equals(index.method)) {
          return true;
        }
      }

      return false;
    }

    return true;
  }

  @Override
  public final int hashCode() {
    // Mixes both fields with the usual multiplier of 31, matching the two fields equals compares.
    return this.method.hashCode() * 31 + this.trustManager.hashCode();
  }
}
