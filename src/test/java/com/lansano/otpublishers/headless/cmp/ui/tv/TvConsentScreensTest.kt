package com.lansano.otpublishers.headless.cmp.ui.tv

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.TestWorkManager
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.BannerTvFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.PreferenceCenterTvFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvParentContainerFragment
import events.EventData
import it.dorrelix.betting.ConsentHostActivity
import it.dorrelix.betting.ConsentTvExample
import java.io.File
import localserver.LocalServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The TV screens as the start's example opens them: the consent data of stubs/consentdata stored, the SDK in TV
 * mode, the container shown on a TV-sized host that is not in touch mode, and D-pad keys pressed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television")
class TvConsentScreensTest {
    private lateinit var host: FragmentActivity
    private lateinit var sdk: OTPublishersHeadlessSDK
    private val events: MutableList<Int> = java.util.Collections.synchronizedList(ArrayList())

    @Before
    fun showBanner() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        host = Robolectric.buildActivity(ConsentHostActivity::class.java).setup().get()
        TestWorkManager.install(host.application)
        com.bumptech.glide.e.j(host, OTPublishersHeadlessSDK(host), JSONObject(File("stubs/consentdata/cfw/cmp/v1/banner").readText()))
        sdk = OTPublishersHeadlessSDK(host)
        ActiveProfilePreferences.current(host).edit().putInt("OT_UI_MODE_TYPE", 101).commit()
        TvParentContainerFragment().apply {
            eventHandler = object : UiEventListener() {
                override fun onEvent(event: EventData) {
                    events.add(event.code)
                }
            }
            initMode = 0
            sdk = this@TvConsentScreensTest.sdk
        }.show(host.supportFragmentManager, "OT_TV_CONTAINER")
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun top(): Dialog = ConsentTvExample.topDialog()!!

    private fun focused(): View? = ConsentTvExample.topDialog()?.window?.decorView?.findFocus()

    /** Presses the keys named in [keys] (up, down, left, right, select, back) as the start's example does. */
    private fun press(keys: String) {
        for (key in keys.split(" ")) {
            ConsentTvExample.pressKey(ConsentTvExample.dpadKeys.getValue(key))
            idle()
        }
    }

    /** The fragment whose dialog is on top, or the container's screen when the container is on top. */
    private fun screen(): Fragment {
        val dialog = top()
        fun find(list: List<Fragment>): Fragment? = list.firstNotNullOfOrNull { fragment ->
            find(fragment.childFragmentManager.fragments) ?: fragment.takeIf { (it as? DialogFragment)?.dialog === dialog }
        }
        val owner = find(host.supportFragmentManager.fragments)!!
        return owner.childFragmentManager.findFragmentById(R.id.tv_main_container) ?: owner
    }

    private fun text(id: Int) = (focused()?.rootView?.findViewById<TextView>(id) ?: top().findViewById<TextView>(id)).text.toString()

