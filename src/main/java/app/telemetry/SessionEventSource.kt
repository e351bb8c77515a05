package app.telemetry

/** A source of the session's replay events, as the screen tracker is handed one. */
interface SessionEventSource
