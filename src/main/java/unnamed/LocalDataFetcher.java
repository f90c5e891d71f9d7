/*
 * Loads local data in one of three modes picked by type. Type 0 resolves a content Uri to a File
 * through the "_data" column, type 1 runs a ByteConverter over a byte array, and type 2 decodes a
 * data URL into a stream. loadData hands the result to the callback and getDataClass reports its
 * class. cleanup closes the decoded stream, which loadData keeps in payload for that reason.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class LocalDataFetcher implements Fetcher {
  public static final String[] PROJECTION = new String[]{"_data"};
  /**
   * Its meaning depends on type: a Context, the raw byte array, or the data URL string.
   */
  public final Object context;
  public Object payload;
  public final byte type;

  public LocalDataFetcher(Object context, Object data, byte type) {
    this.type = type;
    this.context = context;
    this.payload = data;
  }

  @Override
  public final Class getDataClass() {
    switch (this.type) {
      case 0:
        return File.class;
      case 1:
        return ((ByteConverter) this.payload).getDataClass();
      default:
        return InputStream.class;
    }
  }

  @Override
  public final void cleanup() {
    switch (this.type) {
      case 0:
      case 1:
        break;
      default:
        ByteArrayInputStream data = (ByteArrayInputStream) this.payload;

        try {
          data.close();
        } catch (IOException ioException) {
        }
    }
  }

  @Override
  public final void cancel() {
    switch (this.type) {
      default:
    }
  }

  @Override
  public final void loadData(FetchPriority priority, FetchCallback callback) {
    Object target = this.context;

    switch (this.type) {
      case 0:
        ContentResolver resolver = ((Context) target).getContentResolver();
        Cursor cursor = null;
        Uri uri = (Uri) this.payload;
        String path = null;

        try {
          cursor = resolver.query(uri, PROJECTION, null, null, null);
          // Only the first row is read; no cursor, no rows or an empty path all end in
          // onLoadFailed with a FileNotFoundException.
          if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
          }
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
        if (!TextUtils.isEmpty(path)) {
          File file = new File(path);
          callback.onDataReady(file);
        } else {
          callback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + uri));
        }
        break;
      case 1:
        ByteConverter encrypted = (ByteConverter) this.payload;
        byte[] rawBytes = (byte[]) target;
        callback.onDataReady(encrypted.convert(rawBytes));
        break;
      default:
        String url = (String) target;
        try {
          Object decoded = DataHelper.decodeDataUrl(url);
          // Stored so that cleanup can close it after the consumer is done.
          this.payload = decoded;
          callback.onDataReady(decoded);
        } catch (IllegalArgumentException fatalException) {
          callback.onLoadFailed(fatalException);
        }
    }
  }

  @Override
  public final DataSource getDataSource() {
    switch (this.type) {
      default:
        return DataSource.LOCAL;
    }
  }

  /**
   * Builds a type 2 fetcher for a data URL; payload stays null until loadData decodes the URL.
   */
  public LocalDataFetcher(String url, DataHelper helper) {
    this.type = 2;
    this.context = url;
  }
}
