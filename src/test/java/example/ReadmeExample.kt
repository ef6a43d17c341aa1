package example

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import ixlavex.schema.SocketBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.quaritor.ixlavex.ipc.IResponse
import net.quaritor.ixlavex.ipc.controllers.Event
import net.quaritor.ixlavex.ipc.controllers.IxlaVex
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import net.quaritor.ixlavex.ipc.model.toJSON
import net.quaritor.ixlavex.ipc.services.ConnectionService
import net.quaritor.ixlavex.transform.enums.FeatureType
import net.quaritor.ixlavex.transform.enums.ReturnType
import net.quaritor.ixlavex.transform.interfaces.IFeature
import net.quaritor.ixlavex.transform.interfaces.IType
import net.quaritor.ixlavex.transform.models.Feature
import net.quaritor.ixlavex.transform.models.XTSType
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** The README's example: a socket app and a consumer app in one Robolectric run. */
@RunWith(RobolectricTestRunner::class)
class ReadmeExample {
    /** The socket app's feature: battery answers on request, motion pushes events. */
    class Sensors : IFeature {
        /**
         * Its keys match battery's reference below (level INTEGER, charging BOOLEAN), so the
         * answer passes validation.
         */
        override fun getData(request: Request): IType = XTSType(JSONObject().put("level", 80).put("charging", true))
        override fun startEvent(feature: String) = println("socket: start $feature")
        override fun stopEvent(feature: String) = println("socket: stop $feature")
    }

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val socket = "com.example.socket"
        val meta = Bundle().apply {
            putString("net.quaritor.ixlavex.host", "sensors")
            putString("net.quaritor.ixlavex.type", "phone")
        }
        // processMetadata reads host and type from the app's own metadata, so they are set before
        // the build.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = meta

        // The socket app builds its socket.
        SocketBuilder(app).apply {
            // Versions start at 1. Version 0 is refused as not initialized.
            processVersion(1)
            processDataList(listOf(
                Feature("battery", ReturnType.OBJECT, reference = listOf(
                    Feature("level", ReturnType.INTEGER), Feature("charging", ReturnType.BOOLEAN))),
                Feature("motion", ReturnType.BOOLEAN, FeatureType.EVENT)))
            processMetadata()
            processCallback(Sensors())
            build()
        }

        // Android's part: it binds the socket's ConnectionService and resolves its package.
        val binder = Robolectric.buildService(ConnectionService::class.java).create().get().onBind(Intent())
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(socket, ConnectionService::class.java.name), binder)
        val service = ServiceInfo().apply { packageName = socket; applicationInfo = ApplicationInfo().apply { metaData = meta } }
        // discover looks for services answering this action and reads host and type from their
        // metadata.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent("net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY"), ResolveInfo().apply { serviceInfo = service })

        // The consumer app.
        println("discover: " + IxlaVex.discover(app, "sensors", "phone"))
        // Unconfined starts connect on this thread. Idling the main looper then delivers the
        // binding connect waits for, and await returns the result.
        val connecting = CoroutineScope(Dispatchers.Unconfined).async { IxlaVex.connect(app, socket) }
        shadowOf(Looper.getMainLooper()).idle()
        val ipc = runBlocking { connecting.await() }!!
        println("subscribe: " + ipc.subscribe(listOf("battery", "motion")))
        // "$.battery.level" is a JSONPath into battery's answer, and it is answered under that
        // same key.
        val answers = ipc.requestData(listOf(Request("battery"), Request("$.battery.level"), Request("motion")))!!
        println("requestData: " + answers.toJSON())

        val events = LinkedBlockingQueue<XTSResponse>()
        // onEvent runs from ConnectionService.scope coroutines, so the queue carries the event
        // back to this thread.
        ipc.registerEventReceiver(object : IResponse.Stub() {
            override fun onEvent(event: XTSResponse) = events.put(event)
        })
        // true matches motion's BOOLEAN type. A String would answer TYPE_MISMATCH and send
        // nothing.
        println("socket: motion fires, status " + Event().onEventData("motion", XTSType(true)))
        // This waits up to 10 seconds and prints null if no event came.
        println("event: " + events.poll(10, TimeUnit.SECONDS))
        println("disconnect: " + ipc.disconnect())
    }
}
