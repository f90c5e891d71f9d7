/*
 * One download: its row id, url, target path, total and downloaded byte counts, status and the
 * byte ranges (chunks) it is fetched in.
 */
package unnamed;

import java.util.ArrayList;

public final class DownloadInfo {
    public int id;
    public String url;
    public String path;
    public long contentLength;
    public long progress;
    public int status;
    public final ArrayList chunks = new ArrayList();
}
