/*
 * Checks a request held in a RequestHandler, and later its output, against the JSON schema taken
 * from AppConfig. Each check stores the problem it finds as an exception in the handler's error
 * field. validateDataRequest runs a fixed chain of request checks, and the first one that fails
 * decides the error. Output checking starts at processOutputType, which recurses through
 * processNonPrimitiveOutput into processArrayOutput or processObjectOutput, walking the nested
 * schema details alongside the value. Each level returns false as soon as it records an error, so
 * an error set at a deeper level is kept rather than overwritten.
 */
package app.feature

import app.welvolin.RequestHandler
import config.AppConfig
import log.LogHelper
import net.quaritor.ixlavex.error.validation.request.InvalidArgumentException
import net.quaritor.ixlavex.error.validation.request.InvalidConsumerException
import net.quaritor.ixlavex.error.validation.request.InvalidFeatureException
import net.quaritor.ixlavex.error.validation.request.NotPollingFeatureException
import net.quaritor.ixlavex.error.validation.request.NotSubscribedException
import net.quaritor.ixlavex.error.validation.response.KeyNotFoundException
import net.quaritor.ixlavex.error.validation.response.NullResponseException
import net.quaritor.ixlavex.error.validation.response.TypeMismatchException
import net.quaritor.ixlavex.transform.enums.FeatureType
import net.quaritor.ixlavex.transform.enums.ReturnType
import org.json.JSONArray
import org.json.JSONObject
import ixlavex.build.SchemaValidator

class ResponseValidator(val dataCollector: RequestHandler) : SchemaValidator() {

    val tag = "XTremeSocket"
    val settings = AppConfig.getInstance().jsonSchema

    /**  Validating the data request and recording the error, if any, in the data collector */
    fun validateDataRequest() = with(dataCollector) {
        // The branches are tried in order, so each later check can rely on the earlier ones having
        // passed: a missing consumer is reported even if the key is also unknown. The else branch
        // resets error to null when everything passes.
        error =
            when {
                consumer == null -> InvalidConsumerException(uniqueId)
                !SchemaValidator.hasKey(key, settings) -> InvalidFeatureException(key)
                // The consumer is non-null by this point, and `!= true` treats a null subscription
                // list the same as one without the key.
                consumer?.subscription?.contains(key) != true -> NotSubscribedException(
                    uniqueId,
                    key
                )
                // The qualified receiver names this validator explicitly, since inside
                // with(dataCollector) the handler is the implicit receiver.
                !this@ResponseValidator.isPollFeature() -> NotPollingFeatureException(key)
                // validate arguments against the JSON file
                !validateArguments() -> InvalidArgumentException(key)
                else -> null
            }
        LogHelper.logDebug(tag, "validateDataRequest:has error? ${hasError()}")
        // The value of the with block, and so of the method, is true only when no error was set
        // above.
        !hasError()
    }

    // to check whether the JSON args definition has arguments and the data types
    private fun validateArguments(): Boolean {
        // get from JSON Schema
        val hasArguments = SchemaValidator.getJsonObject(dataCollector.key, settings)?.has("arguments") ?: false
        // if the JSON Schema has arguments then keep validating else the request has no args to validate
        if (hasArguments) {


            // get the arguments from JSON Schema and then match each of the keyset and its type
            val dataLookup = SchemaValidator.getJsonObject(dataCollector.key, settings)
                ?: return false

            // The arguments object maps each argument name to a type name string. Every name
            // listed there must appear in the request's inputArgs with a matching runtime type,
            // while request arguments absent from the schema are not looked at. For example, with
            // schema {"limit":"INTEGER"}, a request {"limit":5} passes, but {"limit":"5"} or a
            // request without limit fails. A "LONG" entry rejects a value held as Int.
            val args = dataLookup.getJSONObject("arguments")
            for (key: String in args.keys()) {
                // if data is not valid then raise error
                val requestArgsJson = dataCollector.inputArgs

                // an unknown type in the JSON Schema is treated as a mismatch
                val typeMismatch = {
                    when (args.get(key)) {
                        "STRING" -> requestArgsJson[key] !is String
                        "INTEGER" -> requestArgsJson[key] !is Int
                        "LONG" -> requestArgsJson[key] !is Long
                        "BOOLEAN" -> requestArgsJson[key] !is Boolean
                        "DOUBLE" -> requestArgsJson[key] !is Double
                        else -> true
                    }
                }

                // evaluation, the type is only checked for an argument present in the request
                when(!SchemaValidator.hasKey(key, requestArgsJson) || typeMismatch()) {
                    // Stops at the first argument that is missing or has the wrong type, without
                    // checking the rest.
                    true -> return false
                    else -> {}
                }

                }
        } else {
            // A schema entry without an arguments object accepts any request arguments.
            return true
        }
        // Reached once every schema argument has passed, which includes an empty arguments object.
        return true
    }

