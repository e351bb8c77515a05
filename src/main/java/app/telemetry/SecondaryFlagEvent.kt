package app.telemetry

/**
 * A replay event that sets the [FlagListener] of other kinds.
 */
abstract class SecondaryFlagEvent : ProtoBase()
