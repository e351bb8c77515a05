package app.telemetry

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.support.DispatchHandler
import java.time.Duration
import localservers.AnalyticsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The replay gives a recorded window's scroll container a tracker; a burst of scrolls is reported once it settles. */
@RunWith(RobolectricTestRunner::class)
class ScrollTrackingJobTest {
    private val server = AnalyticsServer(print = false)

    private fun idle(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (!until() && System.currentTimeMillis() < end) {
            // The debounce waits on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
            Thread.sleep(5)
        }
    }

    @After
    fun stopTheSdk() {
        ReplaySdk.stop()
        server.close()
    }

    @Test
    fun aBurstOfScrollsOnARecordedWindowIsReportedOnceAfterItSettles() {
        ReplaySdk.reset(server.url)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val column = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            repeat(10) { addView(TextView(activity).apply { text = "Row $it" }, MATCH_PARENT, 300) }
        }
        val scroll = ScrollView(activity).apply { addView(column) }
        activity.setContentView(scroll)
        ReplaySdk.start()
        ActivityTracker.sendScreenView(PropertyBundle("Home", emptyArray()))
        idle(3000) { SdkUtils.getViewTagInfo(scroll) != null }
        val tracker = SdkUtils.getViewTagInfo(scroll)!!
        val reports = mutableListOf<Triple<Int, Int, Long>>()
        val redraw = tracker.callback!!
        tracker.callback = { dx, dy, elapsed -> reports += Triple(dx, dy, elapsed); redraw(dx, dy, elapsed) }

        for (y in listOf(100, 250, 400)) {
            scroll.scrollTo(0, y)
            ReflectionHelpers.callInstanceMethod<Any>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
            idle(50)
        }
        assertTrue(reports.isEmpty())
        idle(1000) { reports.isNotEmpty() }
        idle(400)
        assertEquals(1, reports.size)
        assertEquals(0 to 400, reports[0].first to reports[0].second)
        assertEquals(400, tracker.lastScrollY)

        // The replay's stop takes the tracker off the view.
        SdkUtils.stopSessionReplay(StopReason.STOP_REASON_UNSPECIFIED)
        assertNull(SdkUtils.getViewTagInfo(scroll))
    }

    @Test
    fun aRecyclerViewsTrackerAddsUpItsScrolledDeltas() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = rowList(activity, 20)
        activity.setContentView(list)
        idle(100)
        // As the recorder attaches it: a RecyclerView's own scroll offsets stay 0, so it adds up the scrolled deltas.
        val tracker = ViewNode.of(list).attachTracker(DispatchHandler(null, null, 0, false)) as RecyclerViewScrollTracker
        val reports = mutableListOf<Pair<Int, Int>>()
        tracker.callback = { dx, dy, _ -> reports += dx to dy }
        list.scrollBy(0, 150)
        idle(50)
        list.scrollBy(0, 250)
        idle(500)
        assertEquals(listOf(0 to 400), reports)
        assertEquals(400, tracker.getScrollY())
    }
}
