package net.quaritor.ixlavex

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.quaritor.ixlavex.SocketFixture.HOST
import net.quaritor.ixlavex.SocketFixture.SOCKET
import net.quaritor.ixlavex.SocketFixture.TYPE
import net.quaritor.ixlavex.SocketFixture.app
import net.quaritor.ixlavex.SocketFixture.bind
import net.quaritor.ixlavex.SocketFixture.build
import net.quaritor.ixlavex.SocketFixture.offerSocket
import net.quaritor.ixlavex.SocketFixture.reset
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.InvalidPackageName
import net.quaritor.ixlavex.error.isOf
import net.quaritor.ixlavex.error.validation.request.NotSubscribedException
import net.quaritor.ixlavex.ipc.controllers.IxlaVex
import net.quaritor.ixlavex.ipc.interfaces.Ipc
import net.quaritor.ixlavex.ipc.interfaces.IpcService
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.Socket
import net.quaritor.ixlavex.ipc.model.XTSResponse
import net.quaritor.ixlavex.ipc.model.toErrorJSON
import net.quaritor.ixlavex.ipc.model.toJSON
import net.quaritor.ixlavex.ipc.model.toValueJSON
import net.quaritor.ixlavex.ipc.services.ConnectionService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConsumerTest {
    private val me get() = app.packageName

    @Before
    fun setUp() = reset()

    /**
     * Makes pkg answer the visibility intent with host and type metadata, as discover reads them.
     */
    private fun offer(pkg: String, host: String, type: String) {
        val service = ServiceInfo().apply {
            packageName = pkg
            name = ConnectionService::class.java.name
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                metaData = Bundle().apply { putString(HOST, host); putString(TYPE, type) }
            }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent("net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY"), ResolveInfo().apply { serviceInfo = service })
    }

    /** Connects as a consumer app does: the main looper delivers the binding while connect waits. */
    private fun connect(to: String = SOCKET): Ipc? {
        val ipc = CoroutineScope(Dispatchers.Unconfined).async { IxlaVex.connect(app, to) }
        shadowOf(Looper.getMainLooper()).idle()
        return runBlocking { ipc.await() }
    }

    @Test
    fun discoverListsOtherSocketsWithHostAndType() {
        offer(SOCKET, "sensors", "battery")
        offer("com.example.other", "sensors", "gps")
        // The consumer's own package is offered too, yet discover leaves it out.
        offer(me, "sensors", "battery")
        assertEquals(
            mapOf(SOCKET to Socket(SOCKET, "sensors", "battery"), "com.example.other" to Socket("com.example.other", "sensors", "gps")),
            IxlaVex.discover(app))
        // With host and type given, only sockets matching both are listed.
        assertEquals(mapOf(SOCKET to Socket(SOCKET, "sensors", "battery")), IxlaVex.discover(app, "sensors", "battery"))
    }

    @Test
    fun connectBindsTheSocketAndRegistersTheConsumer() {
        build()
        offerSocket(bind())
        val ipc = connect()!!
        // activeSessions is keyed by the consumer's package name.
        assertEquals(setOf(me), IxlaVex.activeSessions.keys)
        assertEquals(XTSStatus.SUCCESS.code, ipc.getSchema()!!.status)
    }

    @Test
    fun connectIsRefusedForTheOwnPackageAndWhenBindingFails() {
        try {
            connect(me)
            // Reaching here means connect accepted its own package.
            throw AssertionError("own package accepted")
        } catch (e: InvalidPackageName) {
            assertEquals(XTSStatus.INVALID_PACKAGE, e.status)
        }
        // A failed binding makes connect answer null rather than throw.
        shadowOf(app).declareComponentUnbindable(ComponentName(SOCKET, ConnectionService::class.java.name))
        assertNull(connect())
    }

    @Test
    fun everyIpcCallReachesTheSocket() {
        val feature = TestFeature()
        build(feature)
        offerSocket(bind())
        val ipc = connect()!!
        assertEquals(XTSStatus.SUCCESS.code, ipc.getSchema()!!.status)
        assertEquals(XTSStatus.SUCCESS.code, ipc.subscribe(listOf("battery", "motion"))!!.status)
        assertEquals(listOf("battery", "motion"), ConnectionService.consumers[me]!!.subscription)
        val answers = ipc.requestData(listOf(Request("$.battery.level"), Request("echo")))!!
        // A JSONPath answer parses to the number itself, here 80.
        assertEquals(80, answers["$.battery.level"]!!.getParsedValue())
        // echo is not subscribed, so its key gets an error while the other key is still answered.
        assertEquals(XTSStatus.NOT_SUBSCRIBED.code, answers["echo"]!!.status)
        assertEquals(me, (ipc.getInfo()!!.getParsedValue() as JSONObject).getString("consumer"))
        assertEquals(XTSStatus.SUCCESS.code, ipc.init(JSONObject().put("rate", 5))!!.status)
        assertEquals(listOf(me to "{\"rate\":5}"), feature.inits)

        val events = EventCollector()
        assertTrue(ipc.registerEventReceiver(events))
        // The consumer record holds the very stub that was registered.
        assertEquals(events, ConnectionService.consumers[me]!!.iResponse)
        ipc.unregisterEventReceiver()
        assertNull(ConnectionService.consumers[me]!!.iResponse)
        assertTrue(ipc.isValidationEnabled)
        assertEquals(IxlaVex.socketVersionName, ipc.socketVersion)

        val told = mutableListOf<String>()
        ipc.disconnect(object : IpcService {
            override fun onConnected(packageName: String, ipc: Ipc) {}
            override fun onDisconnected(packageName: String) {
                told += packageName
            }
        })
        // The callback hears the socket's package, not the consumer's.
        assertEquals(listOf(SOCKET), told)
        assertTrue(IxlaVex.activeSessions.isEmpty())
        // After disconnect, calls answer null.
        assertNull(ipc.getSchema())

        // A fresh connect works after a disconnect, and disconnect without a callback answers
        // true.
        assertTrue(connect()!!.disconnect())
        assertTrue(IxlaVex.activeSessions.isEmpty())
    }

    @Test
    fun answersReadAsJson() {
        val ok = XTSResponse("level", "80")
        val failed = XTSResponse("echo", null, NotSubscribedException(me, "echo").toXTSException())
        assertEquals(ok, XTSResponse.fromJSON(ok.toJSON()))
        // A missing value parses to JSONObject.NULL, not to Kotlin null.
        assertEquals(JSONObject.NULL, failed.getParsedValue())
        val error = failed.error!!
        // Only the value may differ after the round trip, so it is cleared before comparing.
        assertEquals(failed.toString(), XTSResponse.fromJSON(failed.toJSON()).copy(value = null).toString())
        assertEquals(XTSStatus.NOT_SUBSCRIBED, XTSException.fromJSON(error.toJSON()).status)

        val answers = mapOf("level" to ok, "echo" to failed)
        // toJSON splits keys into values and errors. toValueJSON and toErrorJSON keep every key,
        // with null where the other side holds it.
        assertEquals("{\"values\":{\"level\":80},\"errors\":{\"echo\":${error.toJSON()}}}", answers.toJSON().toString())
        assertEquals("{\"level\":80,\"echo\":null}", answers.toValueJSON().toString())
        assertEquals("{\"level\":null,\"echo\":${error.toJSON()}}", answers.toErrorJSON().toString())

        // 0x01050106 shifted right 8 bits is REQUEST (0x010501), and shifted 16 bits is VALIDATION
        // (0x0105). RESPONSE (0x010502) is a sibling, so that check is false.
        assertTrue(XTSStatus.NOT_SUBSCRIBED.code.isOf(XTSStatus.REQUEST))
        assertTrue(XTSStatus.NOT_SUBSCRIBED.code.isOf(XTSStatus.VALIDATION))
        assertFalse(XTSStatus.NOT_SUBSCRIBED.code.isOf(XTSStatus.RESPONSE))
        // SUCCESS is 0 and lies under no status.
        assertFalse(XTSStatus.SUCCESS.code.isOf(XTSStatus.FAILURE))
        assertEquals(XTSStatus.UNKNOWN, XTSStatus.getStatusCode(0x7777))
    }
}
