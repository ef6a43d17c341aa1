/*
 * Bridges Android service binding to an IConnection: each connect or disconnect passes the binder,
 * or null, on. A waiting caller stored in continuation is resumed once with whether a binder
 * arrived. It is then cleared before connectACK, so a later reconnect cannot resume it a second
 * time, which would throw.
 */
package connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import net.quaritor.ixlavex.ipc.interfaces.IConnection

class IpcServiceConnection(private val iConnection: IConnection) :
    ServiceConnection {
    private val tag: String = "XTremeSocket"

    var continuation: Continuation<Boolean>? = null

    override fun onServiceConnected(className: ComponentName?, binder: IBinder?) {
        iConnection.setBinder(binder)
        if (binder == null) {
            continuation?.let {
                it.resume(false)
            }
        } else {
            continuation?.let {
                it.resume(true)
            }
        }
        continuation = null
        iConnection.connectACK()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        iConnection.setBinder(null)
    }

}
