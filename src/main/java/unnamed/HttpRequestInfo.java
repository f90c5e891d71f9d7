/*
 * Mutable description of an HTTP request: URL, body, content type, headers as both a list and a
 * map, and two flags. Equality and hashCode use the body array's identity and the URL, and
 * toString prints the URL and header list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class HttpRequestInfo {

    public byte[] body;
    public String contentType;
    public ArrayList headerList;
    public HashMap headerMap;
    public String url;
    public boolean secure;
    public boolean followRedirect;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Objects.equals compares byte arrays by identity, so two requests whose equal bytes sit
        // in separate arrays are not equal.
        return HttpRequestInfo.class == obj.getClass() && Objects.equals(this.body, ((HttpRequestInfo) obj).body) && Objects.equals(this.url, ((HttpRequestInfo) obj).url);
    }

    @Override
    public final int hashCode() {
        // The factor comes from the body array's identity hash, matching how equals compares the body.
        int i = (Objects.hashCode(this.body) + 31) * 31;
        return i + (this.url == null ? 0 : this.url.hashCode());
    }

    @Override
    public final String toString() {
        return String.format("Url : %s,HttpHeader: %s", this.url, this.headerList);
    }
}
