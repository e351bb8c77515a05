package com.lansano.otpublishers.headless

import android.app.Application
import android.preference.PreferenceManager
import androidx.camera.core.impl.m0_2
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import soltario.webconsent.ConsentHelper
import userprefs.UserPreferences

/** The rules the consent jobs rest on: saving choices, the profile choice, the GPP sections, the upgrade steps. */
@RunWith(RobolectricTestRunner::class)
class ConsentRulesTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val data = JSONObject(java.io.File("stubs/consentdata/cfw/cmp/v1/banner").readText())

    @Before
    fun startWorkManager() = TestWorkManager.install(context)

    /** The SDK with the replacement server's data stored, as fetchConsentData stores it. */
    private fun sdk(): OTPublishersHeadlessSDK {
        com.bumptech.glide.e.j(context, OTPublishersHeadlessSDK(context), data)
        return OTPublishersHeadlessSDK(context)
    }

    private fun OTPublishersHeadlessSDK.groups() = listOf("C0001", "C0002", "C0004", "C0005").map { getConsentStatusForGroupId(it) }

    @Test
    fun rejectAllKeepsAlwaysActiveGroupsAndLegitimateInterestAllowAllGrantsEverything() {
        val sdk = sdk()
        sdk.saveConsent("Banner - Reject All")
        assertEquals(listOf(1, 0, 0, 0), sdk.groups())
        assertEquals(1, sdk.getConsentStatusForSDKId("sdk-session"))
        assertEquals(0, sdk.getConsentStatusForSDKId("sdk-offers"))
        assertEquals(1, sdk.getPurposeLegitInterestLocal("C0002"))
        sdk.saveConsent("Banner - Allow All")
        assertEquals(listOf(1, 1, 1, 1), sdk.groups())
        assertEquals(1, sdk.getConsentStatusForSDKId("sdk-analytics"))
    }

    @Test
    fun queuedChangesApplyOnlyWhenSavedAndResetDropsThem() {
        val sdk = sdk()
        sdk.updatePurposeConsent("C0004", true)
        sdk.updatePurposeConsent("C0001", false)
        sdk.updatePurposeConsent("C0099", true)
        assertEquals(0, sdk.getConsentStatusForGroupId("C0004"))
        sdk.resetUpdatedConsent()
        sdk.saveConsent("Preference Center - Confirm")
        assertEquals(listOf(1, 0, 0, 0), sdk.groups())
        sdk.updatePurposeConsent("C0004", true)
        sdk.updatePurposeLegitInterest("C0002", false)
        sdk.saveConsent("Preference Center - Confirm")
        assertEquals(listOf(1, 0, 1, 0), sdk.groups())
        assertEquals(0, sdk.getPurposeLegitInterestLocal("C0002"))
        assertEquals(-1, sdk.getConsentStatusForGroupId("C0099"))
    }

    @Test
    fun universalConsentChoicesAreQueuedThenStoredAndBroadcast() {
        val option = { id: String -> JSONObject().put("id", id).put("label", id).put("consentStatus", 0) }
        val purpose = JSONObject().put("id", "P1").put("customPreferences", org.json.JSONArray().put(
            JSONObject().put("id", "CP1").put("displayAs", "BUTTONS").put("options", org.json.JSONArray().put(option("O1")).put(option("O2")))))
        val ucp = JSONObject().put("ucPurposesData", JSONObject().put("purposes", org.json.JSONArray().put(purpose)))
        val sdk = sdk()
        ActiveProfilePreferences.current(context).edit().putString("OT_CMP_UCP_DATA", ucp.toString()).commit()
        sdk.ucpHandler.updateConsent("O2", "P1", true)
        assertEquals(1, sdk.ucpHandler.getConsentStatus("P1", "O2", "CP1"))
        assertEquals(0, OTPublishersHeadlessSDK(context).ucpHandler.getConsentStatus("P1", "O2", "CP1"))
        sdk.saveConsent("UC Preference Center - Confirm")
        assertEquals(1, OTPublishersHeadlessSDK(context).ucpHandler.getConsentStatus("P1", "O2", "CP1"))
        assertEquals(0, OTPublishersHeadlessSDK(context).ucpHandler.getConsentStatus("P1", "O1", "CP1"))
        val broadcast = org.robolectric.Shadows.shadowOf(context).broadcastIntents.single { it.action == "P1" }
        assertEquals("{\"O2\":true}", broadcast.getStringExtra("OT_UCP_EVENT_STATUS"))
    }

    @Test
    fun anActiveProfileKeepsItsOwnConsentData() {
        val sdk = sdk()
        val defaults = UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences()
        defaults.edit().putString("OT_ENABLE_MULTI_PROFILE", "true").commit()
        assertEquals(true, m0_2(context, 5).L(null, "User-B", false, false))
        assertEquals("user-b", sdk.getCurrentActiveProfile())
        assertEquals(-1, sdk.getConsentStatusForGroupId("C0002"))
        val profileSdk = sdk()
        profileSdk.saveConsent("Banner - Allow All")
        assertEquals(1, profileSdk.getConsentStatusForGroupId("C0002"))
        assertEquals(0, JSONObject(defaults.getString("OT_CMP_CONSENT_STATUS_MAP", "{}")!!).getInt("C0002"))
        assertEquals(context.getSharedPreferences(UserPreferences.PREFIX + ".OT_CMP_USER.user-b", 0).all,
            ActiveProfilePreferences.current(context).all)
    }

    private fun storeGpp(template: String, enabled: Boolean = true) {
        UserPreferences(context, 0, "OTT_DEFAULT_USER").getPreferences().edit()
            .putBoolean("OT_GPP_IS_ENABLED", enabled)
            .putString("OT_TEMPLATE_TYPE", template)
            .putString("OT_GPP_SERVER_DATA", JSONObject().put("general", JSONObject().put("knownChildApplicable", false))
                .put("categoryIds", JSONObject().put("salePI", "C0004").put("sharePI", "C0004").put("personalData", "C0002")).toString())
            .commit()
    }

    private fun gpp(key: String) = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null)

    @Test
    fun gppSectionsFollowTheTemplateAndTheStoredConsent() {
        sdk().saveConsent("Banner - Reject All")
        OTPublishersHeadlessSDK(context).apply { updatePurposeConsent("C0002", true); saveConsent("Preference Center - Confirm") }
        storeGpp("CCPA")
        ConsentHelper(context, 7).computeGppStrings()
        ConsentHelper(context, 6).computeGppStrings()
        // Version 1; sale and sharing notices given; sale and sharing opted out (C0004 denied); no sensitive or
        // child data; personal data not opted out (C0002 granted); not MSPA covered.
        assertEquals("BUUAAAKA", gpp("IABGPP_8_String"))
        assertEquals(null, gpp("IABGPP_12_String"))
        storeGpp("CTDPA", enabled = false)
        ConsentHelper(context, 7).computeGppStrings()
        assertEquals(null, gpp("IABGPP_12_String"))
    }

    @Test
    fun theUpgradeMigratesOlderDataOnceAndRecordsTheVersion() {
        val old = UserPreferences(context, 0, "OTT_DEFAULT_USER").getPreferences()
        old.edit().putString("OT_MULTI_PROFILE_ID_MAP", "[\"abc\"]").putString("OT_ACTIVE_PROFILE_ID", "abc")
            .putString("OTT_DOMAIN", "domain-1").commit()
        ConsentHelper(context, 4).handleSdkUpgrade()
        val cmp = UserPreferences(context, 0, ".OT_CMP_DEFAULT_USER").getPreferences()
        assertEquals("[\"abc\"]", cmp.getString("OT_MULTI_PROFILE_ID_MAP", null))
        assertEquals("abc", cmp.getString("OT_ACTIVE_PROFILE_ID", null))
        assertEquals("true", cmp.getString("OT_ENABLE_MULTI_PROFILE", null))
        assertEquals(5, com.bumptech.glide.e.s(context))
        assertEquals(202507100L, old.getLong("OT_SDK_VERSION_CODE", 0))
        assertEquals("{\"abc\":\"abc\"}", old.getString("OT_MULTI_PROFILE_PROFILE_ID_FILE_MAP", null))
        old.edit().putString("OTT_DOMAIN", "domain-2").commit()
        ConsentHelper(context, 4).handleSdkUpgrade()
        assertEquals("domain-1", cmp.getString("OTT_DOMAIN", null))
        assertFalse(cmp.contains("OT_MULTI_PROFILE_DELETE_ID"))
    }
}
