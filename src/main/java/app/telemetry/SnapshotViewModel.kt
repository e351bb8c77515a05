package app.telemetry

import android.app.Application
import app.adapter.AppConfig
import app.common.AppHelpers
import app.consent2.ConfigWrapper
import app.consent2.SavedScroll
import app.dispatch.CacheHolder
import app.features.FeatureFlags
import java.lang.ref.WeakReference

class SnapshotViewModel(
    application: Application,
    appConfig: AppConfig,
    val heatmapRenderer: CacheHolder,
    val viewTreeBuilder: ConfigWrapper,
    val fallbackRenderer: CacheHolder?,
    val simplifiedRenderer: TapPositionResolver?,
    val snapshotStore: CompositeTapHandler,
    val snapshotProcessor: Filter,
    val snapshotMapper: ViewUtils
) : TouchTracker(application, appConfig) {

    var weakRefList: SavedScroll? = null
    var snapshotViews: ArrayList<SnapshotNode>? = null
    var cachedRootRef: WeakReference<*>? = null

    override fun reset() {
        super.reset()
        // Clear the references held by the linked entries of weakRefList
        this.weakRefList?.let { spb ->
            var current = spb.head
            // nextNode is saved first because current.next is cleared below. Every value must be a
            // WeakReference or the cast throws.
            while (current != null) {
                val nextNode = current.next
                (current.value as WeakReference<*>).clear()
                current.previous = null
                current.next = null
                current = nextNode
            }
            // Clearing head and tail after the loop leaves the list empty, with no node still
            // reachable from either end.
            spb.head = null
            spb.tail = null
        }
        this.snapshotViews = null
    }

    /**
     * rootReference is set even when no target is resolved below. In that case pathDescriptor and
     * targetData are left untouched.
     */
    override fun onGesture(event: GestureEvent) {
        // Store current root reference
        event.rootReference = this.cachedRootRef
        // Get captured targets based on flags
        val capturedTarget = if (AppHelpers.isFeatureEnabled(FeatureFlags.instance, "simplified_snapshots")) {
            this.snapshotViews?.let { views ->
                val holder = CapturedTargetsHolder(views, this.startX, this.startY)
                this.snapshotProcessor.resolveTarget(holder)
            }
        } else {
            this.weakRefList?.let { targets ->
                val state = CapturedTargetsState(this.startX, this.startY, targets)
                this.snapshotStore.handleTap(state)
            }
        }

        // Process captured target if available
        capturedTarget?.let { target ->
            // Handle heatmap data if enabled and the event type is 6
            if (event.eventType == 6 && AppHelpers.isFeatureEnabled(FeatureFlags.instance, "heatmap")) {
                // The simplified renderer needs both the flag and a non-null instance. Otherwise
                // the fallback renderer is used, and if that is null too, heatmapData stays unset.
                if (AppHelpers.isFeatureEnabled(FeatureFlags.instance, "simplified_snapshots") && this.simplifiedRenderer != null) {
                    event.heatmapData = this.simplifiedRenderer.resolveTap(target, this.startX, this.startY)
                } else {
                    this.fallbackRenderer?.let { renderer ->
                        event.heatmapData = renderer.resolveHeatmapTarget(target, this.startX, this.startY)
                    }
                }
            }

            // Set path descriptor based on root type
            event.pathDescriptor = when (val root = target.root) {
                is SnapshotRoot -> FlutterPathDescriptor(root.path)
                else -> PathDescriptor(target.path)
            }
            event.targetData = target.targetData
        }
    }

}
