/*
 * Fetches one byte range of a download with an HTTP Range request into its place in the target
 * file, adding to the chunk's and the download's progress and reporting each step to the callback.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A job is created per chunk with the shared download info, and its progress counters persist
 * across runs, so running it again resumes where it stopped.
 */
public final class DownloadChunkJob implements Runnable {
    public final ChunkInfo chunk;
    public final Callback callback;
    public final ThreadConfig config;
    public final DownloadInfo info;
    public final DownloadRunner runner;

    public DownloadChunkJob(ChunkInfo chunk, Callback callback, ThreadConfig config, DownloadInfo info, DownloadRunner runner) {
        this.chunk = chunk;
        this.callback = callback;
        this.config = config;
        this.info = info;
        this.runner = runner;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(chunk.url).openConnection();
            // Resumes after the bytes already saved. With start 1000, progress 200 and end 1999,
            // the request asks for bytes=1200-1999, since HTTP ranges include both ends, and
            // writing starts at file offset 1200.
            long from = chunk.start + chunk.progress;
            connection.setRequestProperty("Range", "bytes=" + from + "-" + chunk.end);
            // The "rw" mode creates a missing file and keeps bytes already written elsewhere in
            // it, so the seek below only moves this chunk's write position.
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(info.path, "rw")) {
                out.seek(from);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    chunk.progress += n;
                    // The download total may be updated by several chunk jobs, so the addition is
                    // made under the info's lock.
                    synchronized (info) {
                        info.progress += n;
                    }
                    callback.onStatusChanged(info);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // A connection, read or write failure ends this chunk and goes to the callback; bytes
            // counted so far stay in both progress fields.
            callback.onFailure(e);
        }
    }
}
