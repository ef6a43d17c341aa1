/*
 * Base response-validation error: a ValidationException whose status defaults to
 * XTSStatus.RESPONSE unless given.
 */
package net.quaritor.ixlavex.error.validation.response

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.ValidationException

open class ResponseException(message: String?, errorCode: XTSStatus = XTSStatus.RESPONSE) :
    ValidationException(message, errorCode)
