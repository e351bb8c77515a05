package app.ui.flow

import app.telemetry.ConsentSettingsStore
import app.ui.state.StateHolder

/** Keeps a screen's result (kind 1: in the observer's StateHolder). */
class ResultCallback(private val owner: ConsentSettingsStore, private val kind: Int) {
    fun onResult(result: Any?) {
        (owner.liStatusMap as StateHolder).value = result
    }
}
