/*
 * Loads the JSON schema file for the configured schema version from the app's no-backup files
 * directory and returns it as a JSONObject. A missing file raises MissingSchemaException, and an
 * unreadable (null) or empty file raises SchemaReadError. Malformed content makes the JSONObject
 * constructor throw JSONException.
 */
package app.welvolin

import app.storage.FileStore
import net.quaritor.ixlavex.error.schema.MissingSchemaException
import net.quaritor.ixlavex.error.schema.SchemaReadError
import net.quaritor.ixlavex.transform.interfaces.IType
import net.quaritor.ixlavex.transform.models.XTSType
import org.json.JSONObject
import java.io.File
import ixlavex.build.SchemaValidator

class SchemaRequestHandler : RequestHandler() {
    override fun getData(): IType {
        // The schema file name depends on the current schemaVersion.
        val fileName = SchemaValidator.FileNames.fileName(appConfig.schemaVersion)
        val appPath = appConfig.context.noBackupFilesDir

        return if (File(appPath, fileName).exists()) {
            val content = FileStore(appConfig.context).readFile(fileName) ?: throw SchemaReadError()
            if (content.isEmpty()) throw SchemaReadError()
            XTSType<JSONObject>(JSONObject(content))

        } else {
            throw MissingSchemaException()

        }
    }

}
