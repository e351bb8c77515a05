package app.telemetry

/**
 * Something that a [MetadataProvider] reads a time from.
 */
interface TimestampHolder
