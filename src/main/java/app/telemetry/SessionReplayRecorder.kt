/*
 * Records a session replay on Android by watching the app's windows, building a tree of view nodes
 * for each visible window, optionally taking screenshots, and buffering the resulting events for
 * upload. setEnabled registers the recorder with the session controller, the view registry, the
 * lifecycle and the event source, then draws the first frame. Layout, pre-draw, window, touch and
 * scroll callbacks go through updateMaskingState, which schedules a throttled onDraw on the main
 * thread. onDraw passes the combined tree to captureScreenshots or dispatchToWorker, and
 * processCapture appends a frame's events to eventBuffer under lock. serializeEvents drains that
 * buffer into a batch, and setMode undoes every registration and clears the caches.
 */
package app.telemetry

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import it.dorrelix.betting.R
import app.support.DispatchHandler
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import app.adapter.AppConfig
import di.Dependencies
import app.capture.config.CaptureConfig
import app.flags.FeatureFlags
import app.config.ConfigSnapshot
import app.consent2.ConfigWrapper
import app.consent2.EventSink
import app.consent2.PdfxHandler
import app.consent2.SavedScroll
import app.core.AppState
import app.dispatch.CacheHolder
import app.dispatch.ElementHandler
import app.dispatch.ScreenListener
import app.dispatch.TaskDispatcher
import app.direction.PositionType
import app.lifecycle.RecorderLifecycleObserver
import app.logging.Logger2
import app.prefs.PreferenceKey
import app.quality.CaptureQuality
import app.timing.FrameTicker
import app.viewlight.ItemMask
import app.windows.ViewRegistry
import app.windows.WindowAttachListener
import app.windows.WindowType
import app.windows.WindowUtils
import app.telemetry.SdkUtils.logError
import callbacks.WindowCallbacks
import app.xpf.bridge.ConfigHolder
import app.xpf.bridge.ConfigListener
import com.solraren.android.api.bridge.flutter.FlutterInterface
import com.lansano.otpublishers.headless.UI.TVUI.datautils.a_2
import java.util.concurrent.CountDownLatch
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Overrides setEnabled, setConfig, reset, setMode, onFrame and setViewObserved from its three
 * listener interfaces. Constructor arguments without val are read only inside init.
 */
