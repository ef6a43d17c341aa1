package net.quaritor.ixlavex.ipc.services

import app.feature.FeatureToggle
import config.AppConfig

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
            // This snapshot is taken before setSubscription so the old and new sets can be diffed.
            val subscriptionsOld = ConnectionService.getSubscriptions()
            val listNew = list.filter { f ->
                AppConfig.getInstance().jsonSchema.keys().asSequence().toMutableList().contains(f)
            }
            ConnectionService.consumers[uniqueId]?.subscription = listNew.toMutableList()
            val subscriptionsNew = ConnectionService.getSubscriptions()

            // Features no consumer subscribes to any more are switched off, e.g. old [a, b] and
            // new [b] disables only a.
            val deactivate =
                subscriptionsOld.filterNot { o -> subscriptionsNew.contains(o) }
            for (name in deactivate) {
                FeatureToggle.setFeatureEnabled(name, false)
            }
            // Only names absent from featureNames are enabled, so a feature already on is not
            // enabled again.
            val activate =
                subscriptionsNew.filterNot { o -> AppConfig.getInstance().featureNames.contains(o) }
            for (name in activate) {
                FeatureToggle.setFeatureEnabled(name, true)
            }

            // featureNames is written last, because the activate step above compares against its
            // previous value.
            AppConfig.getInstance().featureNames = subscriptionsNew
        }
    }
}
