package app.ui

import android.app.Application

/** The settings screen's preferences file. */
class SettingsPreferences(application: Application) {
    val preferences = application.getSharedPreferences("app.settings.screen", 0)
}
