/*
 * Prepares the JSON schema held in AppConfig. It hashes the features, writes xtsConfig.json from
 * that hash, and then builds and stores a new schema file for the current schemaVersion or reloads
 * the stored one. PrefsHolder keeps the version and hash under schemaDetails, so a later run can
 * spot features that changed while the version stayed the same. loadSchema and saveSchema use the
 * same versioned file name, so schemaVersion must be set before either is called.
 */
package ixlavex.build

import app.storage.FileStore
import config.AppConfig
import log.LogHelper
import prefs.PrefsHolder
import java.io.File
import net.quaritor.ixlavex.error.exceptions.SchemaException
import org.json.JSONObject

internal object SchemaBuilder : SchemaValidator() {

    @Throws(
        SchemaException::class
    )
    fun prepareSchema(app: AppConfig) {

        // Only the features feed the hash, so a changed feature list under an unchanged version is
        // what the check below catches.
        val schemaHash = hashOf(app.features)

        saveXtsConfig(app, schemaHash)

        val file = File(app.context.noBackupFilesDir, FileNames.fileName(app.schemaVersion))

        // No file for this version means the schema is built, persisted and its hash recorded;
        // otherwise the stored hash must match.
        if (!file.exists()) {
            app.jsonSchema = buildSchema(app.features)
            saveSchema(app)

            val details = JSONObject().apply {
                put("schemaVersion", app.schemaVersion)
                put("schemaHash", schemaHash)
            }
            PrefsHolder.saveString("schemaDetails", details.toString())
        } else {
            val details = PrefsHolder.getString("schemaDetails")?.let { JSONObject(it) } ?: JSONObject()
            // With no stored details an empty JSONObject is used, so the hash reads as the default
            // 0.
            if (details.optInt("schemaHash", 0) != schemaHash) {
                throw SchemaException("schema got updated, but version is not changed")
            } else {
                app.jsonSchema = loadSchema(app)
            }
        }

        LogHelper.log("XTremeSocket", "buildJSON: ${app.jsonSchema}")

    }

    fun loadSchema(app: AppConfig): JSONObject =
        FileStore(app.context).readFile(
            FileNames.fileName(
                app.schemaVersion
            )
        )?.let { s ->
            when {
                // An empty or unreadable file gives an empty JSONObject instead of failing.
                s.isNotEmpty() -> JSONObject(s)
                else -> JSONObject()
            }
        } ?: JSONObject()

    private fun saveXtsConfig(app: AppConfig, schemaHashCode: Int) {
        FileStore(app.context).writeFile(
            "xtsConfig.json",
            getXtsConfig(schemaHashCode).toString()
        ).also { LogHelper.log("XTremeSocket", "saveXtsConfig: $it") }
    }

    fun saveSchema(app: AppConfig) {
        FileStore(app.context).writeFile(
            FileNames.fileName(
                app.schemaVersion
            ), app.jsonSchema.toString()
        ).also { LogHelper.log("XTremeSocket", "saveSchema: $it") }
    }

}
