/*
 * Reads a package's signatures from PackageManager, which throws NameNotFoundException when the
 * package is not installed.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatureFetcher extends PackageInfoFetcher {
  @Override public final Signature[] getSignatures(PackageManager packageManager, String packageName)
      throws PackageManager.NameNotFoundException {
    return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
  }
}
