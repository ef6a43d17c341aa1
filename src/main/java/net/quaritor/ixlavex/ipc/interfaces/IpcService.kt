/*
 * Callbacks for a package's Ipc connecting or disconnecting, keyed by package name.
 */
package net.quaritor.ixlavex.ipc.interfaces

interface IpcService {
    fun onConnected(packageName: String, ipc: Ipc)

    fun onDisconnected(packageName: String)
}
