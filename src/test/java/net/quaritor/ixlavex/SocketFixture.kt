package net.quaritor.ixlavex

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import config.AppConfig
import ixlavex.schema.SocketBuilder
import net.quaritor.ixlavex.ipc.IRequest
import net.quaritor.ixlavex.ipc.IResponse
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import net.quaritor.ixlavex.ipc.services.ConnectionService
import net.quaritor.ixlavex.transform.enums.FeatureType
import net.quaritor.ixlavex.transform.enums.ReturnType
import net.quaritor.ixlavex.transform.interfaces.IFeature
import net.quaritor.ixlavex.transform.interfaces.IType
import net.quaritor.ixlavex.transform.models.Feature
import net.quaritor.ixlavex.transform.models.XTSType
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.LinkedBlockingQueue

/** The socket app's own feature, as a socket app would write it. */
class TestFeature : IFeature {
    val started = mutableListOf<String>()
    val stopped = mutableListOf<String>()
    val inits = mutableListOf<Pair<String, String>>()
    /**
     * This matches the "battery" entry in FEATURES: an integer level and an array of doubles. It
     * is a var so a test can swap in another value.
     */
    var battery: Any? = JSONObject().put("level", 80).put("cells", JSONArray(listOf(3.5, 3.75)))

    override fun getData(request: Request): IType = when (request.key) {
        "echo" -> XTSType(request.inputArgs.optString("text").repeat(request.inputArgs.optInt("times")))
        "battery" -> XTSType(battery)
        "broken" -> XTSType(42)
        else -> XTSType(null)
    }

    override fun getInfo(uniqueId: String): JSONObject = JSONObject().put("consumer", uniqueId)

    override fun init(uniqueId: String, parameters: JSONObject) {
        inits += uniqueId to parameters.toString()
    }

    override fun startEvent(feature: String) {
        started += feature
    }

    override fun stopEvent(feature: String) {
        stopped += feature
    }
}

/** Collects the events that reach a consumer. */
class EventCollector : IResponse.Stub() {
    /**
     * A blocking queue lets a test wait with poll or take for an event sent from another thread.
     */
    val events = LinkedBlockingQueue<XTSResponse>()
    override fun onEvent(event: XTSResponse) {
        events.add(event)
    }
}

object SocketFixture {
    const val SOCKET = "com.example.socket"
    const val HOST = "net.quaritor.ixlavex.host"
    const val TYPE = "net.quaritor.ixlavex.type"

    val FEATURES = listOf(
        Feature("echo", ReturnType.STRING,
            arguments = mapOf("text" to ReturnType.STRING, "times" to ReturnType.INTEGER)),
        Feature("battery", ReturnType.OBJECT, reference = listOf(
            Feature("level", ReturnType.INTEGER),
            Feature("cells", ReturnType.ARRAY, item = Feature("cell", ReturnType.DOUBLE)))),
        Feature("broken", ReturnType.STRING),
        Feature("motion", ReturnType.BOOLEAN, FeatureType.EVENT),
    )

    /**
     * This is a getter, so it returns the Application of the test that is running now.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Clears what Robolectric keeps from one test to the next, and gives the app its meta-data. */
    fun reset(meta: Bundle? = Bundle().apply { putString(HOST, "sensors"); putString(TYPE, "battery") }) {
        // AppConfig is a singleton, so its fields outlive a single test unless they are set back
        // here.
        with(AppConfig.getInstance()) {
            schemaVersion = 0
            features = listOf()
            socketInfo = null
            jsonSchema = JSONObject()
            featureNames = listOf()
            validationEnabled = true
        }
        // consumers is held on ConnectionService rather than on one instance, so registrations
        // from an earlier test would otherwise remain.
        ConnectionService.consumers.clear()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.versionName = "1.2"
        // meta may be null, so a test can pass null to run without any application meta-data.
        info.applicationInfo!!.metaData = meta
    }

    /** Builds the socket as the socket app does. */
    fun build(
        feature: IFeature = TestFeature(), version: Int = 1, features: List<Feature> = FEATURES,
        validation: Boolean = true
    ) = SocketBuilder(app).apply {
        processVersion(version)
        processDataList(features)
        processMetadata()
        processCallback(feature)
        if (!validation) disableValidation()
        build()
    }

    /** Android's part: binds ConnectionService and answers its binder. */
    fun bind(): IRequest =
        Robolectric.buildService(ConnectionService::class.java).create().get().onBind(Intent()) as IRequest

    /** Android's part for a consumer: the socket package's ConnectionService answers bindService. */
    fun offerSocket(binder: IRequest) {
        // Any bindService call to this component name receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(SOCKET, ConnectionService::class.java.name), binder.asBinder())
    }

    /** A bound socket with this app registered as its consumer. */
    fun connected(feature: IFeature = TestFeature(), validation: Boolean = true): IRequest {
        build(feature, validation = validation)
        return bind().also { it.register(Consumer(app.packageName, android.os.Binder())) }
    }
}
