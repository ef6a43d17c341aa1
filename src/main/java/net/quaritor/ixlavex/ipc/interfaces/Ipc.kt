/*
 * Client-side calls over one IPC link: subscribing, reading info, batched data requests, init and
 * schema. Each returns an XTSResponse or null, alongside event receiver registration and
 * disconnection.
 */
package net.quaritor.ixlavex.ipc.interfaces

import net.quaritor.ixlavex.ipc.IResponse
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import org.json.JSONObject

interface Ipc {
    fun subscribe(values: List<String>): XTSResponse?

    fun getInfo(attributes: List<Request> = listOf()): XTSResponse?

    fun requestData(requests: List<Request>): Map<String, XTSResponse>?

    fun init(parameters: JSONObject): XTSResponse?

    fun getSchema(): XTSResponse?

    fun registerEventReceiver(iResponse: IResponse): Boolean

    fun unregisterEventReceiver()

    fun disconnect(): Boolean

    fun disconnect(ipcService: IpcService)

    val socketVersion: String

    val isValidationEnabled: Boolean
}
