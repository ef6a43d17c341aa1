package net.quaritor.ixlavex.ipc.services

/**
 * Task to unregister the consumer's callback.
 */
class CallbackUnregisterTask(private val service: ConnectionService, private val uniqueId: String) :
    () -> Unit {
    override fun invoke() {
        // Only the callback is cleared; the consumer entry stays in the map.
        ConnectionService.consumers[uniqueId]?.iResponse = null
    }
}
