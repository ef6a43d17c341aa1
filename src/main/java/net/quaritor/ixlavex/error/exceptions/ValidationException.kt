package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

/**
 * ValidationException defines generic exception for xts validation
 * error status is XTSValidation error
 *
 * @param message message to be displayed
 */
open class ValidationException(message: String?, errorCode: XTSStatus = XTSStatus.VALIDATION) :
    XTSException(message, errorCode) {

}
