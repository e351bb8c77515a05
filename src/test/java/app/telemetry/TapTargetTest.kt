package app.telemetry

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import app.analytics.SolrarenApi
import app.core.AppState
import app.display.DensityConverter
import app.flags.FeatureFlags
import app.prefs.PreferenceKey
import app.telemetry.ReplaySdk.idle
import it.dorrelix.betting.MainActivity
import it.dorrelix.betting.R
import localservers.AnalyticsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tap is resolved to the view it hit and, for heatmaps, to its position (dp) there. */
@RunWith(RobolectricTestRunner::class)
class TapTargetTest {
    private val server = AnalyticsServer(print = false)

    /** Turns the project's feature flags [names] on, as the SDK's developer settings do. */
    private fun flags(vararg names: String) = FeatureFlags.getInstance(RuntimeEnvironment.getApplication()).preferences.apply {
        putBoolean(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_ENABLED, true)
        sharedPreferences.edit().putStringSet(PreferenceKey.DEVELOPER_OVERRIDE_FEATURE_FLAGS_STATES.name, names.toSet()).commit()
    }

    @After
    fun stopTheSdk() {
        ReplaySdk.stop()
        server.close()
    }

    @Test
    fun aTapOnMainActivitysViewIsResolvedToItsTargetAndHeatmapPosition() {
        ReplaySdk.reset(server.url)
        SolrarenApi.start(RuntimeEnvironment.getApplication())
        idle(5000) { AppState.instance != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        flags("heatmap")
        TaskQueue.instance.enqueue(true) { it.getImplementation().startSessionReplay() }
        ActivityTracker.sendScreenView(PropertyBundle("Home", emptyArray()))
        idle(2000) { SessionReplayController.instance != null }
        idle(500)
        val tracker = (SessionReplayController.instance.treeBuilder as SessionReplayRecorder).touchTracker.touchTracker
        val sent = tracker.listener!!
        val gestures = ArrayList<GestureEvent>()
        tracker.listener = EventCallback { gestures += it; sent.onEvent(it) }
        val callback = activity.window.callback
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30f, 40f, 0))
        callback.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 30f, 40f, 0))
        idle(500) { gestures.isNotEmpty() }

        val tap = gestures.single()
        assertEquals(6, tap.eventType)
        // The topmost view under the point: the surface of MainActivity's Flutter view, by its path in the window.
        assertEquals("[root]>LinearLayout:eq(0)>FrameLayout:eq(1)#content>FlutterView:eq(0)>FlutterSurfaceView:eq(0)", tap.pathDescriptor!!.label())
        val converter = DensityConverter(activity)
        assertEquals(HeatmapPosition("[root]", Coordinates(converter.pxToDp(30), converter.pxToDp(40))), tap.heatmapData!!.id)
    }

    @Test
    fun aTapInAScrolledContainerIsPlacedInItsContentAndOneRightAfterAScrollIsDiscarded() {
        FeatureFlags.instance = null
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val item = TextView(activity).apply { text = "Odds" }
        val list = ScrollView(activity).apply { addView(item, FrameLayout.LayoutParams(200, 2000)) }
        activity.setContentView(list, FrameLayout.LayoutParams(300, 400))
        shadowOf(Looper.getMainLooper()).idle()
        val scroller = object : ScrollerNode(list, null) {
            override fun getScrollX() = 0
            override fun getScrollY() = 150
        }
        list.setTag(R.id.cs_view_node, scroller)
        val origin = IntArray(2).also { list.getLocationOnScreen(it) }
        val resolver = TapPositionResolver(DensityConverter(activity), 0)
        val target = TapTarget(item, null, "[root]>ScrollView:eq(0)>TextView:eq(0)", null)

        val settled = resolver.resolveTap(target, origin[0] + 10, origin[1] + 20).id
        assertEquals(HeatmapPosition("0", Coordinates(10, 170)), settled)

        // Within 300 ms of a scroll, and only while the project's flag says so, the tap is discarded.
        scroller.lastScrollTime = System.currentTimeMillis()
        assertEquals("0", resolver.resolveTap(target, origin[0] + 10, origin[1] + 20).id.heatmapId)
        flags("disable_analytics_tap_on_scrolling")
        assertEquals("[cs_internal_discard]", resolver.resolveTap(target, origin[0] + 10, origin[1] + 20).id.heatmapId)
        FeatureFlags.instance = null
    }

    @Test
    fun theHitTestTakesVisibleAttachedViewsWhoseBoundsHoldThePointEdgesIncluded() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shown = View(activity)
        val hidden = View(activity).apply { visibility = View.INVISIBLE }
        activity.setContentView(FrameLayout(activity).apply {
            addView(shown, FrameLayout.LayoutParams(50, 30))
            addView(hidden, FrameLayout.LayoutParams(50, 30))
        })
        shadowOf(Looper.getMainLooper()).idle()
        val origin = IntArray(2).also { shown.getLocationOnScreen(it) }
        fun hits(x: Int, y: Int) = ViewHitCollector(ArrayList(), x, y).also { collector ->
            listOf(shown, hidden).forEach { collector.onEvent(ViewNode.of(it)) }
        }.hits.map { it.view }
        assertEquals(listOf(shown), hits(origin[0] + 50, origin[1] + 30))
        assertEquals(emptyList<View>(), hits(origin[0] + 51, origin[1]))
    }
}
