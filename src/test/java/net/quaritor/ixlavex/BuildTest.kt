package net.quaritor.ixlavex

import config.AppConfig
import ixlavex.build.SchemaValidator
import ixlavex.schema.SocketBuilder
import net.quaritor.ixlavex.SocketFixture.FEATURES
import net.quaritor.ixlavex.SocketFixture.HOST
import net.quaritor.ixlavex.SocketFixture.TYPE
import net.quaritor.ixlavex.SocketFixture.app
import net.quaritor.ixlavex.SocketFixture.bind
import net.quaritor.ixlavex.SocketFixture.build
import net.quaritor.ixlavex.SocketFixture.reset
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.build.MetadataNotFoundException
import net.quaritor.ixlavex.error.exceptions.SchemaException
import net.quaritor.ixlavex.error.schema.InvalidReturnTypeException
import net.quaritor.ixlavex.error.schema.build.DuplicateElementException
import net.quaritor.ixlavex.error.schema.build.SchemaArgsException
import net.quaritor.ixlavex.transform.enums.ReturnType
import net.quaritor.ixlavex.transform.models.Feature
import android.os.Bundle
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.PrefsHolder
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BuildTest {
    /**
     * Schema files and xtsConfig.json are written here.
     */
    private val dir get() = app.noBackupFilesDir

    @Before
    fun setUp() = reset()

    @Test
    fun builtSocketAnswersItsSchemaThroughTheBinder() {
        build()
        val response = bind().schema
        assertEquals(null, response.error)
        assertEquals(SchemaValidator.buildSchema(FEATURES).toString(), JSONObject(response.value!!).toString())
    }

    @Test
    fun buildSavesTheSchemaAndTheNextBuildLoadsIt() {
        build(version = 3)
        val schema = SchemaValidator.buildSchema(FEATURES).toString()
        // The file name is FileNames.fileName(3).
        assertEquals(schema, File(dir, "xtsSchema_v3.json").readText())
        assertEquals(schema, AppConfig.getInstance().jsonSchema.toString())
        assertEquals("sensors.battery:1.2", AppConfig.getInstance().socketInfo)
        val details = JSONObject(PrefsHolder.getString("schemaDetails")!!)
        assertEquals(3, details.getInt("schemaVersion"))
        assertEquals(SchemaValidator.hashOf(FEATURES), details.getInt("schemaHash"))
        // The saved details and xtsConfig.json carry the same hash.
        assertEquals(details.getInt("schemaHash"), JSONObject(File(dir, "xtsConfig.json").readText()).getInt("schemaHash"))
        assertTrue(AppConfig.getInstance().validationEnabled)

        reset()
        // Planting other text in the current version's file shows that the next build loads the
        // file rather than rebuilding it.
        File(dir, "xtsSchema_v3.json").writeText("{\"saved\":{}}")
        build(version = 3, validation = false)
        assertEquals("{\"saved\":{}}", AppConfig.getInstance().jsonSchema.toString())
        // The validation flag comes from this build, not from the saved schema.
        assertFalse(AppConfig.getInstance().validationEnabled)
    }

    @Test
    fun aHigherVersionRemovesOlderSchemaFiles() {
        build(version = 1)
        reset()
        build(version = 2, features = FEATURES.take(2))
        // Only the current version's schema and the config remain.
        assertEquals(listOf("xtsConfig.json", "xtsSchema_v2.json"), dir.list()!!.sorted())
    }

    /**
     * Each case starts from reset() and an empty directory, so no earlier case's saved schema is
     * loaded. The exception class must match exactly, not by subclass.
     */
    private fun refused(expected: Class<out XTSException>, message: String, block: () -> Unit) {
        reset()
        dir.listFiles()!!.forEach { it.delete() }
        try {
            block()
        } catch (e: XTSException) {
            assertEquals(expected, e.javaClass)
            assertTrue(e.message, e.message!!.contains(message))
            return
        }
        // Reaching here means block returned without throwing.
        throw AssertionError("${expected.simpleName} not thrown")
    }

    @Test
    fun badBuildsAreRefusedEachWithItsOwnError() {
        val notInitialized = app.getString(R.string.error_version_not_initialized)
        refused(SchemaException::class.java, notInitialized) { build(version = 0) }
        // Leaving out processVersion fails the same way as version 0.
        refused(SchemaException::class.java, notInitialized) {
            SocketBuilder(app).apply { processDataList(FEATURES); processMetadata(); build() }
        }
        refused(SchemaException::class.java, app.getString(R.string.error_version_update)) {
            // A version lower than the saved one is refused.
            build(version = 2); build(version = 1)
        }
        // Repeating a feature is refused, and the message names it in brackets.
        refused(DuplicateElementException::class.java, "[echo]") { build(features = FEATURES + FEATURES[0]) }
        refused(SchemaException::class.java, app.getString(R.string.error_features_not_advertised)) {
            build(features = listOf())
        }
        refused(MetadataNotFoundException::class.java, HOST) { reset(Bundle()); build() }
        refused(MetadataNotFoundException::class.java, TYPE) {
            reset(Bundle().apply { putString(HOST, "sensors") }); build()
        }
        refused(MetadataNotFoundException::class.java, app.getString(R.string.meta_data_not_initialized)) {
            SocketBuilder(app).apply { processVersion(1); processDataList(FEATURES); build() }
        }
        refused(InvalidReturnTypeException::class.java, "undefined") {
            build(features = listOf(Feature("x", ReturnType.UNDEFINED)))
        }
        refused(SchemaArgsException::class.java, "OBJECT") {
            build(features = listOf(Feature("x", ReturnType.STRING, arguments = mapOf("a" to ReturnType.OBJECT))))
        }
        refused(SchemaException::class.java, "version is not changed") {
            // Changing the features without raising the version is refused.
            build(); reset(); build(features = FEATURES.drop(1))
        }
    }
}
