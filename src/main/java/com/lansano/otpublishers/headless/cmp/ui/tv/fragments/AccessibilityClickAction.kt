package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils

/**
 * A screen reader's click on a preference center button does what its select key does: 0 allow
 * all, 1 reject all, 2 confirm, 3 continue without accepting, 4 back, any other kind close.
 */
class AccessibilityClickAction(private val fragment: PreferenceCenterTvFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val container = fragment.navigationListener
        when (kind) {
            0 -> container?.onButtonClicked(21)
            1 -> container?.onButtonClicked(22)
            2 -> container?.onButtonClicked(14)
            3 -> ViewHelper.handleUiAction(
                fragment.activity, fragment.soltaRio, fragment.eventListener,
                "PREFERENCE_CENTER_CONTINUE_WITHOUT_ACCEPTING", TvDataUtils.getDismissOptions()
            )
            4 -> ViewHelper.handleUiAction(
                fragment.activity, fragment.soltaRio, fragment.eventListener,
                "PREFERENCE_CENTER_CLOSE", TvDataUtils.getDismissOptions()
            )
            else -> container?.onButtonClicked(23)
        }
    }
}
