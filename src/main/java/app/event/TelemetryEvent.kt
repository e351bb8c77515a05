package app.event

/** A counted event of the SDK's self-telemetry (app.telemetry4.Telemetry.recordEvent): its key and its count. */
class TelemetryEvent(val key: String, val count: Long)

/** A custom event of the SDK's self-telemetry (Telemetry.addCustomEvent): its key and its value as text. */
class CustomEvent(val key: String, val value: String)
