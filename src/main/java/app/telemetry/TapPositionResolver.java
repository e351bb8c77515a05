/*
 * Converts a tap's screen pixel point into a dp Position for heatmaps. The point is measured
 * inside the outermost scrollable scroller around the tapped view, or labelled "[root]" against
 * the screen when none is found. kind picks the path: 0 climbs the live View parents and reads
 * scroller info from view tags, while any other value climbs ViewNode parents from the target's
 * SnapshotRoot marker. Both paths add the scroller's scroll offset so a tap keeps its place in
 * scrolled content.
 */
package app.telemetry;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import app.common.AppHelpers;
import app.flags.FeatureFlags;
import app.display.DensityConverter;
import app.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Transform the tap event point to account for scroll position and offsets
 */
public final class TapPositionResolver implements PositionResolver {
    public final DensityConverter converter;
    public final Logger2 logger;
    /**
     * Selects the resolveTap path: 0 uses live Views, and any other value uses the snapshot node
     * tree.
     */
    public final int kind;

    /**
     * Only 1 gets the unified logger tag; any other value, 0 included, gets the views tag.
     */
    public TapPositionResolver(DensityConverter densityConverter, int i) {
        this.kind = i;
        switch (i) {
            case 1:
                this.converter = densityConverter;
                this.logger = new Logger2("UnifiedTargetPositionResolver");
                return;
            default:
                this.converter = densityConverter;
                this.logger = new Logger2("TargetPositionResolverForViews");
                return;
        }
    }

