package app.telemetry

import app.tracking.TrackingPolicy

/** The session and tracking rules that the SDK's start builds. */
object ServiceLocator {
    lateinit var sessionManager: SessionManager
    lateinit var trackingPolicy: TrackingPolicy
}
