package app.telemetry

import android.view.ViewTreeObserver

/** The listeners the recorder puts on an observed root view and its window: layout, pre-draw, window events. */
class ObserverSet(
    onLayout: () -> Any,
    onPreDraw: () -> Any,
    val windowCallback: (Any?) -> Unit,
) {
    val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { onLayout() }

    val preDrawListener = ViewTreeObserver.OnPreDrawListener { onPreDraw() as Boolean }
}
