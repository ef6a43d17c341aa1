package ixlavex.build

import config.AppConfig
import net.quaritor.ixlavex.error.schema.InvalidReturnTypeException
import net.quaritor.ixlavex.error.schema.build.SchemaArgsException
import net.quaritor.ixlavex.transform.enums.FeatureType
import net.quaritor.ixlavex.transform.enums.ReturnType
import net.quaritor.ixlavex.transform.models.Feature
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the schema and reads it. The schema is one JSONObject keyed by feature name; each entry
 * holds "featureType", "returnType", "arguments" (name to primitive type name), "item" (the
 * element entry of an ARRAY) and "reference" (field name to entry, of an OBJECT).
 */
open class SchemaValidator {

    object FileNames {
        const val prefix = "xtsSchema_v"
        const val suffix = ".json"

        /**
         * For example fileName(3) gives "xtsSchema_v3.json", which fileRegex matches with group 1
         * being "3".
         */
        fun fileName(count: Int) = prefix + count + suffix
    }

    // Called statically, from Java too (FeatureToggle)
    companion object {
        private const val FEATURE_TYPE = "featureType"
        private const val RETURN_TYPE = "returnType"
        private const val ARGUMENTS = "arguments"
        private const val ITEM = "item"
        private const val REFERENCE = "reference"

        /** Matches the names that FileNames.fileName gives; group 1 is the version. */
        val fileRegex = Regex("^" + Regex.escape(FileNames.prefix) + "(\\d+)" + Regex.escape(FileNames.suffix) + "$")

        /** The entry of key, or null when the schema has none. */
        @JvmStatic
        fun getJsonObject(key: String, settings: JSONObject): JSONObject? = settings.optJSONObject(key)

        fun hasKey(key: String, json: JSONObject) = json.has(key)

        /**
         * Unlike getItemDetails and getReferenceDetails, this never throws when the key is absent.
         */
        fun getTypeName(entry: JSONObject): String = entry.optString(RETURN_TYPE)

        /**
         * getJSONObject throws JSONException when item is absent or is not an object, so call it
         * only for an entry that has one.
         */
        fun getItemDetails(entry: JSONObject): JSONObject = entry.getJSONObject(ITEM)

        fun getReferenceDetails(entry: JSONObject): JSONObject = entry.getJSONObject(REFERENCE)

        /**
         * The match is exact and case-sensitive on the enum name. Any other text gives UNDEFINED.
         */
        fun getReturnType(name: String): ReturnType =
            ReturnType.values().firstOrNull { it.name == name } ?: ReturnType.UNDEFINED

        /**
         * Only these boxed types match. A Float, JSONObject.NULL or null gives UNDEFINED. For
         * example 3.5 gives DOUBLE and 80 gives INTEGER.
         */
        fun getReturnType(value: Any?): ReturnType = when (value) {
            is String -> ReturnType.STRING
            is Int -> ReturnType.INTEGER
            is Long -> ReturnType.LONG
            is Boolean -> ReturnType.BOOLEAN
            is Double -> ReturnType.DOUBLE
            is JSONArray -> ReturnType.ARRAY
            is JSONObject -> ReturnType.OBJECT
            else -> ReturnType.UNDEFINED
        }

        fun isNonPrimitive(type: ReturnType) = isArrayType(type) || isObjectType(type)

        fun isArrayType(type: ReturnType) = type == ReturnType.ARRAY

        fun isObjectType(type: ReturnType) = type == ReturnType.OBJECT

        /** The entry names a known featureType and a defined return type. */
        @JvmStatic
        fun isValid(entry: JSONObject) =
            FeatureType.values().any { it.name == entry.optString(FEATURE_TYPE) } &&
                    getReturnType(getTypeName(entry)) != ReturnType.UNDEFINED

        /**
         * put replaces an earlier entry of the same name, so a repeated feature keeps only its
         * last definition here.
         */
        fun buildSchema(features: List<Feature>): JSONObject = JSONObject().apply {
            features.forEach { put(it.name, entryOf(it)) }
        }

        private fun entryOf(feature: Feature): JSONObject {
            // entryOf recurses into item and reference, so an UNDEFINED type at any depth fails
            // the whole build.
            if (feature.returnType == ReturnType.UNDEFINED) throw InvalidReturnTypeException()
            val arguments = JSONObject()
            feature.arguments.forEach { (name, type) ->
                if (isNonPrimitive(type)) throw SchemaArgsException(type.name)
                arguments.put(name, type.name)
            }
            return JSONObject().apply {
                put(FEATURE_TYPE, feature.featureType.name)
                put(RETURN_TYPE, feature.returnType.name)
                put(ARGUMENTS, arguments)
                // item is written whatever the return type. reference is written only for OBJECT,
                // so a non-OBJECT feature's reference list is dropped.
                feature.item?.let { put(ITEM, entryOf(it)) }
                if (isObjectType(feature.returnType))
                    put(REFERENCE, buildSchema(feature.reference))
            }
        }

        /** The same number in every process for the same features: the built schema's text hash. */
        fun hashOf(features: List<Feature>): Int = buildSchema(features).toString().hashCode()

        /** The socket's settings as AppConfig holds them, with the schema's hash. */
        fun getXtsConfig(hash: Int): JSONObject = with(AppConfig.getInstance()) {
            JSONObject()
                .put("socketInfo", socketInfo)
                .put("schemaVersion", schemaVersion)
                .put("validation", validationEnabled)
                .put("features", JSONArray(features.map { it.name }))
                .put("schemaHash", hash)
        }
    }
}
