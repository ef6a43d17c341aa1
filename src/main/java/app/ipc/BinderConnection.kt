/*
 * Keeps the binder handed over by the service connection, tells an attached IpcService about
 * connect and disconnect, and turns the binder into an IRequest for outgoing calls. The
 * IpcServiceConnection listener is built with this instance, and remoteService is derived from the
 * binder currently held.
 */
package app.ipc

import android.content.Context
import android.os.Binder
import android.os.DeadObjectException
import android.os.IBinder
import connection.IpcServiceConnection
import log.LogHelper
import net.quaritor.ixlavex.ipc.IRequest
import net.quaritor.ixlavex.ipc.interfaces.IConnection
import net.quaritor.ixlavex.ipc.interfaces.Ipc
import net.quaritor.ixlavex.ipc.interfaces.IpcService
import net.quaritor.ixlavex.ipc.model.Consumer

class BinderConnection : IConnection {

    val listener: IpcServiceConnection = IpcServiceConnection(this)

    private var binder: IBinder? = null

    var service: IpcService? = null

    var ipc: Ipc? = null

    var servicePackage: String? = null

    var context: Context? = null

    override fun getBinder(): IBinder? {
        return binder
    }

    /**
     * Callbacks fire only when a service is attached: a null binder reports onDisconnected, any
     * other binder reports onConnected. servicePackage, and ipc for a connect, must already be
     * set, or the !! casts throw.
     */
    override fun setBinder(binder: IBinder?) {
        LogHelper.logDebug("XTremeSocket", "setBinder: $binder")
        this.binder = binder
        try {
            val currentService = service
            if (currentService != null) {
                if (binder == null) {
                    // call back to client app with disconnected state
                    currentService.onDisconnected(servicePackage!!)
                } else {
                    currentService.onConnected(servicePackage!!, ipc!!)
                }
            }
        } catch (e: DeadObjectException) {
            // The service is dropped so later binder changes skip the dead callback.
            service = null
            e.printStackTrace()
        }
    }

    override fun connectACK() {
        // The package name goes with a fresh Binder token. Nothing is sent while no binder is
        // held.
        remoteService?.register(Consumer(context?.packageName!!, Binder()))
    }

    override fun disconnectACK() {
        remoteService?.remove(context?.packageName!!)
    }

    val remoteService: IRequest?
        get() {
            // Worked anew on every read, so it follows setBinder. It is null whenever the binder
            // is null.
            val currentBinder = binder
            return if (currentBinder != null) {
                val localInterface = currentBinder.queryLocalInterface("net.quaritor.ixlavex.ipc.IRequest")
                if (localInterface != null && localInterface is IRequest) {
                    // In the same process, just direct cast
                    localInterface
                } else {
                    // Used when the interface is not local, as for a binder from another process.
                    IRequest.Stub.Proxy(currentBinder)
                }
            } else null
        }
}
