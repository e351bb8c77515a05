package velnezo

import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import app.config.Endpoints
import app.flags.FeatureFlags
import app.startup.Startup
import java.io.File
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TagAwareWebViewClientTest {
    private val application = RuntimeEnvironment.getApplication()
    private val server = LocalServer(File("stubs/tags"), false)

    @After
    fun stop() {
        System.clearProperty(Endpoints.SETTING)
        server.stop()
    }

    private fun events(): List<String> =
        Startup.telemetryService!!.report.events.map { it.getString("name") + " " + it.getJSONObject("attributes") }

    private val webView by lazy { WebView(application) }

    private fun finishPage(): Boolean {
        var delegated = false
        val client = TagAwareWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                delegated = true
            }
        })
        client.onPageFinished(webView, "https://site.example/")
        val end = System.currentTimeMillis() + 5000
        while (events().none { it.startsWith("tag_injection") } && System.currentTimeMillis() < end) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
        return delegated
    }

    @Test
    fun aFinishedPageLoadsTheConfiguredTagAndLogsIt() {
        Startup.setApplication(application)
        Startup.telemetryService!!.report.events.clear()
        FeatureFlags.getInstance(application).configuration.saveConfig(
            """{"projectConfiguration": {"android": {"velneZo": {"androidConfig": {"webViewTag": {"sectionId": "section-7"}}}}}}"""
        )
        System.setProperty(Endpoints.SETTING, server.url(""))

        assertTrue(finishPage())
        assertEquals("is_tag_available_for_injection {\"value\":\"true\"}", events()[0])
        assertTrue(events()[1], events()[1].startsWith("tag_injection {\"injectionType\":\"remote\""))
        // The tag's script runs in the page unless the page already has the SDK's tag.
        val script = shadowOf(webView).lastEvaluatedJavascript
        assertTrue(script, script.contains("src.includes(\"solraren.net\")") && script.contains(File("stubs/tags/tags/section-7.js").readText()))
    }

    @Test
    fun withoutATagIdOnlyTheMissingTagIsLogged() {
        Startup.setApplication(application)
        Startup.telemetryService!!.report.events.clear()
        FeatureFlags.getInstance(application).configuration.saveConfig("""{"projectConfiguration": {"android": {}}}""")

        finishPage()
        assertEquals("is_tag_available_for_injection {\"value\":\"false\"}", events()[0])
        assertTrue(events()[1], events()[1].contains("\"failureReason\":\"Tag ID is null or empty.\""))
    }
}
