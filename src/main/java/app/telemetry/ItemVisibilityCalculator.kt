/*
 * Builds a FetchSource tree for a view hierarchy: metadata and geometry for the root item, then
 * its children, each clipped to its parent's bounds. collectItems is the entry point. It fetches
 * config and stores a screen name, describes the root, then hands each child to processItem.
 * processItem either recurses through collectChildren or renders a scroll snapshot. The private
 * name field is shared state: collectItems fills it before building the root geometry, and
 * processItem overwrites it when a snapshot bitmap exists.
 */
package app.telemetry

import android.graphics.Rect
import app.consent2.ConsentSdkHandler
import app.telemetry.SnapshotDependencies as Dependencies
import app.capture.config.CaptureConfig
import app.logging.OtLogger
import kotlinx.coroutines.withContext

class ItemVisibilityCalculator(
    val deps: Dependencies,
    val settings: ViewSettings,
    val item: ScrollBounds,
) {
    private var name: String? = null

    suspend fun collectItems(): FetchSource {
        val config = deps.configProvider.configRepository().fetch()
        // This must run before the root ViewRect is built, because that geometry copies name.
        name = withContext(deps.context, ScreenNameTask(config, this, null, 3))

        val root = item
        val snapshot = root.getBounds()
        val result = FetchSource()

        result.metadata = ConsentSdkHandler(6, root.getName(), null, root.className)
            .buildMetadata()

        result.geometry = ViewRect(
            width = snapshot.width(),
            height = snapshot.height(),
            left = snapshot.left,
            top = snapshot.top,
            name = name,
            isVisible = root.isVisible(),
            isInteractive = root.isInteractive
        )
            .build()

        val rootBounds = root.getBounds()
        // The root is not clipped, so its full bounds become the clip for first-level children.
        val clippedRoot = rootBounds

        // Both branches pass makeFlagCopy as false, so each child's scroll strategy is still
        // checked. Children whose bounds miss the root come back null and are dropped.
        if (settings.includeAllChildren) {
            val children = root.getChildren()
            val children_ = ArrayList<FetchSource>()
            for (child in children) {
                val r = processItem(child, clippedRoot, false)
                if (r != null) children_.add(r)
            }
            result.children = children_
        } else {
            val selected = OtLogger.selectChildren(root, ChildrenSelector.DEFAULT, 2)
            val children_ = ArrayList<FetchSource>()
            for (child in selected) {
                val r = processItem(child, clippedRoot, false)
                if (r != null) children_.add(r)
            }
            result.children = children_
        }

        return result
    }

    suspend fun collectChildren(container: ScrollBounds, clip: Rect?, makeFlagCopy: Boolean): FetchSource? {

        val bounds = container.getBounds()

        // intersect() narrows the bounds to the clip in place
        val effective = if (clip != null) {
            // For example, bounds (0,0,100,100) clipped by (50,50,200,200) become (50,50,100,100),
            // giving width 50. With no overlap, intersect returns false and the whole subtree is
            // pruned.
            if (bounds.intersect(clip)) {
                bounds
            } else {
                null
            }
        } else bounds
        if (effective == null) return null

        val result = FetchSource()

        result.metadata = ConsentSdkHandler(6, container.getName(), null, container.className)
            .buildMetadata()

        result.geometry = ViewRect(
            width = effective.width(),
            height = effective.height(),
            left = effective.left,
            top = effective.top,
            name = null,
            isVisible = container.isVisible(),
            isInteractive = container.isInteractive
        )
            .build()
        // The node is registered before its children are attached; the same object later receives
        // them.
        deps.nodeRegistry.register(container.view, result)

        val selected =  container.getChildren()

        val children_ = ArrayList<FetchSource>()
        for (child in selected) {
            // Each level passes its own clipped rect down, so the visible area can only shrink
            // with depth, and makeFlagCopy is inherited by every descendant.
            val r = processItem(child, effective, makeFlagCopy)
            if (r != null) children_.add(r)
        }
        result.children = children_

        return result
    }

    suspend fun processItem(
        item: ScrollBounds,
        clip: Rect?,
        makeFlagCopy: Boolean,
    ): FetchSource? {
        // A true makeFlagCopy forces a plain recursive walk even when the item has a scroll
        // strategy.
        return if (makeFlagCopy || item.getScrollStrategy() == null) {
            collectChildren(item, clip, makeFlagCopy)
        } else {
            // Items with a scroll strategy are captured as a whole instead of walking their children
            val renderer = ScrollSnapshotRenderer(this, CaptureConfig(0), CaptureOptions(0.toByte(), 3), item)
            val snap = renderer.render()
            val bitmap_ = renderer.snapshotBuffer.bitmap
            if (bitmap_ != null) {
                name = withContext(deps.context, BitmapEncodeTask(bitmap_, null, 1))
            }

            // The rendered snapshot is returned whether or not a bitmap was produced.
            snap
        }
    }


}