    /** The container saves and sends its events off the main thread: waits for the UI events [codes]. */
    private fun awaitEvents(vararg codes: Int) {
        val end = System.currentTimeMillis() + 5000
        while (!events.containsAll(codes.toList()) && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue("events $events", events.containsAll(codes.toList()))
    }

    /** The consent is saved off the main thread: waits for the container's save to store [groupId]'s [status]. */
    private fun awaitGroupStatus(groupId: String, status: Int) {
        val end = System.currentTimeMillis() + 5000
        while (sdk.getConsentStatusForGroupId(groupId) != status && System.currentTimeMillis() < end) Thread.sleep(20)
        idle()
        assertEquals(status, sdk.getConsentStatusForGroupId(groupId))
    }

    @Test
    fun theBannerFocusesItsFirstButtonAndAllowAllSavesAndCloses() {
        assertTrue(screen() is BannerTvFragment)
        assertEquals("Allow All", (focused() as Button).text)
        press("select")
        awaitGroupStatus("C0004", 1)
        assertEquals(1, sdk.getConsentStatusForSDKId("sdk-offers"))
        awaitEvents(3, 17)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun rejectAllAndTheCloseIconSaveWithTheirOwnEvents() {
        press("right")
        assertEquals("Reject All", (focused() as Button).text)
        press("select")
        awaitGroupStatus("C0002", 0)
        awaitEvents(4)
        showBanner()
        events.clear()
        press("up")
        assertEquals(R.id.bannerCloseButton, focused()!!.id)
        press("select")
        awaitEvents(2, 17)
    }

    @Test
    fun thePreferenceCenterTogglesAPurposeAndConfirmSavesIt() {
        press("right right select")
        assertTrue(screen() is PreferenceCenterTvFragment)
        awaitEvents(5)
        // The list: the notice, the partners link, then the groups; the focused row's group shows in the pane.
        press("down down down")
        assertEquals("Performance", text(R.id.tv_details_name))
        press("select select")
        assertTrue(top().findViewById<CheckBox>(R.id.tv_consent_toggle).isChecked)
        press("right")
        assertEquals(R.id.confirmChoicesButton, focused()!!.id)
        press("select")
        awaitGroupStatus("C0002", 1)
        assertEquals(0, sdk.getConsentStatusForGroupId("C0004"))
        awaitEvents(10)
    }

    @Test
    fun managePreferencesLoadsThePreferenceCenterDataFirstWhenItIsToBeFetchedAgain() {
        val server = LocalServer(File("stubs/consentdata"), false)
        OTCustomConfigurator.proxyDomain = server.url("").trimEnd('/')
        try {
            val preferences = ActiveProfilePreferences.current(host)
            preferences.edit().putBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true).commit()
            press("right right select")
            // No consent log is pending: the data is fetched again, then the preference center opens.
            val end = System.currentTimeMillis() + 10000
            while (screen() !is PreferenceCenterTvFragment && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                idle()
            }
            assertTrue(screen() is PreferenceCenterTvFragment)
            assertFalse(preferences.getBoolean("OT_CMP_PC_DATA_FETCH_REQUIRED", true))
            awaitEvents(5)
        } finally {
            OTCustomConfigurator.proxyDomain = null
            server.stop()
        }
    }

    @Test
    fun theSdkListShowsTheGroupsSdksFiltersByPurposeAndRejectsAll() {
        press("right right select down down down select down select")
        assertEquals("SdkListFragment", screen().javaClass.simpleName)
        val list = top().findViewById<RecyclerView>(R.id.sdk_list)
        assertEquals(2, list.adapter!!.itemCount)
        // The purpose filter starts with the group's purpose; Strictly Necessary is added and applied.
        press("down right right right right select")
        assertEquals("VendorListFilterFragment", screen().javaClass.simpleName)
        press("down select down down down down right select")
        assertEquals("SdkListFragment", screen().javaClass.simpleName)
        assertEquals(3, list.adapter!!.itemCount)
        // Right from a row goes to the action buttons (confirm, allow all, reject all).
        press("down right")
        assertEquals(R.id.btnSdkListConfirm, focused()!!.id)
        press("down down")
        assertEquals(R.id.btnSdkListReject, focused()!!.id)
        press("select")
        // The SDK list's Reject All is its own event (code 42 in the container): 22, not the banner's 4.
        awaitEvents(22)
    }

    @Test
    fun theVendorListFiltersToGoogleVendorsAndItsFilterAppliesIt() {
        press("right right select down select select")
        assertEquals("TVVendorListFragment", screen().javaClass.simpleName)
        awaitEvents(12)
        press("up right select")
        assertEquals("TvVendorListFilterFragment", screen().javaClass.simpleName)
        press("down select down down select")
        assertEquals("TVVendorListFragment", screen().javaClass.simpleName)
        val rows = top().findViewById<RecyclerView>(R.id.vl_list)
        assertEquals(1, rows.adapter!!.itemCount)
        // With a screen reader, a click on the IAB row selects it (and keeps the dialog open) as the select key does.
        val reader = shadowOf(host.getSystemService(android.view.accessibility.AccessibilityManager::class.java))
        reader.setEnabled(true)
        reader.setTouchExplorationEnabled(true)
        press("up right select")
        val iab = top().findViewById<View>(R.id.tv_iab_filter_item)
        iab.accessibilityDelegate.performAccessibilityAction(iab, android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK, null)
        assertTrue(top().findViewById<CheckBox>(R.id.tv_iab_filter_checkbox).isChecked)
        assertEquals("TvVendorListFilterFragment", screen().javaClass.simpleName)
        press("back")
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals("Google Partner", (rows.getChildAt(0).findViewById<TextView>(R.id.tv_list_item_name)).text)
    }

    @Test
    fun theVendorListAndItsFilterShowTheirLabels() {
        press("right right select down select select")
        assertEquals(listOf("IAB vendors", "IAB vendors", "Google vendors"), listOf(R.id.vl_title, R.id.vl_iab_tab, R.id.vl_google_tab).map { text(it) })
        press("up right select")
        assertEquals(listOf("Google vendors", "IAB vendors", "Clear", "Apply"),
            listOf(R.id.tv_google_filter_text, R.id.tv_iab_filter_text, R.id.tv_btn_clear, R.id.tv_btn_apply).map { text(it) })
    }

    @Test
    fun theIllustrationsAndTheQrCodeOpenFromThePaneAndClose() {
        press("right right select down down down select down down select")
        assertEquals("IllustrationDetailsFragment", screen().javaClass.simpleName)
        assertEquals(1, top().findViewById<RecyclerView>(R.id.sub_grp_list).adapter!!.itemCount)
        press("back up up left up up up select select")
        assertEquals("TvQrCodeFragment", screen().javaClass.simpleName)
        assertNotNull(top().findViewById<ImageView>(R.id.iv_qr_scanner).drawable)
        press("back")
        assertTrue(screen() is PreferenceCenterTvFragment)
    }

    @Test
    fun thePreferenceCenterShowsWhenItsConfigHasNoMenuColor() {
        val data = JSONObject(File("stubs/consentdata/cfw/cmp/v1/banner").readText())
        data.getJSONObject("preferenceCenterData").getJSONObject("pcUIData").remove("menu")
        com.bumptech.glide.e.j(host, sdk, data)
        press("right right select")
        assertTrue(screen() is PreferenceCenterTvFragment)
        press("down down down")
        assertEquals("Performance", text(R.id.tv_details_name))
    }

    @Test
    fun theBannerShowsAgainWhenItsDescriptionHasNoTextColor() {
        val data = JSONObject(File("stubs/consentdata/cfw/cmp/v1/banner").readText())
        data.getJSONObject("bannerData").getJSONObject("bannerUIData").getJSONObject("summary")
            .getJSONObject("description").remove("textColor")
        com.bumptech.glide.e.j(host, sdk, data)
        // Back from the preference center creates the banner's view again, from the stored data.
        press("right right select")
        assertTrue(screen() is PreferenceCenterTvFragment)
        press("right back")
        assertTrue(screen() is BannerTvFragment)
        assertEquals("Allow All", text(R.id.btnAcceptTV))
    }
}
