package it.dorrelix.betting

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PostTask
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.PreferenceCenterFragment as UcPurposesFragment
import com.lansano.otpublishers.headless.UI.fragment.VendorListFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.PreferenceCenterAdapter
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.IabVendorDetailFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import localserver.LocalServer
import org.json.JSONObject
import org.robolectric.Robolectric

/** An app's activity that shows the consent screens (they need a fragment activity with a material theme). */
class ConsentHostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/**
 * `./start example consent-screens {}`: the consent SDK's mobile screens as an app shows them. The SDK loads its data
 * from the consent server's replacement on this machine (a copy of stubs/consentdata with the banner's logo; the IAB
 * vendor's disclosure URL is pointed at it too); then each screen opens on a host activity and its view tree is
 * printed, with the UI events sent: the banner with its logo (its policy link and Allow All clicked, the stored
 * statuses printed); the banner again in the `one_third` layout ({"bannerLayout": ...}), whose Manage Preferences
 * opens the preference center (Reject All clicked), then closed; the preference center opened again (the profile id
 * copied, the cookie policy link clicked), then the screens its clicks open, each closed by its back button: a purpose
 * group's details from its row (its sub-group's switch clicked and saved, the stored statuses printed), the SDK and
 * vendor lists from their links, and from the vendor list's rows the general and the IAB vendor details (each consent
 * switch clicked, the stored status printed before and after); its Allow All; the universal-consent purposes (two
 * options chosen, Save clicked, the stored choices printed).
 */
