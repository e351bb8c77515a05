package app.telemetry

/** How a snapshot view was captured: as an Android view, or by a handler of Android views. */
enum class ViewType {
    VIEW,
    ANDROID_VIEWS_HANDLER,
}
