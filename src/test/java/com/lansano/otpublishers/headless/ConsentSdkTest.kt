package com.lansano.otpublishers.headless

import android.app.Application
import android.os.Looper
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import soltario.webconsent.ConsentHelper

/** The consent SDK as an app uses it, against the consent server's replacement (a copy of stubs/consentdata). */
@RunWith(RobolectricTestRunner::class)
class ConsentSdkTest {
    @get:Rule
    val consentServer = ConsentServer(withData = true)
    private val folder get() = consentServer.folder
    private val server get() = consentServer.server

    private val context: Application = RuntimeEnvironment.getApplication()

    private fun loadedSdk(): OTPublishersHeadlessSDK {
        val sdk = OTPublishersHeadlessSDK(context)
        val done = CountDownLatch(1)
        var loaded = false
        sdk.fetchConsentData { loaded = it; done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(loaded)
        return sdk
    }

    @Test
    fun theSdkStoresTheServersDataAndReadsItsStatuses() {
        val sdk = loadedSdk()
        assertEquals(1, sdk.getConsentStatusForGroupId("C0001"))
        assertEquals(0, sdk.getConsentStatusForGroupId("C0002"))
        assertEquals(1, sdk.getPurposeLegitInterestLocal("C0002"))
        assertEquals(0, sdk.getConsentStatusForSDKId("sdk-analytics"))
        assertEquals(-1, sdk.getConsentStatusForGroupId("C0099"))
        assertEquals(1, sdk.getVendorDetails("general", "V1")!!.getInt("consentStatus"))
        assertEquals(listOf("755"), sdk.getOtVendorUtils().getVendors("iab").map { it.getString("id") })
        assertEquals(3, sdk.getLegacyPreferenceCenterData()!!.getJSONArray("Groups").length())
    }

    @Test
    fun theStoredBannerBecomesItsUiPropertiesInLightAndDarkColours() {
        loadedSdk()
        val light = CyvoTraPropertyMapper(0, context, 0).readBannerUiProperty(true)!!
        assertEquals("Allow All", light.acceptAllButton.text)
        assertEquals("#1B6E20", light.acceptAllButton.color)
        assertEquals("#81C784", CyvoTraPropertyMapper(11, context, 0).readBannerUiProperty(true)!!.acceptAllButton.color)
    }

    @Test
    fun savedChangesAreStoredBroadcastAndLoggedToTheServer() {
        val sdk = loadedSdk()
        sdk.updatePurposeConsent("C0002", true)
        sdk.updateSDKConsentStatus("sdk-offers", true)
        sdk.saveConsent("Preference Center - Confirm")
        assertEquals(1, sdk.getConsentStatusForGroupId("C0002"))
        assertEquals(1, sdk.getConsentStatusForSDKId("sdk-offers"))
        assertEquals(0, sdk.getConsentStatusForSDKId("sdk-analytics"))
        val broadcasts = shadowOf(context).broadcastIntents.associate { it.action to it.getIntExtra("OTT_EVENT_STATUS", -1) }
        assertEquals(1, broadcasts["C0002"])
        assertEquals(1, broadcasts["sdk-offers"])
        val logFile = File(folder.root, "cfw/cmp/v1/save-log-consent")
        val end = System.currentTimeMillis() + 10_000
        while (!logFile.exists() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        val log = JSONObject(logFile.readText())
        assertEquals("PREFERENCE_CENTER_CONFIRM", log.getString("interactionType"))
        val purposes = log.getJSONObject("consent").getJSONArray("purposesStatus")
        assertTrue((0 until purposes.length()).any { purposes.getJSONObject(it).run { getString("groupId") == "C0002" && getBoolean("status") } })
    }

    @Test
    fun theWebViewScriptCarriesTheSavedConsent() {
        val sdk = loadedSdk()
        sdk.saveConsent("Banner - Allow All")
        val script = ConsentHelper(context, 0).buildConsentForWebView(true)
        assertTrue(script, script.startsWith("var OTExternalConsent = {"))
        val consent = JSONObject(script.removePrefix("var OTExternalConsent = "))
        assertEquals("C0001:1,C0002:1,C0004:1,C0005:1", consent.getString("groups"))
        assertTrue(consent.getString("consentedDate"), !consent.getString("consentedDate").startsWith("1970"))
    }
}
