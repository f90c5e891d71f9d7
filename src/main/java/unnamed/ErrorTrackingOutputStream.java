/*
 * Wraps a file stream so that close, flush and both write forms never throw an IOException. A
 * failure instead sets the shared WriteState's failed flag, which code holding that state can
 * check after writing. The flag is only ever set to true here and never cleared.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public final class ErrorTrackingOutputStream extends FilterOutputStream {
    public final WriteState state;

    public ErrorTrackingOutputStream(WriteState writeState, FileOutputStream fileOutputStream) {
        super(fileOutputStream);
        this.state = writeState;
    }

    @Override
    public final void close() {
        try {
            this.out.close();
        } catch (IOException e) {
            this.state.failed = true;
        }
    }

    @Override
    public final void flush() {
        try {
            this.out.flush();
        } catch (IOException e) {
            this.state.failed = true;
        }
    }

    @Override
    public final void write(int i) {
        try {
            this.out.write(i);
        } catch (IOException e) {
            this.state.failed = true;
        }
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        try {
            this.out.write(bytes, offset, length);
        } catch (IOException e) {
            this.state.failed = true;
        }
    }
}
