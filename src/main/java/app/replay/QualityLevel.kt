package app.replay

/**
 * The session-replay image quality levels that the developer settings choose from: the screenshots' scale of
 * the screen's density, and the frame rate that the settings store when a level is forced ([fps]; MEDIUM is
 * the default, EventQueue's).
 */
enum class QualityLevel(private val scale: Float, val fps: Int) {
    HIGH(1.0f, 4),
    MEDIUM(0.5f, 2),
    LOW(0.25f, 1);

    fun scale(): Float = scale

    companion object {
        /** The level of this name; MEDIUM for an unknown one. */
        @JvmStatic
        fun fromName(name: String?): QualityLevel = values().firstOrNull { it.name == name } ?: MEDIUM
    }
}
