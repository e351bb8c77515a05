package app.telemetry

/** The replay's overlay: while [isActive], a visible [controller] that is not already going away is dismissed. */
class ReplayOverlay(@JvmField val controller: Controller, @JvmField var isActive: Boolean = true) {
    class Controller(private var visible: Boolean = true) {
        private var dismissing = false

        fun isVisible(): Boolean = visible

        fun isDismissing(): Boolean = dismissing

        fun dismiss(animate: Boolean) {
            dismissing = true
            visible = false
        }
    }
}
