/*
 * Buffers bytes like a ByteArrayOutputStream and turns them into text in the charset of its
 * source, which must be a LineReader when toString runs; every mode decodes the same way.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.UnsupportedEncodingException;

public final class TextOutputStream extends ByteArrayOutputStream {
	public TextOutputStream(Closeable source, int length, byte mode) {
		super(length);

		this.mode = mode;
		this.source = source;
	}

	public final byte mode;
	public final Closeable source;

	/**
	 * Decodes the buffered bytes with the charset of the source, dropping a
	 * trailing carriage return.
	 */
	@Override
	@SuppressWarnings("DefaultCharset")
	public final String toString() {
		switch (mode) {
			case 0:
				int offset = count;

				// Only one trailing carriage return is removed, so a CRLF-ended line loses its CR;
				// an empty buffer gives an empty string.
				if(offset > 0 && buf[offset - 1] == '\r')
					offset--;
				try {
					return new String(
							buf, 0, offset, ((LineReader) source).charset.name());
				} catch (UnsupportedEncodingException e) {
					throw new AssertionError(e);
				}
			default:
				offset = count;

				if(offset > 0 && buf[offset - 1] == '\r')
					offset--;
				try {
					return new String(
							buf, 0, offset, ((LineReader) source).charset.name());
				} catch (UnsupportedEncodingException e) {
					throw new AssertionError(e);
				}
		}
	}
}
