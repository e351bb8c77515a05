package app.consent2

import android.content.SharedPreferences

/** Shared helpers by role (the consent SDK's preference writes; other roles add theirs). */
open class ExecutorHolder {
    companion object {
        /** Stores [value] under [key] and applies the edit. */
        @JvmStatic
        fun putString(preferences: SharedPreferences?, key: String, value: String?) {
            preferences?.edit()?.putString(key, value)?.apply()
        }
    }
}
