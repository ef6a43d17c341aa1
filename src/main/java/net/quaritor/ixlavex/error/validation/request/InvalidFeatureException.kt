/*
 * Request error raised when a key is absent from the schema.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

class InvalidFeatureException(key: String) :
    RequestException("$key not found in schema", XTSStatus.INVALID_FEATURE)
