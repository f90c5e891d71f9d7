package unnamed;

/**
 * Marker interface: an AppCallback that adds no members of its own.
 */
public interface WebAppCallback extends AppCallback {
}