    /**
     * Returns null only on the snapshot path, when the target's marker is not a SnapshotRoot. x
     * and y are treated as screen pixels.
     */
    @Override
    public final Position resolveTap(TapTarget tapTarget, int x, int y) {
        switch (kind) {
            case 0: {
                View view = tapTarget.view;
                // tapTarget.view is dereferenced here, so it must not be null.
                this.logger.debug("Tap " + view.getClass().getSimpleName() + ", " + x + ", " + y);
                // Scroller info from the tapped view upward, innermost first. Views without tag
                // info add nothing.
                ArrayList arrayList = new ArrayList();
                View view2 = view;
                while (view2 != null) {
                    Logger2 unusedLogger = ScrollerLookup.logger;
                    ScrollerNode scrollerNode = SdkUtils.getViewTagInfo(view2);
                    if (scrollerNode != null) {
                        arrayList.add(scrollerNode);
                    }
                    ViewParent parent = view2.getParent();
                    // The climb ends at a null parent or at a parent that is not a View, such as
                    // the view root.
                    view2 = parent instanceof View ? (View) parent : null;
                }
                this.logger.debug("Parent scrollers: " + kotlin.collections.CollectionsKt.joinToString(arrayList, ", ", "", "", -1, "...", null));
                // Last scrollable scroller in the list, searching from the root side
                ListIterator iterator = arrayList.listIterator(arrayList.size());
                ScrollerNode scrollerNode2 = null;
                // The loop stops at the first scrollable entry, so scrollers nested inside it are
                // ignored.
                while (iterator.hasPrevious()) {
                    ScrollerNode candidate = (ScrollerNode) iterator.previous();
                    if (candidate.isScrollable) {
                        scrollerNode2 = candidate;
                        break;
                    }
                }
                // viewRef may give null. In that case the tap falls back to root coordinates even
                // though a scroller was found.
                View view3 = scrollerNode2 != null ? (View) scrollerNode2.viewRef.get() : null;
                if (scrollerNode2 != null && view3 != null) {
                    int[] iArr = new int[2];
                    // Example: a tap at (500, 900) px on a scroller placed at (0, 200) and
                    // scrolled 1000 px down gives (500, 1700) px before pxToDp.
                    view3.getLocationOnScreen(iArr);
                    int iD = this.converter.pxToDp((x - iArr[0]) + scrollerNode2.getScrollX());
                    int iD2 = this.converter.pxToDp((y - iArr[1]) + scrollerNode2.getScrollY());
                    this.logger.debug("Final pos " + iD + ", " + iD2 + " inside " + view3.getClass().getSimpleName() + ": pos " + iArr[0] + ", " + iArr[1] + " / scroll " + scrollerNode2.getScrollX() + ", " + scrollerNode2.getScrollY());
                    // The label is "[cs_internal_discard]" only when the last scroll was under 300
                    // ms ago and the disable_analytics_tap_on_scrolling flag is on; otherwise it
                    // is "0". The flag is looked up only for recent scrolls.
                    return new Position(new HeatmapPosition((System.currentTimeMillis() - scrollerNode2.lastScrollTime < 300 && AppHelpers.isFeatureFlagEnabled(FeatureFlags.instance, "disable_analytics_tap_on_scrolling")) ? "[cs_internal_discard]" : "0", new Coordinates(iD, iD2)));
                }
                // When there is no scrollable scroller, or its view is gone, the raw point is
                // converted to dp and labelled "[root]".
                int iD3 = this.converter.pxToDp(x);
                int iD4 = this.converter.pxToDp(y);
                this.logger.debug("Final pos " + iD3 + ", " + iD4);
                return new Position(new HeatmapPosition("[root]", new Coordinates(iD3, iD4)));
            }
            default: {
                View view4 = tapTarget.view;
                this.logger.debug("Tap " + view4.getClass().getSimpleName() + ", " + x + ", " + y);
                ReplayMarker replayMarker = tapTarget.marker;
                // Any other marker, or no marker, makes resolveTap return null.
                SnapshotRoot snapshotRoot = replayMarker instanceof SnapshotRoot ? (SnapshotRoot) replayMarker : null;
                if (snapshotRoot != null) {
                    // Builds the node chain from snapshotRoot.rootNode through getParentNode until
                    // null, starting node first.
                    ArrayList arrayList2 = new ArrayList();
                    ViewNode viewNode = snapshotRoot.rootNode;
                    while (viewNode != null) {
                        arrayList2.add(viewNode);
                        viewNode = viewNode.getParentNode();
                    }
                    ArrayList nodesWithScroller = new ArrayList();
                    for (Object node : arrayList2) {
                        if (((ViewNode) node).createTracker() != null) {
                            nodesWithScroller.add(node);
                        }
                    }
                    List listF0 = new ArrayList(nodesWithScroller);
                    this.logger.debug("Parent scrollers: " + kotlin.collections.CollectionsKt.joinToString(listF0, ", ", "", "", -1, "...", null));
                    // Last node with a scrollable scroller, searching from the end
                    ListIterator iterator = listF0.listIterator(listF0.size());
                    ViewNode viewNode3 = null;
                    // Nodes whose scroller exists but is not scrollable are passed over.
                    while (iterator.hasPrevious()) {
                        ViewNode candidate = (ViewNode) iterator.previous();
                        ScrollerNode candidateScroller = candidate.createTracker();
                        if (candidateScroller != null && candidateScroller.isScrollable) {
                            viewNode3 = candidate;
                            break;
                        }
                    }
                    ScrollerNode scrollerNode3 = viewNode3 != null ? viewNode3.createTracker() : null;
                    if (viewNode3 != null && scrollerNode3 != null) {
                        // The node's bounds origin takes the place of getLocationOnScreen, giving
                        // (x - left + scrollX, y - top + scrollY) before pxToDp.
                        Rect rectR = viewNode3.getBounds();
                        int i = rectR.left;
                        int i2 = rectR.top;
                        String simpleName = viewNode3.getClassName();
                        int iC = scrollerNode3.getScrollX();
                        int iD5 = scrollerNode3.getScrollY();
                        int iD6 = this.converter.pxToDp((x - i) + iC);
                        int iD7 = this.converter.pxToDp((y - i2) + iD5);
                        this.logger.debug("Final pos " + iD6 + ", " + iD7 + " inside " + simpleName + ": pos " + i + ", " + i2 + " / scroll " + iC + ", " + iD5);
                        // Uses the same discard rule as the view path.
                        return new Position(new HeatmapPosition((System.currentTimeMillis() - scrollerNode3.lastScrollTime < 300) && AppHelpers.isFeatureFlagEnabled(FeatureFlags.instance, "disable_analytics_tap_on_scrolling") ? "[cs_internal_discard]" : "0", new Coordinates(iD6, iD7)));
                    }
                    // Fallback that returns the raw dp point with the "[root]" label.
                    int iD8 = this.converter.pxToDp(x);
                    int iD9 = this.converter.pxToDp(y);
                    this.logger.debug("Final pos " + iD8 + ", " + iD9);
                    return new Position(new HeatmapPosition("[root]", new Coordinates(iD8, iD9)));
                }
                return null;
            }
        }
    }
}
