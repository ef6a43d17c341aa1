package net.quaritor.ixlavex.ipc.controllers

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import app.ipc.IpcClient
import net.quaritor.ixlavex.error.exceptions.InvalidPackageName
import net.quaritor.ixlavex.ipc.interfaces.Ipc
import net.quaritor.ixlavex.ipc.interfaces.IpcService
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.Socket
import net.quaritor.ixlavex.ipc.services.ConnectionService
import packageinfo.ServiceResolver
import ixlavex.schema.SchemaProcessor

object IxlaVex {
    const val XTS_CONNECTED = "soti.ixlavex.ipc.conn.CONNECTED"
    const val XTS_DISCONNECTED = "soti.ixlavex.ipc.conn.DISCONNECTED"
    const val PACKAGE_NAME = "PACKAGE_NAME"
    val activeSessions: Map<String, Consumer>
        get() = ConnectionService.consumers
    val socketVersionName: String
        get() = "2024.0.1.36"

    /**
     * connect() -  To Request XTremeSocket Service to Connect
     *
     * @param context Host context
     * @param socketPackageName The Socket you wish to connect to (it must have xtremesocket shipped on board)
     * @param xtsListener User defined service which listens to socket service calls
     * @return whether binding to the socket's service succeeded
     */
    private fun connect(
        context: Context,
        socketPackageName: String,
        xtsListener: IpcService
    ): Boolean {
        // Binding to one's own package is refused before any client is built.
        if (socketPackageName == context.packageName) throw InvalidPackageName()
        val ipc = IpcClient()
        ipc.packageName = context.packageName

        return ipc.connection.apply {
            this.context = context.applicationContext
            servicePackage = socketPackageName
            service = xtsListener
            this.ipc = ipc
        }.let {
            // The service class name is fixed, so the target package must ship ConnectionService
            // under this exact name.
            val intent = Intent().setClassName(it.servicePackage!!, "net.quaritor.ixlavex.ipc.services.ConnectionService")
            it.context!!.bindService(
                intent, it.listener, Context.BIND_AUTO_CREATE
            )
        }
    }

    private fun getResolveInfo(context: Context): List<ResolveInfo> {
        val intent = Intent("net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY")
        return ServiceResolver(context).queryServices(intent)
    }

    /**
     * connect - To Request XTremeSocket Service to Connect
     *
     * @param context Host context
     * @param to The Socket you wish to connect to (it must have xtremesocket shipped on board)
     * @return Ipc instance, or null when binding fails
     */
    @Throws(InvalidPackageName::class)
    suspend fun connect(context: Context, to: String): Ipc? {
        // Connecting to one's own package is rejected, matching the private overload.
        if (to == context.packageName) throw InvalidPackageName()
        return IpcClient().connect(context, to)
    }

    fun discover(context: Context): Map<String, Socket> {
        val resolveInfo: List<ResolveInfo> = getResolveInfo(context)
        // The initial capacity is at least 16, even for few or no results.
        val socketMap = buildMap(resolveInfo.size.coerceAtLeast(16)) {
            resolveInfo.forEach {
                // When two services share a package, the later entry replaces the earlier one.
                with(it.serviceInfo) {
                    val socketHost =
                        SchemaProcessor.readHost(context, applicationInfo.metaData)
                    val socketType = SchemaProcessor.readType(context, applicationInfo.metaData)
                    put(
                        packageName, Socket(
                            packageName,
                            socketHost,
                            socketType
                        )
                    )
                }
            }
        }
        // This app's own socket is removed so callers never discover themselves.
        return socketMap - context.packageName
    }

    fun discover(context: Context, socketHost: String, socketType: String): Map<String, Socket> {
        val resolveInfo = getResolveInfo(context)
        // The initial capacity is at least 16, even for few or no results.
        val socketMap = buildMap(resolveInfo.size.coerceAtLeast(16)) {
            resolveInfo.forEach {
                with(it.serviceInfo) {
                    // Both host and type must match exactly; the returned Socket uses the
                    // requested values, not the values read from metadata.
                    if (SchemaProcessor.readHost(context, applicationInfo.metaData) == socketHost &&
                        SchemaProcessor.readType(context, applicationInfo.metaData) == socketType)
                        put(packageName, Socket(packageName, socketHost, socketType))
                    // non-matching entries go under this app's own package name, which is removed below
                    else put(context.packageName, Socket(context.packageName, null, null))
                }
            }
        }
        return socketMap - context.packageName
    }
}
