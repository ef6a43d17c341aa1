package net.quaritor.ixlavex.error

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import org.json.JSONObject

/**
 *  XTSException class extends the Throwable as parcellable exception
 *  which can be used to propagate error across the binder
 *
 * @property message message to be displayed on error
 * @property status status code of the error
 * @property type name of the error class
 *
 */
@Parcelize
@TypeParceler<XTSStatus, XTSStatusParceler>()
open class XTSException(
    override var message: String?,
    var status: XTSStatus = XTSStatus.FAILURE,
    var type: String? = null
) : Throwable(), Parcelable {

    init {
        // Fall back to the class name when no type is given
        this.type = type ?: javaClass.name
    }

    /**
     * returns new XTSException instance
     */
    fun toXTSException(): XTSException {
        // Copies the current type, so a subclass name survives in the plain base instance.
        return XTSException(this.message,this.status,this.type)
    }

    /**
     * return the type : message of the exception
     */
    override fun toString(): String {
        return "$type: $message"
    }

    /**
     * convert XTSException to JSON
     * json body contains "message","code","type" as keys of JSON
     * and values are corresponding fields of XTSException
     */
    fun toJSON(): JSONObject {
        // Keys here must stay equal to MESSAGE, STATUS_CODE and TYPE, which fromJSON reads back.
        return JSONObject(
            mapOf(
                Pair("code", status.code),
                Pair("message", message),
                Pair("type", type)
            )
        )
    }

    // These keys are shared by toJSON and fromJSON; renaming one breaks the round trip.
    companion object {
        const val MESSAGE = "message"
        const val TYPE = "type"
        const val STATUS_CODE = "code"

        /**
         *  returns XTSException instance when a json input is given
         */
        fun fromJSON(json: JSONObject): XTSException {
            // getString and getInt throw JSONException when a key is missing, so partial JSON is
            // rejected.
            return XTSException(
                json.getString(MESSAGE),
                XTSStatus.getStatusCode(json.getInt(STATUS_CODE)),
                json.getString(TYPE)
            )
        }
    }

}
