/*
 * Wraps a string so it can serve as a cache key whose equality, hash and text form all come from
 * that string alone.
 */
package unnamed;

/**
 * A key object that holds an internal cache key as {@link String}.
 */
public final class KeyHolder implements CacheKey {

	/**
	 * Creates a new {@link KeyHolder} instance.
	 *
	 * @param key The key as {@link String}.
	 */
	public KeyHolder(String key) {
		this.key = key;
	}

	/**
	 * The key as {@link String}.
	 */
	public final String key;

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}

		// Only another KeyHolder can match, so an equal string held by a different CacheKey type
		// still compares unequal.
		if (obj instanceof KeyHolder) {
			final KeyHolder key = (KeyHolder)obj;
			return this.key.equals(key.key);
		}

		return false;
	}

	@Override
	public final int hashCode() {
		return key.hashCode();
	}

	@Override
	public final String toString() {
		return key;
	}
}
