/*
 * Runs one incoming request as a function object. It picks a handler by key and validation
 * setting, validates the request, fetches and stores the data, and finishes it, returning the
 * shared output string. A failed request check throws the handler's error; exceptions from getData
 * or finish reach the caller.
 */
package connection

import app.welvolin.DataRequestHandler
import app.welvolin.FeatureRequest
import app.welvolin.FeatureRequestHandler
import app.welvolin.RequestHandler
import config.AppConfig
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.services.ConnectionService

class RequestInvoker(
    private val connectionService: ConnectionService,
    private val uniqueId: String,
    private val request: Request
) : () -> Any {
    override fun invoke(): Any {

        // Keys prefixed with "$" get their own handler
        val requestHandler: RequestHandler =
            if (request.key.startsWith("\$"))
                FeatureRequest(uniqueId, request)
            else {
                // When validation is enabled, non-"$" keys go to FeatureRequestHandler, which also
                // validates the response against a schema.
                if (AppConfig.getInstance().validationEnabled) {
                    // These fields are assigned after construction, so the ResponseValidator built
                    // in FeatureRequestHandler receives the handler before they are set.
                    FeatureRequestHandler().also {
                        it.uniqueId = uniqueId
                        it.consumer = ConnectionService.consumers[uniqueId]
                        it.key = request.key
                        it.inputArgs = request.inputArgs
                        it.request = request
                    }
                } else DataRequestHandler(uniqueId, request)
            }

        if (!requestHandler.validateRequest())
            throw requestHandler.error!!

        // finish reads data, so it must be stored before finish runs.
        requestHandler.data = requestHandler.getData()
        requestHandler.finish()
        return requestHandler.outputToShare
    }
}
