/*
 * The answer of a payment session query, as the response JSON.
 */
package unnamed;

import org.json.JSONObject;

public final class QueryResult {
    public final JSONObject data;

    public QueryResult(JSONObject data) {
        this.data = data;
    }
}
