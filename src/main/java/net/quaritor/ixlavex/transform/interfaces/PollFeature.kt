package net.quaritor.ixlavex.transform.interfaces

/**
 * Poll based feature.
 */
abstract class PollFeature : IFeature {

    private val TAG = "XTremeSocket"

    /**
     * {@inheritDoc}
     */
    override fun startEvent(feature: String) {
        // Not yet implemented
    }

    /**
     * {@inheritDoc}
     */
    override fun stopEvent(feature: String) {
        // Not yet implemented
    }
}
