package app.backpress

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Enables a registration while its owner is started, and removes it when the owner is destroyed. */
class LifecycleCallbackObserver(
    private val registration: CallbackRegistration,
    private val dispatcher: OnBackPressedDispatcher,
    private val lifecycle: Lifecycle
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> registration.setEnabled(true)
            Lifecycle.Event.ON_STOP -> registration.setEnabled(false)
            Lifecycle.Event.ON_DESTROY -> {
                lifecycle.removeObserver(this)
                registration.callback.lifecycleObservers.remove(this)
                registration.callback.registrations.remove(registration)
                registration.remove()
            }
            else -> {}
        }
    }
}