class SessionReplayRecorder(
    val application: Application,
    val sessionConfig: Dependencies,
    eventTransformer: SessionConfig,
    imageSink: EventSink,
    captureConfig: CaptureConfig,
    val lifecycleOwner: LifecycleOwner,
    val sessionController: ConfigHolder,
    val eventSource: Scheduler,
    val captureSettings: EventQueue,
    val uploader: ElementHandler,
    val imageProcessorHolder: ConfigWrapper,
    val touchTracker: ActivityLifecycleTracker,
    val pendingEvents: ProjectSettings,
    val listeners: List<Disposable>,
    val viewCollector: FrameSource,
    val screenshotRecorder: EventSink,
    val viewObserverRegistrar: ActivityTouchTracker,
    animationHandler: ElementHandler,
) : SessionListener, ScreenListener, ConfigListener {
    val replayDependencies: Dependencies
    val mainHandler: Handler
    val sessionTimer: SessionTimer
    val frameThrottler: Throttler
    val eventConverter: EventConverter
    val imageProcessor: ImageProcessor
    val eventBuffer: EventSink
    val timestampTracker: ElementHandler
    val maskingEngine: SavedScroll?
    val maskingSourceResolver: PdfxHandler
    val bitmapCache: EventSink
    val maskingState: ConfigWrapper
    val viewNodeBuilder: a_2
    val eventBatcher: ViewUtils
    val viewObservers: ViewObserverRegistry
    val viewLightTreeLogger: ColorProperty
    val captureCoordinator: Dependencies
    val logger: Logger2

    /**
     * Builds the collaborators in dependency order: the event buffer before the tracker that wraps
     * it, and the masking engine before the resolver and node builder that take it.
     */
    init {
        replayDependencies = Dependencies(captureConfig, sessionConfig, uploader)
        // Lets worker-thread callbacks such as onFrame and processCapture post masking checks and
        // redraws back onto the UI thread.
        mainHandler = Handler(Looper.getMainLooper())
        val transformerProcessor = ProcessorWrapper(eventTransformer)
        val screenProcessor = ProcessorWrapper(DefaultEventSource(), 3)
        val firstIndexedProcessor = ProcessorWrapper(IndexedEventSource(0), 0)
        val secondIndexedProcessor = ProcessorWrapper(IndexedEventSource(1), 1)
        sessionTimer = SessionTimer()
        // The throttler starts with a 200 ms timeout. onDraw replaces it with 1000 /
        // framesPerSecond once a visible view exists, so 4 fps gives 250 ms.
        frameThrottler = Throttler(FrameTicker(), mainHandler, 200L)
        val preferences = AppConfig.getInstance(application).preferences
        val storage = AppConfig.getInstance(application).storage
        val configSnapshot = ConfigSnapshot(preferences, storage)
        val session = AppState.get(application).session
        // The event converter receives the five processors in this order. sessionTimer is one of
        // them and also holds the frameTime that setEnabled stamps.
        val processors = listOf(
            transformerProcessor,
            sessionTimer,
            screenProcessor,
            firstIndexedProcessor,
            secondIndexedProcessor,
        )
        eventConverter = EventConverter(
            sessionConfig,
            configSnapshot,
            session,
            processors,
            ReplayModule.treeDiffer,
            captureConfig.scope,
        )
        // The image processor is chosen once, at construction, from the remote flag.
        imageProcessor = if (FeatureFlags.isEnabled(AppConfig.featureFlags, "sr_new_image_processor")) {
            NewImageProcessor(captureConfig)
        } else {
            LegacyImageProcessor()
        }
        // Whether replay is enabled at construction fixes relative or absolute positions for the
        // event buffer. The choice is not re-evaluated later.
        val positionType = if (sessionController.isReplayEnabled()) {
            PositionType.POSITION_RELATIVE
        } else {
            PositionType.POSITION_ABSOLUTE
        }
        eventBuffer = EventSink(positionType)
        // setEnabled casts this tracker's target back to EventSink to write the start time, so the
        // target must stay this buffer.
        timestampTracker = ElementHandler(eventBuffer, 8)
        // Animation detection runs when the remote flag or the developer override is on.
        maskingEngine = if (
            FeatureFlags.isEnabled(AppConfig.featureFlags, "sr_detect_animations") ||
            AppConfig.getInstance(application).preferences
                .getBoolean(PreferenceKey.DEVELOPER_SESSION_REPLAY_FORCE_ANIMATION_DETECTION, false)
        ) {
            // The engine and its ConfigWrapper share one ticker.
            val ticker = FrameTicker()
            SavedScroll(ticker, ViewUtils(21), ConfigWrapper(animationHandler, ticker))
        } else {
            // When the engine is null, every caller uses a safe call: startFrame is skipped and
            // canScroll counts as false, so no view is ever pending.
            null
        }
        maskingSourceResolver = PdfxHandler(sessionConfig, maskingEngine)
        // Cleared in setMode, together with its backing map.
        bitmapCache = EventSink(10)
        maskingState = ConfigWrapper(sessionConfig)
        val imageCacheHolder = CacheHolder(imageSink)
        viewNodeBuilder = a_2(FrameTicker(), maskingEngine, bitmapCache, imageCacheHolder)
        // While a tree is being built, each view is offered to trackScrolling, so scroll
        // containers met during a capture get trackers.
        viewNodeBuilder.onView = ::trackScrolling
        eventBatcher = ViewUtils(20)
        viewObservers = ViewObserverRegistry(0)
        // This developer dump is driven by the LOG_VIEWLIGHT_TREE preference. setEnabled,
        // processCapture and captureScreenshots check that preference.
        viewLightTreeLogger = ColorProperty(
            application.applicationContext,
            AppConfig.getInstance(application).preferences,
        )
        // captureScreenshots works on this coordinator's replayWriter, zoomState and viewCapturer,
        // and setMode releases its viewCapturer.
        captureCoordinator = Dependencies(sessionConfig, viewLightTreeLogger)
        logger = Logger2("SessionReplayProcessor")
    }

    /**
     * Guards eventBuffer writes and serializeEvents. The monitor is reentrant, so processCapture
     * can call serializeEvents while holding it.
     */
    val lock = Any()
    val lifecycleObserver = RecorderLifecycleObserver(this, 0)
    /**
     * Resolved lazily on the first getScreenSize call.
     */
    val androidWindowManager: WindowManager by lazy { WindowManagerProvider(this, 2)() as WindowManager }
    /**
     * Records whether the last updateMaskingState found a visible view for which canScroll was
     * true. A change from true to false triggers one extra draw.
     */
    var maskPending = false

    /**
     * Set to true at the end of setEnabled and to false at the end of setMode.
     */
    var isRecording = false
        private set

    /** Whether the recording stops itself when OwnerTaskRunnable kind 1 runs. */
    var autoStop = false

    /** This recording's run, as OwnerTaskRunnable kind 1 stops it. */
    val session = RecordingRun(this)

    /** Checks the masking state again and draws a frame (OwnerTaskRunnable kinds 0, 2, 3). */
    fun refresh() = updateMaskingState()

    /** The scroll trackers given to the recorded windows' scroll containers, released when the replay stops. */
    val scrollTrackers = mutableListOf<ScrollerNode>()

    /** Gives a scroll container of a recorded window its scroll tracker, once: a scroll, once settled, draws a frame. */
    fun trackScrolling(view: View) {
        // Scroll containers are view groups; one that has its tracker keeps it.
        if (view !is ViewGroup || SdkUtils.getViewTagInfo(view) != null) return
        // Views that yield no tracker are skipped and get no callback.
        val tracker = ViewNode.of(view).attachTracker(DispatchHandler(this, null, 0, false)) ?: return
        // The callback ignores its three arguments and only triggers a refresh.
        tracker.callback = { _, _, _ -> refresh() }
        // The tracker is kept so that releaseScrollTrackers can release it when the recording
        // stops.
        scrollTrackers += tracker
    }

    /**
     * Called from setMode. Each tracker is released and its view's cs_view_node tag is cleared. A
     * tracker whose view reference is empty is only released.
     */
    fun releaseScrollTrackers() {
        for (tracker in scrollTrackers) {
            tracker.release()
            tracker.viewRef.get()?.setTag(R.id.cs_view_node, null)
        }
        scrollTrackers.clear()
    }

    /**
     * The flag reaches only screenshotRecorder and the viewlight reset. All other registration
     * steps run whatever its value.
     */
    override fun setEnabled(flag: Boolean) {
        logger.info(
            "Session Replay started with ${
                if (FeatureFlags.isEnabled(AppConfig.featureFlags, "sr_new_image_processor")) {
                    "new"
                } else {
                    "old"
                }
            } processor"
        )
        screenshotRecorder.setEnabled(flag)

        // The same wall-clock millisecond value is stamped into sessionTimer and written as the
        // first buffered event, so the two agree.
        val presentTime = System.currentTimeMillis()
        sessionTimer.frameTime = presentTime
        synchronized(lock) {
            (timestampTracker.target as EventSink).write(listOf(ProtoValue(presentTime)))
        }

        sessionController.register(this)

        // The recorder joins the registry listeners before walking a copy of the views known now,
        // so windows that appear later arrive through setViewObserved.
        ViewRegistry.instance.value.listeners.add(this)
        for (view in ViewRegistry.instance.value.views.toList()) {
            setViewObserved(view, observe = true)
        }

        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        eventSource.listener = this

        // The developer dump state and its output file are reset only when the dump preference is
        // on and the flag is true.
        if (viewLightTreeLogger.item.getBoolean(PreferenceKey.DEVELOPER_SESSION_REPLAY_LOG_VIEWLIGHT_TREE, false) && flag) {
            viewLightTreeLogger.bitmap = null
            viewLightTreeLogger.lightTree = null
            viewLightTreeLogger.frameIndex = 0
            if (viewLightTreeLogger.outputFile.exists()) {
                viewLightTreeLogger.outputFile.deleteRecursively()
            }
        }
        // isRecording is set before the first onDraw, so code run by that draw sees an active
        // recording.
        isRecording = true
        onDraw()
    }

    /**
     * Takes lock and then the pendingEvents monitor. Other methods take pendingEvents alone, which
     * keeps a single lock order.
     */
    override fun setConfig(config: CrashSrEvent) {
        synchronized(lock) {
            val pendingRecyclables = synchronized(pendingEvents) {
                val items = pendingEvents.items.toList()
                pendingEvents.items.clear()
                items
            }
            // Pending events are written before the config event, so the config follows them in
            // the batch.
            eventBuffer.write(pendingRecyclables)
            eventBuffer.write(listOf(config))

            timestampTracker.deleteFile(System.currentTimeMillis())
            // The whole buffer, including the config event, becomes one batch that is handed
            // straight to the uploader.
            val batch = serializeEvents(eventSource.snapshotState())
            uploader.storeFile(batch)
        }
    }

    /**
     * Leaves eventBuffer alone. The drained pending events and the state snapshot go to a flush
     * task on WorkerPool.
     */
    override fun reset() {
        val timestamp = eventSource.snapshotState()
        val pendingRecyclables = synchronized(pendingEvents) {
            val items = pendingEvents.items.toList()
            pendingEvents.items.clear()
            items
        }
        WorkerPool.execute(SrEventFlushTask(this, pendingRecyclables, timestamp, 1))
    }

    /**
     * Tears the recording down. A fatal reason first triggers a flush through reset.
     */
    override fun setMode(reason: StopReason) {
        if (reason.isFatal) {
            timestampTracker.deleteFile(System.currentTimeMillis())
            screenshotRecorder.clear()
            reset()
        }

        // Leaving the registry first stops new windows from being observed during the teardown.
        ViewRegistry.instance.value.listeners.remove(this)

        for (listener in listeners) {
            listener.release()
        }

        // Any events still pending are dropped. In the fatal case reset has already drained them.
        synchronized(pendingEvents) {
            pendingEvents.items.clear()
        }
        // Detaching walks a copy of the keys under the same monitor that registerViewObservers
        // uses.
        synchronized(viewObservers.viewListeners) {
            for (view in viewObservers.viewListeners.keys.toList()) {
                viewObservers.detach(view as View)
            }
        }

        (bitmapCache.store as LinkedHashMap<*, *>).clear()
        bitmapCache.cache.evictAll()

        captureCoordinator.viewCapturer.release()
        imageProcessor.cacheHolder.imageCache.evictAll()
        val streams = imageProcessor.sinkPair
        streams.first.clear()
        streams.second.clear()

        releaseScrollTrackers()
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        // The controller is told recording stopped and loses this listener before isRecording
        // turns false.
        sessionController.setRecording(false)
        sessionController.register(null)
        eventSource.listener = null
        isRecording = false
    }

    /**
     * Each frame drains the pending events into an update task stamped with the current time. A
     * masking check is then posted to the main thread.
     */
    override fun onFrame(timestamp: SessionState) {
        val now = System.currentTimeMillis()
        val pendingRecyclables = synchronized(pendingEvents) {
            val items = pendingEvents.items.toList()
            pendingEvents.items.clear()
            items
        }
        WorkerPool.execute(SessionUpdateTask(this, now, pendingRecyclables, timestamp, 1))

        mainHandler.post {
            updateMaskingState()
        }
    }

    /**
     * The pool's monitor is held while submitting. A rejected task is logged twice and its batch
     * is not retried.
     */
    fun runOnIoThread(batch: BatchContainer) {
        val task = TaskDispatcher(14, this, batch)
        val pool = IoThreadPool.pool
        val added = synchronized(pool) {
            try {
                pool.executor.execute(task)
                true
            } catch (e: RejectedExecutionException) {
                pool.logger.error("addTask failed", e)
                false
            }
        }
        if (!added) {
            IoThreadPool.logger.warn("the IOThreadPool is full, a task was skipped")
        }
    }

    fun processCapture(
        itemMask: ItemMask,
        timestamp: Long,
        zoomState: ZoomState?,
        state: SessionState,
        pendingRecyclables: List<Any>,
    ) {
        // When replay is disabled, the mask is applied with a null second argument before the
        // capture is processed.
        if (!sessionController.isReplayEnabled()) {
            maskingState.applyMask(itemMask, null)
        }
        // The dump keeps an immutable RGB_565 copy of the screenshot, or null when there is no
        // screenshot state.
        if (viewLightTreeLogger.item.getBoolean(PreferenceKey.DEVELOPER_SESSION_REPLAY_LOG_VIEWLIGHT_TREE, false)) {
            viewLightTreeLogger.bitmap = zoomState?.sizeX?.bitmap?.copy(Bitmap.Config.RGB_565, false)
            viewLightTreeLogger.lightTree = itemMask
        }

        // The image processor sees only frames that carry screenshot state.
        zoomState?.let {
            imageProcessor.onScreenCaptured(itemMask, it)
        }
        if (viewLightTreeLogger.item.getBoolean(PreferenceKey.DEVELOPER_SESSION_REPLAY_LOG_VIEWLIGHT_TREE, false)) {
            viewLightTreeLogger.writeTree()
        }
        // Frames are collected before taking lock, so this work does not block other writers.
        val pendingViews = viewCollector.collectFrames(itemMask, timestamp)
        synchronized(lock) {
            // Only TreeEvent entries are handed to the batcher, together with this frame's mask.
            val treeEvents = pendingRecyclables.filterIsInstance<TreeEvent>()
            if (treeEvents.isNotEmpty()) {
                eventBatcher.process(treeEvents, itemMask)
            }
            // Flush early once the buffered events exceed 512 KiB.
            if ((eventBuffer.store as SizeCounter).totalBytes > 524288) {
                val batch = serializeEvents(state)
                runOnIoThread(batch)
            }

            eventBuffer.write(pendingRecyclables)
            eventBuffer.write(pendingViews)
        }

        // Another masking check is queued only while replay is enabled and not paused.
        if (sessionController.isReplayEnabled() && !sessionController.isPaused()) {
            mainHandler.post {
                updateMaskingState()
            }
        }
    }

    /**
     * Records the UI-side start time, prepares captureSettings and hands the work to WorkerPool.
     * Failures are logged, not thrown.
     */
    fun dispatchToWorker(
        itemMask: ItemMask,
        batch: CaptureBatch?,
        state: SessionState,
        pendingRecyclables: List<Any>,
    ) {
        val logger = logger
        try {
            val uiStartTime = System.currentTimeMillis()
            captureSettings.prepare()
            logger.debug("Switching to worker thread")
            WorkerPool.execute(
                SrEventUploadTask(
                    batch,
                    this,
                    itemMask,
                    uiStartTime,
                    state,
                    pendingRecyclables,
                    1,
                )
            )
        } catch (throwable: Exception) {
            logError(logger, "Something went wrong on completeUiThreadProcess.", throwable)
        }
    }

    /**
     * Observers are kept per view in viewObservers so that setMode and setViewObserved can detach
     * them later.
     */
    fun registerViewObservers(view: View) {
        // Layout, pre-draw and window callbacks all funnel into updateMaskingState; the window's touches also go
        // to the touch trackers first.
        val touches = WindowCallbackLambda(this, 0)
        val observers = ObserverSet(
            WindowManagerProvider(this, 1),
            WindowManagerProvider(this, 0),
            { event -> if (event is android.view.MotionEvent) touches(event); updateMaskingState() },
        )
        // The listeners are added and the map is updated under the same monitor as the detach loop
        // in setMode.
        synchronized(viewObservers.viewListeners) {
            view.viewTreeObserver.addOnGlobalLayoutListener(observers.globalLayoutListener)
            view.viewTreeObserver.addOnPreDrawListener(observers.preDrawListener)
            val window = WindowUtils.findWindow(view)
            if (window != null) {
                // Window callbacks are added only when the view belongs to a window.
                WindowCallbacks.of(window).listeners.add(observers.windowCallback)
            }
            viewObservers.viewListeners[view] = observers
        }
    }

    fun captureScreenshots(
        views: List<View>,
        lightTree: ItemMask,
        state: SessionState,
        pendingRecyclables: List<Any>,
    ) {
        // The quality index must be a valid position in CaptureQuality.values().
        val scale = CaptureQuality.values()[captureSettings.qualityIndex].scale()

        captureCoordinator.apply {
            val mutableBatchContainer = CaptureBatch()
            val newProcessor = FeatureFlags.isEnabled(AppConfig.featureFlags, "sr_new_image_processor")
            // The new processor writes the light tree. Screenshots are then taken only when the
            // dump preference is on.
            if (newProcessor) {
                replayWriter.write(lightTree)
            }
            if (views.isNotEmpty() &&
                (viewLightTreeLogger.item.getBoolean(PreferenceKey.DEVELOPER_SESSION_REPLAY_LOG_VIEWLIGHT_TREE, false) || !newProcessor)
            ) {
                try {
                    // The size comes from the last view. Width 1080, density 2.75 and scale 0.5
                    // give a scaled density of 1.375 and a width of 785 after rounding 785.45.
                    val view = views.last()
                    val displayMetrics = view.context.resources.displayMetrics
                    val density = displayMetrics.density
                    val childWidth = view.width
                    val childHeight = view.height
                    val scaledDensity = density * scale
                    zoomState.scale = scaledDensity
                    val childWidthInPixels = (childWidth / scaledDensity).roundToInt()
                    val childHeightInPixels = (childHeight / zoomState.scale).roundToInt()
                    zoomState.sizeX.setSize(childWidthInPixels, childHeightInPixels)
                    val location = IntArray(2)
                    val all = mutableListOf<CountDownLatch>()

                    // Views that are not laid out yet are skipped and contribute nothing.
                    for (child in views) {
                        if (!child.isLaidOut) {
                            continue
                        }

                        child.getLocationOnScreen(location)
                        // Each child is drawn at its screen location. A latch comes back only for
                        // an asynchronous capture.
                        viewCapturer.captureView(
                            this.zoomState,
                            child,
                            location[0],
                            location[1],
                            scaledDensity
                        )?.let {
                            all.add(it)
                        }
                    }
                    // Each latch waits at most 1000 ms and a timeout does not stop the loop, so
                    // three slow captures can block for about three seconds.
                    all.forEach { it.await(1000, TimeUnit.MILLISECONDS) }
                } catch (ex: Exception) {
                    logError(logger, "Screen capture failed", ex)
                }
            }
            // The zoom state is attached even when capture was skipped or failed, and the batch is
            // then dispatched.
            mutableBatchContainer.attach(zoomState)
            dispatchToWorker(lightTree, mutableBatchContainer, state, pendingRecyclables)
        }
    }

    /**
     * The converter turns the state into an event, the buffer takes a batch that includes it, and
     * then the buffer is emptied.
     */
    fun serializeEvents(timestamp: SessionState): BatchContainer {
        synchronized(lock) {
            val e = eventConverter.convert(timestamp)
            val batch = eventBuffer.takeBatch(e)
            eventBuffer.clear()
            return batch
        }
    }

    fun onDraw() {
        try {
            if (viewObservers.visibleViews().isNotEmpty()) {
                // A zero framesPerSecond throws ArithmeticException here, which the catch below
                // logs.
                frameThrottler.timeout = (1000 / captureSettings.framesPerSecond).toLong()
                captureSettings.frameClock.lastFrameTime = SystemClock.elapsedRealtime()
                maskingEngine?.startFrame()
                val state = eventSource.snapshotState()
                val screenSize = getScreenSize()
                // Reset to NONE on every frame. Any window whose resolved source is not NONE
                // overrides it, so the last such window wins.
                maskingState.forceMaskingSource = ForceMaskingSource.NONE

                val trees = viewObservers.visibleViews().mapIndexed { index, view ->
                    val maskingSource = maskingSourceResolver.resolve(view)
                    if (maskingSource != ForceMaskingSource.NONE) {
                        maskingState.forceMaskingSource = maskingSource
                    }
                    // Secondary windows smaller than the screen may be masked entirely.
                    val forceMask = index > 0 &&
                        (view.width < screenSize.x || view.height < screenSize.y) &&
                        FeatureFlags.isEnabled(AppConfig.featureFlags, "sr_multiwindow_force_mask")
                    val tree = viewNodeBuilder.b(view, forceMask)
                    // UNKNOWN windows still get a tree, labelled with this text.
                    val typeName = when (WindowUtils.getWindowType(view)) {
                        WindowType.UNKNOWN -> "this is ignored by capture"
                        WindowType.PHONE_WINDOW -> "window"
                        WindowType.POPUP_WINDOW -> "window"
                        WindowType.TOOLTIP -> "tooltip"
                        WindowType.TOAST -> "toast"
                    }
                    // For example, a toast as the third window is labelled "[toast:2]".
                    tree.label = "[$typeName:$index]"
                    tree.windowIndex = index
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    viewNodeBuilder.e(tree, location[0], location[1])
                    tree
                }
                // Combines all window trees with the screen size into one root tree.
                val rootTree = viewNodeBuilder.c(trees, screenSize)
                val pendingRecyclables = synchronized(pendingEvents) {
                    val items = pendingEvents.items.toList()
                    pendingEvents.items.clear()
                    items
                }
                // Screenshots are taken unless replay is enabled and paused. A paused replay
                // dispatches the tree without screenshots only after the first Flutter event;
                // otherwise nothing is sent.
                if (!sessionController.isReplayEnabled() || !sessionController.isPaused()) {
                    captureScreenshots(viewObservers.visibleViews(), rootTree, state, pendingRecyclables)
                    return
                }
                if (FlutterInterface.isFirstFlutterEventAdded()) {
                    dispatchToWorker(rootTree, null, state, pendingRecyclables)
                    return
                }
            }
        } catch (throwable: Throwable) {
            logError(logger, "Something went wrong in onDraw.", throwable)
        }
    }

    /**
     * On API 30 and above the current window bounds are used; older versions use the default
     * display's real size.
     */
    fun getScreenSize(): Point {
        val point = Point()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = androidWindowManager.currentWindowMetrics.bounds
            point.x = bounds.width()
            point.y = bounds.height()
            return point
        }

        androidWindowManager.defaultDisplay.getRealSize(point)
        return point
    }

    fun updateMaskingState() {
        // Every call schedules a throttled draw first, whatever the pending state.
        frameThrottler.postThrottled(Runnable { onDraw() }, frameThrottler.timeout)

        val wasPending = maskPending
        maskPending = false

        // Once one view reports canScroll, the rest are not asked, so maskPending is true if any
        // visible view can scroll.
        for (view in viewObservers.visibleViews()) {
            if (!maskPending) {
                maskPending = maskingEngine?.canScroll(view) == true
            }
        }

        // Take one more capture once no observed view is pending any more.
        if (wasPending && !maskPending) {
            mainHandler.post {
                onDraw()
            }
        }
    }

    /** The per-screen recorder of plain-view screens, made at the first screen view, and where it keeps its screen. */
    internal var screenRecorder: RegularScreenRecorder? = null
    /**
     * Holds the config created alongside the first screen recorder.
     */
    var screenConfig: app.dispatch.RecordingConfig? = null

    /**
     * A screen view of [activity] ([pane] holds its id, name and custom variables): the per-screen recorder hands
     * the screen's root to this recorder, which observes it (once) and records a frame of it at once.
     */
    fun onScreenView(pane: PipelineContext, activity: android.app.Activity?) {
        // Returns when there is no activity, no window, or a decor view that is not a ViewGroup.
        val root = activity?.window?.decorView as? android.view.ViewGroup ?: return
        // The screen recorder is created once; later screen views reuse it and its config.
        val recorder = screenRecorder ?: run {
            val screens = object : ScreenListener {
                override fun setViewObserved(view: View, observe: Boolean) {
                    // Only views that are not yet observed are forwarded, but a frame is drawn in
                    // every case.
                    if (!viewObservers.viewListeners.containsKey(view)) this@SessionReplayRecorder.setViewObserved(view, observe)
                    onDraw()
                }
            }
            val config = app.dispatch.RecordingConfig(AppConfig.getInstance(application).preferences, pane)
            screenConfig = config
            RegularScreenRecorder(maskingSourceResolver, app.flow.RecordingScope(), config, pane, screens)
        }.also { screenRecorder = it }
        // Recording runs in the recorder's own scope, not on the caller's thread.
        recorder.scope.launch { recorder.recordScreen(RegularRecordingContext(activity), root) }
    }

    override fun setViewObserved(view: View, observe: Boolean) {
        when (WindowUtils.getWindowType(view)) {
            WindowType.UNKNOWN -> Unit
            else -> {
                if (observe) {
                    val window = WindowUtils.findWindow(view)
                    var attachedToWindow = false
                    if (window != null) {
                        attachedToWindow = true
                        // When the window exists but the view is not attached, the decor view is
                        // observed now if present, or later once it appears.
                        if (!view.isAttachedToWindow) {
                            val onDecorView: (View) -> Unit = WindowCallbackLambda(this, 1)
                            val decorView = window.peekDecorView()
                            if (decorView != null) {
                                onDecorView(decorView)
                            } else {
                                // The decor view is not created yet: register once it appears.
                                val callbacks = WindowCallbacks.of(window)
                                callbacks.decorViewListeners.add(WindowAttachListener(callbacks, window, onDecorView))
                            }
                        } else {
                            val decorView = window.peekDecorView()
                            if (decorView != null) {
                                registerViewObservers(decorView)
                            } else {
                                // Without a decor view, the view itself is observed instead.
                                attachedToWindow = false
                            }
                        }
                    }
                    if (!attachedToWindow) {
                        registerViewObservers(view)
                        return
                    }
                    return
                }
                // Stopping observation detaches the window's decor view, or the view itself when it has no window.
                val window = WindowUtils.findWindow(view)
                // A window without a decor view detaches nothing.
                if (window != null) {
                    val decorView = window.peekDecorView()
                    if (decorView != null) {
                        viewObservers.detach(decorView)
                    }
                } else {
                    viewObservers.detach(view)
                }
            }
        }
    }
}
