package net.quaritor.ixlavex.ipc.services

import application.XTSApplication
import subscription.SubscriptionManager

/**
 * Updates the consumer's subscription list.
 */
class SubscriptionUpdateTask(
    private val service: ConnectionService,
    private val list: List<String>,
    private val uniqueId: String
) : () -> Unit {
    override fun invoke() {
        if (list.isEmpty()) {
            // Clear
            ConnectionService.consumers[uniqueId]?.removeSubscription()
        } else {
            // The schema keys are re-read for each entry, so a name missing from the schema is
            // dropped here and never stored or enabled.
            val id = uniqueId
            // This snapshot is taken before setSubscription so the old and new sets can be diffed.
            val subscriptionsOld = ConnectionService.subscriptions
            val listNew = list.filter { f ->
                XTSApplication.getInstance().jsonSchema.keys().asSequence().toMutableList().contains(f)
            }
            ConnectionService.consumers[id]?.setSubscription(listNew)
            val subscriptionsNew = ConnectionService.subscriptions

            // Features no consumer subscribes to any more are switched off, e.g. old [a, b] and
            // new [b] disables only a.
            val deactivate =
                subscriptionsOld.filterNot { o -> subscriptionsNew.contains(o) }
            for (name in deactivate) {
                SubscriptionManager.setFeatureEnabled(name, false)
            }
            // Only names absent from featureNames are enabled, so a feature already on is not
            // enabled again.
            val activate =
                subscriptionsNew.filterNot { o -> XTSApplication.getInstance().featureNames.contains(o) }
            for (name in activate) {
                SubscriptionManager.setFeatureEnabled(name, true)
            }

            // featureNames is written last, because the activate step above compares against its
            // previous value.
            XTSApplication.getInstance().featureNames = subscriptionsNew
        }
    }
}
