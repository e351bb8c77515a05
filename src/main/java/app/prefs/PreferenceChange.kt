package app.prefs

/**
 * One preference update. Name and value may be null.
 */
class PreferenceChange(
    val prefType: ValueType,
    val name: String?,
    val value: String?,
    val newKey: PreferenceKey,
) {
    /** The key that an older SDK version stored the value under. */
    val oldKey: String? get() = name

    val type: ValueType get() = prefType

    val label: String? get() = value
}
