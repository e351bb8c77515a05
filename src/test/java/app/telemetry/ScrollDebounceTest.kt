package app.telemetry

import android.os.Looper
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.fragment.app.FragmentActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import scroll.ScrollDeltaAction

/** The debounce of a scroll view's tracker (ScrollTracker with BannerCallback kinds 0 and 3) and its release. */
@RunWith(RobolectricTestRunner::class)
class ScrollDebounceTest {
    private val reports = ArrayList<Triple<Int, Int, Long>>()

    private fun tracker(): Pair<ScrollView, ScrollTracker> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val view = ScrollView(activity)
        view.addView(LinearLayout(activity).apply { minimumHeight = 5000 })
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        val tracker = ScrollTracker(view, null)
        tracker.callback = { dx, dy, elapsed -> reports.add(Triple(dx, dy, elapsed)) }
        // What ViewNode's setup task (TaskDispatcher kind 12) does.
        view.viewTreeObserver.addOnScrollChangedListener(tracker)
        return view to tracker
    }

    private fun scroll(view: ScrollView, y: Int) {
        view.scrollTo(0, y)
        // What the window does after a scroll: its scroll listeners hear it.
        ReflectionHelpers.callInstanceMethod<Any>(view.viewTreeObserver, "dispatchOnScrollChanged")
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun theReportWaitsForTheLastScrollAndTheNextBurstStartsFromIt() {
        val (view, tracker) = tracker()
        scroll(view, 100)
        idle(100)
        scroll(view, 250)
        idle(ScrollDeltaAction.DEBOUNCE_MILLIS - 1)
        assertTrue(reports.isEmpty())
        idle(1)
        assertEquals(listOf(0 to 250), reports.map { it.first to it.second })
        assertEquals(0L, tracker.scrollStartTime)
        val lastScrollTime = tracker.lastScrollTime
        assertNotEquals(0L, lastScrollTime)
        // No movement: nothing is launched and the last scroll time stays.
        ReflectionHelpers.callInstanceMethod<Any>(view.viewTreeObserver, "dispatchOnScrollChanged")
        idle(ScrollDeltaAction.DEBOUNCE_MILLIS)
        assertEquals(1, reports.size)
        assertEquals(lastScrollTime, tracker.lastScrollTime)
        scroll(view, 200)
        idle(ScrollDeltaAction.DEBOUNCE_MILLIS)
        assertEquals(listOf(250, -50), reports.map { it.second })
    }

    @Test
    fun aReleasedTrackerHearsNoMoreScrolls() {
        val (view, tracker) = tracker()
        tracker.release()
        scroll(view, 400)
        idle(ScrollDeltaAction.DEBOUNCE_MILLIS)
        assertTrue(reports.isEmpty())
        assertEquals(0L, tracker.lastScrollTime)
    }
}
