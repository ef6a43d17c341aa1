/*
 * Response error raised when an expected sub-key is missing from a key's response.
 */
package net.quaritor.ixlavex.error.validation.response

import net.quaritor.ixlavex.error.XTSStatus

class KeyNotFoundException(key: String, subKey: String) : ResponseException(
    "response for $key is invalid: key '$subKey' not found in response",
    XTSStatus.KEY_NOT_FOUND
)
