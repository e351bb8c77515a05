package app.telemetry

/** The screenshots taken for one frame, handed with it to the worker; empty when none were taken. */
class CaptureBatch {
    private var zoomState: ZoomState? = null

    fun attach(zoomState: ZoomState) {
        this.zoomState = zoomState
    }

    fun frameOrNull(): ZoomState? = zoomState
}
