package app.telemetry

/** The events the recorder writes itself. */
class DefaultEventSource
