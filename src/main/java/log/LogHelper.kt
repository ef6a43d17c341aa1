package log

/**
 * Both methods ignore their arguments, so callers may pass any text.
 */
object LogHelper {

    fun logDebug(tag: String, string: String) {
        // Debug logging is disabled; the message is discarded
    }

    fun logInfo(tag: String, string: String) {
        // Info logging is disabled; the message is discarded
    }
}
