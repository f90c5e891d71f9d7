/*
 * Two small holders under one name. From a payment session's extendInfo object: content, the
 * per-SDK-version targets, and value, its enableLog switch (on when absent). As the settings of
 * a TLS connection spec: whether it is TLS, its cipher suites and TLS versions, and whether TLS
 * extensions are supported.
 */
package unnamed;

import org.json.JSONObject;

public final class FlagValue {
    public Object content;
    public boolean value;
    public boolean tls;
    public String[] cipherSuites;
    public String[] tlsVersions;
    public boolean supportsTlsExtensions;

    public FlagValue() {
    }

    public FlagValue(JSONObject extendInfo) {
        this.content = extendInfo.optJSONObject("target");
        this.value = extendInfo.optBoolean("enableLog", true);
    }

    public FlagValue cipherSuites(String... cipherSuites) {
        this.cipherSuites = cipherSuites.clone();
        return this;
    }

    public FlagValue tlsVersions(String... tlsVersions) {
        this.tlsVersions = tlsVersions.clone();
        return this;
    }
}
