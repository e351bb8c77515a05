package app.backpress.impl

import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import app.backpress.CallbackRegistration

/**
 * The registrations of one [app.backpress.OnBackPressedDispatcher] and the platform dispatchers it is
 * registered with. A back press goes to the newest enabled registration, else to the fallback.
 */
class BackDispatcher(private val fallback: Runnable) {
    @JvmField
    val registered: MutableSet<CallbackRegistration> = LinkedHashSet()

    @JvmField
    val core = Core()

    inner class Core {
        /** The registration handling the back event in progress, and that event's input priority (-1 while it runs). */
        @JvmField
        var current: CallbackRegistration? = null
        @JvmField
        var priority: Int = 0
        @JvmField
        var invokedCallback: Any? = null
        @JvmField
        val callbacks: MutableList<CallbackRegistration> = ArrayList()
        /** Newest first. */
        @JvmField
        val handlers: ArrayDeque<CallbackRegistration> = ArrayDeque()
        @JvmField
        val inputs: MutableList<Pair<BackInvokedWrapper, Int>> = ArrayList()
        var enabled = false
            private set

        /** Recomputes whether any registration is enabled and (un)registers the platform callbacks on a change. */
        fun updateEnabledState() {
            callbacks.clear()
            handlers.filterTo(callbacks) { it.enabled }
            val now = callbacks.isNotEmpty()
            if (now != enabled) {
                enabled = now
                for ((input, _) in inputs) input.setEnabled(now)
            }
        }

        /** A back press from the input of the given priority. */
        fun dispatch(inputPriority: Int) {
            val handler = handlers.firstOrNull { it.enabled }
            if (handler == null) {
                fallback.run()
                return
            }
            current = handler
            priority = -1
            invokedCallback = handler.callback
            try {
                handler.callback.handleOnBackPressed()
            } finally {
                current = null
                priority = inputPriority
                invokedCallback = null
            }
        }
    }

    /** Registers a platform dispatcher as an input of back presses with the given priority. */
    fun register(input: BackInvokedWrapper, priority: Int) {
        input.onBack = Runnable { core.dispatch(priority) }
        core.inputs.add(input to priority)
        input.setEnabled(core.enabled)
    }
}

/** Registers one back callback on a platform [OnBackInvokedDispatcher] with the given priority while enabled. */
class BackInvokedWrapper(private val dispatcher: OnBackInvokedDispatcher, private val priority: Int) {
    var onBack: Runnable? = null
    private var registered = false
    private val callback = OnBackInvokedCallback { onBack?.run() }

    fun setEnabled(enabled: Boolean) {
        if (enabled && !registered) {
            dispatcher.registerOnBackInvokedCallback(priority, callback)
            registered = true
        } else if (!enabled && registered) {
            dispatcher.unregisterOnBackInvokedCallback(callback)
            registered = false
        }
    }
}
