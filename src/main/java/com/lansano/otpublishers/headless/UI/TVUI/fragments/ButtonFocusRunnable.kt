package com.lansano.otpublishers.headless.UI.TVUI.fragments

import android.view.View

/** Posted to give D-pad focus to a view once it is laid out (kind 2: a filter button). */
class ButtonFocusRunnable(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        if (view.isShown) view.requestFocus()
    }
}
