// Stand-in for Google Play services' API call builder (an outside library class under a made-up
// name, in no served package): the call, its features, auto-resolve flag and method code.
package unnamed;

public final class ApiRequestBuilder {
    public Object request;
    public ApiFeature[] features;
    public boolean enabled;
    public int requestCode;

    public ApiRequestBuilder build() {
        return this;
    }
}
