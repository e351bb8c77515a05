package app.prefs

/** Told of each change of a stored setting. */
fun interface PreferenceListener {
    fun onPreferenceChanged(key: PreferenceKey)
}