object ConsentScreensExample {
    fun run(args: JSONObject) {
        val folder = kotlin.io.path.createTempDirectory("consentdata").toFile()
        File("stubs/consentdata").copyRecursively(folder)
        val server = LocalServer(folder, false)
        try {
            File("src/main/res/drawable/logo.png").copyTo(File(folder, "logo.png")) // the banner's logo, at its path
            val data = File(folder, "cfw/cmp/v1/banner")
            data.writeText(data.readText().replace("https://vendor-755.invalid/", server.url("")))
            OTCustomConfigurator.proxyDomain = server.url("").trimEnd('/')
            val host = Robolectric.buildActivity(ConsentHostActivity::class.java).setup().get()
            val sdk = OTPublishersHeadlessSDK(host)
            val loaded = CountDownLatch(1)
            sdk.fetchConsentData { success -> println("  consent data loaded: $success"); loaded.countDown() }
            loaded.await(10, TimeUnit.SECONDS)
            val uiEvents = object : com.lansano.otpublishers.headless.Internal.Event.UiEventListener() {
                override fun onEvent(event: events.EventData) = println("  event: ${event.code}${event.label?.let { " $it" } ?: ""}")
            }
            banner(host, sdk, uiEvents)
            oneThirdBanner(host, uiEvents, args.optString("bannerLayout", "one_third"))
            val again = PreferenceCenterFragment()
            again.soltaRio = sdk
            again.eventDispatcher = uiEvents
            show(host, again, "preference center, opened again", false)
            click(again.copyDsID, "the profile id's copy button")
            val clipboard = host.getSystemService(android.content.ClipboardManager::class.java)
            println("  clipboard: ${clipboard.primaryClip?.getItemAt(0)?.text}")
            println("  click: the cookie policy link")
            again.cookiePolicyLink.performClick() // (the start's idling would take the started intent)
            println("  opened: ${org.robolectric.Shadows.shadowOf(host).nextStartedActivity?.data}")

            // The screens that the preference center's rows and links open, each closed by its back button.
            val targeting = (again.recyclerView.adapter as PreferenceCenterAdapter).groups.let { groups ->
                (0 until groups.length()).first { groups.getJSONObject(it).optJSONArray("children") != null }
            }
            click(again.recyclerView.findViewHolderForAdapterPosition(targeting)!!.itemView.findViewById(R.id.switchItemArrow), "the Targeting group's row")
            val details = opened(host, "OT_PC_DETAILS", "group details") as PostTask
            val child = details.requireView().findViewById<RecyclerView>(R.id.ot_pc_details_list).findViewHolderForAdapterPosition(0)!!.itemView
            click(child.findViewById(R.id.detailConsentToggle), "the sub-group's consent switch")
            sdk.saveConsent("Preference Center - Confirm")
            println("  saved: group ${details.groupId} ${sdk.getConsentStatusForGroupId(details.groupId)}, sub-group " +
                "${child.findViewById<TextView>(R.id.detailGroupName).text} ${sdk.getConsentStatusForGroupId(details.groupJson!!.getJSONArray("children").getJSONObject(0).getString("groupId"))}")
            click(details.requireView().findViewById(R.id.ot_pc_details_back), "back")
            click(again.showSdkList, "the SDK list link")
            click(opened(host, "OT_SDK_LIST", "SDK list").requireView().findViewById(R.id.ot_list_back), "back")
            click(again.showVendorsList, "the vendor list link")
            val vendors = opened(host, "OT_VENDOR_LIST", "vendor list") as VendorListFragment
            fun vendorRow(id: String) = vendors.list.findViewHolderForAdapterPosition(vendors.viewModelLazy.value.vendors.indexOfFirst { it.optString("id") == id })!!
                .itemView.findViewById<View>(R.id.switchItemTitle)

            click(vendorRow(args.optString("generalVendor", "V1")), "the general vendor's row")
            val general = opened(host, "OT_GENERAL_VENDOR_DETAILS_TAG", "general vendor details") as VendorDetailFragment
            println("  general vendor before: ${sdk.getVendorDetails("general", general.vendorId!!)?.optInt("consentStatus")}")
            click(general.vdConsentToggle, "the consent switch")
            println("  general vendor after: ${sdk.getVendorDetails("general", general.vendorId!!)?.optInt("consentStatus")}")
            click(general.requireView().findViewById(R.id.vd_back), "back")

            click(vendorRow(args.optString("iabVendor", "755")), "the IAB vendor's row")
            val iab = opened(host, "OT_VENDOR_DETAILS", "IAB vendor details") as IabVendorDetailFragment
            println("  IAB vendor before: ${sdk.getVendorDetails("iab", iab.vendorId!!)?.optInt("consentStatus")}")
            click(iab.consentToggle, "the consent switch")
            println("  IAB vendor after: ${sdk.getVendorDetails("iab", iab.vendorId!!)?.optInt("consentStatus")}")
            click(iab.requireView().findViewById(R.id.ot_vendor_detail_back), "back")
            click(vendors.requireView().findViewById(R.id.ot_list_back), "back")
            click(again.btnAllowAll, "Allow All")
            println("  stored: ${groupStatuses(host, sdk)}")

            val purposes = UcPurposesFragment()
            show(host, purposes, "universal-consent purposes")
            val options = purposes.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
            click(options.findViewById<RecyclerView>(R.id.rvOptions).findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.checkbox), "Casino")
            click(options.findViewById<RecyclerView>(R.id.rvSubOptions).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.radio_button), "Daily")
            click(purposes.requireView().findViewById(R.id.save_ucp_choices), "Save My Choices")
            val stored = OTPublishersHeadlessSDK(host).ucpHandler
            println("  stored choices: " + listOf("O1" to "CP1", "O2" to "CP1", "O3" to "CP2", "O4" to "CP2")
                .joinToString(" ") { (option, preference) -> "UC1/$preference/$option=${stored.getConsentStatus("UC1", option, preference)}" })
            // The screens close with the example, so that a later example finds none of them open.
            host.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
            Start.idle(100)
        } finally {
            OTCustomConfigurator.proxyDomain = null
            server.stop()
        }
    }

    /**
     * The banner as the SDK shows it (AppHelpers.showBanner): its views bound to the stored banner data
     * (BannerCallback kind 14), its policy link (ClickDispatcher kind 8) and Allow All clicked.
     */
    private fun banner(host: AppCompatActivity, sdk: OTPublishersHeadlessSDK, uiEvents: com.lansano.otpublishers.headless.Internal.Event.UiEventListener) {
        app.common.AppHelpers.showBanner(host, uiEvents, null, OTUIDisplayReason(101, "consent required"), sdk)
        Start.idle(500)
        val banner = host.supportFragmentManager.findFragmentByTag("OT_BANNER") as com.lansano.otpublishers.headless.UI.fragment.o
        println("  banner:")
        Start.printTree(banner.requireView(), 2)
        println("  click: the policy link")
        banner.I().a.q.performClick()
        println("  opened: ${org.robolectric.Shadows.shadowOf(host).nextStartedActivity?.data}")
        click(banner.I().a.k, "Allow All")
        println("  stored: ${groupStatuses(host, sdk)}; banner closed: ${!banner.isAdded}")
    }

    /**
     * The banner shown again in [layout] (the banner data names no layout on mobile: the example gives it): Manage
     * Preferences opens the preference center (UI event 5), whose Reject All is clicked; then the banner's close.
     */
    private fun oneThirdBanner(host: AppCompatActivity, uiEvents: com.lansano.otpublishers.headless.Internal.Event.UiEventListener, layout: String) {
        app.common.AppHelpers.showBanner(host, uiEvents, null, OTUIDisplayReason(101, "consent required"), null)
        Start.idle(300)
        val banner = host.supportFragmentManager.findFragmentByTag("OT_BANNER") as com.lansano.otpublishers.headless.UI.fragment.o
        val data = banner.c.value.g.d()!!
        data.t.layout = layout
        banner.c.value.g.value = data
        Start.idle(300)
        println("  banner, layout $layout:")
        Start.printTree(banner.requireView(), 2)
        click(banner.I().a.r, "Manage Preferences")
        val center = opened(host, "OT_PREFERENCE_CENTER", "preference center") as PreferenceCenterFragment
        click(center.btnRejectAll, "Reject All")
        println("  stored: ${groupStatuses(host, center.soltaRio!!)}; preference center closed: ${!center.isAdded}")
        click(listOf(banner.I().a.o, banner.I().a.v).first { it.isShown }, "the banner's close")
        println("  banner closed: ${!banner.isAdded}")
    }

    /** The screen that a click opened (found by its [tag]), with its view tree printed. */
    private fun opened(host: AppCompatActivity, tag: String, name: String): DialogFragment {
        Start.idle(200)
        val screen = host.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        println("  $name:")
        screen.dialog?.window?.decorView?.let { Start.printTree(it, 2) } ?: println("    (not shown)")
        return screen
    }

    private fun show(host: AppCompatActivity, screen: DialogFragment, name: String, tree: Boolean = true) {
        host.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
        screen.show(host.supportFragmentManager, name)
        Start.idle(500)
        println("  $name:")
        val decor = screen.dialog?.window?.decorView
        if (decor == null) println("    (not shown)") else if (tree) Start.printTree(decor, 2)
    }

    /** Each purpose group's stored consent, as groupId=status. */
    private fun groupStatuses(host: AppCompatActivity, sdk: OTPublishersHeadlessSDK): String {
        val groups = org.json.JSONArray(ActiveProfilePreferences.current(host).getString("OT_CMP_PC_GROUPS", "[]"))
        return (0 until groups.length()).joinToString(" ") { groups.getJSONObject(it).getString("groupId").let { id -> "$id=${sdk.getConsentStatusForGroupId(id)}" } }
    }

    private fun click(view: View, name: String) {
        println("  click: $name")
        view.performClick()
        Start.idle(300)
    }
}
