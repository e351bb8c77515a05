package velnezo

import android.webkit.ValueCallback

/** The result of a script evaluated in a WebView, which the tag injection does not need. */
class IgnoreResultCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) = Unit
}
