/*
 * Evaluates a zero-argument function chosen by `kind`, using the receiver held by
 * `FunctionReferenceImpl` when needed. Kind 0 marks a throttler's status. Kind 1 builds a
 * `TrackerSession`, adopting the app state's monitor when the tracker has none. Kind 2 reports an
 * asset mode, and any other kind returns null or throws.
 */
package app.dispatch2

import app.session.TrackerSession
import app.core.AppState
import app.telemetry.AssetMode
import app.telemetry.LazyProvider
import app.telemetry.TrackingChecker
import app.telemetry.WebViewTracker
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Only `kind` is read here. The other constructor arguments pass unchanged to
 * `FunctionReferenceImpl`.
 */
class ZeroArgFunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags
), () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            // Sets the throttler's status to 1 and returns `Unit`.
            0 -> {
                val throttler = receiver as Throttler
                throttler.status = 1
                return Unit
            }
            1 -> {
                // Fall back to the monitor held by the app state when none is set yet.
                var monitor = WebViewTracker.monitor
                if (monitor == null) {
                    val stateMonitor = AppState.instance?.monitor
                    if (stateMonitor != null) {
                        WebViewTracker.monitor = stateMonitor
                    }
                    monitor = WebViewTracker.monitor
                }
                // A session is built only when both a monitor and the app state's activity
                // provider exist. Otherwise the result is null. The monitor lookup is repeated
                // with the same fallback before use.
                if (monitor != null && AppState.instance?.activityProvider != null) {
                    TrackerSession.shared
                    val provider = AppState.instance?.activityProvider!!
                    var current = WebViewTracker.monitor
                    if (current == null) {
                        val stateMonitor = AppState.instance?.monitor
                        if (stateMonitor != null) {
                            WebViewTracker.monitor = stateMonitor
                        }
                        current = WebViewTracker.monitor
                    }
                    // Reading `lazyThird.value` forces the lazy value to initialize on first use.
                    return TrackerSession(provider, current!!, WebViewTracker.lazyThird.value)
                }
                return null
            }
            // An initialized tracker selects `ONLY_LOCAL_ASSETS`, and otherwise `NONE`.
            2 -> return if(WebViewTracker.initialized) AssetMode.ONLY_LOCAL_ASSETS else  AssetMode.NONE
            else ->  {
                val fn = receiver as TrackingChecker
                // A non-null lazy value makes this branch throw `ClassCastException`. Otherwise it
                // returns null.
                if (LazyProvider.lazyValue.value != null) {
                    throw ClassCastException()
                }
                return null
            }
        }
    }
}
