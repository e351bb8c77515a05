package app.telemetry

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.SolrarenApi
import app.core.AppState
import app.direction.ReplayBatch
import app.direction.ViewProto
import app.flags.FeatureFlags
import java.io.DataInputStream
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SessionReplayJobTest {
    private fun idle(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun texts(view: ViewProto): List<String> =
        (if (view.hasText()) listOf(view.text.text) else emptyList()) + view.childrenList.flatMap(::texts)

    @After
    fun stopTheSdk() {
        SdkUtils.stopSessionReplay(StopReason.STOP_REASON_UNSPECIFIED)
        AppState.instance = null
        FeatureFlags.instance = null
    }

    @Test
    fun startSessionReplayRecordsTheWindowAndStoresItsBatchInTheBackground() {
        // Other tests of this run may have started the SDK with another application.
        AppState.instance = null
        FeatureFlags.instance = null
        val application = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        activity.get().setContentView(LinearLayout(activity.get()).apply { addView(TextView(activity.get()).apply { text = "Card 4111" }) })
        SolrarenApi.start(application)
        idle(5000) { AppState.instance != null }
        TaskQueue.instance.enqueue(true) { it.getImplementation().startSessionReplay() }
        idle(300)
        // Recording waits for the first screen view.
        assertNull(SessionReplayController.instance)
        ActivityTracker.sendScreenView(PropertyBundle("Home", emptyArray()))
        idle(2000) { SessionReplayController.instance != null }
        assertNotNull(SessionReplayController.instance)
        idle(500)
        // A tap on the window: its touches are recorded as they reach the window's callback.
        val callback = activity.get().window.callback
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 20f, 0))
        idle(300)
        // The app goes to the background (the process lifecycle's stop).
        val recorder = SessionReplayController.instance!!.treeBuilder as SessionReplayRecorder
        recorder.lifecycleObserver.onStop(androidx.lifecycle.ProcessLifecycleOwner.get())
        WorkerPool.executor.submit {}.get(5, TimeUnit.SECONDS)
        IoThreadPool.pool.executor.submit {}.get(5, TimeUnit.SECONDS)

        val file = File(application.filesDir, "session_replay").listFiles()!!.single()
        val data = DataInputStream(file.inputStream())
        data.readInt()
        data.skipBytes(data.readInt())
        val batch = ReplayBatch.parseFrom(ByteArray(data.readInt()).also { data.readFully(it) })
        assertEquals(1, batch.info.screenNumber)
        val frame = batch.eventsList.first { it.hasFrame() }.frame
        assertEquals(listOf("**** ****"), texts(frame.view))
        assertEquals(listOf(20.0, 20.0), batch.eventsList.filter { it.hasSamples() }.flatMap { it.samples.yPositionsList })
    }
}
