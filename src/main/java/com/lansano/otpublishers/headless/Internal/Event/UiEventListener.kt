package com.lansano.otpublishers.headless.Internal.Event

import events.EventData

/** The app's listener of the consent screens' UI events; the SDK's screens send each event to [onEvent]. */
open class UiEventListener {
    open fun onEvent(event: EventData) {}

    /** [onEvent], under the name that the TV screens' checked-change listener calls. */
    fun a(event: EventData) = onEvent(event)
}
