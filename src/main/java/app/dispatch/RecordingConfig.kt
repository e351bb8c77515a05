package app.dispatch

import android.content.Context
import android.content.Intent
import app.config.AppConfig
import app.config.Endpoints
import app.model.ConfigData
import app.prefs.FeatureFlagStore
import app.telemetry.PipelineContext
import com.solraren.android.analytics.internal.features.clientmode.ui.tutorial.ClientModeTutorialActivity
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * One class serves several parts of the SDK; the constructor picks the part:
 * - the screen views' dispatch (the stored settings and the pipeline): the [currentEvent] sent last, the
 *   [store] where the screen's start time is kept, the [pipeline] that sends;
 * - a worker's [scope] (made with its kind); kind 2 is the web tag loader ([loadTag]);
 * - a sensor's sampling config (its file helpers, a context and the sensor's name);
 * - the client mode overlay's settings ([store]) and its long snapshot's explanation.
 */
class RecordingConfig private constructor(val kind: Int, val first: Any?, val second: Any?, val third: Any?) {
    constructor(store: FeatureFlagStore, pipeline: PipelineContext) : this(SCREEN_VIEWS, store, pipeline, null)

    constructor(kind: Int) : this(kind, null, null, null)

    constructor(fileUtils: Any?, context: Any?, name: String) : this(SENSOR, fileUtils, context, name)

    constructor(store: FeatureFlagStore, context: Context) : this(CLIENT_MODE, store, context, null)

    /** The screen-view event sent last. */
    @Volatile
    var currentEvent: Any? = null

    val store: FeatureFlagStore
        get() = first as FeatureFlagStore

    val pipeline: Any?
        get() = second

    val scope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

    /** The project configuration stored last, read from [store] (else from the screen views' store). */
    suspend fun load(store: FeatureFlagStore?): ConfigData? = AppConfig(store ?: this.store as FeatureFlagStore).readConfig()

    /** Reads the stored project configuration again. */
    suspend fun refresh(): ConfigData? = load(null)

    /**
     * Loads the web tag [tagId] of the app ([sdkKey], [packageName]) from the SDK's tag server: [onLoaded] with the
     * tag's script, then [onInjected] with false (the remote tag); else the copy kept from the last load ([onLoaded],
     * then [onInjected] with true); else [onFailure] with the reason.
     */
    suspend fun loadTag(
        tagId: String,
        sdkKey: String?,
        packageName: String,
        onFailure: (String) -> Unit,
        onLoaded: (String) -> Unit,
        onInjected: (Boolean) -> Unit,
    ) {
        val url = Endpoints.tags()?.let { base ->
            "$base/$tagId.js?app=" + URLEncoder.encode(packageName, "UTF-8") +
                (sdkKey?.let { "&key=" + URLEncoder.encode(it, "UTF-8") } ?: "")
        }
        val remote = url?.let { withContext(Dispatchers.IO) { runCatching { URL(it).readText() }.getOrNull() } }
        when {
            remote != null -> {
                cachedTags[tagId] = remote
                onLoaded(remote)
                onInjected(false)
            }
            cachedTags.containsKey(tagId) -> {
                onLoaded(cachedTags.getValue(tagId))
                onInjected(true)
            }
            url == null -> onFailure("No tag server is set.")
            else -> onFailure("The tag $tagId could not be loaded.")
        }
    }

    /** Opens the client mode's explanation of long snapshots (its tutorial screen). */
    fun showLongSnapshotExplanation() {
        val context = second as Context
        context.startActivity(Intent(context, ClientModeTutorialActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val SCREEN_VIEWS = 0
        const val SENSOR = 1
        const val CLIENT_MODE = 3

        /** The web tags last loaded from the tag server, by id, kept for when it can't be reached. */
        private val cachedTags = ConcurrentHashMap<String, String>()
    }
}
