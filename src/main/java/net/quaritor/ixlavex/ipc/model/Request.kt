/*
 * Keyed request carrying its inputs as a JSON string, parsed into inputArgs whenever it is
 * constructed or unparcelled.
 */
package net.quaritor.ixlavex.ipc.model

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class Request(val key: String, private val inputs: String = JSONObject().toString()) : Parcelable {
    /**
     * Malformed inputs make construction throw JSONException.
     */
    @IgnoredOnParcel
    val inputArgs: JSONObject = JSONObject(inputs)
}
