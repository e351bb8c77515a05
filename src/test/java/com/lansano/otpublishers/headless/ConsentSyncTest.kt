package com.lansano.otpublishers.headless

import android.app.Application
import android.preference.PreferenceManager
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import consent.work.ConsentSyncHelper
import java.io.File
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import userprefs.UserPreferences

/** ConsentSyncHelper's jobs: the pending consent log's retry, the authenticated-consent sync, the GPP sections. */
@RunWith(RobolectricTestRunner::class)
class ConsentSyncTest {
    @get:Rule
    val consentServer = ConsentServer(withData = false)
    private val folder get() = consentServer.folder
    private val server get() = consentServer.server

    private val context: Application = RuntimeEnvironment.getApplication()
    private val log get() = File(folder.root, "cfw/cmp/v1/save-log-consent")
    private val defaults get() = UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences()

    /** A consent log left pending by a job that WorkManager no longer runs, as ConsentLogWorker.enqueue stores it. */
    private fun pendingLog(endPoint: String): String {
        val workerId = UUID.randomUUID().toString()
        ActiveProfilePreferences.current(context).edit().putString("OT_CMP_PAYLOAD_1", "{\"interactionType\":\"BANNER_ALLOW_ALL\"}").commit()
        defaults.edit().putString("OT_CMP_SDK_LAST_WORKER_ID", workerId).putString("OT_CMP_SDK_LAST_WORKER_PAYLOAD",
            JSONObject().put("OT_CMP_SDK_LAST_WORKER_ID", workerId).put("ot_cmp_consent_log_end_point", endPoint)
                .put("ot_cmp_payload_id", "OT_CMP_PAYLOAD_1").toString()).commit()
        return workerId
    }

    private fun checkPending() {
        val done = CountDownLatch(1)
        ConsentSyncHelper(context, 4).checkPendingConsentSync(context, null) { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun aPendingConsentLogIsSentOnceBeforeTheScreenGoesOn() {
        pendingLog("https://consent.example/cfw/cmp/v1/save-log-consent")
        checkPending()
        assertEquals("BANNER_ALLOW_ALL", JSONObject(log.readText()).getString("interactionType"))
        assertFalse(defaults.contains("OT_CMP_SDK_LAST_WORKER_ID"))
        log.delete()
        checkPending()
        assertFalse(log.exists())
    }

    @Test
    fun aScreenLoadsItsDataOnceNoConsentLogIsPending() {
        File("stubs/consentdata").copyRecursively(folder.root)
        val sdk = OTPublishersHeadlessSDK(context)
        val answers = ArrayList<Int>()
        val screen = object : com.lansano.otpublishers.headless.Public.OTCallback {
            override fun onSuccess(response: com.lansano.otpublishers.headless.Public.Response.OTResponse) { answers.add(response.responseCode) }
            override fun onFailure(response: com.lansano.otpublishers.headless.Public.Response.OTResponse) { answers.add(response.responseCode) }
        }
        val helper = ConsentSyncHelper(context, 4)
        helper.checkPendingConsentSync(context, null, com.lansano.otpublishers.headless.cmp.api.CmpDataObserver(helper, null, sdk, screen, 0))
        val end = System.currentTimeMillis() + 10_000
        while (answers.isEmpty() && System.currentTimeMillis() < end) org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf(200), answers)
        assertEquals(0, sdk.getConsentStatusForGroupId("C0002"))
    }

    @Test
    fun aFailedRetryKeepsTheConsentLogForTheNextAttempt() {
        pendingLog("https://consent.example/cfw/cmp/v1/save-log-consent")
        server.stop()
        checkPending()
        assertTrue(defaults.contains("OT_CMP_SDK_LAST_WORKER_ID"))
        assertTrue(ActiveProfilePreferences.current(context).contains("OT_CMP_PAYLOAD_1"))
    }

    @Test
    fun anAuthenticatedConsentNewerThanTheServersIsSynced() {
        val ott = UserPreferences(context, 0, "OTT_DEFAULT_USER").getPreferences()
        ott.edit().putString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", "2").commit()
        val consent = com.lansano.otpublishers.headless.Internal.authenticatedconsent.a_2("consent-1", "tc", "gpp", "ac", 5000L)
        ConsentSyncHelper(context, 4).syncAuthenticatedConsent(consent, "1970-01-01T00:00:06Z")
        assertFalse(log.exists())
        ott.edit().putString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", "2").commit()
        ConsentSyncHelper(context, 4).syncAuthenticatedConsent(consent, "1970-01-01T00:00:01Z")
        val sent = JSONObject(log.readText())
        assertEquals("SYNC_PROFILE", sent.getString("interactionType"))
        assertEquals("consent-1", sent.getString("consentString"))
        assertEquals("0", ott.getString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", null))
    }

    @Test
    fun anAuthenticatedConsentTheServerRefusesKeepsItsConfiguration() {
        val refusing = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
        refusing.createContext("/") { exchange -> exchange.sendResponseHeaders(500, -1); exchange.close() }
        refusing.start()
        com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator.proxyDomain = "http://localhost:${refusing.address.port}"
        val ott = UserPreferences(context, 0, "OTT_DEFAULT_USER").getPreferences()
        ott.edit().putString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", "2").commit()
        val consent = com.lansano.otpublishers.headless.Internal.authenticatedconsent.a_2("consent-1", "tc", "gpp", "ac", 5000L)
        try {
            ConsentSyncHelper(context, 4).syncAuthenticatedConsent(consent, "1970-01-01T00:00:01Z")
        } finally {
            refusing.stop(0)
        }
        assertEquals("2", ott.getString("OT_SDK_AUTHENTICATED_CONSENT_CONFIGURATION", null))
    }

    @Test
    fun savingAConsentStoresTheGppSectionOfTheTemplate() {
        val data = JSONObject(File("stubs/consentdata/cfw/cmp/v1/banner").readText())
        data.getJSONObject("bannerData").put("appConfig", JSONObject().put("templateType", "CDPA"))
        data.put("gppData", JSONObject().put("categoryIds", JSONObject().put("salePI", "C0004").put("targetedAd", "C0002")))
        com.bumptech.glide.e.j(context, OTPublishersHeadlessSDK(context), data)
        OTPublishersHeadlessSDK(context).apply { updatePurposeConsent("C0002", true); saveConsent("Preference Center - Confirm") }
        val gpp = PreferenceManager.getDefaultSharedPreferences(context)
        assertEquals(null, gpp.getString("IABGPP_10_String", null))
        assertEquals(null, gpp.getString("IABGPP_8_String", null))
        // Version 1; sharing, sale and targeted-ad notices given; sale opted out (C0004 denied), targeted ads not
        // (C0002 granted); no sensitive or child data; not MSPA covered.
        assertEquals("BVYAACA", gpp.getString("IABGPP_9_String", null))
    }
}
