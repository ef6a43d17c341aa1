package log

/**
 * All methods ignore their arguments, so callers may pass any text.
 */
object LogHelper {

    @JvmStatic
    fun logDebug(tag: String, string: String) {
        // Debug logging is disabled; the message is discarded
    }

    fun logInfo(tag: String, string: String) {
        // Info logging is disabled; the message is discarded
    }

    fun log(tag: String, string: String) {
        // Logging is disabled; the message is discarded
    }
}
