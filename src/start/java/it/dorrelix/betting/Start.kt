package it.dorrelix.betting

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.view.FlutterCallbackInformation
import io.flutter.plugin.common.FlutterException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.common.StandardMethodCodec
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program's start. Robolectric is the Android host: MainActivity runs through create, start and resume,
 * its engine registers the plugins, and this class plays the Dart side. It sends each method call named in
 * the file given by -Dstart.args (lines: channel, method, JSON arguments, repeated) through the engine's
 * messenger, prints each reply and every message that the native side sends to Dart, then the view tree.
 * Run by ./start (see README.md).
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val lines = System.getProperty("start.args")?.let { File(it).readLines() } ?: emptyList()
        // The analytics SDK's servers, replaced on this machine; the setting points the SDK at them.
        val analyticsServer = localservers.AnalyticsServer()
        System.setProperty(app.config.Endpoints.SETTING, analyticsServer.url)
        androidkeystore.AndroidKeyStoreProvider.install()
        playDartCallbacks()
        goOnline()
        val server = if (lines.any { "\$SERVER" in it }) serveFiles() else null
        startProviders().forEach { println("provider $it") }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        host = activity
        hostController = controller
        val executor = FlutterEngineCache.getInstance().get("flutter_engine")!!.dartExecutor
        executor.setDartIsolate { channel, message, reply ->
            println("dart <- $channel ${describe(message)}")
            reply?.reply(null)
        }
        awaitBackgroundWork(activity)
        lines.chunked(3).filter { it.size == 3 }.forEach { (channel, method, json) ->
            println("> $channel $method $json")
            if (channel == "example") {
                if (!Examples.run(method, JSONObject(json.ifBlank { "{}" }), activity)) {
                    example(method, toValue(JSONTokener(json.ifBlank { "null" }).nextValue()))
                }
                return@forEach
            }
            val arguments = if (server != null) json.replace("\$SERVER", server.url("").trimEnd('/')) else json
            println("< ${send(executor, channel, method, toValue(JSONTokener(arguments.ifBlank { "null" }).nextValue()))}")
            // Dart's calls come apart in time: the work that a call leaves on the main thread runs before the next.
            idle(300)
        }
        idle(1000)
        awaitDownloads()
        server?.stop()
        println("view tree:")
        printTree(activity.window.decorView, 1)
        controller.pause().stop().destroy()
        printReplayBatches(activity)
        analyticsServer.close()
    }

    /**
     * The session replay's batches that the app stored to upload (the recorder flushes its events when the app
     * goes to the background): each frame's view tree, with its ids and its (masked) text.
     */
    private fun printReplayBatches(activity: Activity) {
        // The process lifecycle tells of the app's stop 700 ms after its last activity's.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The flush runs on the replay's worker, then the store on its IO thread.
        app.telemetry.WorkerPool.executor.submit {}.get(5, java.util.concurrent.TimeUnit.SECONDS)
        app.telemetry.IoThreadPool.pool.executor.submit {}.get(5, java.util.concurrent.TimeUnit.SECONDS)
        val files = File(activity.filesDir, "session_replay").listFiles()?.sortedBy { it.name } ?: return
        files.forEach(::printReplayBatch)
    }

    /**
     * An example run of a screen that no channel opens. "update": the update screen downloads a file (by
     * default the app's own resource package, named "update.apk") from a local HTTPS server and hands it to
     * the installer.
     */
    private fun example(name: String, arguments: Any?) {
        when (name) {
            "update" -> {
                val folder = kotlin.io.path.createTempDirectory("update").toFile()
                val file = ((arguments as? Map<*, *>)?.get("file") as String?) ?: "update.apk"
                File("target/resources.ap_").copyTo(File(folder, file))
                val server = localserver.LocalServer(folder, true)
                try {
                    val intent = android.content.Intent().putExtra("url", server.url(file))
                    println("update from ${server.url(file)}")
                    val activity = Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()
                    val end = System.currentTimeMillis() + 10_000
                    while (activity.scope.coroutineContext[Job]!!.children.any { it.isActive } && System.currentTimeMillis() < end) idle(10)
                    idle(100)
                    val saved = File(activity.externalCacheDir, file)
                    println("downloaded ${if (saved.exists()) saved.length() else 0} of ${File(folder, file).length()} bytes")
                    shadowOf(activity).nextStartedActivity?.let { println("installer <- ${it.action} ${it.type} ${it.data}") }
                    println("update screen${if (activity.isFinishing) " (finished)" else ""}:")
                    printTree(activity.window.decorView, 1)
                } finally {
                    server.stop()
                }
            }
            "webview" -> webView((arguments as? Map<*, *>)?.get("url") as String? ?: "https://example.org/")
            "firebase" -> firebase(arguments as? Map<*, *> ?: emptyMap<String, Any?>())
            "tap" -> tap(arguments as? Map<*, *> ?: emptyMap<String, Any?>())
            "brightness" -> {
                // The user moves the system's brightness slider (0-255); the settings provider tells its observers.
                val resolver = RuntimeEnvironment.getApplication().contentResolver
                val value = ((arguments as? Map<*, *>)?.get("system") as Number?)?.toInt() ?: 128
                android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, value)
                println("system brightness setting $value, window brightness ${host?.window?.attributes?.screenBrightness}")
                idle(100)
            }
            "developer" -> {
                // The switches of the client mode's developer settings screen (not in the tree), as it stores them.
                val store = app.core.AppState.instance?.preferences ?: return println("the analytics SDK is not started")
                val switches = arguments as? Map<*, *> ?: emptyMap<String, Any?>()
                store.putBoolean(app.prefs.PreferenceKey.VERBOSE_LOG, switches["verboseLog"] == true)
                store.putBoolean(app.prefs.PreferenceKey.CLIENT_MODE_ACTIVATION_STATE, switches["clientMode"] == true)
                // The client mode's overlay starts or stops with it.
                idle(100)
                println("analytics log level ${app.logging.Logger2.level}, log file ${app.logging.Logger2.writer?.file ?: "none"}")
            }
            else -> println("no example named $name")
        }
    }

    /**
     * The user taps MainActivity's window at ("x", "y") px: the system hands the down and the up to the window's
     * callback. Once the analytics SDK records the session (`solraren start`, `startSessionReplay` and a screen
     * view), the SDK's developer setting "log view-light tree" is turned on first, as its developer settings
     * screen would, and the tree that the recorder builds of the window after the tap is printed, each node with
     * its mask decision; the gesture that the SDK makes of the tap goes to its servers (`server <- POST /events`).
     */
    private fun tap(arguments: Map<*, *>) {
        val activity = host ?: return
        val x = (arguments["x"] as Number?)?.toFloat() ?: 100f
        val y = (arguments["y"] as Number?)?.toFloat() ?: 200f
        app.core.AppState.instance?.preferences?.putBoolean(app.prefs.PreferenceKey.DEVELOPER_SESSION_REPLAY_LOG_VIEWLIGHT_TREE, true)
        val time = android.os.SystemClock.uptimeMillis()
        // The gesture the SDK's touch tracker makes of the tap, with its target and heatmap position, is printed.
        val tracker = (app.telemetry.SessionReplayController.instance?.treeBuilder as? app.telemetry.SessionReplayRecorder)?.touchTracker?.touchTracker
        val sent = tracker?.listener
        if (tracker != null && sent != null) tracker.listener = app.telemetry.EventCallback { gesture ->
            println("gesture ${gesture.eventType} on ${gesture.pathDescriptor?.label()} at ${gesture.heatmapData?.id}")
            sent.onEvent(gesture)
        }
        val callback = activity.window.callback
        callback.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        callback.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 80, android.view.MotionEvent.ACTION_UP, x, y, 0))
        println("tap at ($x, $y)")
        idle(1500)
        val frames = File(activity.filesDir, "viewlight_tree_log").listFiles { file -> file.name.endsWith(".txt") }
        frames?.maxByOrNull { it.name.filter(Char::isDigit).toInt() }?.let { frame ->
            println("replay view tree (${frame.name}):")
            frame.readLines().forEach { println("  $it") }
        }
    }

    /**
     * The Dart program's callbacks that native code runs in background isolates: handle 1 is the downloader's
     * callback dispatcher, 2 its task callback. A background isolate prints what it is sent.
     */
    private fun playDartCallbacks() {
        FlutterCallbackInformation.register(1, "callbackDispatcher", "", "package:app/main.dart")
        FlutterCallbackInformation.register(2, "downloadCallback", "", "package:app/main.dart")
        DartExecutor.isolateStarter = DartExecutor.IsolateStarter { _, callback ->
            val name = callback.callbackHandle.callbackName
            println("dart isolate $name started")
            DartExecutor.DartIsolate { channel, message, reply ->
                println("dart ($name) <- $channel ${describe(message)}")
                reply?.reply(null)
            }
        }
    }

    /** A local server for the run's "$SERVER" URLs: a folder holding the app's own resource package as "app.apk". */
    private fun serveFiles(): localserver.LocalServer {
        val folder = kotlin.io.path.createTempDirectory("files").toFile()
        File("target/resources.ap_").copyTo(File(folder, "app.apk"))
        return localserver.LocalServer(folder, false).also { println("server ${it.url("")}") }
    }

    /** Waits (at most 10 s) for the downloads to end, then prints the downloader's task table. */
    private fun awaitDownloads() {
        val database = downloader.DownloadDatabase.instance ?: return
        val end = System.currentTimeMillis() + 10_000
        fun running() = database.readableDatabase.rawQuery("SELECT COUNT(*) FROM task WHERE status IN (1, 2)", null)
            .use { it.moveToFirst(); it.getInt(0) > 0 }
        while (running() && System.currentTimeMillis() < end) idle(50)
        idle(200)
        database.readableDatabase.rawQuery("SELECT task_id, status, progress, file_name, url FROM task", null).use {
            while (it.moveToNext()) {
                println("download task ${it.getString(0)}: status ${it.getInt(1)}, progress ${it.getInt(2)}, file ${it.getString(3)}, url ${it.getString(4)}")
            }
        }
    }

    /** Dart's side of the web view plugin's codec: a shared object is its identifier, shown as "#id". */
    private object PigeonCodec : StandardMessageCodec() {
        class Ref(val id: Long) {
            override fun toString() = "#$id"
        }

        override fun writeValue(stream: java.io.ByteArrayOutputStream, value: Any?) {
            if (value is Ref) {
                stream.write(128)
                writeValue(stream, value.id)
            } else super.writeValue(stream, value)
        }

        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
            if (type == 128.toByte()) Ref((readValue(buffer) as Number).toLong()) else super.readValueOfType(type, buffer)
    }

    /**
     * The web view example: Dart makes a web view with JavaScript on, a channel "Flutter" and a client, and loads
     * [url], and shows it as platform view 0, whose id it hands to the analytics plugin (`webViewCreate`); then the
     * page (played here: no browser engine runs) posts "hello" to the channel, and the engine reports the page's
     * answer 404; at the end Dart disposes the view (`webViewDispose`, then the platform view). Prints each host
     * call's answer, what Dart gets, and what the analytics SDK registered for the web view.
     */
    private fun webView(url: String) {
        val engine = FlutterEngineCache.getInstance().get("flutter_engine")!!
        val dart = engine.dartExecutor
        dart.setDartIsolate { channel, message, reply ->
            if (!channel.startsWith(app.plugins.WebViewFlutterPlugin.PREFIX)) {
                println("dart <- $channel ${describe(message)}")
                reply?.reply(null)
                return@setDartIsolate
            }
            println("dart <- ${channel.substringAfter("webview_flutter_android.")} ${show(PigeonCodec.decodeMessage(message))}")
            reply?.reply(PigeonCodec.encodeMessage(listOf(null)).also { it.flip() })
        }
        fun call(api: String, vararg arguments: Any?) {
            val message = PigeonCodec.encodeMessage(arguments.toList()).also { it.flip() }
            dart.handleMessageFromDart("${app.plugins.WebViewFlutterPlugin.PREFIX}.$api", message) {
                println("$api ${show(arguments.toList())} -> ${show(PigeonCodec.decodeMessage(it))}")
            }
        }
        val ref = PigeonCodec::Ref
        call("WebView.pigeon_defaultConstructor", 1L)
        call("WebView.settings", ref(1), 2L)
        call("WebSettings.setJavaScriptEnabled", ref(2), true)
        call("WebSettings.getUserAgentString", ref(2))
        call("JavaScriptChannel.pigeon_defaultConstructor", 3L, "Flutter")
        call("WebView.addJavaScriptChannel", ref(1), ref(3))
        call("WebViewClient.pigeon_defaultConstructor", 4L)
        call("WebView.setWebViewClient", ref(1), ref(4))
        call("WebView.loadUrl", ref(1), url, emptyMap<String, String>())
        val plugin = engine.plugins.get(app.plugins.WebViewFlutterPlugin::class.java) as app.plugins.WebViewFlutterPlugin
        val view = plugin.instances.get(1) as android.webkit.WebView
        println("web view loaded ${shadowOf(view).lastLoadedUrl}, JavaScript ${if (view.settings.javaScriptEnabled) "on" else "off"}")
        // Dart shows the web view as platform view 0 (its creation parameters: the web view's identifier) and hands
        // that id to the analytics plugin, which registers the view with the SDK.
        val params = StandardMessageCodec.INSTANCE.encodeMessage(1).let { it.flip(); ByteArray(it.remaining()).also(it::get) }
        fun dartCall(channel: String, method: String, arguments: Map<String, Any?>) =
            println("$channel $method ${show(arguments)} -> ${send(dart, channel, method, arguments)}")
        fun registered() = println("analytics SDK's web view #1: " +
            ((app.telemetry.WebViewTracker.queue[view] as app.telemetry.TrackedWebView?)?.let { "registered, id ${it.id}" } ?: "none"))
        dartCall("flutter/platform_views", "create", mapOf("id" to 0, "viewType" to app.plugins.WebViewFlutterPlugin.VIEW_TYPE, "params" to params))
        println("platform view 0: web view #${engine.platformViewsController.getPlatformViewById(0)?.let(plugin.instances::identifierOf)}")
        dartCall("solraren", "webViewCreate", mapOf("webview_id" to 1, "view_id" to 0))
        registered()
        (shadowOf(view).getJavascriptInterface("Flutter") as webview.JsChannel).postMessage("hello")
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(view).webViewClient.onReceivedHttpError(view, request,
            android.webkit.WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null))
        idle(200)
        dartCall("solraren", "webViewDispose", mapOf("webview_id" to 1, "view_id" to 0))
        registered()
        dartCall("flutter/platform_views", "dispose", mapOf("id" to 0))
        println("platform view 0: ${engine.platformViewsController.getPlatformViewById(0) ?: "none"}")
    }

    /**
     * Dart's Firebase core initializeApp: a Firebase app named "name" (default "[DEFAULT]") with the options given
     * (apiKey, appId, messagingSenderId, projectId); prints the app as Dart gets it back, or the error.
     */
    private fun firebase(arguments: Map<*, *>) {
        val options = firebasecore.FirebaseOptionsSpec().apply {
            apiKey = arguments["apiKey"] as String?
            appId = arguments["appId"] as String?
            messagingSenderId = arguments["messagingSenderId"] as String?
            projectId = arguments["projectId"] as String?
        }
        val codec = firebasecore.FirebaseCorePlugin.Codec
        val message = codec.encodeMessage(listOf(arguments["name"] as String? ?: "[DEFAULT]", options)).also { it.flip() }
        var reply: List<*>? = null
        FlutterEngineCache.getInstance().get("flutter_engine")!!.dartExecutor
            .handleMessageFromDart("${firebasecore.FirebaseCorePlugin.PREFIX}.initializeApp", message) { reply = codec.decodeMessage(it) as List<*> }
        val end = System.currentTimeMillis() + 5000
        while (reply == null && System.currentTimeMillis() < end) idle(10)
        val app = reply?.singleOrNull() as? firebasecore.FirebaseAppResult
        if (app == null) println("firebase error ${show(reply)}") else println("firebase app ${app.name}: apiKey ${app.options?.apiKey}, " +
            "appId ${app.options?.appId}, projectId ${app.options?.projectId}, sender ${app.options?.messagingSenderId}, " +
            "data collection ${app.dataCollectionEnabled}, plugin constants ${show(app.pluginConstants)}")
    }

    /** A reply as Dart gets it: not implemented, a value, or an error. */
    class Reply(val notImplemented: Boolean, val value: Any?, val error: FlutterException?) {
        override fun toString() = when {
            notImplemented -> "not implemented"
            error != null -> "error ${error.code}: ${error.message} ${show(error.details)}"
            else -> "success ${show(value)}"
        }
    }

    companion object {
        private val codec = StandardMethodCodec.INSTANCE

        /**
         * Creates the content providers that the manifest declares, as the system does when the app's process
         * starts (Robolectric creates them only when first asked for); returns their class names.
         */
        fun startProviders(): List<String> {
            val app = RuntimeEnvironment.getApplication()
            val providers = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers
            return providers.orEmpty().map { info ->
                app.contentResolver.acquireContentProviderClient(info.authority)?.close()
                info.name
            }
        }

        /** Waits for the activity's IO work (the blackbox) to end. */
        fun awaitBackgroundWork(activity: MainActivity) = runBlocking {
            activity.scope.coroutineContext[Job]?.children?.forEach { it.join() }
        }

        /** Sends a method call from Dart and waits (at most 5 s) for its reply. */
        fun send(executor: DartExecutor, channel: String, method: String, arguments: Any?): Reply? {
            val encoded = codec.encodeMethodCall(MethodCall(method, arguments))
            encoded.flip()
            var reply: Reply? = null
            executor.handleMessageFromDart(channel, encoded) { answer ->
                reply = when (answer) {
                    null -> Reply(true, null, null)
                    else -> try {
                        Reply(false, codec.decodeEnvelope(answer), null)
                    } catch (e: FlutterException) {
                        Reply(false, null, e)
                    }
                }
            }
            val end = System.currentTimeMillis() + 5000
            while (reply == null && System.currentTimeMillis() < end) idle(10)
            return reply
        }

        /**
         * Starts the activities that the app asked to start, as the system would (Robolectric only records the
         * intents), and prints each one's view tree once it shows.
         */
        fun launchStartedActivities() {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            while (true) {
                val intent = app.nextStartedActivity ?: break
                val name = intent.component?.className
                if (name == null) {
                    // An intent for another app (the package installer, the settings) is only printed.
                    println("intent <- ${intent.action} ${intent.type} ${intent.data}")
                    continue
                }
                val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().get()
                println("activity $name:")
                printTree(activity.window.decorView, 1)
            }
        }

        /** The services that the app started, made and started as the system would, by class name. */
        val services = HashMap<String, android.app.Service>()

        fun launchStartedServices() {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            while (true) {
                val intent = app.nextStartedService ?: break
                val name = intent.component?.className ?: continue
                val service = services.getOrPut(name) {
                    Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service::class.java), intent).create().get()
                }
                service.onStartCommand(intent, 0, 1)
                println("service $name started")
            }
            while (true) {
                val intent = app.nextStoppedService ?: break
                services.remove(intent.component?.className)?.let { it.onDestroy(); println("service ${it.javaClass.name} stopped") }
            }
        }

        /** The device is online: its active network has a validated internet connection (work waiting on one runs). */
        fun goOnline() {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
            val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        }

        /** The activity of the run, whose permission requests the system's dialog answers. */
        private var host: Activity? = null
        var hostController: org.robolectric.android.controller.ActivityController<MainActivity>? = null
        private var answeredRequest: Any? = null

        /** The system's permission dialog: the user allows what the host activity asked for. */
        fun answerPermissionDialogs() {
            val activity = host ?: return
            val request = shadowOf(activity).lastRequestedPermission ?: return
            if (request === answeredRequest) return
            answeredRequest = request
            println("permission dialog: allowed ${request.requestedPermissions.toList()}")
            shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        }

        fun idle(millis: Long) {
            val end = System.currentTimeMillis() + millis
            do {
                launchStartedActivities()
                launchStartedServices()
                answerPermissionDialogs()
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            } while (System.currentTimeMillis() < end)
        }

        private fun describe(message: ByteBuffer?): String {
            if (message == null) return "null"
            return try {
                val call = codec.decodeMethodCall(message.duplicate().order(ByteOrder.nativeOrder()))
                "${call.method} ${show(call.arguments)}"
            } catch (e: RuntimeException) {
                try {
                    // An event channel's event is a reply envelope.
                    "event ${show(codec.decodeEnvelope(message.duplicate().order(ByteOrder.nativeOrder())))}"
                } catch (e: FlutterException) {
                    "event error ${e.code}: ${e.message}"
                } catch (e: RuntimeException) {
                    null
                } ?: try {
                    show(StandardMessageCodec.INSTANCE.decodeMessage(message.duplicate()))
                } catch (e: RuntimeException) {
                    "${message.remaining()} bytes"
                }
            }
        }

        fun show(value: Any?): String = when (value) {
            null -> "null"
            is String -> JSONObject.quote(value)
            is Map<*, *> -> value.entries.joinToString(", ", "{", "}") { "${show(it.key)}: ${show(it.value)}" }
            is List<*> -> value.joinToString(", ", "[", "]") { show(it) }
            is ByteArray -> "bytes[${value.size}]"
            is IntArray -> value.contentToString()
            is LongArray -> value.contentToString()
            is DoubleArray -> value.contentToString()
            is FloatArray -> value.contentToString()
            else -> value.toString()
        }

        private fun toValue(json: Any?): Any? = when (json) {
            JSONObject.NULL, null -> null
            // {"$base64": "..."} stands for bytes (a Uint8List on Dart's side), which JSON has no form for.
            is JSONObject -> if (json.length() == 1 && json.has("\$base64")) {
                Base64.getDecoder().decode(json.getString("\$base64"))
            } else {
                json.keys().asSequence().associateWith { toValue(json.get(it)) }
            }
            is JSONArray -> (0 until json.length()).map { toValue(json.get(it)) }
            else -> json
        }

        /** A stored replay batch: each frame's view tree, with its ids, its (masked) text and its images' bytes. */
        fun printReplayBatch(file: File) {
            val data = java.io.DataInputStream(file.inputStream())
            data.readInt()
            val url = ByteArray(data.readInt()).also { data.readFully(it) }.decodeToString()
            val batch = app.direction.ReplayBatch.parseFrom(ByteArray(data.readInt()).also { data.readFully(it) })
            println("replay batch $url: session ${batch.info.sessionId}, screen ${batch.info.screenNumber}, ${batch.eventsCount} events")
            for (event in batch.eventsList) {
                when {
                    event.hasFrame() -> {
                        println("  frame at ${event.frame.timestamp}:")
                        printReplayView(event.frame.view, 2)
                    }
                    event.hasViewUpdate() -> println("  view ${event.viewUpdate.id} changed")
                    event.hasTimestampPair() -> println("  view ${event.timestampPair.secondTimestamp} removed")
                    event.hasCrashSrEvent() -> println("  crash ${event.crashSrEvent.errorSource}")
                    else -> println("  ${event.eventCase.name.lowercase()}")
                }
            }
        }

        private fun printReplayView(view: app.direction.ViewProto, depth: Int) {
            val name = view.node.name.takeIf { it.isNotEmpty() }?.let { " $it" } ?: ""
            val text = if (view.hasText()) " \"${view.text.text}\"" else ""
            val image = if (view.node.imageData.isEmpty) "" else " image bytes[${view.node.imageData.size()}]"
            println("  ".repeat(depth) + "view ${view.id}$name ${view.node.width}x${view.node.height}$text$image")
            view.childrenList.forEach { printReplayView(it, depth + 1) }
        }

        fun printTree(view: View, depth: Int) {
            val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
            val shown = if (view.visibility == View.VISIBLE) "" else " (hidden)"
            println("  ".repeat(depth) + view.javaClass.name + id + text + " ${view.width}x${view.height}" + shown)
            if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), depth + 1)
        }
    }
}
