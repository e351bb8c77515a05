package app.telemetry

import android.app.Application
import app.adapter.AppConfig
import app.common.AppHelpers
import app.consent2.ConfigWrapper
import app.consent2.SavedScroll
import app.dispatch.CacheHolder
import app.flags.FeatureFlags
import java.lang.ref.WeakReference
import app.consent2.EventSink
import app.display.DensityConverter
import app.windows.ViewRegistry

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

    /**
     * At a touch's down: the views under it in the topmost window (kept as [cachedRootRef]), found by a
     * [ViewHitCollector] over the window's view tree, held weakly as the tap's candidate targets, topmost last.
     */
    fun captureTargets(x: Int, y: Int) {
        val root = ViewRegistry.instance.value.views.lastOrNull { it.isShown } ?: return
        cachedRootRef = WeakReference(root)
        val collector = ViewHitCollector(ArrayList(), x, y)
        fun visit(node: ViewNode) {
            collector.onEvent(node)
            node.getChildren().forEach(::visit)
        }
        visit(ViewNode.of(root))
        weakRefList = SavedScroll(null as Any?).also { targets -> collector.hits.forEach { targets.add(it.view) } }
    }

    companion object {
        /**
         * The SDK's gesture tracker, made as the event pipeline makes it ([SdkUtils.createEventPipeline]), with
         * the heatmap position resolvers of views (kind 0) and of snapshots (kind 1).
         */
        @JvmStatic
        fun create(application: Application): SnapshotViewModel = SnapshotViewModel(
            application,
            AppConfig(),
            CacheHolder(null),
            ConfigWrapper(ConstantProvider(4), EventSink(false)),
            CacheHolder(TapPositionResolver(DensityConverter(application), 0)),
            TapPositionResolver(DensityConverter(application), 1),
            CompositeTapHandler(arrayOf<TapHandler>(CompositeTapHandler(TrackingChecker()), DefaultTapHandler(0))),
            DefaultTapHandler(1),
            ViewUtils(12),
        )
    }
}

/** A target that the simplified snapshot captured at a touch's down. */
typealias SnapshotNode = Any
