package app.telemetry

/** The kind of a recording session that collects no frames: [AppEventCollector]'s app events. */
enum class CollectorKind {
    APP_EVENT,
}
