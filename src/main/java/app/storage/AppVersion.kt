/*
 * Extension functions read this app's own package record through PackageLookup to give its first
 * install time and its version code and name.
 */
package app.storage

import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES

fun Context.getFirstInstallTime(): Long {
  val pi = PackageLookup(this).getPackageInfo(packageName)
  return pi.firstInstallTime
}

fun Context.getVersionName(): String? {
  return getVersionInfo().second
}

fun Context.getVersionInfo(): Pair<Int, String?> {
  val pi = PackageLookup(this).getPackageInfo(packageName)
  // From API 28 the long code is narrowed with toInt, which keeps only its low 32 bits; older
  // releases use the deprecated int field.
  val versionCode = if (SDK_INT >= VERSION_CODES.P) {
    pi.longVersionCode.toInt()
  }
  else {
    @Suppress("DEPRECATION")
    pi.versionCode
  }
  // versionName is null when the manifest gives none.
  val versionName = pi.versionName
  return versionCode to versionName
}
