/*
 * Lists the services able to handle an intent, including their meta-data.
 */
package packageinfo

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build

/**
 * abstraction over package manager service
 */
class ServiceResolver(private val context: Context) {
    fun queryServices(intent: Intent): List<ResolveInfo> {
        val flags = PackageManager.GET_META_DATA

        // From API 33 the int-flag overload is deprecated, so the flags are wrapped in
        // ResolveInfoFlags as a long.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.queryIntentServices(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
        } else {
            context.packageManager.queryIntentServices(intent, flags)
        }
    }
}
