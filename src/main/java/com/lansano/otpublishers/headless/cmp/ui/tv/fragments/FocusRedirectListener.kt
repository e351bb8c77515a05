package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout

/**
 * Focus listener of the banner's invisible redirector views: mode 0 (below the text in the bottom
 * layout) and 1 (beside the text) pass focus to the last focused button, or the first one; any
 * other mode passes it back to the banner's text.
 */
class FocusRedirectListener(private val fragment: BannerTvFragment, private val mode: Int) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) return
        when (mode) {
            0, 1 -> if (fragment.focusedButton != 0) {
                fragment.focusButton(fragment.focusedButton)
            } else {
                TvButtonLayout.buttons.map { it.view }.firstOrNull { it.visibility == View.VISIBLE }?.requestFocus()
            }
            else -> (fragment.firstVisibleTextView ?: fragment.nestedScrollView).requestFocus()
        }
    }
}
