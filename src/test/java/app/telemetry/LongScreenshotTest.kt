package app.telemetry

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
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
    @Test
    fun aScrollViewInTheScreenIsPagedStitchedAndScrolledBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val column = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            repeat(10) { addView(TextView(activity).apply { text = "Row $it" }, MATCH_PARENT, 300) }
        }
        val scroll = ScrollView(activity).apply { addView(column) }
        activity.setContentView(FrameLayout(activity).apply { addView(scroll, MATCH_PARENT, 1000) })
        shadowOf(Looper.getMainLooper()).idle()
        scroll.scrollTo(0, 700)

        val snapshot = CoroutineScope(Dispatchers.Main).async {
            takeScreenSnapshot(activity.window.decorView, FeatureFlagStore(activity), "Home")
        }
        val end = System.currentTimeMillis() + 10_000
        while (!snapshot.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        fun walkNodes(node: FetchSource): List<FetchSource> = listOf(node) + node.children.orEmpty().flatMap(::walkNodes)
        val image = walkNodes(snapshot.getCompleted()).single { it.viewId == "long_snapshot" }
        // 3000 px of rows, shown 1000 px at a time: one image of the whole content.
        assertEquals(3000, image.style.getInt("height"))
        assertNotNull(image.style.getString("bitmap"))
        assertEquals(700, scroll.scrollY)
    }
}
