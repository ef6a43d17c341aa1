/*
 * Cleans up after a consumer's binder dies: binderDied unlinks this recipient, removes the
 * consumer from ConnectionService.consumers and broadcasts XTS_DISCONNECTED with its package name.
 */
package net.quaritor.ixlavex.ipc.services

import android.os.IBinder
import java.util.NoSuchElementException
import net.quaritor.ixlavex.ipc.controllers.IxlaVex
import net.quaritor.ixlavex.ipc.model.Consumer

class ConsumerDeathRecipient(val consumer: Consumer) : IBinder.DeathRecipient {
    val tag = "XTremeSocket"

    override fun binderDied() {
        try {
            consumer.iBinder.unlinkToDeath(this, 0)
        } catch (e: NoSuchElementException) {
            // Recipient was not linked; nothing to unlink
        }

        val packageName = consumer.packageName
        // The map is keyed by package name here; a consumer stored under another key stays.
        ConnectionService.consumers.remove(packageName)
        ConnectionService.broadcast(IxlaVex.XTS_DISCONNECTED, packageName)
    }
}
