/*
 * Holds an optional IBinder and acknowledges connection and disconnection events.
 */
package net.quaritor.ixlavex.ipc.interfaces

import android.os.IBinder

interface IConnection {

    fun getBinder(): IBinder?

    fun setBinder(binder: IBinder?)

    fun connectACK()

    fun disconnectACK()
}
