package webview

import android.webkit.WebSettings
import io.flutter.plugin.common.BasicMessageChannel

/**
 * Handles one WebSettings channel: the message is [settings, value]; [method] picks the call (the
 * numbers e.l0 pairs with the channel names). The reply is [result] or [error, message, details].
 */
class WebSettingsHandler(private val api: WebSettingsApi, private val method: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        val arguments = message as List<*>
        val settings = arguments[0] as WebSettings
        val value = arguments.getOrNull(1)
        val answer: List<Any?> = try {
            listOf(call(settings, value))
        } catch (e: Throwable) {
            listOf(e.javaClass.simpleName, e.message, null)
        }
        reply.reply(answer)
    }

    private fun call(settings: WebSettings, value: Any?): Any? {
        when (method) {
            0 -> api.setDomStorageEnabled(settings, value as Boolean)
            1 -> api.setUserAgentString(settings, value as String?)
            2 -> api.setMediaPlaybackRequiresUserGesture(settings, value as Boolean)
            3 -> api.setSupportZoom(settings, value as Boolean)
            4 -> api.setLoadWithOverviewMode(settings, value as Boolean)
            5 -> api.setUseWideViewPort(settings, value as Boolean)
            6 -> api.setDisplayZoomControls(settings, value as Boolean)
            7 -> api.setBuiltInZoomControls(settings, value as Boolean)
            8 -> api.setAllowFileAccess(settings, value as Boolean)
            9 -> api.setAllowContentAccess(settings, value as Boolean)
            10 -> api.setGeolocationEnabled(settings, value as Boolean)
            11 -> api.setTextZoom(settings, (value as Number).toLong())
            12 -> return api.getUserAgentString(settings)
            13 -> api.setJavaScriptCanOpenWindowsAutomatically(settings, value as Boolean)
            14 -> api.setSupportMultipleWindows(settings, value as Boolean)
            else -> api.setJavaScriptEnabled(settings, value as Boolean)
        }
        return null
    }
}
