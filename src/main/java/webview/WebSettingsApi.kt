package webview

import android.webkit.WebSettings
import io.flutter.plugin.common.MessageCodec

/** The host side of the web view plugin's WebSettings channels: each call acts on a WebSettings. */
interface WebSettingsApi {
    /** Gives the codec of the plugin's channels. */
    class PigeonRegistrar(val codec: MessageCodec<Any?>)

    val pigeonRegistrar: PigeonRegistrar?

    fun setDomStorageEnabled(settings: WebSettings, flag: Boolean)
    fun setUserAgentString(settings: WebSettings, userAgent: String?)
    fun setMediaPlaybackRequiresUserGesture(settings: WebSettings, require: Boolean)
    fun setSupportZoom(settings: WebSettings, support: Boolean)
    fun setLoadWithOverviewMode(settings: WebSettings, overview: Boolean)
    fun setUseWideViewPort(settings: WebSettings, use: Boolean)
    fun setDisplayZoomControls(settings: WebSettings, enabled: Boolean)
    fun setBuiltInZoomControls(settings: WebSettings, enabled: Boolean)
    fun setAllowFileAccess(settings: WebSettings, enabled: Boolean)
    fun setAllowContentAccess(settings: WebSettings, enabled: Boolean)
    fun setGeolocationEnabled(settings: WebSettings, enabled: Boolean)
    fun setTextZoom(settings: WebSettings, textZoom: Long)
    fun getUserAgentString(settings: WebSettings): String
    fun setJavaScriptCanOpenWindowsAutomatically(settings: WebSettings, flag: Boolean)
    fun setSupportMultipleWindows(settings: WebSettings, support: Boolean)
    fun setJavaScriptEnabled(settings: WebSettings, flag: Boolean)
}
