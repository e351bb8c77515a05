package app.telemetry

import app.di.Dependencies

/** A replay recorder of named events: its events wait in [buffer] while [state] is enabled. */
class ReplayEventRecorder(@JvmField val state: Dependencies, @JvmField val buffer: EventBuffer)
