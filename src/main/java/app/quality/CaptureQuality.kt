package app.quality

/** The screenshot qualities of the replay, as a scale of the screen's density. */
enum class CaptureQuality(private val scale: Float) {
    LOW(0.25f),
    MEDIUM(0.5f),
    HIGH(1.0f);

    fun scale(): Float = scale
}
