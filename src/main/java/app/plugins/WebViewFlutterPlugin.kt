package app.plugins

import android.content.Context
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import app.bridge.ChannelHandler
import app.bridge.WebViewClientHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import webview.JsChannel
import webview.PigeonRegistrar
import webview.WebSettingsApi

/**
 * The web view plugin's host side. Dart and the host name the objects they share by identifier (Dart makes the
 * web views, their settings, JavaScript channels and clients; the host makes the requests and errors it reports);
 * the channels' codec sends an object as its identifier. Its host APIs: the web view's, the WebSettings channels
 * (`e.l0`), the JavaScript channel's and WebViewClient's constructors, and WebStorage's. Its platform-view factory
 * shows a web view that Dart made.
 */
class WebViewFlutterPlugin : FlutterPlugin {
    /** The shared objects by identifier; host-made ones count down from -1. */
    class InstanceManager {
        private val objects = HashMap<Long, Any>()
        private val identifiers = java.util.IdentityHashMap<Any, Long>()
        private var nextHostIdentifier = -1L

        @Synchronized
        fun add(instance: Any, identifier: Long) {
            objects[identifier] = instance
            identifiers[instance] = identifier
        }

        @Synchronized
        fun get(identifier: Long): Any? = objects[identifier]

        @Synchronized
        fun identifierOf(instance: Any): Long? = identifiers[instance]

        @Synchronized
        fun addHostCreated(instance: Any): Long = (nextHostIdentifier--).also { add(instance, it) }
    }

    /** The standard codec, with shared objects sent as their identifier (type 128). */
    class InstanceCodec(private val instances: InstanceManager, private val onNewInstance: (Any, Long) -> Unit) :
        StandardMessageCodec() {
        override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
            if (value != null && isShared(value)) {
                val known = instances.identifierOf(value)
                val identifier = known ?: instances.addHostCreated(value).also { onNewInstance(value, it) }
                stream.write(128)
                writeValue(stream, identifier)
            } else {
                super.writeValue(stream, value)
            }
        }

        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
            if (type == 128.toByte()) instances.get((readValue(buffer) as Number).toLong()) else super.readValueOfType(type, buffer)

