/*
 * Wraps PackageManager lookups by package name, picking the flags-object overloads on API 33 and
 * newer and the deprecated int overloads below that, so callers need no version check.
 */
package app.storage

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.ApplicationInfoFlags
import android.content.pm.PackageManager.GET_META_DATA
import android.content.pm.PackageManager.PackageInfoFlags
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES

class PackageLookup(val context: Context) {

  fun getApplicationInfo(packageName: String): ApplicationInfo {
    // GET_META_DATA makes the result carry the manifest's meta-data bundle.
    val flags = GET_META_DATA
    return if (SDK_INT >= VERSION_CODES.TIRAMISU) {
      // The flag is widened to Long because ApplicationInfoFlags.of takes a long.
      context.packageManager.getApplicationInfo(packageName, ApplicationInfoFlags.of(flags.toLong()))
    }
    else {
      @Suppress("DEPRECATION")
      context.packageManager.getApplicationInfo(packageName, flags)
    }
  }

  /**
   * PackageManager throws NameNotFoundException for an unknown package name.
   */
  fun getPackageInfo(packageName: String): PackageInfo {
    // Zero asks for no optional sections.
    val flags = 0
    return if (SDK_INT >= VERSION_CODES.TIRAMISU) {
      context.packageManager.getPackageInfo(packageName, PackageInfoFlags.of(flags.toLong()))
    }
    else {
      @Suppress("DEPRECATION")
      context.packageManager.getPackageInfo(packageName, flags)
    }
  }
}
