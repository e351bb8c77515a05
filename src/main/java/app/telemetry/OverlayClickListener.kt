/*
 * Turns a click on the floating overlay button into a snapshot request. Only when the touch
 * listener marked the touch as a tap is the OverlayService held by the manager's tutorialState
 * taken. A coroutine in its view model's job then asks for a snapshot whose result goes to
 * showSnapshotDialog.
 */
package app.telemetry

import android.view.View
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.OverlayService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OverlayClickListener(
    val overlayManager: FloatingButtonManager,
    val overlayState: FabTouchListener
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Check touch state before proceeding
        if (overlayState.tapCandidate) {
            // A null tutorialState makes the click a no-op.
            overlayManager.tutorialState?.let { cacheHolder ->
                val host = cacheHolder.value as OverlayService

                val context = host.viewModel
                val layoutManager = host.overlayLayoutManager
                val callbackReference = layoutManager::showSnapshotDialog

                // Launch on the main dispatcher within the view model's job
                CoroutineScope(context.job + Dispatchers.Main).launch {
                    context.requestSnapshot(callbackReference)
                }
            }
        }
    }
}
