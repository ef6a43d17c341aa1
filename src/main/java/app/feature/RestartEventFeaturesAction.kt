package app.feature

import config.AppConfig
import net.quaritor.ixlavex.ipc.services.ConnectionService

class RestartEventFeaturesAction(private val featureToggle: FeatureToggle) {
    // re-enables every subscribed event feature and stores their names in the app config
    suspend fun restartEventFeatures(){

        // The subscriptions list is enabled entry by entry and then stored as a whole as the
        // feature names.
        val features = ConnectionService.Registry.getSubscriptions()

        features
            .forEach { feature ->
                FeatureToggle.setFeatureEnabled(feature, true)
            }
        // getInstance creates a missing config instance, so the names are not lost.
        AppConfig.getInstance().featureNames = features
    }
}
