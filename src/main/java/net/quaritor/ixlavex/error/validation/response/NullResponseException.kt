/*
 * Response error raised when a key returned null instead of the expected type.
 */
package net.quaritor.ixlavex.error.validation.response

import net.quaritor.ixlavex.error.XTSStatus

class NullResponseException(key: String, returnType: String) : ResponseException(
    "$key : Expected type is $returnType but got null",
    XTSStatus.NULL_RESPONSE
)
