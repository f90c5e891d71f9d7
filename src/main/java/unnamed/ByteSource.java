/*
 * Declares a readable byte source that is both a Source and a ReadableByteChannel. It offers typed
 * reads, peeks, skips, line reads, and a require check on how many bytes are available.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

public interface ByteSource extends Source, ReadableByteChannel {
    InputStream asInputStream();

    ByteString peek(long byteCount);

    byte[] readByteArray();

    String readString(long byteCount);

    void readInto(Buffer2 sink, long byteCount) throws EOFException;

    byte readByte();

    void readFully(byte[] sink) throws EOFException;

    int readInt();

    long readLong();

    short readShort();

    void skip(long byteCount);

    String readLine();

    void require(long byteCount);

    long remaining();
}
