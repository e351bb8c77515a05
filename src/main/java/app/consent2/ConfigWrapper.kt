package app.consent2

import android.graphics.Bitmap
import app.core.AnalyticsEvent
import app.heap.HeapConfig
import app.logging.Logger2
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import app.telemetry.ForceMaskingSource
import app.telemetry.HeapPushCoroutine
import app.telemetry.MaskSource
import app.telemetry.MaskingRuleProvider
import app.telemetry.UnMask
import app.telemetry.TelemetryTrigger
import app.viewlight.ItemMask

/**
 * One class serves several parts of the SDK; the constructor picks the part:
 * - a telemetry report trigger (the store, its data source, its type, whether it is active);
 * - the replay's masking state (the replay's session config): [applyMask], [forceMaskingSource];
 * - the animation detector's helper (a handler and a ticker);
 * - holders of a part made elsewhere (project settings, a constant with its sink; by kind, a consent SDK factory).
 */
class ConfigWrapper(val kind: Int, val first: Any?, val second: Any?) : TelemetryTrigger {
    private var triggerType = 0
    private var active = false

    constructor(store: FeatureFlagStore, dataSource: Any?, type: Int, active: Boolean) : this(TRIGGER, store, dataSource) {
        this.triggerType = type
        this.active = active
    }

    constructor(sessionConfig: di.Dependencies) : this(MASKING, sessionConfig, null)

    constructor(handler: app.dispatch.ElementHandler, ticker: app.timing.FrameTicker) : this(ANIMATIONS, handler, ticker)

    constructor(value: Any?) : this(HOLDER, value, null)

    constructor(value: Any?, sink: EventSink) : this(HOLDER, value, sink)

    /** Why the window drawn last is masked as a whole, if it is. */
    @Volatile
    var forceMaskingSource = ForceMaskingSource.NONE

    /** The log of the screen views pushed to Heap. */
    @JvmField
    val logger = Logger2("ConfigWrapper")

    /** Pushes the screen view [event] to Heap with [config] (HeapPushCoroutine). */
    suspend fun sendScreenView(event: AnalyticsEvent, config: HeapConfig): Any? =
        HeapPushCoroutine(this, event, config, null).invoke(null, null)

    override fun isActive(): Boolean = active

    override fun getType(): Int = triggerType

    /**
     * Decides the mask of each recorded view by the masking rules (app.telemetry.MaskingRuleProvider.decide), or
     * masks all of them while the window is masked as a whole, and masks the text of the views masked.
     */
    fun applyMask(tree: ItemMask, bitmap: Bitmap?) {
        val config = first as? di.Dependencies ?: return
        mask(tree, null, config)
    }

    private fun mask(node: ItemMask, parent: ItemMask?, config: di.Dependencies) {
        val decision = if (forceMaskingSource != ForceMaskingSource.NONE) {
            MaskSource(forceMaskingSource.name)
        } else {
            MaskingRuleProvider.decide(node, parent, config)
        }
        node.isMasked = decision is MaskSource
        node.instanceFlag = node.isMasked
        node.typeName = (decision as? MaskSource)?.source ?: (decision as? UnMask)?.source
        if (node.isMasked) {
            node.text = node.text?.let(::maskText)
            node.hint = node.hint?.let(::maskText)
            node.content = node.content?.let { maskText(it.toString()) }
        }
        for (child in node.children) {
            mask(child, node, config)
        }
    }

    companion object {
        const val TRIGGER = 0
        const val MASKING = 1
        const val ANIMATIONS = 2
        const val HOLDER = 3

        /** Each visible character becomes '*', so a masked text keeps its length and its spaces. */
        @JvmStatic
        fun maskText(text: String): String = buildString(text.length) {
            for (c in text) append(if (c.isWhitespace()) c else '*')
        }
    }
}
