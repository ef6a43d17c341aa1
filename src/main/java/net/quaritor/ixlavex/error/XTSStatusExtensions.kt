@file:JvmName("XTSStatusKt")

package net.quaritor.ixlavex.error

/**
 *  extension  function for Integer
 *  to check whether the error code is the given status or one of its sub error codes
 */
fun Int.isOf(error: XTSStatus): Boolean {
    var errorCode = this
    // do-while compares the raw value once, so zero or negative codes still match exactly.
    do {
        if (errorCode == error.code) {
            return true
        }
        // For example 0x0102 becomes 0x01, which then matches the parent status.
        errorCode = errorCode shr 8 // Remove sub error code
    } while (errorCode > 0)
    return false
}
