/*
 * Runs one request block and wraps its String result, or the error it threw, into an XTSResponse
 * under the given key, so that callers never see an exception.
 */
package app.ipc

import connection.RequestInvoker
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.ipc.model.XTSResponse

object RequestRunner {

    fun execute(key: String, block: RequestInvoker): XTSResponse {
        var result: String? = null
        var returnErr: XTSException? = null

        try {
            // A result that is not a String throws ClassCastException, which the Throwable branch
            // catches.
            result = block.invoke() as String?
        } catch (e: XTSException) {
            e.printStackTrace()
            returnErr = e.toXTSException()
        } catch (t: Throwable) {
            t.printStackTrace()
            // The exception's message and class name are carried with UNKNOWN status.
            returnErr = XTSException(t.message, XTSStatus.UNKNOWN, t.javaClass.name)
        }
        return XTSResponse(key, result, returnErr)
    }
}
