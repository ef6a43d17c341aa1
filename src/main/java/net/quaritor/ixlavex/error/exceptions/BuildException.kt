package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

/**
 * BuildException is used define generic exception for build stage
 * error status is XTSBuild error code
 *
 * @param message message to be displayed
 */
open class BuildException (message: String?, errorCode: XTSStatus = XTSStatus.BUILD) :
    XTSException(message, errorCode)
