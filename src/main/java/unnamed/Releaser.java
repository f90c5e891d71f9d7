/*
 * Holds a DecoderHost and passes release on to that host's decoder, which is read at call time
 * rather than at construction.
 */
package unnamed;

/**
 * Releases the decoder held by a {@link DecoderHost}.
 */
public final class Releaser {

	/**
	 * Creates a new {@link Releaser} instance.
	 *
	 * @param gifringImplementation
	 * 		The host whose decoder gets released.
	 */
	public Releaser(DecoderHost gifringImplementation) {
		this.host = gifringImplementation;
	}

	/**
	 * The host whose decoder gets released.
	 */
	public final DecoderHost host;

	/**
	 * Releases the decoder of the host.
	 */
	public final void release() {
		this.host.decoder.release();
	}
}
