/*
 * Request error raised when a given JSON path is invalid.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

class InvalidJsonPathException(jsonPath: String) :
    RequestException("Json path $jsonPath is invalid", XTSStatus.INVALID_JSONPATH)
