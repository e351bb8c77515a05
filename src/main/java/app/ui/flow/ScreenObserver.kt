package app.ui.flow

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.telemetry.ConsentSettingsStore
import app.ui.ScreenState

/** Runs a screen's start, resume, pause and stop actions as its lifecycle moves, and unregisters it at the end. */
class ScreenObserver(private val owner: ConsentSettingsStore) : DefaultLifecycleObserver {
    override fun onStart(lifecycleOwner: LifecycleOwner) = (owner.sdkConsentUpdates as Runnable).run()

    override fun onResume(lifecycleOwner: LifecycleOwner) {
        (owner.liConsentUpdates as ScreenState).resumed = true
        (owner.sdkStatusMap as Runnable).run()
    }

    override fun onPause(lifecycleOwner: LifecycleOwner) {
        (owner.liConsentUpdates as ScreenState).resumed = false
        (owner.alwaysActiveGroups as Runnable).run()
    }

    override fun onStop(lifecycleOwner: LifecycleOwner) = (owner.preferences as Runnable).run()

    override fun onDestroy(lifecycleOwner: LifecycleOwner) = (owner.alwaysActiveSdks as Runnable).run()
}
