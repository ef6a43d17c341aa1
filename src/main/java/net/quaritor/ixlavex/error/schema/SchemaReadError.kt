package net.quaritor.ixlavex.error.schema

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.SchemaException

/**
 * SchemaReadError defines exception for schema read
 * error status is SCHEMA_READ
 *
 */

class SchemaReadError : SchemaException("Failed to read schema", XTSStatus.SCHEMA_READ)
