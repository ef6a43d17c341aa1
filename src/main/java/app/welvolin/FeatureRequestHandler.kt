/*
 * Fetches feature data for a request and checks it through a ResponseValidator built around this
 * handler. validateResponse looks up a schema for the validator's collected key; if none exists,
 * it records an InvalidFeatureException on the collector and fails. Otherwise it passes the
 * unwrapped value and key to processOutputType.
 */
package app.welvolin

import app.feature.ResponseValidator
import net.quaritor.ixlavex.error.validation.request.InvalidFeatureException
import net.quaritor.ixlavex.transform.interfaces.IType
import net.quaritor.ixlavex.transform.models.XTSType
import ixlavex.build.SchemaValidator

class FeatureRequestHandler : RequestHandler() {

    val validator: ResponseValidator = ResponseValidator(this)

    override fun getData(): IType {
        return appConfig.feature.getData(request)
    }

    override fun validateRequest(): Boolean {
        return validator.validateDataRequest()
    }

    override fun validateResponse(): Boolean {
        val settings = validator.settings
        val dataCollector = validator.dataCollector
        // No schema for the requested key means the feature is unknown
        val schema = SchemaValidator.getJsonObject(dataCollector.key, settings)
            ?: run {
                dataCollector.error = InvalidFeatureException(dataCollector.key)
                return false
            }

        // The cast throws ClassCastException if the collected data is any IType other than
        // XTSType.
        return validator.processOutputType(schema, (dataCollector.data as XTSType<*>).get(), dataCollector.key)
    }
}
