package app.telemetry

import android.app.Activity
import com.solraren.flutter.infrastructure.bridges.SolrarenSDKBridge
import it.dorrelix.betting.Start
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A sandbox of its own: no other test may have loaded the replay's controller before this one's call.
@Config(instrumentedPackages = ["replay.beforestart"])
@RunWith(RobolectricTestRunner::class)
class ReplayBeforeStartTest {
    @After
    fun stopTheSdk() = ReplaySdk.stop()

    @Test
    fun aReplayCallBeforeTheStartFindsNoControllerAndTheReplayRunsAfterTheStart() {
        // The process starts (its startup providers), then the app asks for the replay link before the SDK's start.
        Start.startProviders()
        assertEquals("INACTIVE", SolrarenSDKBridge.getInstance().currentSessionReplayLink())

        Robolectric.buildActivity(Activity::class.java).setup()
        ReplaySdk.start()
        ActivityTracker.sendScreenView(PropertyBundle("Home", emptyArray()))
        ReplaySdk.idle(2000) { SessionReplayController.instance != null }
        assertNotNull(SessionReplayController.instance)
    }
}
