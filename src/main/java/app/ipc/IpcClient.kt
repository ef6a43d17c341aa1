/*
 * Binds to the ConnectionService inside a given package and suspends until the bind result
 * arrives. After that, each Ipc call is forwarded to the remote IRequest with the caller's package
 * name. The BinderConnection in the connection field holds the context, target package and binder
 * that all these calls share, so connect must come first. Until a binder is held, most calls
 * return null or false.
 */
package app.ipc

import android.content.Context
import android.content.Intent
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import log.LogHelper
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.ipc.IResponse
import net.quaritor.ixlavex.ipc.interfaces.Ipc
import net.quaritor.ixlavex.ipc.interfaces.IpcService
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import org.json.JSONObject

/**
 * Client-side IPC helper.
 */
class IpcClient : Ipc {

    /**
     * Returns this once the bind succeeds and null when it fails. When bindService accepts, the
     * stored continuation is left for the listener to resume.
     */
    suspend fun connect(
        context: Context,
        servicePackage: String
    ): Ipc? {
        packageName = context.packageName
        LogHelper.logDebug("XTremeSocket", "connectService: ")
        connection.context = context.applicationContext
        connection.servicePackage = servicePackage
        // Suspends until the service connection reports the bind result
        val connected = suspendCoroutine<Boolean> { continuation ->
            LogHelper.logDebug("XTremeSocket", "bindServiceAndWait: ")
            connection.listener.continuation = continuation
            LogHelper.logDebug("XTremeSocket", "bindService:")
            val intent = Intent()
            intent.setClassName(connection.servicePackage!!, "net.quaritor.ixlavex.ipc.services.ConnectionService")

            if (!connection.context!!.bindService(intent, connection.listener, Context.BIND_AUTO_CREATE)) {
                // Clearing the listener's continuation keeps it from being resumed a second time,
                // which would throw.
                connection.listener.continuation = null
                continuation.resume(false)
            }
        }
        if (!connected) {
            return null
        }
        return this
    }

    override fun disconnect(ipcService: IpcService) {
        // Sent before unbinding, while remoteService can still reach the binder.
        connection.disconnectACK()
        LogHelper.logDebug("XTremeSocket", "disconnectService: async")
        // Attaching the service makes setBinder(null) below call its onDisconnected.
        connection.service = ipcService
        try {
            connection.context?.unbindService(connection.listener)
            // Skipped if unbindService throws, so the old binder is then kept.
            connection.setBinder(null)
        } catch (e: IllegalArgumentException) {
            LogHelper.logDebug("XTremeSocket", "disconnectService: IllegalArgumentException")
        }
    }

    override fun disconnect(): Boolean {
        connection.disconnectACK()
        LogHelper.logDebug("XTremeSocket", "disconnectService: async")
        // With no service attached, setBinder(null) reports nothing.
        connection.service = null
        try {
            connection.context?.unbindService(connection.listener)
            connection.setBinder(null)
        } catch (e: IllegalArgumentException) {
            LogHelper.logDebug("XTremeSocket", "disconnectService: IllegalArgumentException")
        }
        // True is returned even when unbinding threw.
        return true
    }

    override fun registerEventReceiver(iResponse: IResponse): Boolean {
        LogHelper.logDebug("XTremeSocket", "registerCallBack: ")
        val response = connection.remoteService?.registerCallBack(packageName, iResponse)
        // A null response, for example with no binder, counts as failure. Any other response
        // counts as success only if its status equals the SUCCESS code.
        return response != null && response.status == XTSStatus.SUCCESS.code
    }

    override fun unregisterEventReceiver() {
        LogHelper.logDebug("XTremeSocket", "unregisterCallBack: ")
        connection.remoteService?.unregisterCallBack(packageName)
    }

    /**
     * This and the forwarding calls below give null while no binder is held.
     */
    override fun getSchema(): XTSResponse? = connection.remoteService?.schema

    override fun subscribe(values: List<String>): XTSResponse? =
        connection.remoteService?.subscribe(packageName, values)

    override fun getInfo(attributes: List<Request>): XTSResponse? =
        connection.remoteService?.execute(packageName, attributes)

    override fun requestData(requests: List<Request>): Map<String, XTSResponse>? =
        connection.remoteService?.executeBatch(packageName, requests)

    override fun init(parameters: JSONObject): XTSResponse? =
        connection.remoteService?.init(packageName, parameters.toString())

    override val isValidationEnabled: Boolean
        get() {
            val resp = connection.remoteService?.isValidationEnabled
            // A missing response or value parses as false.
            return java.lang.Boolean.parseBoolean(resp?.value)
        }

    override val socketVersion: String
        get() {
            val resp = connection.remoteService?.socketVersion
            // A missing response yields the text "null" here, not an empty string.
            return resp?.value.toString()
        }

    /**
     * Stays empty until connect sets it, and every remote call sends it.
     */
    internal var packageName: String = ""
    internal val connection: BinderConnection = BinderConnection()
}
