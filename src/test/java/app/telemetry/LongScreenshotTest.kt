package app.telemetry

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.prefs.FeatureFlagStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A long screenshot pages a scroll container, stitches its pages into one image and scrolls it back. */
@RunWith(RobolectricTestRunner::class)
class LongScreenshotTest {
    /** The client mode's snapshot of the activity's window; its one long screenshot. */
    private fun snapshotImage(activity: Activity): FetchSource {
        val snapshot = CoroutineScope(Dispatchers.Main).async {
            takeScreenSnapshot(activity.window.decorView, FeatureFlagStore(activity), "Home")
        }
        val end = System.currentTimeMillis() + 10_000
        while (!snapshot.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        fun walkNodes(node: FetchSource): List<FetchSource> = listOf(node) + node.children.orEmpty().flatMap(::walkNodes)
        return walkNodes(snapshot.getCompleted()).single { it.viewId == "long_snapshot" }
    }

    @Test
    fun aScrollViewInTheScreenIsPagedStitchedAndScrolledBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val column = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            repeat(10) { addView(TextView(activity).apply { text = "Row $it" }, MATCH_PARENT, 250) }
        }
        val scroll = ScrollView(activity).apply { addView(column) }
        activity.setContentView(FrameLayout(activity).apply { addView(scroll, MATCH_PARENT, 1000) })
        shadowOf(Looper.getMainLooper()).idle()
        scroll.scrollTo(0, 700)

        val image = snapshotImage(activity)
        // 2500 px of rows, shown 1000 px at a time (the last page shows 500 new px): one image of the whole content.
        assertEquals(2500, image.style.getInt("height"))
        assertNotNull(image.style.getString("bitmap"))
        assertEquals(700, scroll.scrollY)
    }

    @Test
    fun aRecyclerViewIsPagedUpToItsLastLaidOutItemAndScrolledBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = rowList(activity, 10)
        activity.setContentView(FrameLayout(activity).apply { addView(list, MATCH_PARENT, 1000) })
        shadowOf(Looper.getMainLooper()).idle()
        list.scrollBy(0, 700)
        shadowOf(Looper.getMainLooper()).idle()

        val image = snapshotImage(activity)
        // From the first item to the last one laid out when it starts (items 2 to 5 are shown at 700 px), each once.
        assertEquals(6 * 300, image.style.getInt("height"))
        assertEquals(700, list.computeVerticalScrollOffset())
    }
}

/** A list of [count] rows of 300 px. */
fun rowList(activity: Activity, count: Int) = RecyclerView(activity).apply {
    layoutManager = LinearLayoutManager(activity)
    adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(activity).apply { layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, 300) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = "Row $position"
        }

        override fun getItemCount() = count
    }
}
