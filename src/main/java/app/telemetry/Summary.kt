package app.telemetry

/**
 * A piece of text or content that a dialog or a tap handler describes.
 */
abstract class Summary
