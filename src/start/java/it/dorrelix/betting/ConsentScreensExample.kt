package it.dorrelix.betting

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.CyvoTraPropertyMapper
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PostTask
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.PreferenceCenterFragment as UcPurposesFragment
import com.lansano.otpublishers.headless.UI.fragment.SdkListFragment
import androidx.camera.core.impl.s_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment2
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
 * from the consent server's replacement on this machine (a copy of stubs/consentdata; the IAB vendor's disclosure
 * URL is pointed at it too); then each screen opens on a host activity and its view tree is printed: the banner (its
 * policy link and Allow All clicked, the stored statuses printed), the preference
 * center (Reject All clicked; opened again: the profile id copied, the cookie policy link and Allow All clicked,
 * the stored statuses and the UI events sent printed after each choice), the vendor and
 * SDK lists of the preference center, a purpose group's details (its sub-group's switch clicked and saved, the stored
 * statuses printed), the general and the IAB vendor details (each consent switch clicked, the stored status printed
 * before and after) and the universal-consent purposes.
 */
object ConsentScreensExample {
    fun run(args: JSONObject) {
        val folder = kotlin.io.path.createTempDirectory("consentdata").toFile()
        File("stubs/consentdata").copyRecursively(folder)
        val server = LocalServer(folder, false)
        try {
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
            val center = PreferenceCenterFragment()
            center.soltaRio = sdk
            center.eventDispatcher = uiEvents
            show(host, center, "preference center")
            click(center.btnRejectAll, "Reject All")
            println("  stored: ${groupStatuses(host, sdk)}; preference center closed: ${!center.isAdded}")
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
            click(again.btnAllowAll, "Allow All")
            println("  stored: ${groupStatuses(host, sdk)}")

            val vendors = s_2.N(null, null)
            vendors.soltaRio = sdk
            show(host, vendors, "vendor list")
            val sdks = SdkListFragment()
            sdks.soltaRio = sdk
            sdks.arguments = Bundle().apply {
                putString("OT_GROUP_ID_LIST", "[C0001, C0002, C0004, C0005]")
                putString("sdkLevelOptOutShow", "true")
                putString("ALWAYS_ACTIVE_TEXT", "Always active")
            }
            show(host, sdks, "SDK list")

            val groups = org.json.JSONArray(ActiveProfilePreferences.current(host).getString("OT_CMP_PC_GROUPS", "[]"))
            val targeting = (0 until groups.length()).map { groups.getJSONObject(it) }.first { it.optJSONArray("children") != null }
            val details = PostTask()
            details.groupJson = targeting
            details.groupId = targeting.getString("groupId")
            details.otPublishersHeadlessSDK = sdk
            details.preferenceCenterData = CyvoTraPropertyMapper(10, host, 1)
                .buildPreferenceCenterData(org.json.JSONObject(ActiveProfilePreferences.current(host).getString("OT_CMP_PC_DATA", "{}")!!), true)
            show(host, details, "group details")
            val child = details.requireView().findViewById<RecyclerView>(R.id.ot_pc_details_list).findViewHolderForAdapterPosition(0)!!.itemView
            click(child.findViewById(R.id.detailConsentToggle), "the sub-group's consent switch")
            sdk.saveConsent("Preference Center - Confirm")
            println("  saved: group ${details.groupId} ${sdk.getConsentStatusForGroupId(details.groupId)}, sub-group " +
                "${child.findViewById<TextView>(R.id.detailGroupName).text} ${sdk.getConsentStatusForGroupId(targeting.getJSONArray("children").getJSONObject(0).getString("groupId"))}")

            val general = VendorDetailFragment()
            general.otPublishersHeadlessSDK = sdk
            general.arguments = Bundle().apply { putString(VendorDetailFragment.VENDOR_ID, args.optString("generalVendor", "V1")) }
            show(host, general, "general vendor details")
            println("  general vendor before: ${sdk.getVendorDetails("general", general.vendorId!!)?.optInt("consentStatus")}")
            click(general.vdConsentToggle, "the consent switch")
            println("  general vendor after: ${sdk.getVendorDetails("general", general.vendorId!!)?.optInt("consentStatus")}")

            val iab = VendorDetailFragment2()
            iab.sdk = sdk
            iab.arguments = Bundle().apply { putString("vendorId", args.optString("iabVendor", "755")) }
            show(host, iab, "IAB vendor details")
            println("  IAB vendor before: ${sdk.getVendorDetails("iab", iab.vendorId!!)?.optInt("consentStatus")}")
            click(iab.consentToggle, "the consent switch")
            println("  IAB vendor after: ${sdk.getVendorDetails("iab", iab.vendorId!!)?.optInt("consentStatus")}")

            show(host, UcPurposesFragment(), "universal-consent purposes")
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
