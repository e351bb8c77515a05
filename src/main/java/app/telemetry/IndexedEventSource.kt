package app.telemetry

/** The events of one window, by its index. */
class IndexedEventSource(val index: Int)
