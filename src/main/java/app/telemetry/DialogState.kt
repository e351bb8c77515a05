package app.telemetry

/**
 * Title and summary must be passed, though nullable; the rest default to null.
 */
data class DialogState(
    val titleText: StringResource?,
    val summaryText: Summary?,
    val progressType: LinearProgress? = null,
    val primaryButton: ButtonState? = null,
    val secondaryButton: ButtonState? = null,
) {
    /** The same dialog under FloatingButtonManager's names: its message, rationale, progress and proceed button. */
    constructor(message: StringResource?, rationale: Summary?, progress: LinearProgress?, proceedButton: ButtonState?) :
        this(message, rationale, progress, proceedButton, null)
}
