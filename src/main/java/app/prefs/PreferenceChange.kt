package app.prefs

/**
 * One preference update. Name and value may be null.
 */
internal class PreferenceChange(
    val prefType: ValueType,
    val name: String?,
    val value: String?,
    val newKey: PreferenceKey,
)
