/*
 * Pushes feature event data to connected consumers over IPC. onEventData builds and finishes one
 * FeatureRequestHandler, then publishes it asynchronously on ConnectionService.scope.
 * publishEventData reuses that handler for each entry in ConnectionService.consumers and calls
 * deliverData only for consumers subscribed to the key. Delivery failures are handled per consumer
 * and never reach the caller's status.
 */
package net.quaritor.ixlavex.ipc.controllers

import android.os.DeadObjectException
import android.os.RemoteException
import app.welvolin.FeatureRequestHandler
import kotlinx.coroutines.launch
import log.LogHelper
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.ipc.model.XTSResponse
import net.quaritor.ixlavex.ipc.services.ConnectionService
import net.quaritor.ixlavex.transform.interfaces.IType

class Event {
    private val TAG = "XTremeSocket"
    private fun publishEventData(dataCollector: FeatureRequestHandler) {
        for (entry in ConnectionService.consumers) {
            // One handler is reused, and its uniqueId and consumer are overwritten per entry, so
            // deliverData must finish before the next iteration.
            dataCollector.uniqueId = entry.key
            dataCollector.consumer = entry.value
            // A null anywhere in this chain counts as not subscribed, because only an explicit
            // true passes.
            val isEventSubscribed = dataCollector.validator.dataCollector?.consumer
                ?.subscription?.contains(dataCollector.validator.dataCollector?.key) == true
            if (isEventSubscribed) {
                deliverData(dataCollector)
            }
        }
    }

    private fun deliverData(dataCollector: FeatureRequestHandler) {
        ConnectionService.consumers[dataCollector.uniqueId]?.let {
            if (it.iResponse != null) {
                LogHelper.logDebug(TAG, "deliverData: uniqueId: ${dataCollector.uniqueId}")
                try {
                    with(it.iResponse) {
                        this?.onEvent(XTSResponse(dataCollector.key, dataCollector.outputToShare))
                    }
                } catch (de: DeadObjectException) {
                    LogHelper.logDebug(TAG, "deliverData: doe")
                    ConnectionService.consumers[dataCollector.uniqueId]?.let { consumer ->
                        consumer.iResponse = null
                    }
                } catch (re: RemoteException) {
                    // Any other remote error fails this delivery alone; the callback stays.
                    LogHelper.logDebug(TAG, "deliverData: ${re.message}")
                }
            }
        }
    }

    fun onEventData(key: String, data: IType): Int {
        var errorStatus: XTSException?
        try {
            val dataCollector = FeatureRequestHandler()
            dataCollector.key = key
            dataCollector.data = data
            dataCollector.finish()
            // If scope is null, nothing is published, yet the call still reports success. Errors
            // inside the launched coroutine never reach the returned status.
            ConnectionService.scope?.launch {
                publishEventData(dataCollector)
            }
            errorStatus = null
        } catch (e: XTSException) {
            e.printStackTrace()
            errorStatus = e.toXTSException()
        } catch (e: Throwable) {
            e.printStackTrace()
            errorStatus =
                XTSException(e.message, XTSStatus.UNKNOWN, e.javaClass.name)
        }
        return XTSResponse("event",null, errorStatus).status
    }
}
