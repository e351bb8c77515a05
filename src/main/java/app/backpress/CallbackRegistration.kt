/*
 * Ties a BaseListAdapter callback to the dispatcher it is registered with and tracks whether it is
 * enabled. setEnabled stores the requested value and derives the effective one, and it notifies
 * the dispatcher core only when that effective value changes. remove detaches the registration
 * from the core's lists and clears the core's current state if this registration holds it.
 */
package app.backpress

import app.backpress.impl.BackDispatcher
import app.telemetry.BaseListAdapter

class CallbackRegistration(@JvmField public val callback: BaseListAdapter, @JvmField public val info: OnBackPressedCallbackInfo) {

    @JvmField
    public var enabled: Boolean = callback.enabled

    @JvmField
    public var requestedEnabled: Boolean = true

    @JvmField
    public var dispatcher: BackDispatcher? = null

    public fun remove() {
        val dispatcher = this.dispatcher ?: return
        // Returns early when this registration is not in the registered set, so a second remove
        // call does nothing more.
        if (!dispatcher.registered.remove(this)) {
            return
        }
        val core = dispatcher.core
        if (this === core.current) {
            if (core.priority == -1) {
                callback.handleOnBackCancelled()
            }
            core.current = null
            core.priority = 0
            core.invokedCallback = null
        }
        core.callbacks.remove(this)
        core.handlers.remove(this)
        // Clearing dispatcher makes any later remove stop at the early return above.
        this.dispatcher = null
        core.updateEnabledState()
    }

    public fun setEnabled(enabled: Boolean) {
        this.requestedEnabled = enabled
        // For example, setEnabled(true) while callback.enabled is false leaves enabled false, and
        // the core is not notified.
        val newEnabled = enabled && callback.enabled
        if (this.enabled != newEnabled) {
            this.enabled = newEnabled
            this.dispatcher?.core?.updateEnabledState()
        }
    }
}
