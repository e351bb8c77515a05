package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/**
 * A screen reader's click on a banner button does what its select key does: 0 manage preferences,
 * 1 allow all, 2 reject all, 3 vendor list, 4 the close text and any other kind the close icon.
 */
class BannerAccessibilityDelegate(private val fragment: BannerTvFragment, private val kind: Int) :
    View.AccessibilityDelegate() {
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action != AccessibilityNodeInfo.ACTION_CLICK) return super.performAccessibilityAction(host, action, args)
        val container = fragment.focusListener
        when (kind) {
            0 -> container?.loadPreferenceCenter(true)
            1 -> container?.onButtonClicked(11)
            2 -> container?.onButtonClicked(12)
            3 -> container?.onButtonClicked(15)
            4 -> container?.onButtonClicked(16)
            else -> container?.onButtonClicked(13)
        }
        return true
    }
}
