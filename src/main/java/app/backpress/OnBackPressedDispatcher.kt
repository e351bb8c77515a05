/*
 * Registers BaseListAdapter callbacks on a lazily created DispatcherHolder and ties each one to a
 * lifecycle. addCallback ignores owners that are already DESTROYED. Otherwise it wraps the
 * callback in a CallbackRegistration, which is also recorded on the callback, puts it at the front
 * of the core's handlers and attaches a LifecycleCallbackObserver. registerOnBackInvokedCallbacks
 * registers two BackInvokedWrapper instances around one platform dispatcher.
 */
package app.backpress

import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.backpress.impl.BackInvokedWrapper
import app.telemetry.BaseListAdapter

public class OnBackPressedDispatcher(internal val onBackPressed: Runnable) {
    /**
     * The holder is created on the first getDispatcherImpl call, and that same instance is
     * returned on every later call.
     */
    private val dispatcherDelegate: Lazy<DispatcherHolder> = lazy { DispatcherHolder(this) }

    public fun addCallback(callback: BaseListAdapter, owner: LifecycleOwner) {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }

        val callbackInfo = OnBackPressedCallbackInfo(callback, owner)
        val callbackRegistration = CallbackRegistration(callback, callbackInfo)
        callback.registrations.add(callbackRegistration)
        // The registration has no dispatcher yet, so this call only sets its own fields and does
        // not update any core.
        callbackRegistration.setEnabled(false)
        val od = this.getDispatcherImpl().dispatcher
        // Attaching to the core happens only when the registration is newly added to the
        // registered set.
        if (od.registered.add(callbackRegistration)) {
            val core = od.core
            if (callbackRegistration.dispatcher != null) {
                throw IllegalArgumentException(StringBuilder().append("Handler '").append(callbackRegistration).append("' is already registered with a dispatcher").toString())
            }
            // addFirst places the newest registration at the head of handlers.
            core.handlers.addFirst(callbackRegistration)
            callbackRegistration.dispatcher = od
            core.updateEnabledState()
        }

        val lifecycleCallbackObserver = LifecycleCallbackObserver(callbackRegistration, this, lifecycle)
        lifecycle.addObserver(lifecycleCallbackObserver)
        callback.lifecycleObservers.add(lifecycleCallbackObserver)
    }

    public fun getDispatcherImpl(): DispatcherHolder {
        return this.dispatcherDelegate.value
    }

    @JvmName(name = "registerOnBackInvokedCallbacks")
    public fun registerOnBackInvokedCallbacks(dispatcher: OnBackInvokedDispatcher) {
        getDispatcherImpl().dispatcher.register(BackInvokedWrapper(dispatcher, 0), 1)
        getDispatcherImpl().dispatcher.register(BackInvokedWrapper(dispatcher, 1000000), 0)
    }
}
