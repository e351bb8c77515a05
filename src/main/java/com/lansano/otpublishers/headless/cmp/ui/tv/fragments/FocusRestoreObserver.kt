package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** When the details pane that a group was opened in resumes, focus goes back to that group's row, once. */
class FocusRestoreObserver(private val fragment: PreferenceCenterTvFragment, private val kind: Int) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) return
        source.lifecycle.removeObserver(this)
        fragment.listAdapter?.requestItemFocus()
    }
}
