/*
 * Request error raised when a consumer is not subscribed to a key.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

class NotSubscribedException(consumer: String, key: String) : RequestException(
    "$consumer not subscribed to $key",
    XTSStatus.NOT_SUBSCRIBED
)
