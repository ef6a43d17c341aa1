package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

/**
 * InvalidPackageName exception is used to define when the server package name is same as the
 * client package name
 * error status code is INVALID_PACKAGE
 *
 */
class InvalidPackageName : XTSException(
    "Package name is same as the calling app package name",
    XTSStatus.INVALID_PACKAGE
)
