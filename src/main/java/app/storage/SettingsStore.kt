package app.storage

import android.content.Context

/** The settings screen's stored values. */
class SettingsStore(context: Context) {
    val preferences = context.getSharedPreferences("app.settings", 0)
}
