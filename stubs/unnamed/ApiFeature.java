// Stand-in for a Google Play services API feature (an outside library class under a made-up name,
// in no served package): marks what a Google Pay call needs.
package unnamed;

public final class ApiFeature {
}
