/*
 * Hides a floating overlay view while a UI event is handled, then either shows a one-time
 * long-snapshot explanation or starts a progress dialog through the dialog controller.
 * handleUiEvent always hides the inner container and the whole fabLayout first, and
 * restoreFabVisibility later re-shows only that container. fabLayout must be assigned before
 * either method runs.
 */
package app.telemetry

import android.animation.ValueAnimator
import android.app.Application
import android.view.View
import android.view.WindowManager
import app.consent2.PdfxHandler
import app.dispatch.CacheHolder
import app.dispatch.RecordingConfig
import app.features.Feature
import app.features.FeatureRegistry
import app.prefs.PreferenceKey
import it.dorrelix.betting.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FloatingButtonManager(
  private val scope: CoroutineScope,
  private val application: Application,
  private val windowManager: WindowManager,
  private val eventLogger: EventListener,
) {
  /**
   * Lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
   */
  lateinit var fabLayout: View
  lateinit var layoutParams: WindowManager.LayoutParams
  private var xOffset = 0
  private var yOffset = 0
  /**
   * These three collaborators are nullable, and every use of them is skipped while they are null.
   */
  var tutorialState: CacheHolder? = null
  var featureFlags: RecordingConfig? = null
  var dialogController: PdfxHandler? = null
  private var pendingJob: kotlinx.coroutines.Job? = null
  private var animator: ValueAnimator? = null

  fun showDialog(progress: Int, canReject: Boolean) {
    // The whole call does nothing when dialogController or its state callback is null.
    dialogController?.also { handler ->
      handler.state?.invoke(
        DialogState(
          message = StringResource(R.string.floating_button_dialog_title),
          rationale = StringResource(R.string.floating_button_dialog_rationale),
          progress = LinearProgress(progress),
          proceedButton = if (canReject) ButtonConfig(R.string.dialog_reject_button, OverlayVisibilityAction(this, 2)) else null,
        ),
      )
    }
  }

  fun restoreFabVisibility() {
    val registry = FeatureRegistry.instance
    // The enabled-feature set is read under the registry's own lock.
    val enabled = synchronized(registry) {
      registry.enabledFeatures.contains(Feature.ANDROID_VIEW_TO_VIEW_LIGHT_PROCESS)
    }
    if (enabled) {
      // Only the inner container is made visible again; fabLayout itself stays GONE from
      // handleUiEvent.
      fabLayout.apply { findViewById<View>(R.id.pdfx_container)?.visibility = View.VISIBLE }
    }
  }

  suspend fun handleUiEvent(event: UiEvent): Boolean {
    fabLayout.apply {
      findViewById<View>(R.id.pdfx_container)?.visibility = View.GONE
      visibility = View.GONE
    }

    // && binds tighter than ||, so this matches any ScrollParams, or a ViewSettings with a
    // non-null scrollingNode.
    if (event is ScrollParams || event is ViewSettings && event.scrollingNode != null) {
      featureFlags?.also { flags ->
        val explanationKey = PreferenceKey.LONG_SNAPSHOT_EXPLANATION_SHOWN
        // The flag is stored before launching, so only the first matching event gets the
        // explanation and returns false; later ones fall through to the dialog.
        if (!flags.store.getBoolean(explanationKey, false)) {
          featureFlags?.also { cfg ->
            cfg.store.putBoolean(explanationKey, true)
            // Launched in a fresh Main scope rather than scope, so this method returns without
            // waiting for the explanation.
            CoroutineScope(Dispatchers.Main).launch {
              cfg.showLongSnapshotExplanation()
            }
          }
          return false
        }
      }
    }

    dialogController?.initializeAsync()
    // OtherEvent gets the dialog without a reject button.
    showDialog(0, event !is OtherEvent)
    return true
  }
}
