package com.lansano.otpublishers.headless.UI.fragment

import android.view.View
import androidx.camera.core.impl.s_2
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment
import events.EventData

/**
 * A click on the mobile banner (bound by BannerCallback kind 14), by kind: 1 allows all, 2 rejects all, 3 opens the
 * preference center, 4 and 5 (the vendor list link and button) the vendor list; 0, 6, 7 and 8 (the close text
 * button, the header's and the banner's close icons, the close link) close the banner. Each tells the app's UI event
 * listener, as the TV banner does: 3 / 4 / 2 and the interaction (17) for a choice, 5 for the preference center.
 */
class i_2(private val fragment: o, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> fragment.saveConsent("Banner - Allow All", 3)
            2 -> fragment.saveConsent("Banner - Reject All", 4)
            3 -> {
                fragment.showScreen(
                    PreferenceCenterFragment().also { it.soltaRio = fragment.sdk(); it.eventDispatcher = fragment.d ?: it.eventDispatcher },
                    "OT_PREFERENCE_CENTER"
                )
                // The preference center shown at the user's request (reason 210), as the TV container tells it.
                androidx.camera.core.impl.o.sendUiEvent(EventData(5, 1).also { it.displayReason = OTUIDisplayReason(210, OTUIDisplayReason.getResponseMessage(210)) }, fragment.d)
            }
            4, 5 -> fragment.showScreen(s_2.N(fragment.d, fragment.e_2).also { it.soltaRio = fragment.sdk() }, "OT_VENDOR_LIST")
            else -> fragment.saveConsent("Banner - Close", 2)
        }
    }
}
