package app.telemetry

import android.view.View
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.OverlayService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Makes the FAB layout [View.VISIBLE] for kinds 0 and 1. For any other kind, refreshes
 * the overlay view model's state and sets its flag.
 */
class OverlayVisibilityAction(val overlay: FloatingButtonManager, val kind: Int) : () -> Unit {
    /**
     * Kinds 0 and 1 have the same effect. Any other kind does nothing when tutorialState is null.
     */
    override fun invoke() {
        when (kind) {
            0 -> overlay.fabLayout.visibility = View.VISIBLE
            1 -> overlay.fabLayout.visibility = View.VISIBLE
            else -> overlay.tutorialState?.let { holder ->
                val overlayService = holder.value as OverlayService
                // The casts throw ClassCastException if a value is of another type. State is
                // refreshed before the flag is set.
                overlayService.viewModel.state.value.refresh()
                (overlayService.viewModel.callbacks.pendingFlag.value as AtomicBoolean).set(true)
            }
        }
    }
}
