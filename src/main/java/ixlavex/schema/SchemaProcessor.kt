/*
 * Collects build inputs into the shared AppConfig singleton: schema version, feature list, socket
 * metadata from the manifest and a feature callback. Each process call sets one field of app.
 * validateBuild then checks that version, features and socketInfo are present, so it belongs after
 * processVersion, processDataList and processMetadata. Numbered schema files in the no-backup
 * directory, matched by SchemaValidator.fileRegex, block version downgrades, and
 * removeOldSchemaFiles prunes them.
 */
package ixlavex.schema

import android.content.Context
import android.os.Bundle
import app.storage.FileStore
import app.storage.PackageLookup
import app.storage.getVersionName
import config.AppConfig
import ixlavex.build.SchemaValidator
import net.quaritor.ixlavex.R
import net.quaritor.ixlavex.error.build.MetadataNotFoundException
import net.quaritor.ixlavex.error.exceptions.SchemaException
import net.quaritor.ixlavex.error.schema.build.DuplicateElementException
import net.quaritor.ixlavex.transform.interfaces.IFeature
import net.quaritor.ixlavex.transform.models.Feature

abstract class SchemaProcessor(private val context: Context) {

    /**
     * The context is written onto the singleton, so every instance shares and overwrites the same
     * AppConfig.
     */
    private val app = AppConfig.getInstance().also {
        it.context = context
    }

    val TAG = "XTremeSocket"


    /**
     * forEach is inline, so the return false leaves the whole method as soon as any file number
     * exceeds version. For example, with files 3 and 5, version 4 fails and versions 5 and 6 pass.
     * A null listing counts as no files.
     */
    private fun isVersionUpgraded(version: Int): Boolean {

        val files = FileStore(context).getNoBackupDir().listFiles()

        files?.forEach { file ->
            SchemaValidator.fileRegex.find(file.name)?.let { result->
                if (result.groupValues[1].toInt() > version) {
                    return false
                }
            }
        }

        return true
    }


    // feature names that occur more than once
    private fun getDuplicates(list: List<Feature>) =
        list.groupingBy { it.name }.eachCount().filter { it.value > 1 }.keys

    companion object {

        private const val dot = "."

        private const val colon = ":"

        fun readHost(context: Context, bundle: Bundle?): String? {
            return bundle?.getString(context.resources.getString(R.string.host))
        }

        fun readType(context: Context, bundle: Bundle?): String? {
            return bundle?.getString(context.resources.getString(R.string.type))
        }

    }

    private fun getMetadataBundle(): Bundle?{
        return PackageLookup(context).getApplicationInfo(context.packageName).metaData
    }

    /**
     * Zero or negative versions are rejected as uninitialized, and a version below a stored file's
     * number is rejected as a failed update.
     */
    fun processVersion(version: Int) = when{
        version > 0 -> {
            when {
                isVersionUpgraded(version) -> {
                    app.schemaVersion = version
                }
                else -> {
                    throw SchemaException(context.getString(R.string.error_version_update))
                }
            }
        }
        else -> {
            throw SchemaException(context.getString(R.string.error_version_not_initialized))
        }

    }

    fun processDataList(dataList: List<Feature>) {


        val duplicateKeys = getDuplicates(dataList)

        // Any repeated name rejects the whole list. For example, names a, b, a throw with [a], so
        // distinctBy below only ever sees unique names.
        if (duplicateKeys.isNotEmpty()) {
            throw DuplicateElementException(
                duplicateKeys.toString()
            )
        } else {
            //the duplicates are removed
            app.features = dataList.distinctBy { it.name }
        }
    }

    fun disableValidation() {
        app.validationEnabled = false
    }

    fun processMetadata(){

        val bundle = getMetadataBundle()

        // socketInfo becomes host + "." + type + ":" + the version name, for example h.t:1.0. If
        // the host is present but the type is missing, socketInfo already holds the host when
        // MetadataNotFoundException is thrown.
        readHost(context, bundle)
            ?.let { host ->
                app.socketInfo = host
                readType(context, bundle)?.let { type ->
                    app.socketInfo += dot + type + colon + context.getVersionName()
                }
                    ?: throw MetadataNotFoundException(
                        context.resources.getString(R.string.type)
                    )
            } ?:
        throw MetadataNotFoundException(
            context.resources.getString(R.string.host)
        )


    }

    fun processCallback(iFeature: IFeature) {
        app.feature = iFeature
    }

    /**
     * The checks run in order, so only the first missing input is reported; the result is true
     * once all three are set.
     */
    fun validateBuild()  = when {
            app.schemaVersion == 0 -> {
                throw SchemaException(context.getString(R.string.error_version_not_initialized))
            }
            app.features.isEmpty() -> {
                throw SchemaException(context.getString(R.string.error_features_not_advertised))
            }
            app.socketInfo == null -> {
                throw MetadataNotFoundException(context.getString(R.string.meta_data_not_initialized))
            }
            else -> {
                true
            }
        }


    /**
     * Deletes only files numbered below the current schemaVersion; the current file and any higher
     * one stay. A failed delete is ignored.
     */
    fun removeOldSchemaFiles() {


        val files = FileStore(context).getNoBackupDir().listFiles()

        files?.forEach { file ->

            SchemaValidator.fileRegex.find(file.name)?.let { result->
                if (result.groupValues[1].toInt() < app.schemaVersion) {
                    if (!file.delete()){
                        //can't delete
                    }
                }
            }

        }

    }

}
