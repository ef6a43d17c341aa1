/*
 * Base for event-driven features: its default getData returns an XTSType wrapping null, and
 * subclasses must supply startEvent and stopEvent.
 */
package net.quaritor.ixlavex.transform.interfaces

import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.transform.models.XTSType

/**
 * Event based feature.
 */
abstract class EventFeature : IFeature {
    private val TAG = "XTremeSocket"

    /**
     * {@inheritDoc}
     */
    override fun getData(request: Request): IType {
        // Not yet implemented
        return XTSType(null)
    }
}
