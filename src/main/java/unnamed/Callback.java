/*
 * One callback class for several owners, told apart by what the constructor received:
 * - a DownloadDatabase: onStatusChanged writes each download's new status to its row;
 * - an owner view with kind 1 (a rating bar): loadFromAttributes finds the star bitmap the bar
 *   draws, kept in sampleTile so the bar can size itself;
 * - a network fetch: onResponse keeps the bytes read, onFailure the error;
 * - as a ColumnState, one column of barcode rows: columns holds its LayoutRule slots.
 */
package unnamed;

import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Callback {
    public final byte kind;
    public final Object delegate;
    public Object columns;
    public Object params;
    public Object sampleTile;
    public byte[] response;
    public Throwable failure;

    public Callback(DownloadDatabase database) {
        this(database, (byte) 0);
    }

    public Callback(Object delegate, byte kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    public void onStatusChanged(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("status", info.status);
        ((DownloadDatabase) delegate).database.update("download_info", values, "_id=?",
                new String[]{String.valueOf(info.id)});
    }

    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        sampleTile = findBitmap(((ProgressBar) delegate).getProgressDrawable());
    }

    public static Object findBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                Object bitmap = findBitmap(layers.getDrawable(i));
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    public void onResponse(InputStream inputStream, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(length, 1024));
        byte[] buffer = new byte[8192];
        for (int n; (n = inputStream.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        response = out.toByteArray();
    }

    public void onFailure(Throwable throwable) {
        failure = throwable;
    }
}
