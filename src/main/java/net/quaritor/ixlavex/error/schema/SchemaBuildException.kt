package net.quaritor.ixlavex.error.schema

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.SchemaException

/**
 * SchemaBuildException is used define generic exception for schema build stage
 * error status is SCHEMA_BUILD
 *
 * @param message message to be displayed
 */
open class SchemaBuildException (message: String, errorCode: XTSStatus = XTSStatus.SCHEMA_BUILD) :
    SchemaException(message, errorCode)
