package velnezo

import android.webkit.JavascriptInterface
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import telemetry.JsInterface

@RunWith(RobolectricTestRunner::class)
class JsInterfaceInvokerTest {
    class Bridge : JsInterface {
        val calls = ArrayList<List<Any?>>()

        @JavascriptInterface
        fun send(name: String?, value: Any?, extra: Any?) {
            calls.add(listOf(name, value, extra))
        }

        fun hidden(name: String?) {
            calls.add(listOf("hidden", name))
        }
    }

    @Test
    fun onlyAnnotatedMethodsRunAndNullMarkersArriveAsNull() {
        val bridge = Bridge()
        JsInterfaceInvoker.invokeJsMethod("send", JSONArray().put("tap").put("__CS_NULL__").put(JSONObject.NULL), bridge)
        JsInterfaceInvoker.invokeJsMethod("hidden", JSONArray().put("x"), bridge)
        JsInterfaceInvoker.invokeJsMethod("send", JSONArray().put("too few"), bridge)
        assertEquals(listOf(listOf("tap", null, null)), bridge.calls)
    }
}
