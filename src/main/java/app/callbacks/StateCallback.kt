package app.callbacks

import app.core.EventUploader
import app.telemetry.ServiceLocator

/** The SDK's answers to the app's process state: kind 1 leaving the front, kind 2 coming to it. */
class StateCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> {
                ServiceLocator.sessionManager.sessionStarter.onBackground()
                EventUploader.instance.flush()
            }
            2 -> ServiceLocator.sessionManager.let { it.sessionStarter.onForeground(it) }
        }
    }
}
