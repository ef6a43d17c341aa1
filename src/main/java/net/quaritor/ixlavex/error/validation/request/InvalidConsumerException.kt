/*
 * Request error raised when the given name is not a consumer.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

class InvalidConsumerException(consumer: String) :
    RequestException("$consumer is not a consumer", XTSStatus.INVALID_CONSUMER)
