package app.telemetry

/**
 * How a visual recording session sends its frames.
 */
enum class SessionConfig {
    UNCOMPRESSED_VISUAL,
    COMPRESSED_VISUAL,
}
