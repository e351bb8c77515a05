package it.dorrelix.betting

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.core.AppState
import app.prefs.FeatureFlagStore
import app.telemetry.FetchSource
import app.telemetry.SdkUtils
import app.telemetry.takeScreenSnapshot
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * `./start example scroll {"rows": 12}`: a scrolling screen of the app (rows of 300 px in a scroll view). While the
 * analytics SDK records the session, its recorder gives the scroll view a scroll tracker; the user scrolls in a burst,
 * and the tracker reports the burst once it settles (then the recorder draws a frame). Then the client mode's
 * snapshot of the window takes the scroll view as one long screenshot: paged, stitched and scrolled back.
 */
object ScrollExample {
    fun run(args: JSONObject) {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        repeat(args.optInt("rows", 12)) { column.addView(TextView(activity).apply { text = "Row $it" }, MATCH_PARENT, 300) }
        val scroll = ScrollView(activity).apply { addView(column) }
        activity.setContentView(scroll)
        // The screen lays out again and again (as it does while shown); the recorder's throttle lets one of these
        // through a frame interval after its last frame, and that frame's tree walk gives the scroll view its tracker.
        val recorded = System.currentTimeMillis() + 10_000
        while (SdkUtils.getViewTagInfo(scroll) == null && System.currentTimeMillis() < recorded) {
            scroll.requestLayout()
            Start.idle(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val tracker = SdkUtils.getViewTagInfo(scroll)
        if (tracker == null) {
            println("no scroll tracker on the scroll view: the session is not recorded")
        } else {
            println("scroll tracker: ${tracker.javaClass.simpleName}")
            val report = tracker.callback
            tracker.callback = { dx, dy, millis -> println("scroll settled: dx $dx, dy $dy"); report?.invoke(dx, dy, millis) }
            for (y in listOf(200, 500, 900)) {
                scroll.scrollTo(0, y)
                // The window tells its scroll listeners after a scroll.
                ReflectionHelpers.callInstanceMethod<Any>(scroll.viewTreeObserver, "dispatchOnScrollChanged")
                println("scrolled to $y")
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        val store = AppState.instance?.preferences ?: FeatureFlagStore(activity)
        val snapshot = CoroutineScope(Dispatchers.Main).async { takeScreenSnapshot(activity.window.decorView, store, "Rows") }
        val end = System.currentTimeMillis() + 10_000
        while (!snapshot.isCompleted && System.currentTimeMillis() < end) Start.idle(10)
        println("long snapshot of the window, scroll view back at ${scroll.scrollY}:")
        printNode(snapshot.getCompleted(), 1)
        controller.pause().stop().destroy()
    }

    private fun printNode(node: FetchSource, depth: Int) {
        val style = node.style
        val image = if (style.has("bitmap")) " image" else ""
        val names = listOf(node.metadata.optString("name"), node.metadata.optString("className"), node.viewId)
        val name = names.filter { it.isNotEmpty() && it != "null" }.joinToString(" ")
        println("  ".repeat(depth) + "$name ${style.optInt("width")}x${style.optInt("height")} at ${style.optInt("x")},${style.optInt("y")}$image")
        node.children?.forEach { printNode(it, depth + 1) }
    }
}
