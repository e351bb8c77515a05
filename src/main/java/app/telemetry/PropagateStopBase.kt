package app.telemetry

/**
 * A message that tells the recording parts to stop.
 */
abstract class PropagateStopBase