    // to confirm the FeatureType is POLL
    fun isPollFeature(): Boolean {
        // A key that is not in the schema counts as not polling.
        val featureDetail = SchemaValidator.getJsonObject(dataCollector.key, settings)
            ?: return false
        // The featureType string must name a FeatureType constant, otherwise valueOf throws
        // instead of returning false.
        return (FeatureType.valueOf(featureDetail.getString("featureType")) ==
                FeatureType.POLL)
    }

    // validates the output and raises the respective error
    fun processOutputType(featureDetails: JSONObject, output: Any?, key : String): Boolean {
        LogHelper.logInfo(tag, "processOutputType: $key : $featureDetails")
        // The expected type comes from the type name in the schema details, and it is compared
        // with the type classified from the actual value.
        val expType = SchemaValidator.getReturnType(SchemaValidator.getTypeName(featureDetails))
        return when {
            output == null -> {
                dataCollector.error = NullResponseException("$key[i]", expType.name)
                false
            }
            // Both sides are classified by SchemaValidator.getReturnType, so a mismatch reports
            // both type names.
            expType != SchemaValidator.getReturnType(output) -> {
                dataCollector.error =
                    TypeMismatchException(
                        key,
                        expected = expType.name, actual = SchemaValidator.getReturnType(output).name
                    )
                false
            }
            // Primitive types are fully checked by the steps above and fall through to true. Only
            // non-primitive types descend further.
            SchemaValidator.isNonPrimitive(expType) -> processNonPrimitiveOutput(
                featureDetails,
                expType,
                output,
                key
            )
            else -> true
        }
    }

    /**
     * Dispatches to array or object checking only when the expected kind and the actual value's
     * kind agree. Any other combination records a TypeMismatchException.
     */
    fun processNonPrimitiveOutput(
        featureDetails: JSONObject,
        expType: ReturnType, output: Any?,
        key: String
    ): Boolean {
        LogHelper.logDebug(tag, "processNonPrimitiveOutput: $featureDetails")
        val actType = SchemaValidator.getReturnType(output)

        return when {
            SchemaValidator.isArrayType(expType) && actType == ReturnType.ARRAY -> processArrayOutput(
                featureDetails,
                output,
                key
            )
            SchemaValidator.isObjectType(expType) && actType == ReturnType.OBJECT -> processObjectOutput(
                featureDetails,
                output,
                key
            )
            else -> {
                dataCollector.error =
                    TypeMismatchException(
                        key,
                        expected = expType.name,
                        actual = SchemaValidator.getReturnType(output).name
                    )
                false
            }
        }
    }

    /**
     * Only the element at index 0 is inspected. An empty array passes, and later elements are
     * never compared.
     */
    fun processArrayOutput(featureDetails: JSONObject, output: Any?, key: String): Boolean {
        LogHelper.logInfo(tag, "processArrayOutput: $featureDetails")
        val itemDetails = SchemaValidator.getItemDetails(featureDetails)
        // expLeafType is the declared type of the array's items, taken from the item details.
        val expLeafType =
            SchemaValidator.getReturnType(SchemaValidator.getTypeName(SchemaValidator.getItemDetails(featureDetails)))
        val array = output as JSONArray
        // After the first element's type matches, it is checked again recursively against the item
        // schema under the path "key[i]", which lets nested objects and arrays inside items be
        // validated.
        return when {
            array.length() < 1 -> true
            array.opt(0) == null -> {
                dataCollector.error = NullResponseException(key, expLeafType.name)
                false
            }
            expLeafType != SchemaValidator.getReturnType(array.get(0)) -> {
                dataCollector.error =
                    TypeMismatchException(
                        key,
                        expected = "ARRAY[" + expLeafType + "]",
                        actual = "ARRAY[" + SchemaValidator.getReturnType(array.get(0)) + "]"
                    )
                false
            }
            else -> processOutputType(itemDetails, array.get(0), "$key[i]")
        }
    }

    /**
     * Walks the keys of the actual object. Each key must exist in the schema's reference details,
     * and its value is validated recursively under a dotted path, e.g. key "$.device" with field
     * "level" gives "$.device.level". Schema fields missing from the output are not reported.
     */
    fun processObjectOutput(featureDetails: JSONObject, output: Any?, key: String): Boolean {
        LogHelper.logInfo(tag, "processObjectOutput: $featureDetails")
        val referenceDetails = SchemaValidator.getReferenceDetails(featureDetails)
        val actObj = output as JSONObject
        actObj.keys().forEach {
            when {
                !referenceDetails.has(it) -> {
                dataCollector.error = KeyNotFoundException(key, it)
                    // An unexpected key ends the walk at once, so only the first unknown key is
                    // recorded.
                    return false
                }
                !processOutputType(referenceDetails.getJSONObject(it), actObj[it], "$key.$it") -> {
                    return false
                }
            }
        }
        // Reached only when every key of the output object was declared in the schema and
        // validated.
        return true
    }

}
