/*
 * Request error raised when the arguments for a key are invalid.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

class InvalidArgumentException(key: String) :
    RequestException("arguments for $key are invalid", XTSStatus.INVALID_ARGUMENT)
