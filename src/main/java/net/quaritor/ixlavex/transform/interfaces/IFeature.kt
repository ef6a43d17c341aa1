package net.quaritor.ixlavex.transform.interfaces

import net.quaritor.ixlavex.ipc.model.Request
import org.json.JSONObject

/**
 * File-level constant carrying the same tag string as the feature classes.
 */
private val TAG = "XTremeSocket"

/**
 * XtremeSocket feature interface.
 */
interface IFeature {
    /**
     * Called before getData.
     * @param [uniqueId] Target identifier
     */
    fun onPreGetData(uniqueId: String) {

    }

    /**
     * Called after getData.
     */
    fun onPostGetData() {

    }

    /**
     * Get the data value
     * @param [request] Request to answer
     */
    fun getData(request: Request): IType

    /**
     * Gets information/metadata about the feature.
     */
    fun getInfo(uniqueId: String): JSONObject {
        // The default is an empty object, so callers always get non-null metadata.
        return JSONObject()
    }

    /**
     * Initialization parameters for the feature.
     */
    fun init(uniqueId: String, parameters: JSONObject) {

    }

    /**
     * Starts watching a feature event.
     * @param [feature] Feature to watch
     */
    fun startEvent(feature: String)

    /**
     * Stops watching a feature event.
     * @param [feature] Feature to stop
     */
    fun stopEvent(feature: String)
}
