package app.telemetry

import android.app.Activity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import app.telemetry.ReplaySdk.idle
import localservers.AnalyticsServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Touches on a recorded window become the SDK's gesture events, sent as analytics events of their type. */
@RunWith(RobolectricTestRunner::class)
class TouchCaptureTest {
    private val server = AnalyticsServer(print = false)

    private fun uploadedTypes() = server.received.filter { it.first == "/events" }
        .flatMap { (_, body) -> JSONObject(body).getJSONArray("events").let { a -> (0 until a.length()).map { a.getJSONObject(it).getInt("ea") } } }

    @After
    fun stopTheSdk() {
        ReplaySdk.stop()
        server.close()
    }

    @Test
    fun aTapAndAFastSwipeOnTheWindowAreSentAsTheirGestureEvents() {
        ReplaySdk.reset(server.url)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(LinearLayout(activity).apply { addView(TextView(activity).apply { text = "Odds" }) })
        ReplaySdk.start()
        ActivityTracker.sendScreenView(PropertyBundle("Home", emptyArray()))
        idle(2000) { SessionReplayController.instance != null }
        idle(500)
        val callback = activity.window.callback
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 20f, 0))
        idle(2000) { 6 in uploadedTypes() }
        // 280 px down in 100 ms: longer than a tap, faster than 1000 px/s.
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 1050, MotionEvent.ACTION_MOVE, 10f, 160f, 0))
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10f, 300f, 0))
        idle(2000) { 10 in uploadedTypes() }
        // Distinct: a recorder that another test of this run left running may watch the window too.
        assertEquals(listOf(6, 10), uploadedTypes().filter { it != 4 }.distinct())
    }
}
