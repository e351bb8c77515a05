package app.telemetry

/**
 * A replay event that sets the [FlagListener] of kind 0.
 */
abstract class PrimaryFlagEvent : ProtoBase()
