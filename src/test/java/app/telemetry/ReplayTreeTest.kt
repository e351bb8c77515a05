package app.telemetry

import android.graphics.Point
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.consent2.ConfigWrapper
import app.consent2.EventSink
import app.dispatch.CacheHolder
import app.direction.PositionType
import app.direction.ReplayBatch
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import app.timing.FrameTicker
import com.lansano.otpublishers.headless.UI.TVUI.datautils.a_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import proto.ScreenInfo

@RunWith(RobolectricTestRunner::class)
class ReplayTreeTest {
    private val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    private val store = FeatureFlagStore(RuntimeEnvironment.getApplication())

    private fun window(text: String): FrameLayout {
        val root = FrameLayout(activity)
        val column = LinearLayout(activity)
        column.addView(TextView(activity).apply { this.text = text })
        root.addView(column)
        activity.setContentView(root)
        return root
    }

    private fun tree(root: FrameLayout) = a_2(FrameTicker(), null, EventSink(10), CacheHolder(null)).let { builder ->
        builder.c(listOf(builder.b(root, false)), Point(1080, 1920))
    }

    @Test
    fun theBatchCarriesTheWindowTreeWithItsTextMasked() {
        val root = window("Card 4111 1111")
        val tree = tree(root)
        ConfigWrapper(di.Dependencies(store)).applyMask(tree, null)
        val buffer = EventSink(PositionType.POSITION_ABSOLUTE)
        buffer.write(listOf(TimedProtoEvent(5L, -1L, -1, tree)))
        val batch = ReplayBatch.parseFrom(buffer.takeBatch(ScreenInfo.newBuilder().setSessionId(2).build()).payload)

        val window = batch.getEvents(0).frame.view.getChildren(0)
        val text = window.getChildren(0).getChildren(0).text.text
        assertEquals("**** **** ****", text)
        assertEquals(2, batch.info.sessionId)
        // Each view keeps its id from one frame to the next.
        assertEquals(window.id, tree(root).children[0].id)
    }

    @Test
    fun textStaysWhenDefaultMaskingIsTurnedOffButEditTextsAreMasked() {
        store.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, false)
        val root = window("Hello")
        (root.getChildAt(0) as LinearLayout).addView(android.widget.EditText(activity).apply { setText("secret") })
        val tree = tree(root)
        ConfigWrapper(di.Dependencies(store)).applyMask(tree, null)
        val column = tree.children[0].children[0]
        assertEquals("Hello", column.children[0].text)
        assertEquals("******", column.children[1].text)
    }
}
