// Stand-in for Google Play services' API client settings (an outside library class under a
// made-up name, in no served package): only the default settings are used.
package unnamed;

public final class PaymentsClientSettings {
    public static final PaymentsClientSettings DEFAULT_SETTINGS = new PaymentsClientSettings();
}
