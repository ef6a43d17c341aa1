/*
 * JSON helpers over XTSResponse, published under the XTSResponseKt class name for Java callers.
 * They rebuild one response or flatten a keyed map into values, errors, or both.
 */
@file:JvmName("XTSResponseKt")

package net.quaritor.ixlavex.ipc.model

import org.json.JSONObject

fun JSONObject.toXTSResponse(): XTSResponse {
    return XTSResponse.fromJSON(this)
}

/**
 * Splits entries on whether error is null; for example, a ok with value 1 and b failed give values
 * {a:1} and errors {b:...}.
 */
fun Map<String, XTSResponse>.toJSON(): JSONObject {
    val json = JSONObject(
        mapOf(
            "values" to JSONObject(),
            "errors" to JSONObject()
        )
    )

    for ((key, value) in this) {
        if (value.error == null) {
            json.getJSONObject("values").put(key, value.getParsedValue())
        } else {
            json.getJSONObject("errors").put(key, value.error.toJSON())
        }
    }
    return json
}

fun Map<String, XTSResponse>.toValueJSON(): JSONObject {
    val json = JSONObject()

    for ((key, value) in this) {
        // JSONObject.put with null removes the key, so JSONObject.NULL is stored to keep it.
        if (value.getParsedValue() == null) {
            json.put(key, JSONObject.NULL)
            continue
        }
        json.put(key, value.getParsedValue())
    }
    return json
}

/**
 * Every key appears, with JSONObject.NULL for entries that have no error.
 */
fun Map<String, XTSResponse>.toErrorJSON(): JSONObject {
    val json = JSONObject()

    for ((key, value) in this) {
        if (value.error == null) {
            json.put(key, JSONObject.NULL)
            continue
        }
        json.put(key, value.error.toJSON())
    }
    return json
}
