package com.lansano.otpublishers.headless.Internal.Preferences

import android.content.SharedPreferences

/** Copies the default user's stored data into a profile's file that holds none yet (multi-profile). */
class PreferencesMigrator(from: SharedPreferences, to: SharedPreferences) {
    init {
        if (to.all.isEmpty() && from !== to) {
            val editor = to.edit()
            for ((key, value) in from.all) {
                when (value) {
                    is String -> editor.putString(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Float -> editor.putFloat(key, value)
                    is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
                }
            }
            editor.apply()
        }
    }
}
