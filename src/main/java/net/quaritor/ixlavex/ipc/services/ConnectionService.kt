/*
 * A bound Android service lets client apps make requests over the IRequest binder interface. Each
 * binder call runs its work inside a try/catch and returns an XTSResponse holding a key, an
 * optional JSON string value and an optional error, so failures go back as data rather than as
 * thrown exceptions. The shared Registry companion keeps the connected consumers and a coroutine
 * scope that lives from bind to unbind. register adds a consumer; init only succeeds after that.
 * execute and executeBatch pass individual requests through getData.
 */
package net.quaritor.ixlavex.ipc.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import config.AppConfig
import connection.RequestInvoker
import app.welvolin.InfoRequestHandler
import app.welvolin.SchemaRequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import log.LogHelper
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.validation.request.InvalidConsumerException
import net.quaritor.ixlavex.ipc.IRequest
import net.quaritor.ixlavex.ipc.IResponse
import net.quaritor.ixlavex.ipc.controllers.IxlaVex
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import org.json.JSONObject
import app.ipc.RequestRunner
import java.util.concurrent.ConcurrentHashMap

class ConnectionService : Service() {

    private val tag = "XTremeSocket"
    private val binder = ConnectionStub()

    /**
     * Binder implementation returned from onBind. Every method catches XTSException before
     * Throwable, so typed errors keep their own status and anything else becomes UNKNOWN with the
     * exception's class name.
     */
    inner class ConnectionStub : IRequest.Stub() {

        override fun getSchema(): XTSResponse {
            val key = "schema"
            var result: String? = null
            var error: XTSException? = null

            try {
                // Run the schema collector through all of its stages
                val collector = SchemaRequestHandler()
                // The stages run in this order: validation, then data collection stored back into
                // the collector, then finish, after which outputToShare is read.
                collector.validateRequest()
                collector.data = collector.getData()
                collector.finish()
                result = collector.outputToShare
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }
            return XTSResponse(key, result, error)
        }

        // Gives back only success or an error, never a value.
        override fun subscribe(uniqueId: String, values: List<String>): XTSResponse {
            val key = "subscribe"
            var error: XTSException? = null
            try {
                // Each update diffs all subscriptions and rewrites featureNames, so one runs at a time.
                synchronized(Registry) { SubscriptionUpdateTask(this@ConnectionService, values, uniqueId)() }
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }
            return XTSResponse(key, null, error)
        }

        // The response key is "getInfo" even though the method is execute.
        override fun execute(uniqueId: String, attributes: List<Request>): XTSResponse {
            val key = "getInfo"
            var result: String? = null
            var error: XTSException? = null

            try {
                // Run the info collector through all of its stages
                val collector = InfoRequestHandler(uniqueId)
                collector.validateRequest()
                collector.data = collector.getData()
                collector.finish()
                result = collector.outputToShare
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }
            val response = XTSResponse(key, result, error)
            // If the info collector failed, its error goes back at once and none of the attribute
            // requests run.
            if (response.status != XTSStatus.SUCCESS.code) {
                return response
            }
            // Attribute results are merged into the "value" object of the info response's JSON
            // form. This line sits outside any try, so anything it throws reaches the binder.
            val jsonObject = response.toJSON().getJSONObject("value")
            if (attributes.isNotEmpty()) {
                val data = getData(uniqueId, attributes)
                for ((requestKey, value) in data) {
                    // Only each attribute's value is copied and its error is dropped. A key
                    // already in the info output is overwritten, so info {"a":1} plus an attribute
                    // keyed "a" keeps the attribute's value. If that value is null, org.json's put
                    // removes the key.
                    jsonObject.put(requestKey, value.value)
                }
            }
            var value: String? = null
            // Cleared so the final response reports only serialization errors.
            error = null
            try {
                value = jsonObject.toString()
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }
            return XTSResponse(key, value, error)
        }

        // Results come back keyed by request key in request order. Two requests with the same key
        // leave one entry holding the later result.
        override fun executeBatch(uniqueId: String, requests: List<Request>): Map<String, XTSResponse> {
            return getData(uniqueId, requests)
        }

        override fun registerCallBack(uniqueId: String, response: IResponse): XTSResponse {
            val key = "registerCallBack"
            var error: XTSException? = null
            try {
                LogHelper.logDebug(tag, "registerCallBack: $uniqueId")
                // A uniqueId with no registered consumer is a silent no-op, and the caller still
                // gets a response without an error.
                Registry.consumers[uniqueId]?.iResponse = response
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }

            return XTSResponse(key, null, error)
        }

        override fun unregisterCallBack(uniqueId: String): XTSResponse {
            val key = "unregisterCallBack"
            var error: XTSException? = null
            try {
                consumers[uniqueId]?.iResponse = null
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }

            return XTSResponse(key, null, error)
        }

        // The consumer must have been registered first. Otherwise InvalidConsumerException comes
        // back as the error and the feature is not initialised.
        override fun init(uniqueId: String, parameters: String): XTSResponse {
            val key = "init"
            var error: XTSException? = null
            try {
                if (consumers[uniqueId] != null) {
                    AppConfig.getInstance().feature.init(uniqueId, JSONObject(parameters))
                } else throw InvalidConsumerException(uniqueId)
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }
            return XTSResponse(key, null, error)
        }

        // Consumers are stored under their package name, and the other methods take that name as
        // uniqueId.
        override fun register(consumer: Consumer): XTSResponse {
            val key = "connectACK"
            var error: XTSException? = null
            try {
                val packageName = consumer.packageName
                // Only the first registration of a package is stored. A repeat keeps the earlier
                // Consumer and binder but still broadcasts the connect action.
                if (!consumers.containsKey(packageName)) {
                    consumers.put(packageName, consumer)
                    try {
                        // The flags value 0 asks for the default death-link behaviour.
                        consumer.iBinder.linkToDeath(ConsumerDeathRecipient(consumer), 0)
                    } catch (dead: RemoteException) {
                        // Died before it could be watched: it is not kept, and the ack fails.
                        consumers.remove(packageName)
                        throw dead
                    }
                }
                // The connect broadcast goes out on every successful call, including repeats.
                Registry.broadcast(IxlaVex.XTS_CONNECTED, packageName)
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }

            return XTSResponse(key, null, error)
        }

        override fun remove(uniqueId: String): XTSResponse {
            val key = "disconnectACK"
            var error: XTSException? = null

            try {
                // Removing an unknown id does nothing, but the disconnect broadcast is still sent.
                consumers.remove(uniqueId)
                Registry.broadcast(IxlaVex.XTS_DISCONNECTED, uniqueId)
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }
            return XTSResponse(key, null, error)
        }

        override fun isValidationEnabled(): XTSResponse {
            val key = "isValidationEnabled"
            var result: String? = null
            var error: XTSException? = null
            try {
                // JSONObject.wrap turns the flag into a JSON-compatible value, so the result is
                // the text "true" or "false". It is null if wrap returns null.
                result = JSONObject.wrap(AppConfig.getInstance().validationEnabled)?.toString()
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }

            return XTSResponse(key, result, error)
        }

        override fun getSocketVersion(): XTSResponse {
            val key = "getLibraryVersion"
            var result: String? = null
            var error: XTSException? = null

            try {
                result = JSONObject.wrap(IxlaVex.socketVersionName)?.toString()
            } catch (exc: XTSException) {
                exc.printStackTrace()
                error = exc.toXTSException()
            } catch (exc: Throwable) {
                exc.printStackTrace()
                error = XTSException(exc.message, XTSStatus.UNKNOWN, exc.javaClass.name)
            }
            return XTSResponse(key, result, error)
        }
    }

