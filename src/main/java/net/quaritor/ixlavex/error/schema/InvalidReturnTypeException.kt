package net.quaritor.ixlavex.error.schema

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.SchemaException

/**
 *  InvalidReturnTypeException defines invalid return exception
 * error status is INVALID_RETURN_TYPE
 *
 */

class InvalidReturnTypeException : SchemaException(
    "return type cannot be undefined",
    XTSStatus.INVALID_RETURN_TYPE
)
