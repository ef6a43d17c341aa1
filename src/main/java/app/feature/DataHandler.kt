/*
 * Pairs a request handler with the configured JSON schema and a ResponseValidator over that same
 * handler.
 */
package app.feature

import app.welvolin.RequestHandler
import config.AppConfig
import ixlavex.build.SchemaValidator

class DataHandler(val dataCollector: RequestHandler) : SchemaValidator() {
    val tag = "XTremeSocket"
    val settings = AppConfig.getInstance().jsonSchema
    val validator = ResponseValidator(dataCollector)
}
