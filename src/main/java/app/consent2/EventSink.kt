package app.consent2

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import androidx.collection.LruCache
import app.direction.EventProto
import app.direction.PositionType
import app.direction.ReplayBatch
import app.prefs.FeatureFlagStore
import app.telemetry.BatchContainer
import app.telemetry.ProtoBase
import app.telemetry.SizeCounter
import app.telemetry.SnapshotSource
import proto.ScreenInfo

/**
 * One class serves several parts of the replay; the constructor picks the part, and each member belongs
 * to the part that uses it:
 * - the event buffer (made with a [PositionType]): [write] events, [takeBatch] them as one upload, [clear];
 * - an image cache (made with its size): [store] by hash, and [cache];
 * - the screenshot switch (made with the project settings and the store): [setEnabled], [clear];
 * - the screen naming of the analytics (made with the store): [resolveScreenName];
 * - a view walk's context: [target] and the shared [locationBuffer];
 * - a key dispatcher: [redispatch] to the view it holds as [target].
 */
class EventSink private constructor(val kind: Int, @JvmField var target: Any?, unused: Unit) {
    constructor(positionType: PositionType) : this(BUFFER, positionType, Unit)

    constructor(size: Int) : this(CACHE, size, Unit)

    constructor(projectSettings: Any?, store: FeatureFlagStore) : this(SCREENSHOTS, store, Unit)

    constructor(store: FeatureFlagStore) : this(SETTINGS, store, Unit)

    constructor(enabled: Boolean) : this(FLAG, enabled, Unit)

    constructor(classLoader: ClassLoader) : this(CLASS_LOADER, classLoader, Unit)

    /** The buffered events (buffer), or the images by hash (cache). */
    val store: Any = if (kind == BUFFER) SizeCounter() else LinkedHashMap<String, Any?>()

    val cache = LruCache<String, Any>(if (kind == CACHE) target as Int else 1)

    val locationBuffer = IntArray(2)

    /** The per-view screenshots by view id (a [app.telemetry.PreDrawListenerCache]), and the pre-draw listeners that mark them busy. */
    val viewCache: Any by lazy { app.telemetry.PreDrawListenerCache(this) }

    val listeners = HashMap<Long, android.view.ViewTreeObserver.OnPreDrawListener>()

    @Volatile
    var enabled = kind == FLAG && target == true
        private set

    /** Adds replay events to the buffer, each serialized as it comes. */
    fun write(events: List<Any?>) {
        val buffer = store as SizeCounter
        synchronized(buffer) {
            for (event in events) {
                val proto = toEventProto(event) ?: continue
                buffer.add(proto, proto.serializedSize)
            }
        }
    }

    /** The buffered events as one batch, labelled with the session they were recorded in. */
    fun takeBatch(info: ScreenInfo): BatchContainer {
        val buffer = store as SizeCounter
        val batch = synchronized(buffer) {
            ReplayBatch.newBuilder()
                .setInfo(info)
                .setPositionType(target as PositionType)
                .addAllEvents(buffer.events.map { it as EventProto })
                .build()
        }
        return BatchContainer(BATCH_PATH, batch.toByteArray())
    }

    fun clear() {
        when (val held = store) {
            is SizeCounter -> synchronized(held) { held.clear() }
            is MutableMap<*, *> -> held.clear()
        }
    }

    fun setEnabled(flag: Boolean) {
        enabled = flag
    }

    /** The name a screen is reported under: the one given, or the activity's class name. */
    fun resolveScreenName(activity: Activity?, screenName: String?): String =
        screenName?.takeIf { it.isNotEmpty() } ?: activity?.javaClass?.simpleName ?: ""

    /** Dispatches again, to the view it came from, a key event that none of its handlers took. */
    fun redispatch(event: KeyEvent) {
        (target as View).dispatchKeyEvent(event)
    }

    companion object {
        const val BUFFER = 0
        const val CACHE = 1
        const val SCREENSHOTS = 2
        const val SETTINGS = 3
        const val FLAG = 4
        const val CLASS_LOADER = 5

        /** Where a replay batch is uploaded, below the replay endpoint. */
        const val BATCH_PATH = "/replay/batch"

        @JvmStatic
        fun toEventProto(event: Any?): EventProto? = when (event) {
            is EventProto -> event
            is ProtoBase -> event.toProto()
            is SnapshotSource -> event.createSnapshot()
            else -> null
        }
    }
}