    /**
     * Each bind replaces the shared companion scope with a new IO scope. An earlier scope is not
     * cancelled here.
     */
    override fun onBind(intent: Intent?): IBinder {
        scope = CoroutineScope(Dispatchers.IO)
        return binder
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Returns the base Service result, which by default is false, so onRebind is not
        // requested.
        val result = super.onUnbind(intent)
        LogHelper.logDebug(tag, "onUnbind: $result")

        // Cancels the shared scope and clears it, so any code using scope after unbind sees null.
        if (scope?.isActive == true && scope != null) {
            scope?.cancel()
        }
        scope = null
        return result
    }

    /**
     * Runs each request in list order through RequestRunner, bracketed by the feature's pre and
     * post hooks. If RequestRunner.execute throws, the exception escapes and onPostGetData is not
     * called.
     */
    fun getData(
        uniqueId: String,
        requests: List<Request>
    ): LinkedHashMap<String, XTSResponse> {
        val feature = AppConfig.getInstance().feature
        val result: LinkedHashMap<String, XTSResponse> = linkedMapOf()
        feature.onPreGetData(uniqueId)

        val iterator = requests.iterator()

        while (iterator.hasNext()) {
            val request = iterator.next()
            LogHelper.logDebug(tag, "getData: " + request.key)
            // Each request runs with an invoker that holds this service, the caller's id and the
            // request itself. The result is stored under request.key.
            result[request.key] = RequestRunner.execute(
                request.key,
                RequestInvoker(this, uniqueId, request)
            )
        }

        feature.onPostGetData()
        return result
    }

    /**
     * State shared by every ConnectionService instance and by other classes through
     * ConnectionService.consumers and scope.
     */
    companion object Registry {
        // Binder threads register and remove consumers while events and subscriptions iterate.
        val consumers: ConcurrentHashMap<String, Consumer> = ConcurrentHashMap()
        /**
         * Set in onBind and cleared in onUnbind, so it is null whenever no client is bound.
         */
        var scope: CoroutineScope? = null

        /**
         * Sends an intent with only an action and the package-name extra. No component or package
         * is set on it.
         */
        fun broadcast(action: String, uniqueId: String) {
            val intent = Intent()
            intent.action = action
            intent.putExtra(IxlaVex.PACKAGE_NAME, uniqueId)
            AppConfig.getInstance().context.sendBroadcast(intent)
        }

        /**
         * Joins every consumer's subscription list and drops duplicates, keeping each value's
         * first appearance in map iteration order. For example, ["a","b"] and ["b","c"] become
         * three entries: a, b and c.
         */
        fun getSubscriptions(): List<String> {
            return consumers.map { it.value.subscription }.flatten().distinct()
        }
    }

}
