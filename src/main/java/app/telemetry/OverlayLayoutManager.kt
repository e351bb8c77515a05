package app.telemetry

import android.app.Application
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.consent2.PdfxHandler
import app.datastore.DeferredTask
import app.dispatch.CacheHolder
import app.dispatch.RecordingConfig
import app.flags.FeatureFlags
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.OverlayService
import it.dorrelix.betting.R
import kotlinx.coroutines.CoroutineScope

/**
 * The overlay's windows: the floating snapshot button (its [FloatingButtonManager]) and the snapshot dialog, over
 * the app's screens.
 */
class OverlayLayoutManager(
    private val serviceHolder: CacheHolder,
    private val application: Application,
    private val windowManager: WindowManager,
) {
    val service = serviceHolder.value as OverlayService
    val dialog = UiConstants(application, windowManager)
    val buttonManager = FloatingButtonManager(
        CoroutineScope(service.viewModel.scope),
        application,
        windowManager,
        EventListener { OverlayViewModel.logger.info("Overlay event $it") },
    )

    val fabLayout: View
        get() = buttonManager.fabLayout

    fun show() {
        val controller = PdfxHandler()
        controller.store = dialog
        controller.state = BannerCallback(dialog, 6)
        buttonManager.dialogController = controller
        buttonManager.tutorialState = serviceHolder
        buttonManager.featureFlags = RecordingConfig(FeatureFlags.getInstance(application).preferencesStore, application)
        buttonManager.fabLayout = LayoutInflater.from(application).inflate(R.layout.solraren_overlay_fab, null)
        buttonManager.layoutParams = windowParams(Gravity.TOP or Gravity.END)
        val touchListener = FabTouchListener(buttonManager, windowManager)
        fabLayout.findViewById<View>(R.id.overlay_fab).apply {
            setOnTouchListener(touchListener)
            setOnClickListener(OverlayClickListener(buttonManager, touchListener))
        }
        windowManager.addView(fabLayout, buttonManager.layoutParams)
        buttonManager.restoreFabVisibility()
        // A snapshot's end dismisses the dialog, then resets the overlay and shows its button again.
        val dismiss = DeferredTask(1, controller, OverlayStartAction(serviceHolder, 1))
        service.viewModel.onSnapshotEnd = { dismiss(); buttonManager.restoreFabVisibility() }
    }

    /** Shows the dialog of the snapshot that [event] offers; false when it showed the explanation instead. */
    suspend fun showSnapshotDialog(event: UiEvent): Boolean =
        buttonManager.handleUiEvent(event).also { shown ->
            if (!shown) OverlayVisibilityAction(buttonManager, 0).invoke().also { buttonManager.restoreFabVisibility() }
        }

    /** The snapshot dialog's layout for [event] (re-entered by its frame, LayoutContinuation). */
    suspend fun layout(event: UiEvent) = showSnapshotDialog(event)

    fun hide() {
        dialog.dismiss()
        windowManager.removeView(fabLayout)
    }

    companion object {
        /** A window over other apps' windows, as high as its content. */
        fun windowParams(gravity: Int, width: Int = WindowManager.LayoutParams.WRAP_CONTENT) = WindowManager.LayoutParams(
            width,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT,
        ).also { it.gravity = gravity }
    }
}
