/*
 * One byte range of a download: its row id, the download it belongs to, the range and how much of
 * it has been fetched.
 */
package unnamed;

public final class ChunkInfo {
    public int id;
    public int downloadInfoId;
    public String url;
    public long start;
    public long end;
    public long progress;
}
