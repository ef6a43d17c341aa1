package net.quaritor.ixlavex.error.schema.build

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.schema.SchemaBuildException

/**
 * DuplicateElementException defines exception for duplicate element
 * error status is DUPLICATE_ELEMENT
 *
 * @param duplicates repeated list
 */

class DuplicateElementException(duplicates: String) : SchemaBuildException(
    "Repeated elements found in the advertised features list : $duplicates",
    XTSStatus.DUPLICATE_ELEMENT
)
