package it.dorrelix.betting

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.lansano.otpublishers.headless.Public.DataModel.OTCustomConfigurator
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.ucp.ui.fragments.PreferenceCenterFragment as UcPurposesFragment
import com.lansano.otpublishers.headless.UI.fragment.SdkListFragment
import androidx.camera.core.impl.s_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.VendorDetailFragment2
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
 * URL is pointed at it too); then each screen opens on a host activity and its view tree is printed: the vendor and
 * SDK lists of the preference center, the general and the IAB vendor details (each consent switch clicked, the stored
 * status printed before and after) and the universal-consent purposes.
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
        } finally {
            OTCustomConfigurator.proxyDomain = null
            server.stop()
        }
    }

    private fun show(host: AppCompatActivity, screen: DialogFragment, name: String) {
        host.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
        screen.show(host.supportFragmentManager, name)
        Start.idle(500)
        println("  $name:")
        screen.dialog?.window?.decorView?.let { Start.printTree(it, 2) } ?: println("    (not shown)")
    }

    private fun click(view: View, name: String) {
        println("  click: $name")
        view.performClick()
        Start.idle(300)
    }
}
