package net.quaritor.ixlavex.error.schema

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.SchemaException

/**
 * MissingSchemaException defines exception for a missing schema
 * error status is MISSING_SCHEMA
 *
 */
class MissingSchemaException :
    SchemaException("schema is missing", XTSStatus.MISSING_SCHEMA)
