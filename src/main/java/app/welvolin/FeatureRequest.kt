/*
 * Wraps an incoming Request whose key is a JSON Path such as $.feature.items[0], splitting it into
 * the feature name and the remaining path. The constructor fills the inherited RequestHandler
 * state. Only when validation is enabled in AppConfig does it build a DataHandler, and whether
 * that handler exists decides if validateRequest and validateResponse check anything. getData
 * fetches the whole feature's output and narrows it with applyJsonPath when a path follows the
 * feature name. validateResponse walks the schema along the same path segments to find the
 * expected type of the narrowed value.
 */
package app.welvolin

import com.fasterxml.jackson.databind.JsonNode
import com.nfeld.jsonpathkt.JsonPath
import com.nfeld.jsonpathkt.util.JacksonUtil
import app.feature.DataHandler
import config.AppConfig
import net.quaritor.ixlavex.error.validation.request.InvalidFeatureException
import net.quaritor.ixlavex.error.validation.request.InvalidJsonPathException
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.services.ConnectionService
import net.quaritor.ixlavex.transform.interfaces.IType
import net.quaritor.ixlavex.transform.models.XTSType
import org.json.JSONArray
import org.json.JSONObject
import ixlavex.build.SchemaValidator

class FeatureRequest(uniqueId: String, request: Request) : RequestHandler() {

    val featureKey = request.key
    /**
     * For "$.battery.level", group 1 is "battery" and group 2 is ".level". For "$.battery", group
     * 2 is empty. When no "$." followed by a name is found, pathGroups is null, and the key below
     * becomes an empty string.
     */
    val pathGroups = Regex("""\$\.([^.\[]+)(.*)""").find(featureKey)?.groupValues
    /**
     * Left uninitialised when validation is disabled, and both validate methods test that with
     * isInitialized.
     */
    lateinit var dataHandler: DataHandler

    init {
        this.uniqueId = uniqueId
        // Null when the id is not registered, which validateDataRequest then reports as
        // InvalidConsumerException.
        consumer = ConnectionService.consumers[uniqueId]
        key = getFeatureName().orEmpty()
        inputArgs = request.inputArgs
        // The stored request carries only the feature name as key, so the feature returns its
        // whole output and the path is applied afterwards in getData.
        this.request = Request(key, request.inputArgs.toString())
        if (AppConfig.getInstance().validationEnabled)
            dataHandler = DataHandler(this)
    }

    override fun getData(): IType {
        // The output is fetched for the rewritten request, and the cast below requires it to be an
        // XTSType whenever a path remains.
        var outputData = appConfig.feature.getData(request)
        if (pathGroups?.get(2)?.isNotBlank() == true) {
            // if JSON Path is present then apply JSON Path and return the updated value
            outputData = applyJsonPath(outputData as XTSType<*>)
        }
        return outputData
    }

    override fun validateRequest(): Boolean {
        // if not enabled then return to avoid overheads
        return if (this::dataHandler.isInitialized) dataHandler.validator.validateDataRequest() else true
    }

    override fun validateResponse(): Boolean {
        // if not enabled then return to avoid overheads
        if (!this::dataHandler.isInitialized) return true
        dataHandler.let {
            val featureDetails = SchemaValidator.getJsonObject(it.dataCollector.key, it.settings)
            val actOutput = (it.dataCollector.data as XTSType<*>).get()

            // slicing the key to allow support for object and array
            val keys = Regex("""\w+""").findAll(featureKey).map { match -> match.value }.toList()
            // Segments come from \w+, so "$.device.items[0].name" gives device, items, 0 and name.
            // The first segment, the feature itself, is dropped. A numeric segment descends into
            // "item"; otherwise the segment is looked up under "reference".
            var expFeatureDetails: JSONObject? =
                SchemaValidator.getJsonObject(it.dataCollector.key, it.settings)
            for (key in keys.drop(1)) {
                expFeatureDetails = when {
                    key.toIntOrNull() != null && expFeatureDetails?.has("item") == true -> expFeatureDetails?.getJSONObject("item")
                    expFeatureDetails?.has("reference") == true -> expFeatureDetails?.getJSONObject("reference")?.optJSONObject(key)
                    else -> null
                }
                // The walk stops at the first segment the schema cannot resolve, leaving the
                // expected details null.
                if (expFeatureDetails == null) break
            }

            // The checks run in order: unknown feature, then a path the schema does not describe,
            // then a null output, meaning the path matched nothing.
            it.dataCollector.error = when {
                featureDetails == null -> InvalidFeatureException(it.dataCollector.key)
                expFeatureDetails == null -> InvalidFeatureException(featureKey)
                actOutput == null -> InvalidJsonPathException(featureKey)
                else -> null
            }

            // fail, if there is any error
            if (it.dataCollector.error != null) return false

            // validating whether the JSON Path result complies with the JSON Schema
            return it.validator.processOutputType(expFeatureDetails!!, actOutput, featureKey)
        }
    }

    // the feature name is the first segment of the JSON Path key
    fun getFeatureName(): String? = pathGroups?.get(1)

    // Applying JSON Path and returning the updated value
    fun applyJsonPath(type: XTSType<*>): XTSType<*> {
        val updatedValue: Any?
        try {
            // The value is parsed from its string form, so it must print as JSON for the path to
            // apply.
            var jsonNode: JsonNode? = JsonPath.parse(type.get().toString())
            if (jsonNode == null)
                return XTSType(null)

            // The path is rebuilt from the part after the feature name, e.g. "$" plus ".level"
            // gives "$.level".
            val path = JsonPath("$".plus(pathGroups?.get(2)))
            if (jsonNode.isMissingNode || jsonNode.isNull)
                return XTSType(null)

            // Tokens are read one at a time, and once a read yields null the safe call skips the
            // remaining tokens.
            for (token in path.tokens) {
                jsonNode = jsonNode?.run(token::read)
            }

            // A missing or null node gives null, and so does a value Jackson cannot convert.
            updatedValue = if (jsonNode == null || jsonNode.isNull || jsonNode.isMissingNode) null else try {
                JacksonUtil.mapper.convertValue(jsonNode, ObjectTypeReference())
            } catch (ex: Exception) {
                null
            }

        } catch (ex: IllegalArgumentException) {
            // An IllegalArgumentException from parsing or reading the path is reported against the
            // full original key.
            throw InvalidJsonPathException(featureKey)
        }

        try {
            // Maps and lists from the conversion are rewrapped as JSONObject and JSONArray, the
            // types that processObjectOutput and processArrayOutput cast to.
            return when (updatedValue) {
                is LinkedHashMap<*, *> -> XTSType(JSONObject(updatedValue))
                is ArrayList<*> -> XTSType(JSONArray(updatedValue))
                else -> XTSType(updatedValue)
            }
        } catch (ex: IllegalArgumentException) {
            throw InvalidJsonPathException(featureKey)
        }
    }
}
