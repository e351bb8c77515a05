package app.telemetry

/**
 * Why an operation failed.
 */
abstract class Failure
