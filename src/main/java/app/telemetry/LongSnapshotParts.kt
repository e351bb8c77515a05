package app.telemetry

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.util.Base64
import android.view.View
import app.capture.config.CaptureConfig
import app.prefs.FeatureFlagStore
import app.scroll.ScrollSource
import java.io.ByteArrayOutputStream
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/** What the client mode's snapshot asks for: a snapshot of the screen, or a long one of [scrollingNode]. */
interface UiEvent

/** Any other snapshot request. */
object OtherEvent : UiEvent

/**
 * A snapshot of the screen: [includeAllChildren] walks every child of the root (else the visible ones), [enabled]
 * also walks the items of each page of a long screenshot; [scrollingNode], the container to page through.
 */
class ViewSettings(
    val scrollingNode: ViewNode?,
    val includeAllChildren: Boolean = true,
    val enabled: Boolean = true,
) : UiEvent

/** How [ItemVisibilityCalculator.collectItems] picks the root's children when not all of them are walked. */
enum class ChildrenSelector {
    DEFAULT,
}

/**
 * What a long snapshot works with: where the screen name and images are computed ([context]) and the screenshots
 * taken ([dispatcher]), the settings ([featureFlags]: the scroll delay), the screenshots ([cache]), the nodes built
 * per view ([nodeRegistry]) and the progress of the pages ([wrapper]).
 */
class SnapshotDependencies(
    val featureFlags: FeatureFlagStore,
    screenName: String?,
    val context: CoroutineContext = Dispatchers.Default,
    val dispatcher: CoroutineContext = Dispatchers.Main,
) {
    val configProvider = ScreenConfigProvider(screenName)
    val cache = BitmapProvider()
    val nodeRegistry = NodeRegistry()
    val wrapper = SnapshotProgress()
    val elementHandler = MainThreadRunner()
}

/** The screen's configuration as the snapshot reads it: its name. */
class ScreenConfigProvider(val screenName: String?) {
    fun configRepository() = this

    suspend fun fetch(): Any? = screenName
}

/** Kind 3: the name of the screen a snapshot's root gets, from the configuration fetched. */
class ScreenNameTask(
    val config: Any?,
    val owner: ItemVisibilityCalculator,
    val unused: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? = config as String?
}

/** Kind 1: a bitmap as a PNG in base64. */
class BitmapEncodeTask(val bitmap: Bitmap, val unused: Any?, val kind: Int) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String = encodePng(bitmap)
}

fun encodePng(bitmap: Bitmap): String {
    val out = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}

/** The snapshot nodes built for views, by view. */
class NodeRegistry {
    val nodes = WeakHashMap<View, FetchSource>()

    fun register(view: View, node: FetchSource) {
        nodes[view] = node
    }
}

/** The pages of a long snapshot as they are taken. */
class SnapshotProgress {
    val scope = MutableSharedFlow<PageEvent>(extraBufferCapacity = 64)
}

/** A page taken: items [index] of [total] done. */
data class PageEvent(val index: Int, val total: Int)

/** Runs a step on the main thread. */
class MainThreadRunner {
    suspend fun runSuspending(block: suspend () -> Unit) = withContext(Dispatchers.Main) { block() }
}

/** Lets the main thread's pending work (layouts, item binding) run between two pages. */
suspend fun clearPendingLifecycleItems() = yield()

/** Screenshots of a view's window: its root view drawn into a bitmap. */
class BitmapProvider : BitmapProviderResult() {
    fun itemSource() = this

    suspend fun fetchBitmap(): BitmapProviderResult = this

    fun capture(view: View): Bitmap {
        val root = view.rootView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        return bitmap
    }
}

/** The parts of the screen outside a scroll container that a long snapshot keeps ([w] x [h], drawn into [bitmap]). */
class SnapshotBuffer {
    var data: IntArray? = null
    var size = 0
    var w = 0
    var h = 0
    var bitmap: Bitmap? = null

    fun draw(screenshot: Bitmap, rect: Rect) {
        if (rect.width() <= 0 || rect.height() <= 0) return
        val target = bitmap ?: Bitmap.createBitmap(screenshot.width, screenshot.height, Bitmap.Config.ARGB_8888).also { bitmap = it }
        Canvas(target).drawBitmap(screenshot, rect, rect, null)
        size += rect.height()
    }
}

/** The capture's root, as the page stitcher compares it with the scroll node. */
val ItemVisibilityCalculator.node get() = this
val ItemVisibilityCalculator.bounds: ViewNode? get() = item

/** The stitched pages of a long snapshot as one image node at the scroll container's place. */
class ScreenshotMerger(
    val provider: ScrollSnapshotProvider,
    val source: ScrollSource,
    val totalScrollY: Int,
) : suspend (CoroutineScope) -> JsonView? {
    override suspend fun invoke(scope: CoroutineScope): JsonView? {
        val holder = provider.bitmapHolder
        val stitched = holder.extra as Bitmap? ?: return null
        val height = holder.count.coerceAtMost(stitched.height)
        if (height <= 0) return null
        val image = Bitmap.createBitmap(stitched, 0, 0, stitched.width, height)
        provider.snapshotBuffer.bitmap = image
        val rect = source.scrollRect
        return JsonView().apply {
            viewId = "long_snapshot"
            style = ViewRect(image.width, height, rect.left, rect.top).toJsonObject().put("bitmap", encodePng(image))
        }
    }
}

/** Puts the scroll container back where the user left it, on the main thread. */
class ScrollFinalizer(val provider: ScrollSnapshotProvider, val source: ScrollSource) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.Main) { source.onRestoreState() }
}

/** A long snapshot of a scrollable item met in a snapshot's walk; its image in [snapshotBuffer]. */
class ScrollSnapshotRenderer(
    val calculator: ItemVisibilityCalculator,
    val captureConfig: CaptureConfig,
    val options: CaptureOptions,
    val item: ViewNode,
) {
    val snapshotBuffer = SnapshotBuffer()

    suspend fun render(): FetchSource {
        val nested = ItemVisibilityCalculator(calculator.deps, calculator.settings, item)
        return ScrollSnapshotProvider(nested, snapshotBuffer, ImageSpec(options.kind, 1), item).captureScrollSnapshot()
    }
}

/** How the capture's image is stored: [format], of [kind]. */
class CaptureOptions(val format: Byte, val kind: Int)

/**
 * The client mode's snapshot of a window: the tree of [root]'s views, each scroll container in it as one long
 * screenshot (paged, stitched and scrolled back).
 */
suspend fun takeScreenSnapshot(root: View, store: FeatureFlagStore, screenName: String?, settings: ViewSettings = ViewSettings(null)) =
    ItemVisibilityCalculator(SnapshotDependencies(store, screenName), settings, ViewNode.of(root)).collectItems()
