/*
 * The downloads table (download_info) and their chunks (download_thread_info) in a local SQLite
 * database.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The constructor opens the writable database, so the first open creates both tables through
 * onCreate before any query runs.
 */
public final class DownloadDatabase extends SQLiteOpenHelper {
    /** Moves every download in the second status to the first (parameters: new, old). */
    public static final String STATUS_UPDATE_SQL = "UPDATE download_info SET status=? WHERE status=?";

    public final ThreadConfig config;
    public final SQLiteDatabase database;

    public DownloadDatabase(Context context, ThreadConfig config) {
        // Version 1 of download_info.db. onUpgrade is empty, so raising this number leaves the
        // existing tables as they are.
        super(context, "download_info.db", null, 1);
        this.config = config;
        this.database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download_info (_id INTEGER PRIMARY KEY, url TEXT, path TEXT, contentLength INTEGER, progress INTEGER, status INTEGER)");
        // end is quoted because it is an SQL keyword. Each chunk row points to its download only
        // through downloadInfoId.
        db.execSQL("CREATE TABLE download_thread_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, downloadInfoId INTEGER, url TEXT, start INTEGER, \"end\" INTEGER, progress INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * One query reads the download rows, plus one chunk query per download. The column indexes
     * below follow the SELECT order.
     */
    public ArrayList queryAll() {
        ArrayList infos = new ArrayList();
        try (Cursor cursor = database.rawQuery("SELECT _id, url, path, contentLength, progress, status FROM download_info", null)) {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.id = cursor.getInt(0);
                info.url = cursor.getString(1);
                info.path = cursor.getString(2);
                info.contentLength = cursor.getLong(3);
                info.progress = cursor.getLong(4);
                info.status = cursor.getInt(5);
                // Chunks are appended to the info's list; a download without chunk rows keeps an
                // empty list.
                info.chunks.addAll(queryChunks(info.id));
                infos.add(info);
            }
        }
        return infos;
    }

    private ArrayList queryChunks(int downloadInfoId) {
        ArrayList chunks = new ArrayList();
        // The id is bound as a string, since rawQuery takes only string arguments; the INTEGER
        // column's affinity makes it compare as a number.
        try (Cursor cursor = database.rawQuery("SELECT _id, url, start, \"end\", progress FROM download_thread_info WHERE downloadInfoId=?",
                new String[]{String.valueOf(downloadInfoId)})) {
            while (cursor.moveToNext()) {
                ChunkInfo chunk = new ChunkInfo();
                chunk.id = cursor.getInt(0);
                // The owner id comes from the argument, not from the row.
                chunk.downloadInfoId = downloadInfoId;
                chunk.url = cursor.getString(1);
                chunk.start = cursor.getLong(2);
                chunk.end = cursor.getLong(3);
                chunk.progress = cursor.getLong(4);
                chunks.add(chunk);
            }
        }
        return chunks;
    }
}
