package net.quaritor.ixlavex.error

/**
 * Status codes of the responses and exceptions. A sub-status's code is its parent's code shifted
 * left 8 bits plus its own number, so `Int.isOf(parent)` holds for it; the parents follow the
 * exception classes, with FAILURE (XTSException) at the root.
 */
enum class XTSStatus(val code: Int) {
    SUCCESS(0x00),
    FAILURE(0x01),
    UNKNOWN(0x0101),
    INVALID_PACKAGE(0x0102),
    BUILD(0x0103),
    METADATA_NOT_FOUND(0x010301),
    SCHEMA(0x0104),
    INVALID_RETURN_TYPE(0x010401),
    MISSING_SCHEMA(0x010402),
    SCHEMA_READ(0x010403),
    SCHEMA_BUILD(0x010404),
    /**
     * For example DUPLICATE_ELEMENT 0x01040401 is SCHEMA_BUILD 0x010404 shifted 8 bits plus 0x01.
     * SCHEMA_BUILD in turn is SCHEMA 0x0104 shifted 8 bits plus 0x04.
     */
    DUPLICATE_ELEMENT(0x01040401),
    SCHEMA_ARGS(0x01040402),
    VALIDATION(0x0105),
    REQUEST(0x010501),
    INVALID_ARGUMENT(0x01050101),
    INVALID_CONSUMER(0x01050102),
    INVALID_FEATURE(0x01050103),
    INVALID_JSONPATH(0x01050104),
    NOT_POLLING(0x01050105),
    NOT_SUBSCRIBED(0x01050106),
    RESPONSE(0x010502),
    KEY_NOT_FOUND(0x01050201),
    NULL_RESPONSE(0x01050202),
    TYPE_MISMATCH(0x01050203);

    companion object {
        /** The status of code; a code that no status has gives UNKNOWN. */
        fun getStatusCode(code: Int): XTSStatus = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
