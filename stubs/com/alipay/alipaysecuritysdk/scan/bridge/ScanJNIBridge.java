// Stand-in for the security SDK's native APK scanner (JNI library, not available here): it reads
// the installed APK file and packs (check version 1 << 21 | size in KB) in the high 32 bits and
// (1 << 21 | CRC-32 low 21 bits) in the low 32 bits, as ApkVerifyTask decodes them. A missing APK
// throws.
package com.alipay.alipaysecuritysdk.scan.bridge;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class ScanJNIBridge {
    public static long doApkVerifyWork(Context context) throws IOException {
        File apk = new File(context.getApplicationInfo().sourceDir);
        CRC32 crc = new CRC32();
        try (InputStream in = new FileInputStream(apk)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                crc.update(buf, 0, n);
            }
        }
        long high = (1 << 21) | ((apk.length() / 1024) & 0x1FFFFF);
        long low = (1 << 21) | (crc.getValue() & 0x1FFFFF);
        return (high << 32) | low;
    }
}
