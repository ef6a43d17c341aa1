package app.feature;

import org.json.JSONObject;

import ixlavex.build.SchemaValidator;
import config.AppConfig;
import log.LogHelper;

/**
 * Starts or stops the event of a feature when a valid schema is found for it.
 * @see #setFeatureEnabled(String, boolean)
 */
public final class FeatureToggle extends SchemaValidator {
    public static int count;

    /**
     * Starts the feature's event when toEnable is set, stops it otherwise.
     *
     * @param feature
     * @param toEnable
     */
    public static void setFeatureEnabled(String feature, boolean toEnable) {
        LogHelper.logDebug("XTremeSocket", "initFeature: " + feature + " start " + toEnable);

        // A feature with no entry in the config's JSON schema is left as it is: it is neither
        // started nor stopped.
        JSONObject json = SchemaValidator.getJsonObject(feature, AppConfig.InstanceProvider.getInstance().getJsonSchema());
        if(json == null) {
            return;
        }

        // A schema that fails validation also leaves the feature untouched, so toEnable only takes
        // effect once the schema checks out.
        if(SchemaValidator.isValid(json)) {
            if(toEnable)
                AppConfig.InstanceProvider.getInstance().getFeature().startEvent(feature);
            else
                AppConfig.InstanceProvider.getInstance().getFeature().stopEvent(feature);
        }
    }
}
