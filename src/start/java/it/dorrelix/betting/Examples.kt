package it.dorrelix.betting

import android.app.Activity
import android.app.Dialog
import android.webkit.WebView
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import java.util.concurrent.CountDownLatch
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import app.dispatch2.AddressLookup
import app.dispatch2.PhoneHomeClient
import app.dispatch2.Throttler
import app.config.Endpoints
import app.logger.LogManager
import app.flags.FeatureFlags
import app.startup.Startup
import com.solraren.android.analytics.internal.features.clientmode.ui.settings.SettingsActivity
import android.webkit.WebViewClient
import com.dortatix.android.gamifywidgetsdk.GamifyWidgetSDK
import velnezo.TagAwareWebViewClient
import java.io.File
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import localserver.LocalServer
import localservers.PhoneHomeServer
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import sdk.SdkCore
import settings.SdkSettings
import soltario.webconsent.ConsentHelper
import storage.ModelRepository

/**
 * The example runs of the start (`./start example NAME JSON`): each uses a library part as an app would, on the
 * started activity, and prints what it did.
 */
object Examples {
    /** Runs the example [name]; false when there is none of that name here. */
    fun run(name: String, args: JSONObject, activity: Activity): Boolean {
        when (name) {
            "widget" -> widget(args, activity)
            "config" -> config(args, activity)
            "phonehome" -> phoneHome(args)
            "geocode" -> geocode(args, activity)
            "location" -> location(args, activity)
            "webtag" -> webTag(args, activity)
            "consent" -> consent(args, activity)
            "consent-screens" -> ConsentScreensExample.run(args)
            "consent-tv" -> ConsentTvExample.run(args)
            "overlay" -> ClientModeExample.run(args)
            "scroll" -> ScrollExample.run(args)
            "settings" -> settings(args)
            "crash" -> CrashExample.run(args)
            else -> return false
        }
        return true
    }

    /**
     * Opens the client mode's developer settings and sets each control named in the arguments (by its view id) as
     * the user would: a switch on or off, a seek bar to a number (stored when let go), a text field to a text.
     * Prints the session replay's developer settings as stored, and the replay's recorder; then leaves the screen.
     */
    private fun settings(args: JSONObject) {
        val controller = org.robolectric.Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val screen = controller.get()
        for (name in args.keys()) {
            when (val view = screen.findViewById<android.view.View>(screen.resources.getIdentifier(name, "id", screen.packageName))) {
                is android.widget.CompoundButton -> if (view.isChecked != args.getBoolean(name)) view.performClick()
                is android.widget.SeekBar -> {
                    view.progress = args.getInt(name)
                    shadowOf(view).onSeekBarChangeListener.onStopTrackingTouch(view)
                }
                is android.widget.EditText -> view.setText(args.getString(name))
                else -> println("  no control $name")
            }
        }
        Start.idle(500)
        val stored = screen.settingsViewModel.preferencesStore.preferences.all
            .filterKeys { it.startsWith("DEVELOPER_") || it.startsWith("SESSION_REPLAY") || it == "LOCAL_LOG_VISUALIZER_MODE" }
        println("  developer settings: ${stored.toSortedMap()}")
        val recorder = app.telemetry.SessionReplayController.instance?.treeBuilder as? app.telemetry.SessionReplayRecorder
        println("  session replay: " + (recorder?.captureSettings?.let { "recording, ${it.framesPerSecond} fps, quality ${app.replay.QualityLevel.values()[it.qualityIndex]}" } ?: "not recording"))
        // The user leaves the settings.
        controller.pause().stop().destroy()
    }

    /** Initializes the widget SDK with {"url"}, opens the widget on the activity, dismisses it, and opens it again. */
    private fun widget(args: JSONObject, activity: Activity) {
        GamifyWidgetSDK.initialize(args.getString("url"))
        for (round in 1..2) {
            GamifyWidgetSDK.getInstance().open(activity)
            val widget = GamifyWidgetSDK.getInstance().dialog
            val dialog = widget.dialog as Dialog
            Start.idle(100)
            println("  widget opened ($round): showing=${dialog.isShowing}, page ${shadowOf(widget.webView as WebView).lastLoadedUrl}")
            Start.printTree(dialog.window!!.decorView, 2)
            dialog.dismiss()
            Start.idle(100)
            println("  widget dismissed ($round): dialog cleared=${GamifyWidgetSDK.getInstance().dialog == null}")
        }
    }

