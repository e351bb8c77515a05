package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

/** Posted once the preference center is laid out: focus starts on the focused group of the list. */
class FocusPost(private val fragment: PreferenceCenterTvFragment, private val kind: Int) : Runnable {
    override fun run() {
        val adapter = fragment.listAdapter
        if (adapter != null) adapter.requestItemFocus() else fragment.closeButton?.requestFocus()
    }
}
