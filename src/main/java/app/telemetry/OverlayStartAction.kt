/*
 * Runs one of two overlay actions chosen by kind, both reached through the OverlayService held in
 * serviceHolder. Kind 0 releases the view model's handler mutex and launches a ViewModelResetJob
 * in the view model's scope. Any other kind resets the view model directly and makes fabLayout
 * visible.
 */
package app.telemetry

import android.view.View
import app.dispatch.CacheHolder
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.OverlayService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OverlayStartAction(
    val serviceHolder: CacheHolder,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val service = (serviceHolder.value) as OverlayService
                val viewModel = service.viewModel
                val handler = viewModel.handler
                // Mutex.unlock throws IllegalStateException when the mutex is not locked, so a
                // handler that is already released is ignored rather than failing the action.
                try {
                    (handler.value as kotlinx.coroutines.sync.Mutex).unlock(null)
                } catch (_: IllegalStateException) {}
                CoroutineScope(viewModel.scope).launch(block = ViewModelResetJob(viewModel, null, 1))
            }
            else -> {
                val service = (serviceHolder.value) as OverlayService
                val viewModel = service.viewModel
                viewModel.reset()
                val layoutService = (serviceHolder.value) as OverlayService
                val layoutManager = layoutService.overlayLayoutManager
                layoutManager.fabLayout.visibility = View.VISIBLE
            }
        }
    }
}
