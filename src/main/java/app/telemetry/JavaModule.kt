package app.telemetry

/** The module that tracks the app's own (non-Compose) views. */
class JavaModule
