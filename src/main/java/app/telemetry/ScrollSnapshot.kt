package app.telemetry

import android.graphics.Rect

data class ScrollSnapshot(
    val snapshotId: String,
    val itemRectangles: ArrayList<Any>,
    val itemViews: ArrayList<Any>,
    val scrollContainerRect: Rect,
    val snapshotIndices: ArrayList<Any>,
    val numberOfSnapshots: Int,
    val numberOfProcessedItems: Int,
    val config: ScrollContainerBase,
    val pageRect: Rect,
    val isFirstSnapshot: Boolean
) {

    /**
     * This replaces the generated data-class text. It lists every field in declaration order, but
     * under the "RecyclerView(" prefix rather than the class name.
     */
    override fun toString(): String =
        "RecyclerView(snapshotId=$snapshotId, itemRectangles=$itemRectangles, itemViews=$itemViews, " +
            "scrollContainerRect=$scrollContainerRect, snapshotIndices=$snapshotIndices, " +
            "numberOfSnapshots=$numberOfSnapshots, numberOfProcessedItems=$numberOfProcessedItems, " +
            "config=$config, pageRect=$pageRect, isFirstSnapshot=$isFirstSnapshot)"
}
