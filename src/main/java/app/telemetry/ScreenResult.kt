package app.telemetry

/** The outcome of resolving a screen's name: [SuccessScreenName] or [FailedResult]. */
abstract class ScreenResult
