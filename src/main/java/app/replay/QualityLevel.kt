package app.replay

/**
 * The session-replay image quality levels that the developer settings choose from.
 */
enum class QualityLevel {
    HIGH,
    MEDIUM,
    LOW,
}
