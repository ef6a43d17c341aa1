/*
 * Parcelable key, value and error result, where value holds JSON text. It converts to a JSONObject
 * with the value parsed and back through fromJSON, and its status comes from the error.
 */
package net.quaritor.ixlavex.ipc.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus
import org.json.JSONObject
import org.json.JSONTokener

@Parcelize
data class XTSResponse(val key: String?, val value: String?, val error: XTSException? = null) : Parcelable {

    /**
     * Falls back to the SUCCESS code whenever the chain yields null, for example when error is
     * null.
     */
    val status: Int
        get() = error?.status?.code ?: XTSStatus.SUCCESS.code

    fun toJSON(): JSONObject {
        return JSONObject(
            mapOf(
                KEY to key,
                VALUE to getParsedValue(),
                ERROR to error?.toJSON()
            )
        )
    }

    /**
     * A null value is parsed from the literal null, giving JSONObject.NULL; "42" gives an Int and
     * "{}" a JSONObject.
     */
    fun getParsedValue(): Any? {
        return JSONTokener(value ?: "null").nextValue()
    }

    companion object {
        const val KEY = "key"
        const val VALUE = "value"
        const val ERROR = "error"

        /**
         * Reads key and value with getString, so a parsed 42 comes back as "42". The error field
         * must be present, possibly as JSON null, or get throws.
         */
        fun fromJSON(xtsResponseJSON: JSONObject): XTSResponse {
            return if (xtsResponseJSON.get(ERROR) == JSONObject.NULL) {
                XTSResponse(xtsResponseJSON.getString(KEY), xtsResponseJSON.getString(VALUE),
                    null)
            } else {
                XTSResponse(
                    xtsResponseJSON.getString(KEY), xtsResponseJSON.getString(VALUE),
                    XTSException.fromJSON(xtsResponseJSON.getJSONObject(ERROR))
                )
            }
        }
    }
}
