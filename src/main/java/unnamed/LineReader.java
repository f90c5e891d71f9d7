/*
 * A stream of text lines in one charset; TextOutputStream decodes with its charset.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public final InputStream in;
    public final Charset charset;

    public LineReader(InputStream in, Charset charset) {
        this.in = in;
        this.charset = charset;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
