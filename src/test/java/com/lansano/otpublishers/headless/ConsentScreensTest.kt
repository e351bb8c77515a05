package com.lansano.otpublishers.headless

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.fragment.SdkListFragment
import com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.PreferenceCenterFragment as UcPurposesFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PostTask
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.IabVendorDetailFragment
import it.dorrelix.betting.ConsentHostActivity
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The consent SDK's mobile screens as the start's example opens them, on data loaded from the server's replacement. */
@RunWith(RobolectricTestRunner::class)
class ConsentScreensTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: LocalServer
    private lateinit var host: ConsentHostActivity
    private lateinit var sdk: OTPublishersHeadlessSDK

    @Before
    fun loadData() {
        File("stubs/consentdata").copyRecursively(folder.root)
        server = LocalServer(folder.root, false)
        val data = File(folder.root, "cfw/cmp/v1/banner")
        data.writeText(data.readText().replace("https://vendor-755.invalid/", server.url("")))
        OTCustomConfigurator.proxyDomain = server.url("").trimEnd('/')
        host = Robolectric.buildActivity(ConsentHostActivity::class.java).setup().get()
        TestWorkManager.install(host.application)
        sdk = OTPublishersHeadlessSDK(host)
        fetch()
    }

    @After
    fun stopServer() {
        OTCustomConfigurator.proxyDomain = null
        server.stop()
    }

    private fun show(screen: DialogFragment): View {
        screen.show(host.supportFragmentManager, screen.javaClass.name)
        idle { screen.view != null }
        return screen.requireView()
    }

    private fun idle(condition: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + 3000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        } while (!condition() && System.currentTimeMillis() < end)
    }

    private fun fetch() {
        val done = CountDownLatch(1)
        sdk.fetchConsentData { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    /** Serves the consent data with [edit] made to it, and fetches it again. */
    private fun serve(edit: (org.json.JSONObject) -> Unit) {
        val data = File(folder.root, "cfw/cmp/v1/banner")
        val json = org.json.JSONObject(data.readText())
        edit(json)
        data.writeText(json.toString())
        fetch()
    }

    /** The texts that [view] shows. */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun generalVendorDetailsShowTheVendorAndItsSwitchStoresTheConsent() {
        val screen = VendorDetailFragment()
        screen.otPublishersHeadlessSDK = sdk
        screen.arguments = Bundle().apply { putString(VendorDetailFragment.VENDOR_ID, "V1") }
        val view = show(screen)
        assertTrue(texts(view).containsAll(listOf("Payments Partner", "Processes payments.", "Session SDK", "Privacy policy")))
        assertTrue(screen.vdConsentToggle.isChecked)
        screen.vdConsentToggle.performClick()
        assertEquals(0, sdk.getVendorDetails("general", "V1")!!.getInt("consentStatus"))
    }

    @Test
    fun iabVendorDetailsShowItsPurposesAndTheFetchedDisclosures() {
        val screen = IabVendorDetailFragment()
        screen.sdk = sdk
        screen.arguments = Bundle().apply { putString("vendorId", "755") }
        val view = show(screen)
        idle { screen.listRecyclerView.adapter != null && texts(view).any { it.contains("am_id (cookie)") } }
        val shown = texts(view)
        assertTrue(shown.containsAll(listOf("Ad Measurement Vendor", "Store and access information on a device (30 days)", "Standard retention (365 days)")))
        assertTrue(shown.any { it.contains("am_id (cookie)") })
        assertTrue(screen.legIntToggle.isChecked)
        screen.consentToggle.performClick()
        assertEquals(1, sdk.getVendorDetails("iab", "755")!!.getInt("consentStatus"))
    }

    @Test
    fun ucPurposesShowTheOptionsAndStoreTheChoices() {
        val screen = UcPurposesFragment()
        val view = show(screen)
        assertTrue(texts(view).containsAll(listOf("Your choices", "Offers and news", "Newsletters", "Sport", "Casino", "Daily", "Weekly")))
        val handler = screen.headlessSdk!!.ucpHandler
        val purpose = (screen.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView)
        val checkboxes = purpose.findViewById<RecyclerView>(R.id.rvOptions)
        val buttons = purpose.findViewById<RecyclerView>(R.id.rvSubOptions)
        // Several topics can be chosen.
        checkboxes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.checkbox).performClick()
        assertEquals(1, handler.getConsentStatus("UC1", "O1", "CP1"))
        assertEquals(1, handler.getConsentStatus("UC1", "O2", "CP1"))
        // One frequency only.
        buttons.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.radio_button).performClick()
        assertEquals(1, handler.getConsentStatus("UC1", "O3", "CP2"))
        assertEquals(0, handler.getConsentStatus("UC1", "O4", "CP2"))
        view.findViewById<View>(R.id.save_ucp_choices).performClick()
        idle()
        val stored = OTPublishersHeadlessSDK(host).ucpHandler
        assertEquals(1, stored.getConsentStatus("UC1", "O2", "CP1"))
        assertEquals(0, stored.getConsentStatus("UC1", "O4", "CP2"))
        assertTrue(ActiveProfilePreferences.current(host).getString("OT_CMP_LAST_CONSENTED_DATE", null) != null)
        assertTrue(screen.isRemoving || !screen.isAdded)
    }

    @Test
    fun theSdkListShowsTheGroupsSdksAndItsSwitchesQueueTheirConsent() {
        val screen = SdkListFragment()
        screen.soltaRio = sdk
        screen.arguments = Bundle().apply {
            putString("OT_GROUP_ID_LIST", "[C0001, C0002]")
            putString("sdkLevelOptOutShow", "true")
            putString("ALWAYS_ACTIVE_TEXT", "Always active")
        }
        val view = show(screen)
        assertEquals(listOf("SDKs", "Session SDK", "Always active", "Analytics SDK", "Session Replay SDK"),
            texts(view).filter { it.isNotEmpty() })
        val list = view.findViewById<RecyclerView>(R.id.ot_list)
        val session = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.switchItemToggle)
        assertEquals(View.GONE, session.visibility)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.switchItemToggle).performClick()
        sdk.saveConsent("Preference Center - Confirm")
        assertEquals(1, sdk.getConsentStatusForSDKId("sdk-analytics"))
        assertEquals(0, sdk.getConsentStatusForSDKId("sdk-replay"))
    }

    @Test
    fun groupDetailsPassASubGroupsConsentToItsParentAndTheParentsToItsSubGroups() {
        val group = org.json.JSONArray(ActiveProfilePreferences.current(host).getString("OT_CMP_PC_GROUPS", null)).getJSONObject(2)
        val details = PostTask()
        details.groupJson = group
        details.groupId = group.getString("groupId")
        details.otPublishersHeadlessSDK = sdk
        val view = show(details)
        val child = view.findViewById<RecyclerView>(R.id.ot_pc_details_list).findViewHolderForAdapterPosition(0)!!.itemView
        // Its only sub-group switched on: the parent is on too.
        child.findViewById<View>(R.id.detailConsentToggle).performClick()
        sdk.saveConsent("Preference Center - Confirm")
        assertEquals(1, sdk.getConsentStatusForGroupId("C0005"))
        assertEquals(1, sdk.getConsentStatusForGroupId("C0004"))
        // The parent switched off: so are its sub-groups.
        details.parentGroupConsentToggleNonIab.performClick()
        sdk.saveConsent("Preference Center - Confirm")
        assertEquals(0, sdk.getConsentStatusForGroupId("C0004"))
        assertEquals(0, sdk.getConsentStatusForGroupId("C0005"))
    }

    @Test
    fun theUcPurposesSaveShowsAtTheDefaultScreen() {
        val save = show(UcPurposesFragment()).findViewById<View>(R.id.save_ucp_choices)
        assertTrue(save.height > 0 && save.isShown)
    }

    @Test
    fun thePreferenceCentersRowsAndLinksOpenTheirScreens() {
        val center = PreferenceCenterFragment()
        center.soltaRio = sdk
        show(center)
        fun opened(tag: String): Boolean {
            idle { host.supportFragmentManager.findFragmentByTag(tag)?.view != null }
            return host.supportFragmentManager.findFragmentByTag(tag)?.view != null
        }
        center.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.switchItemArrow).performClick()
        assertTrue(opened("OT_PC_DETAILS"))
        center.showSdkList.performClick()
        assertTrue(opened("OT_SDK_LIST"))
        center.showVendorsList.performClick()
        assertTrue(opened("OT_VENDOR_LIST"))
        val vendors = host.supportFragmentManager.findFragmentByTag("OT_VENDOR_LIST") as com.lansano.otpublishers.headless.UI.fragment.VendorListFragment
        val row = vendors.list.findViewHolderForAdapterPosition(1)!!.itemView
        row.findViewById<View>(R.id.switchItemTitle).performClick()
        assertTrue(opened("OT_GENERAL_VENDOR_DETAILS_TAG"))
        val details = host.supportFragmentManager.findFragmentByTag("OT_GENERAL_VENDOR_DETAILS_TAG") as VendorDetailFragment
        details.vdConsentToggle.performClick()
        details.requireView().findViewById<View>(R.id.vd_back).performClick()
        idle()
        // The list shows the consent that the details changed.
        assertTrue(!vendors.list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.switchItemToggle).isChecked)
    }

    @Test
    fun thePreferenceCenterShowsTheDataAndRejectAllStoresItSendsItsEventsAndCloses() {
        val screen = PreferenceCenterFragment()
        screen.soltaRio = sdk
        val sent = mutableListOf<String>()
        screen.eventDispatcher = object : com.lansano.otpublishers.headless.Internal.Event.UiEventListener() {
            override fun onEvent(event: events.EventData) { sent += "${event.code} ${event.label}" }
        }
        val view = show(screen)
        assertTrue(texts(view).containsAll(listOf("Privacy Preference Center", "Allow All", "Reject All", "Confirm My Choices",
            "Privacy Policy", "Partners", "SDKs", "Strictly Necessary", "Performance", "Targeting", sdk.getCurrentActiveProfile())))
        screen.btnRejectAll.performClick()
        idle()
        assertEquals(listOf(1, 0, 0), listOf("C0001", "C0002", "C0004").map { sdk.getConsentStatusForGroupId(it) })
        assertTrue(sent.containsAll(listOf("9 null", "17 Preference Center - Reject All")))
        assertTrue(!screen.isAdded)
    }

    @Test
    fun thePreferenceCentersLinksCopyTheProfileIdAndOpenThePolicyAndAllowAllStoresEveryGroup() {
        val screen = PreferenceCenterFragment()
        screen.soltaRio = sdk
        show(screen)
        screen.copyDsID.performClick()
        val clipboard = host.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals(sdk.getCurrentActiveProfile(), clipboard.primaryClip!!.getItemAt(0).text.toString())
        screen.cookiePolicyLink.performClick()
        assertEquals("https://example.org/privacy", shadowOf(host).nextStartedActivity.dataString)
        screen.btnAllowAll.performClick()
        idle()
        assertEquals(listOf(1, 1, 1), listOf("C0001", "C0002", "C0004").map { sdk.getConsentStatusForGroupId(it) })
    }

    @Test
    fun thePreferenceCenterShowsDataThatMustBeFetchedAgainOnceLoadedAndClosesWhenItCantBe() {
        val preferences = ActiveProfilePreferences.current(host)
        preferences.edit().putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true).commit()
        val screen = PreferenceCenterFragment()
        screen.soltaRio = sdk
        show(screen)
        idle { screen.preferenceCenter.visibility == View.VISIBLE }
        assertTrue(texts(screen.requireView()).containsAll(listOf("Privacy Preference Center", "Performance")))
        assertTrue(!preferences.getBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true))

        preferences.edit().putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true).commit()
        OTCustomConfigurator.proxyDomain = "http://127.0.0.1:1"
        val unreachable = PreferenceCenterFragment()
        unreachable.soltaRio = sdk
        unreachable.show(host.supportFragmentManager, "unreachable")
        host.supportFragmentManager.executePendingTransactions()
        assertTrue(unreachable.isAdded)
        idle { !unreachable.isAdded }
        assertTrue(!unreachable.isAdded)
    }

    @Test
    fun thePreferenceCenterKeepsAllThreeButtonsWhenTwoHaveTheSameOrder() {
        serve { json ->
            val buttons = json.getJSONObject("preferenceCenterData").getJSONObject("pcUIData").getJSONObject("buttons")
            buttons.getJSONObject("acceptAll").put("position", 2)
            buttons.getJSONObject("rejectAll").put("position", 2)
            buttons.getJSONObject("savePreferencesButton").put("position", 11)
        }
        val screen = PreferenceCenterFragment()
        screen.soltaRio = sdk
        show(screen)
        fun children(layout: android.view.ViewGroup) = (0 until layout.childCount).map { layout.getChildAt(it) }
        assertEquals(listOf<View>(screen.btnAllowAll, screen.btnRejectAll), children(screen.topButtonLyt))
        assertEquals(listOf<View>(screen.btnConfirmChoices), children(screen.footerLayout))
    }

    @Test
    fun aGeneralVendorsDetailsOpenWithoutCrashingWhenTheConfigHasNoVendorDetailsData() {
        serve { it.getJSONObject("vendorListData").getJSONObject("vendorListUIData").remove("vendorDetailsUIData") }
        val center = PreferenceCenterFragment()
        center.soltaRio = sdk
        show(center)
        center.showVendorsList.performClick()
        idle { host.supportFragmentManager.findFragmentByTag("OT_VENDOR_LIST")?.view != null }
        val vendors = host.supportFragmentManager.findFragmentByTag("OT_VENDOR_LIST") as com.lansano.otpublishers.headless.UI.fragment.VendorListFragment
        vendors.list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.switchItemTitle).performClick()
        idle()
        // Without the data the details have no view, and the sheet resumes without one.
        assertTrue(host.supportFragmentManager.findFragmentByTag("OT_GENERAL_VENDOR_DETAILS_TAG")!!.isResumed)
    }
}
