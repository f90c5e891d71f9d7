/*
 * Keeps int keys and their values in two parallel arrays, with live entries in slots 0 to size-1,
 * and supports copying and a brace-style text form.
 */
package unnamed;

/**
 * Map with int keys that stores its keys and values in arrays.
 */
public final class SparseMap implements Cloneable {

	/**
	 * Creates a empty {@link SparseMap} instance.
	 */
	public SparseMap() {
		final int initialCapacity = 40;
		int targetCapacity = initialCapacity;
		// Finds the smallest power of two minus 12 that reaches 40: 4, then 20, then 52, so each
		// array gets 52/4 = 13 slots.
		for (int i = 4; i < 32; ++i) {
			if ((1 << i) - 12 >= initialCapacity) {
				targetCapacity = (1 << i) - 12;
				break;
			}
		}

		final int len = targetCapacity / 4;
		this.keys = new int[len];
		this.values = new Object[len];
	}

	/**
	 * Amount of entries in this {@link SparseMap}.
	 */
	public int size;

	/**
	 * The keys of the entries.
	 */
	public int[] keys;

	/**
	 * The objects stored for each key.
	 */
	public Object[] values;

	@Override
	public final Object clone() throws CloneNotSupportedException {
		final Object object = super.clone();
		SparseMap sparseMap = (SparseMap)object;
		// Copying both arrays keeps later writes to one map from reaching the other, while the
		// stored values themselves stay shared.
		sparseMap.keys = this.keys.clone();
		sparseMap.values = this.values.clone();
		return sparseMap;
	}

	@Override
	public final String toString() {
		final int size = this.size;
		if (size <= 0) {
			return "{}";
		}
		final StringBuilder buf = new StringBuilder(size * 28);
		buf.append('{');
		final int keyCount = this.size;
		for (int i = 0; i < keyCount; i++) {
			if (i > 0) {
				buf.append(", ");
			}

			final int key = this.keys[i];
			buf.append(key);
			buf.append('=');
			final Object value = this.values[i];
			// A map stored inside itself prints as a marker instead of recursing forever.
			if (value != this) {
				buf.append(value);
			} else {
				buf.append("(this Map)");
			}
		}
		buf.append('}');
		return buf.toString();
	}
}
