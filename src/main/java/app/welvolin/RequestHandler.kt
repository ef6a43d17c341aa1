/*
 * Base for request handlers, used in a fixed order: set the request fields, call validateRequest,
 * store getData's result in data, then call finish, which checks the response and turns the value
 * into the output string. Subclasses supply getData and may override the two checks, which pass by
 * default. A failing check must set error first, because it is thrown with !!.
 */
package app.welvolin

import config.AppConfig
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.transform.interfaces.IType
import net.quaritor.ixlavex.transform.models.XTSType
import org.json.JSONObject

abstract class RequestHandler {
    val tag: String = "XTremeSocket"
    val appConfig: AppConfig = AppConfig.getInstance()
    lateinit var outputToShare: String
    lateinit var uniqueId: String
    lateinit var key: String
    lateinit var request: Request
    var consumer: Consumer? = null
    var inputArgs: JSONObject = JSONObject()

    @JvmField
    var data: IType? = null
    abstract fun getData(): IType?

    var error: XTSException? = null
    open fun validateRequest(): Boolean {
        return true
    }
    open fun validateResponse(): Boolean {
        return true
    }
    fun hasError(): Boolean { return error != null}

    fun finish() {
        if (!validateResponse()) throw error!!

        val value = (data as XTSType<*>).get()

        // Strings are JSON-quoted, so ab becomes "ab" with the quotes included; other values go
        // through JSONObject.wrap, so collections and maps become JSON arrays and objects.
        data = when (value) {
            is String -> XTSType<String>(JSONObject.quote(value))
            else -> XTSType<Any>(JSONObject.wrap(value))
        }

        outputToShare = (data as XTSType<*>).get().toString()


    }
}
