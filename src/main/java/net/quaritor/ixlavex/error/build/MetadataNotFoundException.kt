package net.quaritor.ixlavex.error.build

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.BuildException

/**
 * MetadataNotFound defines metadata exception
 * error status is METADATA_NOT_FOUND
 *
 * @param key key from manifest
 */
open class MetadataNotFoundException(key: String) : BuildException(
    "Key \"" + key + "\" not found in manifest meta-data",
    XTSStatus.METADATA_NOT_FOUND
)
