package app.telemetry

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The widget's dialog: a full-screen [dialog] whose [webView] shows the widget page. [firstValue] and [secondValue]
 * are what the app opened it with; [onDismiss] runs once the dialog is dismissed.
 */
class WidgetDialog(
    activity: Activity,
    @JvmField val url: String?,
    @JvmField val firstValue: String?,
    @JvmField val secondValue: String?,
    @JvmField val onDismiss: Runnable,
) {
    @JvmField
    val webView: Any = WebView(activity).apply {
        settings.javaScriptEnabled = true
        webViewClient = WebViewClient()
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    @JvmField
    val dialog: Any = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
        setContentView(webView as WebView)
    }
}
