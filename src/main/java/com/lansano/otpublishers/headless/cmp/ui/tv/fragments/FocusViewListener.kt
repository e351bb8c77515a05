package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View

/**
 * The preference center's invisible focus views (shown for a screen reader): kind 0, above the
 * content, passes focus to the header's close or back button; the others, above the action
 * buttons, pass it to the details pane when the list was left for it, else to the list.
 */
class FocusViewListener(private val fragment: PreferenceCenterTvFragment, private val kind: Int) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) return
        if (kind == 0) {
            val close = fragment.closeButton
            (if (close?.visibility == View.VISIBLE) close else fragment.backButton)?.requestFocus()
            return
        }
        val details = fragment.detailsFragment
        if (fragment.isFocusInList && details != null) details.focusFirstItem() else fragment.listAdapter?.requestItemFocus()
    }
}
