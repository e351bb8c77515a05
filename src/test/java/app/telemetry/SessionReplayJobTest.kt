package app.telemetry

import android.app.Activity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import app.direction.ReplayBatch
import app.direction.ViewProto
import app.telemetry.ReplaySdk.idle
import java.io.DataInputStream
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SessionReplayJobTest {
    private fun texts(view: ViewProto): List<String> =
        (if (view.hasText()) listOf(view.text.text) else emptyList()) + view.childrenList.flatMap(::texts)

    @After
    fun stopTheSdk() {
        ReplaySdk.stop()
    }

    /** Starts the SDK and session replay on an activity showing [text], as the app does, until the recorder runs. */
    private fun startRecording(text: String): Activity {
        // Other tests of this run may have started the SDK with another application.
        ReplaySdk.reset()
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        activity.get().setContentView(LinearLayout(activity.get()).apply { addView(TextView(activity.get()).apply { this.text = text }) })
        ReplaySdk.start()
        idle(300)
        // Recording waits for the first screen view.
        assertNull(SessionReplayController.instance)
        ActivityTracker.sendScreenView(PropertyBundle("Home", emptyArray()))
        idle(2000) { SessionReplayController.instance != null }
        assertNotNull(SessionReplayController.instance)
        idle(500)
        return activity.get()
    }

    /** The one batch stored to upload, once the replay's worker and IO thread are done. */
    private fun storedBatch(): ReplayBatch {
        WorkerPool.executor.submit {}.get(5, TimeUnit.SECONDS)
        IoThreadPool.pool.executor.submit {}.get(5, TimeUnit.SECONDS)
        val file = File(RuntimeEnvironment.getApplication().filesDir, "session_replay").listFiles()!!.single()
        val data = DataInputStream(file.inputStream())
        data.readInt()
        data.skipBytes(data.readInt())
        return ReplayBatch.parseFrom(ByteArray(data.readInt()).also { data.readFully(it) })
    }

    @Test
    fun startSessionReplayRecordsTheWindowAndStoresItsBatchInTheBackground() {
        val activity = startRecording("Card 4111")
        // A tap on the window: its touches are recorded as they reach the window's callback.
        val callback = activity.window.callback
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 20f, 0))
        idle(300)
        // The app goes to the background (the process lifecycle's stop).
        val recorder = SessionReplayController.instance!!.treeBuilder as SessionReplayRecorder
        recorder.lifecycleObserver.onStop(androidx.lifecycle.ProcessLifecycleOwner.get())

        val batch = storedBatch()
        assertEquals(1, batch.info.screenNumber)
        val frame = batch.eventsList.first { it.hasFrame() }.frame
        assertEquals(listOf("**** ****"), texts(frame.view))
        assertEquals(listOf(20.0, 20.0), batch.eventsList.filter { it.hasSamples() }.flatMap { it.samples.yPositionsList })
    }

    @Test
    fun aViewsImageGoesInItsFrameBesideItsHash() {
        // With default masking off, the views' images are sent.
        app.prefs.FeatureFlagStore(RuntimeEnvironment.getApplication()).putBoolean(app.prefs.PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, false)
        startRecording("Hello")
        val recorder = SessionReplayController.instance!!.treeBuilder as SessionReplayRecorder
        recorder.lifecycleObserver.onStop(androidx.lifecycle.ProcessLifecycleOwner.get())

        fun nodes(view: ViewProto): List<ViewProto> = listOf(view) + view.childrenList.flatMap(::nodes)
        val imaged = nodes(storedBatch().eventsList.first { it.hasFrame() }.frame.view).filter { !it.node.imageData.isEmpty }
        assertTrue(imaged.isNotEmpty() && imaged.all { it.node.name.length == 32 })
    }

    @Test
    fun replayTriggersWhileRecordingBufferTheirEvents() {
        startRecording("Hello")
        EventBuffer.events.clear()
        TaskQueue.instance.enqueue(false) { it.getImplementation().triggerReplayForCurrentSession("checkout") }
        TaskQueue.instance.enqueue(false) { it.getImplementation().triggerReplayForCurrentScreen("basket") }

        val events = synchronized(EventBuffer) { EventBuffer.events.toList() }
        assertEquals("checkout", (events[0] as EtrSessionEventState).message)
        assertEquals("basket", (events[1] as NamedTimestampEvent).name)
    }

    @Test
    fun aCrashStoresTheRecordingWithTheCrashWhenTheProjectEnablesTheReporter() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        var forwarded: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> forwarded = e }
        try {
            // The project configuration that the SDK's servers serve here.
            app.config.AppConfig(app.prefs.FeatureFlagStore(RuntimeEnvironment.getApplication())).saveConfig(
                File("stubs/analytics/android/config/v2/it.dorrelix.betting.json").readText()
            )
            // The process is created (as the app's start-up provider tells), which hands the SDK its configuration.
            (androidx.lifecycle.ProcessLifecycleOwner.get().lifecycle as androidx.lifecycle.LifecycleRegistry)
                .handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_CREATE)
            startRecording("Hello")
            val crash = IllegalStateException("boom")
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

            assertEquals(crash, forwarded)
            val events = storedBatch().eventsList
            assertEquals("java.lang.IllegalStateException", events.single { it.hasCrashSrEvent() }.crashSrEvent.errorSource)
            assertEquals(listOf("*****"), texts(events.first { it.hasFrame() }.frame.view))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
            CrashReporter.attached = false
        }
    }
}
