/*
 * A ReunpackableSoSource for a given file. Its identity bytes describe that file, the app version
 * code and the native library directory, so a change to any of them yields different bytes.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Parcel;

import java.io.File;
import java.io.IOException;

public final class BackupSoSource extends ReunpackableSoSource {
    public final File file;

    public BackupSoSource(Context context, String name, File file) {
        super(context, name);
        this.file = file;
    }

    @Override
    public final byte[] computeIdentity() throws IOException {
        // Paths are made canonical first, so the same file reached through different paths gives
        // the same identity.
        File canonicalFile = this.file.getCanonicalFile();
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeByte(((byte)2));
            parcel.writeString(canonicalFile.getPath());
            parcel.writeLong(canonicalFile.lastModified());
            PackageManager packageManager = this.context.getPackageManager();
            // versionCode stays 0 when there is no PackageManager or the lookup throws, so all
            // those cases share one identity.
            int versionCode = 0;
            if (packageManager != null) {
                try {
                    versionCode = packageManager.getPackageInfo(this.context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException | RuntimeException unused) {
                }
            }
            parcel.writeInt(versionCode);
            String str = this.context.getApplicationInfo().nativeLibraryDir;
            // A null or nonexistent native library directory is recorded as the single byte 1;
            // otherwise byte 2 is followed by its canonical path and modification time.
            if (str == null) {
                parcel.writeByte((byte) 1);
                return parcel.marshall();
            }
            File canonicalFile2 = new File(str).getCanonicalFile();
            if (!canonicalFile2.exists()) {
                parcel.writeByte((byte) 1);
                return parcel.marshall();
            }
            parcel.writeByte((byte) 2);
            parcel.writeString(canonicalFile2.getPath());
            parcel.writeLong(canonicalFile2.lastModified());
            return parcel.marshall();
        } finally {
            // The Parcel is recycled after marshall has produced its byte array, on every path,
            // including exceptions.
            parcel.recycle();
        }
    }

    @Override
    public final String getName() {
        return "BackupSoSource";
    }

    @Override
    public final com.facebook.soloader.e openStream(boolean force) throws IOException {
        return new com.facebook.soloader.a(this, this, force);
    }
}
