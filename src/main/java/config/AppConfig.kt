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
    var schemaVersion = 0
    var jsonSchema = JSONObject()
    /**
     * Whether requests and answers are checked against jsonSchema; RequestInvoker picks the handler
     * for keys without the "$" prefix by it.
     */
    var validationEnabled = true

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
