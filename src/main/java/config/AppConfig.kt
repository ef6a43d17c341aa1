package config

import android.annotation.SuppressLint
import android.content.Context
import net.quaritor.ixlavex.transform.interfaces.IFeature
import net.quaritor.ixlavex.transform.models.Feature
import org.json.JSONObject

/**
 * Process-wide settings shared by the handlers, reached through getInstance().
 */
class AppConfig {

    lateinit var context: Context
    var socketInfo: String? = null
    lateinit var feature: IFeature
    var features: List<Feature> = listOf()
    var featureNames: List<String> = listOf()
    var featureCount = 0
    var extras = JSONObject()
    /**
     * Decides which handler RequestInvoker uses for keys without the "$" prefix.
     */
    var enabled = true

    companion object InstanceProvider {
        @SuppressLint("StaticFieldLeak")
        private var instance: AppConfig? = null

        /**
         * Lazy creation is not synchronized, so concurrent first calls may build separate
         * instances.
         */
        fun getInstance(): AppConfig {
            if (instance == null) {
                instance = AppConfig()
            }
            return instance!!
        }
    }
}
