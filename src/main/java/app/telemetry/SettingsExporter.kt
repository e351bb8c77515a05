package app.telemetry

import android.app.Application
import app.storage.SettingsStore

/** Exports the stored settings as text. */
class SettingsExporter(private val application: Application, private val store: SettingsStore) {
    fun export(): String = store.preferences.all.entries.joinToString("\n") { "${it.key}=${it.value}" }
}
