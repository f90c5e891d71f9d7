/*
 * Incrementally scans a JPEG byte stream for markers, recording each start-of-scan and
 * end-of-image marker as a new section. scanMarkers runs a byte-level state machine: it checks the
 * opening 255, 216 pair, searches for 255 prefixes, and skips length-prefixed segments in one
 * jump. All state lives in fields, so repeated parse() calls on a growing CountedRef resume where
 * the last scan stopped. parse() reopens the data, skips already-consumed bytes, and delegates to
 * scanMarkers.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public final class JpegSegmentParser {
    public final BufferPool bufferPool;
    /**
     * Count of bytes consumed from the stream start, including skipped segment bytes, so parse can
     * skip straight back here.
     */
    public int position;
    /**
     * Kept after every byte; state 5 uses it as the high byte of a segment length.
     */
    public int previousByte;
    public int sectionCount;
    /**
     * Offset of the 255 byte of the latest recorded marker, set only from the second recorded
     * marker on.
     */
    public int markerOffset;
    public int sectionIndex;
    /**
     * 0 expects 255, 1 expects 216, 2 searches for 255, 3 follows a 255, 4 and 5 read the two
     * length bytes, and 6 stops scanning for good.
     */
    public byte state;
    public boolean eoiSeen;

    public JpegSegmentParser(BufferPool bufferPool) {
        this.bufferPool = bufferPool;
        this.position = 0;
        this.previousByte = 0;
        this.sectionCount = 0;
        this.markerOffset = 0;
        this.sectionIndex = 0;
        this.state = (byte) 0;
    }

    public final boolean scanMarkers(BufferedStream stream) {
        int startSectionIndex = this.sectionIndex;
        try {
            // the stream helpers may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            while (this.state != 6) {
                int byteFromStream = stream.read();
                if (byteFromStream == -1) {
                    break;
                }

                this.position++;

                int markerPosition;
                // The byte after an end-of-image marker is counted but not interpreted, and
                // scanning stops with false.
                if (this.eoiSeen) {
                    this.state = (byte) 6;
                    this.eoiSeen = false;
                    return false;
                }

                switch (this.state) {
                    case 0:
                        if (byteFromStream == 255) {
                            this.state = (byte) 1;
                        } else {
                            this.state = (byte) 6;
                        }
                        break;
                    case 1:
                        if (byteFromStream == 216) {
                            this.state = (byte) 2;
                        } else {
                            this.state = (byte) 6;
                        }
                        break;
                    case 2:
                        if (byteFromStream == 255) {
                            this.state = (byte) 3;
                        }
                        break;
                    case 3:
                        switch (byteFromStream) {
                            case 255:
                                this.state = (byte) 3;
                                break;
                            case 0:
                                // A 255 followed by 0 counts as data, and the search resumes.
                                this.state = (byte) 2;
                                break;
                            case 218: // start of scan: record it, then skip the segment
                                // Position already counts both marker bytes: a 255 at offset 100
                                // and the marker at 101 give position 102, so markerPosition is
                                // 100.
                                markerPosition = this.position - 2;
                                int priorSections = this.sectionCount;
                                if (priorSections > 0) {
                                    this.markerOffset = markerPosition;
                                }
                                this.sectionCount = priorSections + 1;
                                this.sectionIndex = priorSections;
                                this.state = (byte) 4;
                                break;
                            case 217: // end of image
                                this.eoiSeen = true;
                                markerPosition = this.position - 2;
                                int priorSectionsAtEnd = this.sectionCount;
                                if (priorSectionsAtEnd > 0) {
                                    this.markerOffset = markerPosition;
                                }
                                this.sectionCount = priorSectionsAtEnd + 1;
                                this.sectionIndex = priorSectionsAtEnd;
                                this.state = (byte) 2;
                                break;
                            case 1:
                                this.state = (byte) 2;
                                break;
                            default:
                                // Markers 1, 208 to 215 and 216 have no length field and return to
                                // searching; every other marker goes on to read two length bytes.
                                if (byteFromStream >= 208 && byteFromStream <= 215) {
                                    this.state = (byte) 2;
                                    break;
                                } else if (byteFromStream == 217) {
                                    this.state = (byte) 2;
                                    break;
                                } else if (byteFromStream == 216) {
                                    this.state = (byte) 2;
                                    break;
                                } else {
                                    this.state = (byte) 4;
                                    break;
                                }
                        }
                        break;
                    case 4:
                        this.state = (byte) 5;
                        break;
                    case 5:
                        // The length counts its own two bytes: bytes 0 and 16 give 16 - 2 = 14
                        // bytes skipped.
                        int segmentDataLength = ((this.previousByte << 8) + byteFromStream) - 2;
                        ExecutorHolder.skipFully(stream, segmentDataLength);
                        this.position += segmentDataLength;
                        this.state = (byte) 2;
                        break;
                    default:
                        Assertions.checkState(false);
                }


                this.previousByte = byteFromStream;
            }
        } catch (IOException e) {
            Errors.propagate(e);
            throw null;
        }
        // True only when sectionIndex moved since entry; the first marker on a fresh parser
        // records index 0, which equals the starting value.
        return (this.state == 6 || this.sectionIndex == startSectionIndex) ? false : true;
    }
    public final boolean parse(CountedRef ref) {
        // Nothing is scanned once stopped, or when the ref has no bytes beyond position.
        if (this.state == 6 || ref.size() <= this.position) { return false; }

        BufferPool bufferPool = this.bufferPool;
        // Each call opens a fresh stream over a pooled 16384-byte buffer, closed in the finally
        // block, and skips the bytes consumed earlier.
        BufferedStream bufferedStream = new BufferedStream(Objects.requireNonNull(ref.openStream()), (byte[]) bufferPool.get(16384), bufferPool);
        try {
            // the stream helpers may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            ExecutorHolder.skipFully(bufferedStream, this.position);
            return scanMarkers(bufferedStream);
        } catch (IOException e) {
            Errors.propagate(e);
            throw null;
        } finally {
            IoUtils.closeQuietly(bufferedStream);

        }
    }

}
