/*
 * StateHolder that keeps one ZoomState, fixed at construction, as its scroll state.
 */
package app.telemetry;

public final class ScrollStateHolder extends StateHolder {
    public final ZoomState scrollState;

    public ScrollStateHolder(ZoomState zoomState) {
        this.scrollState = zoomState;
    }
}
