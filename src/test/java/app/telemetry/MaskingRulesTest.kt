package app.telemetry

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.AppConfig
import app.consent2.ConfigWrapper
import app.consent2.EventSink
import app.dispatch.CacheHolder
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import app.timing.FrameTicker
import app.viewlight.ItemMask
import com.lansano.otpublishers.headless.UI.TVUI.datautils.a_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MaskingRulesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val store = FeatureFlagStore(RuntimeEnvironment.getApplication())
    private val replayConfig = di.Dependencies(store)

    private fun configure(android: String) = AppConfig(store).saveConfig("""{"projectConfiguration": {"android": $android}}""")

    /** The replay's tree of a window (a column holding a text, an image and an edit text), with the masks decided. */
    private fun decide(before: (ItemMask) -> Unit = {}): List<String> {
        val root = FrameLayout(activity)
        val column = LinearLayout(activity)
        column.addView(TextView(activity).apply { text = "Total 40" })
        column.addView(ImageView(activity))
        column.addView(EditText(activity).apply { setText("1234") })
        root.addView(column)
        activity.setContentView(root)
        val tree = a_2(FrameTicker(), null, EventSink(10), CacheHolder(null)).b(root, false)
        before(tree.children[0])
        ConfigWrapper(replayConfig).applyMask(tree, null)
        return (listOf(tree.children[0]) + tree.children[0].children).map { "${if (it.isMasked) "masked" else "unmasked"} by ${it.typeName}" }
    }

    @Test
    fun byDefaultEveryViewIsMaskedAndEditTextsByTheirType() {
        assertEquals(listOf("masked by DefaultMask", "masked by DefaultTextMask", "masked by DefaultMask", "masked by InstanceOrType"), decide())
    }

    @Test
    fun remoteRulesComeBeforeTheLocalDefault() {
        store.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, false)
        assertEquals(listOf("unmasked by DefaultMask", "unmasked by DefaultTextMask", "unmasked by DefaultMask", "masked by InstanceOrType"), decide())
        configure("""{"sessionReplay": {"remoteSettings": {"is_enabled": true, "mask_all_text": true}, "imageMasking": {"mask_all_images": true}}}""")
        assertEquals(listOf("unmasked by DefaultMask", "masked by AllTextRemote", "masked by AllImageRemote", "masked by InstanceOrType"), decide())
        // Remote settings that leave text to the edit-text rules unmask other text, whatever the local default.
        store.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, true)
        configure("""{"sessionReplay": {"remoteSettings": {"is_enabled": true, "mask_all_text": false, "mask_only": {}}, "imageMasking": {"mask_all_images": false}}}""")
        assertEquals(listOf("masked by DefaultMask", "unmasked by DefaultTextMask", "unmasked by AllImageRemote", "masked by InstanceOrType"), decide())
    }

    @Test
    fun aRemoteTextRuleMasksTheTextsItsPatternsMatch() {
        val textRule = { fastLookup: String ->
            """{"sessionReplay": {"remoteSettings": {"is_enabled": true, "mask_all_text": false, "mask_only":
                {"masked_patterns": [{"label": "amount", "regex": "\\d+", "fast_lookup_regex": "$fastLookup"}]}}}}"""
        }
        configure(textRule("Total"))
        assertEquals("masked by TextRemote", decide()[1])
        // A pattern whose fast lookup does not match the text is skipped.
        configure(textRule("Price"))
        assertEquals("unmasked by DefaultTextMask", decide()[1])
    }

    @Test
    fun aViewMaskedOnItsOwnMasksItsChildren() {
        store.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, false)
        val decisions = decide { column -> column.instanceFlag = true }
        assertEquals(listOf("masked by InstanceOrType", "masked by ParentMask", "masked by ParentMask", "masked by InstanceOrType"), decisions)
    }

    @Test
    fun recordingNeedsTheFeatureALimitAndAnIdentity() {
        val gate = { kind: Int -> MaskingRuleProvider(replayConfig, kind).invoke() }
        assertEquals(RecordingBlocked(StopReason.TRACKING_DISABLED), gate(6))
        assertEquals(RecordingStatus.STOPPED, gate(7))
        configure("""{"featureFlags": ["session_recording"], "recordingLimit": 5, "identity": {"projectId": 1}}""")
        assertEquals(RecordingStatus.RECORDING, gate(6))
        assertEquals(RecordingStatus.STOPPED, gate(7))
        configure("""{"recordingLimit": 5, "identity": {"projectId": 1, "id": "rec-1"}}""")
        assertEquals(RecordingStatus.RECORDING, gate(7))
    }
}
