package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View

/** Scrolls the banner's text so that the text view that takes focus shows. */
class BannerFocusListener(private val fragment: BannerTvFragment, private val kind: Int) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus && view !== fragment.nestedScrollView) {
            fragment.nestedScrollView.smoothScrollTo(0, view.top)
        }
    }
}
