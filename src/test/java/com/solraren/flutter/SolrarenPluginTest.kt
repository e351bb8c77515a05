package com.solraren.flutter

import android.os.Environment
import android.os.Looper
import android.webkit.WebView
import app.config.Endpoints
import app.core.AppState
import app.plugins.WebViewFlutterPlugin
import app.startup.Startup
import app.telemetry.ActivityTracker
import app.prefs.PreferenceKey
import app.telemetry.SessionReplayController
import app.telemetry.TaskQueue
import app.telemetry.TrackedWebView
import app.telemetry.WebViewTracker
import app.telemetry2.ErrorAnalysisRegistry
import app.xpf.XpfMessage
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import it.dorrelix.betting.MainActivity
import it.dorrelix.betting.Start
import java.io.File
import localservers.AnalyticsServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The "solraren" channel as the start joins it: MainActivity's engine registers the plugin, the test plays Dart,
 * and the SDK behind the plugin sends to the replacement server. The SDK is one per process, so a test may find
 * it started by another.
 */
@RunWith(RobolectricTestRunner::class)
class SolrarenPluginTest {
    private val server = AnalyticsServer(print = false)
    private lateinit var engine: FlutterEngine
    private val pushes = ArrayList<MethodCall>()

    @Before
    fun startApp() {
        System.setProperty(Endpoints.SETTING, server.url)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        engine = FlutterEngineCache.getInstance().get("flutter_engine")!!
        engine.dartExecutor.setDartIsolate { _, message, reply ->
            synchronized(pushes) { pushes.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message)) }
            reply?.reply(null)
        }
        assertEquals(0, call("start").value)
        waitFor { XpfMessage.current != null }
        TaskQueue.instance.flush()
        // Other tests' activities, never destroyed, left their bridges with the SDK and may have turned the
        // developer override of the feature flags on: only this activity's plugin bridge stays, registered again
        // on resume.
        AppState.instance!!.bridges.clear()
        controller.pause().resume()
        AppState.instance!!.preferences.putBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, false)
        // The project configuration that the SDK fetches from the replacement server, each test having its own.
        AppState.instance!!.configRepository.saveConfig(File("stubs/analytics/android/config/v2/it.dorrelix.betting.json").readText())
        assertEquals(0, call("optIn").value)
        // The SDK's activity callbacks were registered with the Application of the test that started it.
        ActivityTracker.instance.onActivityResumed(activity)
    }

    @After
    fun stopServer() = server.close()

    private fun call(method: String, arguments: Map<String, Any?> = emptyMap()) =
        Start.send(engine.dartExecutor, "solraren", method, arguments)!!

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun posted(path: String) = server.received.filter { it.first == path }.map { JSONObject(it.second) }

    private fun uploaded() = posted("/events").flatMap { batch ->
        batch.getJSONArray("events").let { events -> (0 until events.length()).map(events::getJSONObject) }
    }

    private fun uploadedWith(key: String, value: Any): JSONObject {
        waitFor { uploaded().any { it.opt(key) == value } }
        return uploaded().first { it.opt(key) == value }
    }

    private fun lastPush(method: String) = synchronized(pushes) { pushes.last { it.method == method } }

    @Test
    fun trackingControlReachesTheSdkAndItsStatePushes() {
        val userId = call("getUserId").value as String
        assertEquals(userId, call("getUserId").value)
        assertEquals(AppState.instance!!.userIdManager.getUserId(), userId)

        call("stopTracking")
        assertEquals(mapOf("isOptIn" to true, "isTracking" to false), lastPush("sdkStateChanges").argument("state"))
        call("resumeTracking")
        assertEquals("TRACKING_RESUME", lastPush("sdkStateChanges").argument("type"))

        call("optOut")
        assertEquals(mapOf("isOptIn" to false, "isTracking" to true), lastPush("sdkStateChanges").argument("state"))
        assertNull(call("getUserId").value)
        call("optIn")
        assertNotNull(call("getUserId").value)
        assertEquals(0, call("configure", mapOf("isSessionReplayAutoStartEnabled" to true)).value)
    }

    @Test
    fun analyticsCallsBecomeUploadedEvents() {
        val vars = listOf(mapOf("index" to 1, "name" to "lang", "value" to "it"), mapOf("index" to 2, "name" to "tier", "value" to "gold"))
        call("send", mapOf("screenName" to "Home", "customVars" to vars))
        val screen = uploadedWith("screenName", "Home")
        assertEquals(4, screen.getInt("ea"))
        assertEquals("gold", screen.getJSONArray("customVars").getJSONObject(1).getString("value"))

        call("sendTransaction", mapOf("price" to 9.5, "currency" to "EUR", "transactionId" to "T-1"))
        val transaction = uploadedWith("id", "T-1")
        assertEquals(9.5, transaction.getDouble("price"), 0.0)
        assertEquals("EUR", transaction.getString("currency"))

        call("sendDynamicVar", mapOf("key" to "level", "numberValue" to 3))
        assertEquals("3", uploadedWith("key", "level").getString("value"))
        call("sendDynamicVar", mapOf("key" to "team", "stringValue" to "red"))
        assertEquals(18, uploadedWith("key", "team").getInt("ea"))

        call("sendUserIdentifier", mapOf("userIdentifier" to "user@example.com"))
        waitFor { uploaded().any { it.optInt("ea") == 22 } }
        assertNotEquals("user@example.com", uploaded().first { it.optInt("ea") == 22 }.getString("userIdentifier"))

        call("sendTouchEvent", mapOf("body" to """{"ea": "touch", "x": 10}"""))
        assertEquals(AppState.instance!!.userIdManager.getUserId(), uploadedWith("ea", "touch").getString("uid"))
    }

    @Test
    fun errorsAndLogsReachTheSdk() {
        call("send", mapOf("screenName" to "Errors"))
        call("setURLMaskingPatterns", mapOf("patterns" to listOf("token=[^&]*")))
        assertEquals(listOf("token=[^&]*"), ErrorAnalysisRegistry.shared.module!!.d.urlMasker.patterns)

        val apiError = mapOf(
            "url" to "https://api.example.com/items", "statusCode" to 500, "method" to "GET", "query" to "",
            "requestTimeInMs" to 1_700_000_000_000L, "responseTimeInMs" to 1_700_000_000_250L,
        )
        assertEquals(0, call("sendApiError", apiError).value)
        assertEquals(500, uploadedWith("endpoint", "https://api.example.com/items").getInt("statusCode"))

        call("sendCrashReport", mapOf("reports" to listOf("Crash".toByteArray())))
        assertEquals("Q3Jhc2g=", uploadedWith("ea", "crash").getString("report"))

        call("logWarning", mapOf("description" to "slow frame"))
        call("logError", mapOf("description" to "load failed", "error" to "Timeout"))
        call("logCritical", mapOf("description" to "state lost"))
        waitFor { posted("/logs").size >= 3 }
        assertEquals(listOf("warn", "error", "error"), posted("/logs").map { it.getString("level") })
        assertEquals("Timeout", posted("/logs")[1].getJSONObject("attributes").getString("error"))
    }

    @Test
    fun bridgeTelemetryGoesToTheSdkReport() {
        call("collectXPFVersion", mapOf("version" to "3.24.0"))
        call("collectCustomTelemetryData", mapOf("name" to "widgets", "value" to "42"))
        assertEquals(0, call("collectAPICall", mapOf("name" to "login")).value)
        val report = Startup.telemetryService!!.report
        assertEquals("3.24.0", report.deviceJson.getString("xpf_version"))
        assertEquals("flutter", report.deviceJson.getString("xpf_type"))
        assertTrue(report.events.any { it.getString("name") == "widgets" && it.getString("value") == "42" })
    }

    @Test
    fun replayCallsReachTheSdkAndTheFrameLog() {
        call("startSessionReplay")
        call("send", mapOf("screenName" to "Replay"))
        waitFor { SessionReplayController.instance != null }
        call("listenToSessionReplayLinkChange")
        val link = call("currentSessionReplayUrl").value as String
        assertEquals(link, lastPush("requestSessionReplayUrlChange").argument<String>("sessionReplayUrl"))

        val frame = byteArrayOf(8, 1, 18, 4)
        call("sendSessionReplayProtoData", mapOf("data" to frame))
        val pending = synchronized(SessionReplayController.pendingEvents) { SessionReplayController.pendingEvents.toList() }
        assertTrue(pending.any { it is ByteArray && it.contentEquals(frame) })

        call("triggerReplayForCurrentSession", mapOf("name" to "checkout"))
        assertEquals(28, uploadedWith("name", "checkout").getInt("ea"))
        call("triggerReplayForCurrentScreen", mapOf("name" to "cart"))
        assertEquals(29, uploadedWith("screenName", "cart").getInt("ea"))

        call("saveSessionReplayTreeLog", mapOf("eventsData" to byteArrayOf(1), "screenshotBytes" to byteArrayOf(2, 3)))
        val frames = File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "flutter_frames")
        waitFor { File(frames, "frame_0.png").isFile }
        assertArrayEquals(byteArrayOf(1), File(frames, "frame_0.proto").readBytes())
        assertArrayEquals(byteArrayOf(2, 3), File(frames, "frame_0.png").readBytes())
    }

    @Test
    fun initialConfigHoldsTheAppAndTheSdkState() {
        val config = call("getInitialConfig").value as Map<*, *>
        assertEquals("it.dorrelix.betting", (config["appInfo"] as Map<*, *>)["packageName"])
        assertEquals(mapOf("isOptIn" to true, "isTracking" to true), (config["sdkStateData"] as Map<*, *>)["state"])
        assertEquals(false, config["enableSR"])
        assertEquals("{}", config["serializedBridgeConfig"])
    }

    @Test
    fun platformWebViewsAreRegisteredWithTheSdkAndDisposed() {
        // Dart makes a web view through the web view plugin, then shows it as platform view 5
        val codec = StandardMessageCodec.INSTANCE
        engine.dartExecutor.handleMessageFromDart("${WebViewFlutterPlugin.PREFIX}.WebView.pigeon_defaultConstructor",
            codec.encodeMessage(listOf(7)).also { it.flip() }) {}
        val params = codec.encodeMessage(7).let { it.flip(); ByteArray(it.remaining()).also(it::get) }
        Start.send(engine.dartExecutor, "flutter/platform_views", "create",
            mapOf("id" to 5, "viewType" to WebViewFlutterPlugin.VIEW_TYPE, "params" to params))
        val webView = engine.platformViewsController.getPlatformViewById(5) as WebView
        call("webViewCreate", mapOf("webview_id" to 7, "view_id" to 5))
        assertEquals(7L, (WebViewTracker.queue[webView] as TrackedWebView).id)
        call("webViewDispose", mapOf("webview_id" to 7, "view_id" to 5))
        Start.send(engine.dartExecutor, "flutter/platform_views", "dispose", mapOf("id" to 5))
        assertNull(WebViewTracker.queue[webView])
        assertNull(engine.platformViewsController.getPlatformViewById(5))
    }

    @Test
    fun repliesTellMissingArgumentsFailuresUnknownMethodsAndMissingContext() {
        val missing = call("sendTransaction", mapOf("currency" to "EUR")).error!!
        assertEquals("MISSING_ARGUMENT", missing.code)
        assertEquals("Missing double for the price parameter", missing.message)
        assertEquals("MISSING_ARGUMENT", call("sendDynamicVar", mapOf("key" to "k")).error!!.code)
        val failed = call("sendTransaction", mapOf("price" to "cheap", "currency" to "EUR")).error!!
        assertEquals("NATIVE_EXCEPTION", failed.code)
        assertEquals("Failed to send transaction", failed.message)
        assertTrue(call("noSuchMethod").notImplemented)

        val plugin = engine.plugins.get(SolrarenPlugin::class.java) as SolrarenPlugin
        engine.plugins.remove(SolrarenPlugin::class.java)
        var code: String? = null
        plugin.onMethodCall(MethodCall("optIn", null), object : MethodChannel.Result {
            override fun success(result: Any?) = Unit
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { code = errorCode }
            override fun notImplemented() = Unit
        })
        assertEquals("NO_CONTEXT", code)
    }
}
