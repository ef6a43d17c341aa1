package log

/**
 * All methods ignore their arguments, so callers may pass any text.
 */
object LogHelper {

    @JvmStatic
    fun logDebug(tag: String, message: String) {
        // Debug logging is disabled; the message is discarded
    }

    fun logInfo(tag: String, message: String) {
        // Info logging is disabled; the message is discarded
    }

    fun log(tag: String, message: String) {
        // Logging is disabled; the message is discarded
    }
}
