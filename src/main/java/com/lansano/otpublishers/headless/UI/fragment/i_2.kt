package com.lansano.otpublishers.headless.UI.fragment

import android.view.View
import androidx.camera.core.impl.s_2
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PreferenceCenterFragment

/**
 * A click on the mobile banner (bound by BannerCallback kind 14), by kind: 1 allows all, 2 rejects all, 3 opens the
 * preference center, 4 and 5 (the vendor list link and button) the vendor list; 0, 6, 7 and 8 (the close text
 * button, the header's and the banner's close icons, the close link) close the banner.
 */
class i_2(private val fragment: o, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            1 -> fragment.saveConsent("Banner - Allow All")
            2 -> fragment.saveConsent("Banner - Reject All")
            3 -> fragment.showScreen(
                PreferenceCenterFragment().also { it.soltaRio = fragment.sdk(); it.eventDispatcher = fragment.d ?: it.eventDispatcher },
                "OT_PREFERENCE_CENTER"
            )
            4, 5 -> fragment.showScreen(s_2.N(fragment.d, fragment.e_2).also { it.soltaRio = fragment.sdk() }, "OT_VENDOR_LIST")
            else -> fragment.saveConsent("Banner - Close")
        }
    }
}
