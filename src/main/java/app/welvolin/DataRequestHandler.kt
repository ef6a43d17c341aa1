/*
 * Builds a handler from an id and a request by copying the id, registered consumer, key and
 * arguments into the base fields, then returns the configured feature's data, using the base
 * class's pass-through checks.
 */
package app.welvolin

import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.services.ConnectionService
import net.quaritor.ixlavex.transform.interfaces.IType

class DataRequestHandler: RequestHandler {

    constructor(uniqueId: String, request: Request) {
        this.uniqueId = uniqueId
        this.consumer = ConnectionService.consumers[uniqueId]
        this.key = request.key
        this.inputArgs = request.inputArgs
        this.request = request
    }

    override fun getData(): IType {
        return appConfig.feature.getData(request)
    }
}
