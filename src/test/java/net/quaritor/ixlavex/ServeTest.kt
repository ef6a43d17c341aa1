package net.quaritor.ixlavex

import android.os.Binder
import android.os.DeadObjectException
import android.os.IBinder
import net.quaritor.ixlavex.SocketFixture.app
import net.quaritor.ixlavex.SocketFixture.bind
import net.quaritor.ixlavex.SocketFixture.build
import net.quaritor.ixlavex.SocketFixture.connected
import net.quaritor.ixlavex.SocketFixture.reset
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.ipc.IRequest
import net.quaritor.ixlavex.ipc.controllers.IxlaVex
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.services.ConsumerDeathRecipient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ServeTest {
    private val me get() = app.packageName
    /**
     * echo takes text and times, so "hi" twice answers "hihi".
     */
    private val echo = Request("echo", JSONObject().put("text", "hi").put("times", 2).toString())

    @Before
    fun setUp() = reset()

    /**
     * The most recent broadcast the socket sent.
     */
    private fun lastBroadcast() = shadowOf(app).broadcastIntents.last()

    @Test
    fun registerAndRemoveKeepTheConsumerAndBroadcast() {
        build()
        val socket = bind()
        socket.register(Consumer(me, Binder()))
        assertEquals(setOf(me), IxlaVex.activeSessions.keys)
        // Registering broadcasts XTS_CONNECTED with the consumer's package.
        assertEquals(IxlaVex.XTS_CONNECTED, lastBroadcast().action)
        assertEquals(me, lastBroadcast().getStringExtra(IxlaVex.PACKAGE_NAME))

        socket.remove(me)
        assertTrue(IxlaVex.activeSessions.isEmpty())
        assertEquals(IxlaVex.XTS_DISCONNECTED, lastBroadcast().action)

        val other = Consumer("other.app", Binder())
        socket.register(other)
        // A dying consumer binder is removed and announced like an explicit remove.
        ConsumerDeathRecipient(other).binderDied()
        assertTrue(IxlaVex.activeSessions.isEmpty())
        assertEquals("other.app", lastBroadcast().getStringExtra(IxlaVex.PACKAGE_NAME))

        // a consumer that died before it could be watched is refused and not kept
        val died = Consumer("died.app", object : Binder() {
            override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) = throw DeadObjectException()
        })
        assertEquals(XTSStatus.UNKNOWN.code, socket.register(died).status)
        assertTrue(IxlaVex.activeSessions.isEmpty())
        // The refused consumer is also announced as disconnected.
        assertEquals(IxlaVex.XTS_DISCONNECTED, lastBroadcast().action)
    }

    @Test
    fun getSchemaWithoutItsFileIsMissingSchema() {
        val socket = connected()
        // getSchema reads the file, so deleting it after the build gives MISSING_SCHEMA.
        File(app.noBackupFilesDir, "xtsSchema_v1.json").delete()
        assertEquals(XTSStatus.MISSING_SCHEMA.code, socket.schema.status)
    }

    @Test
    fun executeBatchAnswersEachKeyWithValidation() {
        val socket = connected()
        socket.subscribe(me, listOf("echo", "battery", "broken", "motion"))
        val answers = socket.executeBatch(me, listOf(
            echo, Request("battery"), Request("$.battery.level"), Request("$.battery.cells[1]"), Request("broken")))
        // Values are JSON text: a string comes quoted, and numbers come bare.
        assertEquals("\"hihi\"", answers["echo"]!!.value)
        assertEquals(JSONObject("{\"level\":80,\"cells\":[3.5,3.75]}").toString(), answers["battery"]!!.value)
        assertEquals("80", answers["$.battery.level"]!!.value)
        assertEquals("3.75", answers["$.battery.cells[1]"]!!.value)
        // broken answers a wrong type. Its key carries no value, and the other keys are
        // unaffected.
        assertEquals(XTSStatus.TYPE_MISMATCH.code, answers["broken"]!!.status)
        assertNull(answers["broken"]!!.value)
    }

    @Test
    fun requestsAndAnswersFailValidationEachWithItsOwnError() {
        val feature = TestFeature()
        val socket = connected(feature)
        // Returns the status of a single request's answer.
        fun status(request: Request, consumer: String = me) = socket.executeBatch(consumer, listOf(request))[request.key]!!.status

        // stranger never registered.
        assertEquals(XTSStatus.INVALID_CONSUMER.code, status(echo, "stranger"))
        // nothing is not in the schema.
        assertEquals(XTSStatus.INVALID_FEATURE.code, status(Request("nothing")))
        // echo is known but not yet subscribed.
        assertEquals(XTSStatus.NOT_SUBSCRIBED.code, status(echo))
        socket.subscribe(me, listOf("echo", "battery", "motion"))
        // motion is an EVENT feature, so it cannot be requested.
        assertEquals(XTSStatus.NOT_POLLING.code, status(Request("motion")))
        // times is missing.
        assertEquals(XTSStatus.INVALID_ARGUMENT.code, status(Request("echo", "{\"text\":\"hi\"}")))
        // times is a string, not a number.
        assertEquals(XTSStatus.INVALID_ARGUMENT.code, status(Request("echo", "{\"text\":\"hi\",\"times\":\"2\"}")))
        // cells has two elements, so index 5 is out of range.
        assertEquals(XTSStatus.INVALID_JSONPATH.code, status(Request("$.battery.cells[5]")))
        // voltage is not a field of battery.
        assertEquals(XTSStatus.INVALID_FEATURE.code, status(Request("$.battery.voltage")))

        feature.battery = null
        // A null answer gives NULL_RESPONSE.
        assertEquals(XTSStatus.NULL_RESPONSE.code, status(Request("battery")))
        feature.battery = JSONObject().put("level", 80).put("cells", listOf("full"))
        // The cells items answer strings where the schema has numbers.
        assertEquals(XTSStatus.TYPE_MISMATCH.code, status(Request("battery")))
        feature.battery = JSONObject().put("level", 80).put("temperature", 30)
        // temperature is not in battery's schema.
        assertEquals(XTSStatus.KEY_NOT_FOUND.code, status(Request("battery")))
        feature.battery = JSONObject().put("level", "high")
        // A JSONPath answer is checked too, so level must be an integer.
        assertEquals(XTSStatus.TYPE_MISMATCH.code, status(Request("$.battery.level")))
    }

    @Test
    fun withoutValidationTheFeatureAnswersUnchecked() {
        val socket = connected(validation = false)
        val answers = socket.executeBatch(me, listOf(Request("broken"), Request("$.battery.level")))
        // Without validation, broken's raw answer passes unchecked.
        assertEquals("42", answers["broken"]!!.value)
        assertEquals("80", answers["$.battery.level"]!!.value)
        // The flag is answered as text.
        assertEquals("false", socket.isValidationEnabled.value)
    }

    @Test
    fun executeAnswersTheInfoWithTheRequestedValues() {
        val socket = connected(validation = false)
        // execute answers the info object with each requested key's value added.
        val info = JSONObject(socket.execute(me, listOf(echo)).value!!)
        assertEquals(me, info.getString("consumer"))
        assertEquals("\"hihi\"", info.getString("echo"))
    }

    @Test
    fun initHandsTheParametersToTheFeatureForRegisteredConsumersOnly() {
        val feature = TestFeature()
        val socket = connected(feature)
        assertEquals(XTSStatus.SUCCESS.code, socket.init(me, "{\"rate\":5}").status)
        assertEquals(listOf(me to "{\"rate\":5}"), feature.inits)
        // An unregistered consumer is refused.
        assertEquals(XTSStatus.INVALID_CONSUMER.code, socket.init("stranger", "{}").status)
    }

    @Test
    fun validationFlagAndSocketVersion() {
        val socket = connected()
        assertEquals("true", socket.isValidationEnabled.value)
        assertEquals(IxlaVex.socketVersionName, socket.socketVersion.value)
    }

    @Test
    fun aResponseWithItsErrorCrossesAParcel() {
        // Calls go through the binder's Proxy, so the answer and its error are parceled and read
        // back.
        val proxy = IRequest.Stub.Proxy(connected().asBinder())
        val answer = proxy.executeBatch(me, listOf(echo))["echo"]!!
        assertEquals(XTSStatus.NOT_SUBSCRIBED.code, answer.status)
        assertEquals("$me not subscribed to echo", answer.error!!.message)
        assertEquals("net.quaritor.ixlavex.error.validation.request.NotSubscribedException", answer.error!!.type)
    }
}
