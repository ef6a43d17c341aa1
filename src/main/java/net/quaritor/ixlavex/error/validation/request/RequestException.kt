/*
 * Base request-validation error: a ValidationException whose status defaults to XTSStatus.REQUEST
 * unless given.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.ValidationException

open class RequestException(message: String?, errorCode: XTSStatus = XTSStatus.REQUEST) :
    ValidationException(message, errorCode)
