package ixlavex.schema

import android.content.Context
import config.AppConfig
import ixlavex.build.SchemaBuilder

/**
 * Builds the socket: the socket app calls processVersion, processDataList, processMetadata,
 * processCallback, and disableValidation if it wants, then build().
 */
class SocketBuilder(context: Context) : SchemaProcessor(context) {

    /** Checks the settings, builds or loads the schema, then removes older schema files. */
    fun build() {
        // A validateBuild failure throws before any schema is written. Older files are removed
        // only after prepareSchema returns.
        validateBuild()
        SchemaBuilder.prepareSchema(AppConfig.getInstance())
        removeOldSchemaFiles()
    }
}
