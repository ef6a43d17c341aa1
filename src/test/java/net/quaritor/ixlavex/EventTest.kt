package net.quaritor.ixlavex

import android.os.Binder
import android.os.DeadObjectException
import android.os.TransactionTooLargeException
import app.feature.FeatureToggle
import app.feature.RestartEventFeaturesAction
import config.AppConfig
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import net.quaritor.ixlavex.SocketFixture.app
import net.quaritor.ixlavex.SocketFixture.connected
import net.quaritor.ixlavex.SocketFixture.reset
import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.ipc.controllers.Event
import net.quaritor.ixlavex.ipc.IResponse
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.XTSResponse
import net.quaritor.ixlavex.ipc.services.ConnectionService
import net.quaritor.ixlavex.transform.models.XTSType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EventTest {
    private val me get() = app.packageName

    @Before
    fun setUp() = reset()

    @Test
    fun subscribingStartsNewFeaturesAndStopsUnwantedOnes() {
        val feature = TestFeature()
        val socket = connected(feature)
        // A second consumer is added so that a feature still wanted elsewhere is not stopped.
        socket.register(Consumer("other.app", Binder()))
        socket.subscribe(me, listOf("motion", "battery", "unknown"))
        // Unknown features are dropped, and the requested order is kept.
        assertEquals(listOf("motion", "battery"), ConnectionService.consumers[me]!!.subscription)
        socket.subscribe("other.app", listOf("motion"))
        // motion starts only once although two consumers want it.
        assertEquals(listOf("motion", "battery"), feature.started)

        socket.subscribe(me, listOf("echo"))
        // battery loses its only subscriber and stops. motion stays on for other.app.
        assertEquals(listOf("battery"), feature.stopped)
        assertEquals(listOf("motion", "battery", "echo"), feature.started)

        socket.subscribe(me, listOf())
        assertEquals(listOf<String>(), ConnectionService.consumers[me]!!.subscription)
    }

    @Test
    fun anEventReachesSubscribedConsumersOnly() {
        val socket = connected()
        // Only the consumers registered below receive events.
        ConnectionService.consumers.clear()
        val other = EventCollector()
        val mine = EventCollector()
        val dead = object : IResponse.Stub() {
            override fun onEvent(event: XTSResponse) = throw DeadObjectException()
        }
        // a remote error other than a dead object, and a consumer that disconnects on its event,
        // keep the event from none of the consumers after them
        val tooLarge = object : IResponse.Stub() {
            override fun onEvent(event: XTSResponse) = throw TransactionTooLargeException()
        }
        val leaving = object : IResponse.Stub() {
            override fun onEvent(event: XTSResponse) {
                socket.remove("leaving.app")
            }
        }
        val callbacks = listOf("other.app" to other, "dead.app" to dead, "large.app" to tooLarge,
            "leaving.app" to leaving, me to mine)
        for ((consumer, callback) in callbacks) {
            socket.register(Consumer(consumer, Binder()))
            socket.registerCallBack(consumer, callback)
            // other.app is registered with a callback but subscribes to nothing, so it gets no
            // event.
            if (consumer != "other.app") socket.subscribe(consumer, listOf("motion"))
        }

        // A String for the BOOLEAN motion is refused and sent nowhere, so mine holds exactly one
        // event.
        assertEquals(XTSStatus.TYPE_MISMATCH.code, Event().onEventData("motion", XTSType("moving")))
        assertEquals(XTSStatus.SUCCESS.code, Event().onEventData("motion", XTSType(true)))
        // Delivery runs in ConnectionService.scope's coroutines, so they are joined before
        // checking.
        runBlocking { ConnectionService.scope!!.coroutineContext.job.children.forEach { it.join() } }
        val event = mine.events.poll(10, TimeUnit.SECONDS)!!
        assertEquals("motion" to "true", event.key to event.value)
        assertTrue(mine.events.isEmpty())
        assertTrue(other.events.isEmpty())
        // A dead callback is dropped, but the consumer is kept.
        assertNull(ConnectionService.consumers["dead.app"]!!.iResponse)
        assertNull(ConnectionService.consumers["leaving.app"])
    }

    @Test
    fun restartStartsEverySubscribedFeature() {
        val feature = TestFeature()
        val socket = connected(feature)
        socket.subscribe(me, listOf("motion", "battery"))
        // Cleared so that only the restart's starts are counted.
        feature.started.clear()
        // Emptied so the restart has to rebuild featureNames from the subscriptions.
        AppConfig.getInstance().featureNames = listOf()
        runBlocking { RestartEventFeaturesAction(FeatureToggle()).restartEventFeatures() }
        assertEquals(listOf("motion", "battery"), feature.started)
        assertEquals(listOf("motion", "battery"), AppConfig.getInstance().featureNames)
    }
}
