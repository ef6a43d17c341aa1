package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

/**
 * SchemaException defines generic exception for schema
 * error status is SCHEMA
 *
 * @param message message to be displayed
 */
open class SchemaException(message: String?, errorCode: XTSStatus = XTSStatus.SCHEMA) :
    XTSException(message, errorCode)
