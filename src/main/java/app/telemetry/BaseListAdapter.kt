package app.telemetry

import androidx.lifecycle.LifecycleObserver
import app.backpress.CallbackRegistration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A back-press callback for [app.backpress.OnBackPressedDispatcher]: while enabled, a back press goes to
 * [handleOnBackPressed] of the newest enabled callback.
 */
open class BaseListAdapter(enabled: Boolean) {
    /** The callback's own flag; its registrations follow it. */
    var enabled: Boolean = enabled
        set(value) {
            field = value
            for (registration in registrations) registration.setEnabled(registration.requestedEnabled)
        }

    @JvmField
    val registrations: MutableList<CallbackRegistration> = CopyOnWriteArrayList()

    @JvmField
    val lifecycleObservers: MutableList<LifecycleObserver> = CopyOnWriteArrayList()

    open fun handleOnBackPressed() {}

    open fun handleOnBackCancelled() {}
}
