/*
 * Response error raised when a key's response has another type than expected, naming both types.
 */
package net.quaritor.ixlavex.error.validation.response

import net.quaritor.ixlavex.error.XTSStatus

class TypeMismatchException(key: String, expected: String, actual: String) :
    ResponseException(
        "response for $key is invalid: expected $expected but got $actual!",
        XTSStatus.TYPE_MISMATCH
    )