        private fun isShared(value: Any) = value is WebView || value is WebSettings || value is WebStorage ||
            value is JsChannel || value is WebViewClientHandler || value is WebResourceRequest ||
            value is WebResourceResponse || value is WebResourceError
    }

    /** The WebSettings host API: each call sets the settings of a web view. */
    class WebSettingsHost(codec: InstanceCodec) : WebSettingsApi {
        @Suppress("UNCHECKED_CAST")
        override val pigeonRegistrar = WebSettingsApi.PigeonRegistrar(codec as io.flutter.plugin.common.MessageCodec<Any?>)
        override fun setDomStorageEnabled(settings: WebSettings, flag: Boolean) { settings.domStorageEnabled = flag }
        override fun setUserAgentString(settings: WebSettings, userAgent: String?) { settings.userAgentString = userAgent }
        override fun setMediaPlaybackRequiresUserGesture(settings: WebSettings, require: Boolean) { settings.mediaPlaybackRequiresUserGesture = require }
        override fun setSupportZoom(settings: WebSettings, support: Boolean) = settings.setSupportZoom(support)
        override fun setLoadWithOverviewMode(settings: WebSettings, overview: Boolean) { settings.loadWithOverviewMode = overview }
        override fun setUseWideViewPort(settings: WebSettings, use: Boolean) { settings.useWideViewPort = use }
        override fun setDisplayZoomControls(settings: WebSettings, enabled: Boolean) { settings.displayZoomControls = enabled }
        override fun setBuiltInZoomControls(settings: WebSettings, enabled: Boolean) { settings.builtInZoomControls = enabled }
        override fun setAllowFileAccess(settings: WebSettings, enabled: Boolean) { settings.allowFileAccess = enabled }
        override fun setAllowContentAccess(settings: WebSettings, enabled: Boolean) { settings.allowContentAccess = enabled }
        override fun setGeolocationEnabled(settings: WebSettings, enabled: Boolean) = settings.setGeolocationEnabled(enabled)
        override fun setTextZoom(settings: WebSettings, textZoom: Long) { settings.textZoom = textZoom.toInt() }
        override fun getUserAgentString(settings: WebSettings): String = settings.userAgentString
        override fun setJavaScriptCanOpenWindowsAutomatically(settings: WebSettings, flag: Boolean) { settings.javaScriptCanOpenWindowsAutomatically = flag }
        override fun setSupportMultipleWindows(settings: WebSettings, support: Boolean) = settings.setSupportMultipleWindows(support)
        override fun setJavaScriptEnabled(settings: WebSettings, flag: Boolean) { settings.javaScriptEnabled = flag }
    }

    /** Shows a view that Dart made as a platform view: the creation's parameters give the view's identifier. */
    class ViewFactory(private val instances: InstanceManager) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
        override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
            val view = instances.get((args as Number).toLong()) as? View
                ?: throw IllegalStateException("Unable to find a View instance: $args")
            return object : PlatformView {
                override fun getView() = view
                override fun dispose() {}
            }
        }
    }

    val instances = InstanceManager()
    private lateinit var messenger: BinaryMessenger
    private lateinit var codec: InstanceCodec

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context: Context = binding.applicationContext
        messenger = binding.binaryMessenger
        codec = InstanceCodec(instances, ::announce)
        val registrar = PigeonRegistrar(messenger, asMessageCodec())
        com.bumptech.glide.e.l0(messenger, WebSettingsHost(codec))
        host("WebView.pigeon_defaultConstructor") { instances.add(WebView(context), id(it[0])) }
        host("WebView.settings") { instances.add((it[0] as WebView).settings, id(it[1])) }
        @Suppress("UNCHECKED_CAST")
        host("WebView.loadUrl") { (it[0] as WebView).loadUrl(it[1] as String, it[2] as Map<String, String>) }
        host("WebView.addJavaScriptChannel") { (it[0] as WebView).addJavascriptInterface(it[1] as JsChannel, (it[1] as JsChannel).channelName) }
        host("WebView.setWebViewClient") { (it[0] as WebView).webViewClient = it[1] as WebViewClientHandler }
        host("JavaScriptChannel.pigeon_defaultConstructor") {
            instances.add(JsChannel(it[1] as String, JsChannel.Api(JsChannel.Host(messenger, asMessageCodec()))), id(it[0]))
        }
        host("WebViewClient.pigeon_defaultConstructor") { instances.add(WebViewClientHandler(WebViewClientHandler.Api(registrar)), id(it[0])) }
        host("WebStorage.instance") { instances.add(WebStorage.getInstance(), id(it[0])) }
        BasicMessageChannel(messenger, "$PREFIX.WebStorage.deleteAllData", asMessageCodec()).setMessageHandler(ChannelHandler(4))
        binding.platformViewRegistry.registerViewFactory(VIEW_TYPE, ViewFactory(instances))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}

    @Suppress("UNCHECKED_CAST")
    private fun asMessageCodec() = codec as io.flutter.plugin.common.MessageCodec<Any?>

    private fun id(value: Any?) = (value as Number).toLong()

    /** A host API call: its arguments in, null or [code, message, details] out. */
    private fun host(name: String, call: (List<*>) -> Unit) {
        BasicMessageChannel(messenger, "$PREFIX.$name", asMessageCodec()).setMessageHandler { message, reply ->
            reply.reply(
                try {
                    call(message as List<*>)
                    listOf(null)
                } catch (e: Throwable) {
                    app.errors.ChannelErrors.wrapError(e)
                }
            )
        }
    }

    /** Tells Dart of an object the host made, before it is sent; ChannelHandler reports a failed announcement. */
    private fun announce(instance: Any, identifier: Long) {
        val (name, fields, kind) = when (instance) {
            is WebResourceRequest -> Triple("WebResourceRequest", listOf(instance.url.toString(), instance.isForMainFrame,
                instance.isRedirect, instance.hasGesture(), instance.method, instance.requestHeaders), 1)
            is WebResourceResponse -> Triple("WebResourceResponse", listOf(instance.statusCode), 2)
            is WebResourceError -> Triple("WebResourceErrorCompat", listOf(instance.errorCode.toLong(), instance.description.toString()), 0)
            else -> return
        }
        BasicMessageChannel(messenger, "$PREFIX.$name.pigeon_newInstance", asMessageCodec())
            .send(listOf(identifier) + fields, ChannelHandler(kind))
    }

    companion object {
        const val PREFIX = "dev.flutter.pigeon.webview_flutter_android"
        const val VIEW_TYPE = "plugins.flutter.io/webview"
    }
}
