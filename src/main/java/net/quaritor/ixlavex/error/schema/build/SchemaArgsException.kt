package net.quaritor.ixlavex.error.schema.build

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.schema.SchemaBuildException

/**
 * SchemaArgsException defines exception for a type that is not allowed for arguments
 * error status is SCHEMA_ARGS
 *
 * @param error the offending type
 */
class SchemaArgsException (error: String) :
    SchemaBuildException("$error cannot be a return type for arguments", XTSStatus.SCHEMA_ARGS)
