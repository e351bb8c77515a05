package app.ui.flow

import app.telemetry.ConsentSettingsStore
import app.ui.Screen

/** Tells the observed screen of its lifecycle action [actionId] (start). */
class StartAction(private val owner: ConsentSettingsStore, private val actionId: Int) : Runnable {
    override fun run() = (owner.context as Screen).onLifecycleAction(actionId)
}
