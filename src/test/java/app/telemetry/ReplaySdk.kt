package app.telemetry

import android.os.Looper
import app.analytics.SolrarenApi
import app.config.Endpoints
import app.core.AppState
import app.flags.FeatureFlags
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the replay's job tests share: the main looper's run, the SDK's start as the app starts it, and its stop. */
internal object ReplaySdk {
    /** Runs the main looper until [until] holds or [millis] have passed. */
    fun idle(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Forgets an SDK that another test of this run started; its servers are then [serverUrl], when given. */
    fun reset(serverUrl: String? = null) {
        AppState.instance = null
        FeatureFlags.instance = null
        if (serverUrl != null) System.setProperty(Endpoints.SETTING, serverUrl)
    }

    /** Starts the SDK, waits for its state, and asks for session replay when [replay]. */
    fun start(replay: Boolean = true) {
        SolrarenApi.start(RuntimeEnvironment.getApplication())
        idle(5000) { AppState.instance != null }
        if (replay) TaskQueue.instance.enqueue(true) { it.getImplementation().startSessionReplay() }
    }

    /** Stops the replay and forgets the SDK, after each test. */
    fun stop() {
        SdkUtils.stopSessionReplay(StopReason.STOP_REASON_UNSPECIFIED)
        reset()
    }
}
