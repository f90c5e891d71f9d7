package unnamed;

/**
 * Marker interface that extends Listener and adds no members of its own.
 */
public interface PayloadCallback extends Listener {
}
