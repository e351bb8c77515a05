package app.telemetry

/**
 * Owns an [ElapsedTimer].
 */
interface TimerOwner
