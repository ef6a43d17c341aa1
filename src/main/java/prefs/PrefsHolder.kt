/*
 * Saves and reads strings in one private preferences file; missing keys read as null.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import config.AppConfig

object PrefsHolder {
    /**
     * This runs on first use of the object, so AppConfig's context must already be set.
     */
    val sharedPrefs = AppConfig.getInstance().context.getSharedPreferences("IxlaVexSharedPref", Context.MODE_PRIVATE)
    var editor: SharedPreferences.Editor? = null

    fun saveString(key: String, value: String) {
        sharedPrefs.edit().putString(key, value).apply()
    }

    fun getString(key: String): String? = sharedPrefs.getString(key, null)
}