    /**
     * Starts the config SDK with {"folder", "name", "identifier"} against the config CDN's replacement on this
     * machine, then prints the models it saved, the config it fetched and what its MultiCallback applied.
     */
    private fun config(args: JSONObject, activity: Activity) {
        val cdn = LocalServer(File("stubs/cdn"), false)
        try {
            val settings = SdkSettings(args.getString("folder"), args.getString("name"), cdn.url("mobilesdkconfig/"))
            val core = SdkCore.initialize(activity.application, settings, args.optString("identifier"))
            core.executor.submit {}.get(10, TimeUnit.SECONDS)
            core.store.executor.submit {}.get(10, TimeUnit.SECONDS)
            val repository = core.models.value as ModelRepository
            println("  saved ConfigurationModel: ${repository.find("ConfigurationModel")}")
            println("  saved UserAgentModel: ${repository.find("UserAgentModel")}")
            println("  fetched config: ${core.fetcher.configs}")
            println("  applied: tenant id ${core.tenantInfo.tenantId}, log level ${LogManager.level}, stored config ${core.store.configs}")
        } finally {
            cdn.stop()
        }
    }

    /** Phones home twice, with {"sdkVersion"}, to the phone-home server's replacement on this machine. */
    private fun phoneHome(args: JSONObject) {
        PhoneHomeServer().use { server ->
            val client = PhoneHomeClient(server.url, SSLContext.getDefault(), args.optString("sdkVersion"))
            repeat(2) {
                client.phoneHome()
                println("  phone-home result: ${client.result}")
            }
        }
    }

