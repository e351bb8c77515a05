package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import ui.HostCallback

/** Kind 1 tells its callback once the host screen is resumed, then stops observing. */
class n_2(private val kind: Int, private val callback: HostCallback, private val host: LifecycleOwner) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            source.lifecycle.removeObserver(this)
            callback.onHostReady()
        }
    }
}
