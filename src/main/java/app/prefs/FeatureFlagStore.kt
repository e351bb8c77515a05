package app.prefs

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's settings in shared preferences, keyed by [PreferenceKey]. Each change is told to the
 * listeners.
 */
class FeatureFlagStore(context: Context) {

    val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    val sharedPreferences: SharedPreferences get() = preferences

    private val listeners = CopyOnWriteArrayList<PreferenceListener>()

    fun addListener(listener: PreferenceListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: PreferenceListener) {
        listeners.remove(listener)
    }

    fun hasValue(key: PreferenceKey): Boolean = preferences.contains(key.name)

    fun getBoolean(key: PreferenceKey, defaultValue: Boolean): Boolean =
        preferences.getBoolean(key.name, defaultValue)

    fun isEnabled(key: PreferenceKey, defaultValue: Boolean): Boolean = getBoolean(key, defaultValue)

    fun getInt(key: PreferenceKey, defaultValue: Int): Int = preferences.getInt(key.name, defaultValue)

    fun getLong(key: PreferenceKey, defaultValue: Long): Long = preferences.getLong(key.name, defaultValue)

    fun getString(key: PreferenceKey, defaultValue: String?): String? =
        preferences.getString(key.name, defaultValue)

    fun putBoolean(key: PreferenceKey, value: Boolean) = edit(key) { putBoolean(key.name, value) }

    fun putInt(key: PreferenceKey, value: Int) = edit(key) { putInt(key.name, value) }

    fun putLong(key: PreferenceKey, value: Long) = edit(key) { putLong(key.name, value) }

    fun putString(key: PreferenceKey, value: String?) = edit(key) { putString(key.name, value) }

    fun remove(vararg keys: PreferenceKey) {
        val editor = preferences.edit()
        keys.forEach { editor.remove(it.name) }
        editor.apply()
        keys.forEach(::notifyListeners)
    }

    private inline fun edit(key: PreferenceKey, change: SharedPreferences.Editor.() -> Unit) {
        preferences.edit().apply(change).apply()
        notifyListeners(key)
    }

    private fun notifyListeners(key: PreferenceKey) {
        listeners.forEach { it.onPreferenceChanged(key) }
    }

    companion object {
        const val PREFERENCES_NAME = "solraren_preferences"
    }
}