    /** Reverse-geocodes each of {"locations": [{"latitude", "longitude"}...]} through the device's geocoder. */
    private fun geocode(args: JSONObject, activity: Activity) {
        val lookup = AddressLookup(Geocoder(activity))
        val locations = args.getJSONArray("locations")
        for (i in 0 until locations.length()) {
            val given = locations.getJSONObject(i)
            val location = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = given.getDouble("latitude")
                longitude = given.getDouble("longitude")
            }
            lookup.lookup(location)
            println("  geocode ${location.latitude},${location.longitude}: ${lookup.result}")
        }
    }

    /**
     * Creates the consent SDK as an app would, loads its consent data from the consent server's replacement on
     * this machine (a copy of stubs/consentdata), applies two consent changes ({"purposes": {groupId: granted},
     * "sdks": {sdkId: granted}}, by default purpose C0002 and SDK sdk-offers granted) and saves them; then prints
     * the stored statuses, the consent log that the server received, a screen's answer after the pending consent-log
     * check (ConsentSyncHelper.checkPendingConsentSync) and the WebView consent script.
     */
    private fun consent(args: JSONObject, activity: Activity) {
        val folder = kotlin.io.path.createTempDirectory("consentdata").toFile()
        File("stubs/consentdata").copyRecursively(folder)
        val server = LocalServer(folder, false)
        try {
            OTCustomConfigurator.proxyDomain = server.url("").trimEnd('/')
            val sdk = OTPublishersHeadlessSDK(activity)
            val loaded = CountDownLatch(1)
            sdk.fetchConsentData { success -> println("  consent data loaded: $success"); loaded.countDown() }
            loaded.await(10, TimeUnit.SECONDS)
            val purposes = args.optJSONObject("purposes") ?: JSONObject().put("C0002", true)
            val sdks = args.optJSONObject("sdks") ?: JSONObject().put("sdk-offers", true)
            purposes.keys().forEach { sdk.updatePurposeConsent(it, purposes.getBoolean(it)) }
            sdks.keys().forEach { sdk.updateSDKConsentStatus(it, sdks.getBoolean(it)) }
            sdk.saveConsent("Preference Center - Confirm")
            val groups = sdk.getLegacyPreferenceCenterData()?.getJSONArray("Groups")
            for (index in 0 until (groups?.length() ?: 0)) {
                val group = groups!!.getJSONObject(index).getString("CustomGroupId")
                println("  group $group: ${sdk.getConsentStatusForGroupId(group)}")
            }
            for (sdkId in listOf("sdk-session", "sdk-analytics", "sdk-replay", "sdk-offers")) {
                println("  sdk $sdkId: ${sdk.getConsentStatusForSDKId(sdkId)}")
            }
            val log = File(folder, "cfw/cmp/v1/save-log-consent")
            val end = System.currentTimeMillis() + 10_000
            while (!log.exists() && System.currentTimeMillis() < end) Start.idle(50)
            println("  consent log received: ${if (log.exists()) log.readText() else "none"}")
            // As a consent screen opens: it waits for no consent log to be pending (a pending one is sent again), then
            // loads its data (cmp.api.CmpDataObserver) and hears the answer.
            val helper = consent.work.ConsentSyncHelper(activity, 4)
            var answer: String? = null
            val screen = object : com.lansano.otpublishers.headless.Public.OTCallback {
                override fun onSuccess(response: com.lansano.otpublishers.headless.Public.Response.OTResponse) { answer = response.toString() }
                override fun onFailure(response: com.lansano.otpublishers.headless.Public.Response.OTResponse) { answer = response.toString() }
            }
            helper.checkPendingConsentSync(activity, null, com.lansano.otpublishers.headless.cmp.api.CmpDataObserver(helper, com.bumptech.glide.e.b, sdk, screen, 0))
            while (answer == null && System.currentTimeMillis() < end + 10_000) Start.idle(50)
            println("  screen after the pending consent-log check: $answer")
            println("  WebView consent script: ${ConsentHelper(activity, 0).buildConsentForWebView(true)}")
        } finally {
            OTCustomConfigurator.proxyDomain = null
            server.stop()
        }
    }

    /**
     * Starts the location-fix throttle on GPS and gives it the fixes of {"fixes": [{"latitude", "longitude",
     * "accuracy"}...]}, as the device would; a fix within 100 m ends the updates,
     * else it gives up waiting after its timeout.
     */
    private fun location(args: JSONObject, activity: Activity) {
        val manager = activity.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val throttler = Throttler(manager, LocationManager.GPS_PROVIDER)
        throttler.start()
        val fixes = args.getJSONArray("fixes")
        for (i in 0 until fixes.length()) {
            val given = fixes.getJSONObject(i)
            val location = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = given.getDouble("latitude")
                longitude = given.getDouble("longitude")
                accuracy = given.getDouble("accuracy").toFloat()
                time = System.currentTimeMillis()
            }
            shadowOf(manager).simulateLocation(location)
            Start.idle(50)
            val listening = shadowOf(manager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty()
            println("  fix ±${location.accuracy} m: kept ${throttler.lastLocation?.location?.let { "${it.latitude},${it.longitude} ±${it.accuracy} m" }}, still listening: $listening")
        }
        shadowOf(activity.mainLooper).idleFor(java.time.Duration.ofMillis(Throttler.TIMEOUT_MS))
        println("  after ${Throttler.TIMEOUT_MS / 1000} s: gave up waiting: ${throttler.status == 1}")
    }

    /**
     * Finishes {"url"} in a WebView whose client is wrapped by the web tag injector, with the project configuration's
     * web tag {"sectionId"}; the tag server is the setting's, else `stubs/localserver` over `stubs/tags/` here.
     * Prints what the injector logged to the SDK's telemetry, and the tag's script that ran in the page.
     */
    private fun webTag(args: JSONObject, activity: Activity) {
        Startup.setApplication(activity.application)
        FeatureFlags.getInstance(activity.application).configuration.saveConfig(
            JSONObject().put("projectConfiguration", JSONObject().put("android", JSONObject().put("velneZo",
                JSONObject().put("androidConfig", JSONObject().put("webViewTag", JSONObject().put("sectionId", args.optString("sectionId"))))))).toString()
        )
        // The tag server stands in for the analytics servers that the start points the setting at, for this run.
        val analyticsServer = System.getProperty(Endpoints.SETTING)
        val server = LocalServer(File("stubs/tags"), false)
        System.setProperty(Endpoints.SETTING, server.url(""))
        try {
            val events = Startup.telemetryService!!.report.events
            val before = events.size
            val webView = WebView(activity)
            val client = TagAwareWebViewClient(WebViewClient())
            webView.webViewClient = client
            webView.loadUrl(args.getString("url"))
            client.onPageFinished(webView, args.getString("url"))
            val end = System.currentTimeMillis() + 5000
            while (events.drop(before).none { it.getString("name") == "tag_injection" } && System.currentTimeMillis() < end) Start.idle(20)
            events.drop(before).forEach { println("  analytics ${it.getString("name")} ${it.getJSONObject("attributes")}") }
            Start.idle(50)
            shadowOf(webView).lastEvaluatedJavascript?.let { println("  web view <- script ${it.trimIndent().replace("\n", " ")}") }
        } finally {
            analyticsServer?.let { System.setProperty(Endpoints.SETTING, it) } ?: System.clearProperty(Endpoints.SETTING)
            server.stop()
        }
    }
}
