/*
 * Helpers for a session replay and analytics SDK. They sort view-hierarchy paths into WebView and
 * Flutter cases, turn captured views into JSON nodes and protobuf trees, and parse gesture,
 * screen-view and error events that arrive as JSON from web content. They also wire up the
 * recorder, the event pipeline and the crash reporter. Recording starts from
 * watchRecordingConditions, which posts applyRecordingConditions to the main thread once at start
 * and again whenever a watched flag changes. That method asks recordingStatus for a verdict and
 * then calls either stopSessionReplay or startRecording. The state they share is
 * SessionReplayController.instance: startRecording sets it, stopSessionReplay clears it, and an
 * allowed verdict starts recording only while it is null.
 */
package app.telemetry

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.ProcessLifecycleOwner
import app.adapter.AppConfig
import app.flags.FeatureFlags
import app.consent2.ConfigWrapper
import app.consent2.ConsentSdkHandler
import app.consent2.EventSink
import app.consent2.PdfxHandler
import app.consent2.PipelineStage
import app.core.AppState
import app.consent2.SavedScroll
import app.consent2.SinkPair
import di.Dependencies
import app.dispatch.CacheHolder
import app.dispatch.ElementHandler
import app.dispatch.HashCombiner
import app.direction.ViewFormat
import app.direction.ViewNodeProto
import app.direction.ViewProto
import app.direction.ViewTextProto
import app.display.DensityConverter
import app.errors.IllegalTargetException
import app.capture.config.CaptureConfig
import app.session.ClientModeModule
import it.dorrelix.betting.R
import app.logging.Logger2
import app.prefs.FeatureFlagStore
import app.prefs.PreferenceKey
import app.replay.Filter
import app.viewlight.ItemMask
import app.viewstate.ViewStateUtils
import app.xpf.bridge.ConfigHolder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONObject

/**
 * Stateless except for the public vars below. Replay, crash-reporter and client-mode state live in
 * the singletons of other classes, which these methods read and write.
 */
object SdkUtils {
    val defaultValue: ViewUtils = ViewUtils(1)
    val sequenceIds: IntArray = intArrayOf(1, 2, 3, 4, 5, 6)
    var lastPath: String? = null
    var lastScreenName: String? = null
    var lastUrl: String? = null

    /**
     * Matching is case-sensitive. A Flutter path counts only when it also has a platform-view
     * wrapper and contains "WebView" somewhere. For example,
     * ">FlutterView>FlutterMutatorView>WebView" matches, while a bare ">FlutterView" does not.
     */
    fun isWebViewPath(path: String): Boolean
        = path.contains(">WebView", false)
            || path.contains(">RNCWebView", false)
            || path.contains(">CapacitorWebView", false)
            || path.contains(">SystemWebView", false)
            || (path.contains(">FlutterView", false) && (path.contains(">PlatformViewWrapper", false) || path.contains(">FlutterMutatorView", false)) && path.contains("WebView", false))


    /**
     * Divides dp by densityDpi/160, adds 0.5 and truncates.
     */
    fun dpToPx(dp: Int, context: Context?): Int {
        val displayMetrics = context?.resources?.displayMetrics
        // With a null context or missing metrics the density is 160, so the divisor is 1 and dp 10
        // gives 10.
        val densityDpi = displayMetrics?.densityDpi ?: 160
        return (dp / (densityDpi.toFloat() / 160) + 0.5f).toInt()
    }

    /**
     * Needs offset+3 inside the array, or indexing throws. Each byte is masked with 0xFF so a
     * negative byte is not sign-extended. For example, bytes 00 00 01 02 at the offset give 258.
     */
    fun readBigEndianInt(offset: Int, bytes: ByteArray): Int = ((bytes[offset].toInt() and 0xFF) shl 24) or
            ((bytes[offset + 1].toInt() and 0xFF) shl 16) or
            ((bytes[offset + 2].toInt() and 0xFF) shl 8) or
            (bytes[offset + 3].toInt() and 0xFF)

    /**
     * The as? cast yields null both when the tag is absent and when it holds another type.
     */
    @JvmStatic
    fun getViewTagInfo(view: View): ScrollerNode? = view.getTag(R.id.cs_view_node) as? ScrollerNode

    fun findScrollTracker(view: View): ScrollerNode? = getViewTagInfo(view)

    /**
     * Delegates to createEventTracker. consentSink becomes the recorder's event sink, and the
     * application's AppConfig instance is looked up here.
     */
    fun createScreenTracker(
        sessionConfig: SessionConfig,
        projectSettings: ProjectSettings,
        densityConverter: DensityConverter,
        application: Application,
        eventSink: SessionEventSource,
        consentSink: EventSink,
        listener: ActivityTracker,
        deviceInfo: SavedScroll,
        elementHandler: ElementHandler,
        dependencies: Dependencies,
        list: List<Disposable>,
        configHolder: ConfigHolder,
        tracker: FrameSource,
):
            SessionReplayRecorder {
        // The screen tracker is the session replay recorder, made as createEventTracker makes it.
        return createEventTracker(
            sessionConfig,
            projectSettings,
            densityConverter,
            application,
            consentSink,
            deviceInfo,
            elementHandler,
            dependencies,
            list,
            configHolder,
            tracker,
            AppConfig.getInstance(application)
        )
    }


    /**
     * Lazily creates the singleton and logs once on creation. Every later call returns the stored
     * instance through the !! unwrap.
     */
    fun getClientModeModule(application: Application): ClientModeModule {
        if (ClientModeModule.instance == null) {
            ClientModeModule.instance = ClientModeModule(application)
            ClientModeModule.logger.info("CsClientModeModule singleton is now initialized.")
        }
        return ClientModeModule.instance!!
    }


    /**
     * Builds one JsonView for a single view without its children. Position uses screen
     * coordinates, size uses the view's width and height, visibility is true only for View.VISIBLE
     * (0), and the id falls back to the literal "null".
     */
    fun buildViewNode(view: View, viewBitmapProviderResult: BitmapProviderResult, options: Options): JsonView {
        val viewInfo = ConsentSdkHandler(
            12,
            view.javaClass.getSimpleName(),
            ElementHandler(ViewInfoProvider(), 13).describeView(view),
            null
        )

        val viewType = ViewType.VIEW

        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val viewRect = ViewRect(view.width, view.height, location[0], location[1], view.z)
        viewRect.visible = view.visibility == 0

        // Plain view groups are described by their background instead of a bitmap
        val includeView = if (options.matchTarget) {
            // In target mode only the target itself is captured as a bitmap; every other view
            // takes the background branch.
            view == options.target
        } else if (view is ViewGroup &&
            !(view.background is LayerDrawable) &&
            !(view is WebView) &&
            !com.bumptech.glide.e.V(view, "CollapsingToolbarLayout")
        ) {
            false
        } else {
            true
        }

        if (includeView) {
            // The cast throws ClassCastException unless the provider result is a
            // BitmapProviderSuccess, so callers must supply a successful result whenever a view is
            // included.
            val bitmapProvider = viewBitmapProviderResult as BitmapProviderSuccess
            val location2 = IntArray(2)
            // The capture takes window-relative coordinates, unlike the screen coordinates kept in
            // viewRect.
            view.getLocationInWindow(location2)
            viewRect.bitmap = bitmapProvider.capture(location2[0], location2[1], view.width, view.height)
        } else if (options.captureBackground) {
            val background = view.background
            viewRect.backgroundColor =
                if (background is ColorDrawable) com.bumptech.glide.e.n0(background.color) else "#00FFFFFF"
            val background1 = view.background
            viewRect.alpha =
                if (view is ViewGroup && background1 is ColorDrawable) view.alpha else 1.0f
        }

        viewRect.occluded = if (viewType === ViewType.ANDROID_VIEWS_HANDLER) {
            false
        } else if (ViewStateUtils.isCovered(view)) {
            true
        } else {
            null
        }

        val viewName = getViewResourceName(view, "null")
        val logger: Logger2 = LogManager.logger
        val nodeTag = getViewTagInfo(view)
        // A view whose tag holds a marked ScrollerNode gets heatmap id "0"; all others have none.
        val heatmapId = if (nodeTag != null && nodeTag.marked) {
            "0"
        } else {
            null
        }

        val jsonView = JsonView()
        jsonView.style = viewRect.toStyle()
        jsonView.metadata = viewInfo.buildMetadata()
        jsonView.viewId = viewName
        jsonView.viewType = viewType
        jsonView.heatmapId = heatmapId
        return jsonView
    }

    /**
     * Finds the text between startToken and endToken from fromIndex on, unwraps url(...) and one
     * layer of quotes, and returns the inner range with its text. For example, with text
     * "bg:url('a.png');", start token "bg:" and end token ";", the content "url('a.png')" becomes
     * "'a.png'" and then a.png.
     */
    fun extractUrlFromStyle(fromIndex: Int, text: String, startToken: String, endToken: String): UrlRange? {
        val startIndex = text.indexOf(startToken, fromIndex, false)
        if (startIndex == -1) return null

        val contentStart = startIndex + startToken.length
        val endIndex = text.indexOf(endToken, contentStart, false)
        if (endIndex == -1) return null

        var start = contentStart
        var end = endIndex

        // A url( opening whose content does not end in ")" makes the whole match fail rather than
        // return a partial value.
        if (text.startsWith("url(", contentStart, false)) {
            if (text.startsWith(")", endIndex - 1, false)) {
                start += 4
                end -= 1
            } else {
                return null
            }
        }

        // Only the opening character is checked; when it is a quote, one character is dropped from
        // each end.
        if (text.startsWith("\"", start, false) || text.startsWith("'", start, false)) {
            start += 1
            end -= 1
        }

        // Empty content, such as url() or '', leaves start equal to end and gives null.
        return if (start < end) {
            UrlRange(start, end, text.substring(start, end))
        } else {
            null
        }
    }


    /**
     * Turns a web-content JSON message into a screen-view event tagged "webview". The stored
     * screen timestamp is subtracted so the event carries a time relative to the screen start.
     */
    fun createScreenViewEvent(eventsBuildersFactory: PdfxHandler, json: JSONObject, screenViewTracker: Filter): TimedEventState {
        val event = PdfxHandler.createEventBuilder(eventsBuildersFactory, 25) as TimedEventState
        event.eventTime =
            com.bumptech.glide.e.K("date", json)
                ?: System.currentTimeMillis()
        // For example, eventTime 10500 with a stored SCREEN_TIMESTAMP of 10000 gives 500. With no
        // stored value the default 0 leaves the absolute time. The cast throws if the filter's
        // store is not a FeatureFlagStore.
        event.timestamp = event.eventTime - (screenViewTracker.store as FeatureFlagStore).getLong(
            PreferenceKey.SCREEN_TIMESTAMP, 0L)
        event.name = com.bumptech.glide.e.P("message", json)

        val attributesJson = json.optJSONObject("attributes")
        val attributes = LinkedHashMap<String, String>()
        if (attributesJson != null) {
            // Attributes whose lookup yields null are left out; the LinkedHashMap keeps the keys
            // in iteration order.
            for (key in attributesJson.keys()) {
                com.bumptech.glide.e.P(key, attributesJson)?.let {
                    attributes[key] = it
                }
            }
        }

        event.payload = attributes
        event.tag = "webview"

        return event
    }


    /**
     * A message without "data" yields a gesture carrying only its type, which is -1 when absent.
     * Missing distance and velocity become 0.0 and a missing direction 0.
     */
    fun parseGestureEvent(json: JSONObject, defaultPathDescriptor: PathDescriptor): PlaceholderEvent {
        val gesture = PlaceholderEvent()
        gesture.type = json.optInt("type", -1)

        json.optJSONObject("data")?.let { data ->
            val tvp = data.optString("path", "")
            val path = defaultPathDescriptor.path
            // The choice reads the default descriptor's path, not the "path" field from the JSON.
            // The Flutter check runs first, so a path with ">FlutterView" and ">WebView" but no
            // wrapper is treated as Flutter.
            val pathDescriptor: Labeled = when {
                isFlutterViewPath(path) -> FlutterPathDescriptor(defaultPathDescriptor, tvp)
                isWebViewPath(path) -> WebViewPathDescriptor(defaultPathDescriptor, tvp)
                else -> defaultPathDescriptor
            }

            gesture.path = pathDescriptor
            gesture.distance = data.optDouble("distance", 0.0)
            gesture.velocity = data.optDouble("velocity", 0.0)
            gesture.direction = data.optInt("direction", 0)

            // Position is set only when present; a missing heatmapId reads as an empty string and
            // missing x or y as 0.
            data.optJSONObject("position")?.let { position ->
                gesture.position = Position(
                    HeatmapPosition(
                        position.optString("heatmapId"),
                        Coordinates(position.optInt("x"), position.optInt("y"))
                    )
                )

            }
        }

        return gesture
    }


    /**
     * UnMask and MaskSource values pass through unchanged, NoMask calls create, and any other Mask
     * subtype throws IllegalTargetException.
     */
    fun getOrCompute(mask: Mask, create: () -> Mask): Mask {
        return when (mask) {
            is UnMask -> mask
            is MaskSource -> mask
            NoMask -> create()
            else -> throw IllegalTargetException()
        }
    }

    /**
     * AppState.instance must be set before this is called, because the !! throws otherwise. The
     * pipeline reuses that instance's builders factory and analytics pipeline.
     */
    fun createEventPipeline(cache: CacheHolder): EventPipeline {
        val instance = AppState.instance!!

        return EventPipeline(
            instance.eventsBuildersFactory,
            instance.analyticsPipeline,
            PipelineStage(12),
            SecurePreferences(
                instance.application,
                AppConfig(),
                cache,
                ConfigWrapper(ConstantProvider(4), EventSink(false)),
                null,
                null,
                CompositeTapHandler(
                    arrayOf<TapHandler>(
                        CompositeTapHandler(TrackingChecker()),
                        DefaultTapHandler(0)
                    )
                ),
                DefaultTapHandler(1),
                ViewUtils(12)
            )
        )
    }


    /**
     * Assembles the recorder from the given parts plus the feature-flag store and configuration,
     * which are shared by the Scheduler, EventQueue, second EventSink and touch tracker. The touch
     * tracker's poster runs on a main-looper Handler.
     */
    fun createEventTracker(
        sessionConfig: SessionConfig,
        projectSettings: ProjectSettings,
        densityConverter: DensityConverter,
        application: Application,
        eventSink: EventSink,
        deviceInfo: SavedScroll,
        elementHandler: ElementHandler,
        dependencies: Dependencies,
        list: List<Disposable>,
        configHolder: ConfigHolder,
        frameSource: FrameSource,
        appConfig: AppConfig
    ): SessionReplayRecorder {
        val featureFlags = FeatureFlags.getInstance(application)

        return SessionReplayRecorder(
            application,
            dependencies,
            sessionConfig,
            eventSink,
            CaptureConfig(densityConverter),
            ProcessLifecycleOwner.get(),
            configHolder,
            Scheduler(featureFlags.store),
            EventQueue(
                featureFlags.store,
                featureFlags.configuration,
                densityConverter,
                ConsentSdkHandler(densityConverter, projectSettings)
            ),
            ElementHandler(deviceInfo, 11),
            ConfigWrapper(projectSettings),
            ActivityLifecycleTracker(application, null, projectSettings),
            projectSettings,
            list,
            frameSource,
            EventSink(projectSettings, featureFlags.store),
            ActivityTouchTracker(
                application,
                appConfig,
                ThrottledPoster(appConfig, Handler(Looper.getMainLooper()), 50L),
                CallbackRegistry(),
                SavedScroll(featureFlags.configuration.currentConfig()),
                projectSettings
            ),
            elementHandler
        )
    }


    /**
     * Session replay follows its recording conditions from the SDK's start: it records while none of them blocks,
     * and stops for the reason of the first one that does. A change of a setting that they read (the settings of
     * SwitchMapTrackingOption) checks them again, on the main thread. The sampler lets startSessionReplay turn the
     * local replay mode on.
     */
    fun watchRecordingConditions(application: Application) {
        // The feature-flag store is both the source of the conditions and the thing whose changes
        // trigger a new check.
        val store = FeatureFlags.getInstance(application).store
        val mainHandler = Handler(Looper.getMainLooper())
        // The sampler is installed before any check is posted, so it is in place when
        // startSessionReplay consults it.
        SessionReplayController.sampler = StartTask(store)
        store.addListener { key ->
            if (SwitchMapTrackingOption.`$SwitchMap$app$option$TrackingOption`[key.ordinal] != 0) {
                mainHandler.post { applyRecordingConditions(application, store) }
            }
        }
        // The first check is posted rather than run inline, so it runs later on the main thread
        // like every re-check.
        mainHandler.post { applyRecordingConditions(application, store) }
    }

    /**
     * Forget-me, paused tracking and a missing screen view block in any mode; then a local or forced replay
     * records whatever tracking and auto-start say; otherwise tracking must be enabled, the project's
     * configuration allow recording, and auto-start be on.
     */
    fun recordingStatus(store: FeatureFlagStore): RecordingStatus {
        // The first blocked status in this order wins, so its reason is the one stopSessionReplay
        // receives.
        for (kind in intArrayOf(4, 5, 0, 1)) {
            val status = SessionStateCheck(store, kind).invoke()
            if (status is RecordingStatus.RecordingBlocked) return status
        }
        // Either of these two checks answering SESSION_REPLAY allows recording at once, skipping
        // the project checks and auto-start.
        if (SessionStateCheck(store, 2).invoke() == RecordingStatus.Allowed.SESSION_REPLAY ||
            SessionStateCheck(store, 3).invoke() == RecordingStatus.Allowed.SESSION_REPLAY
        ) {
            return RecordingStatus.Allowed.SESSION_REPLAY
        }
        // The project's configuration must allow recording too: its "session_recording" flag, a recording limit
        // and the recording's identity.
        val project = Dependencies(store)
        // The first of these three to block decides the reason.
        for (check in listOf(SessionStateCheck(store, 6), MaskingRuleProvider(project, 6), MaskingRuleProvider(project, 7))) {
            val status = check.invoke()
            if (status is RecordingStatus.RecordingBlocked) return status
        }
        // The cast throws if the auto-start factory returns something other than a
        // RecordingStatus.
        return autoStartFactory() as RecordingStatus
    }

    /**
     * A block stops replay, which does nothing when no controller exists. An allowed verdict
     * starts recording only when there is no controller, so repeated checks never build a second
     * one over a live one.
     */
    fun applyRecordingConditions(application: Application, store: FeatureFlagStore) {
        val status = recordingStatus(store)
        if (status is RecordingStatus.RecordingBlocked) {
            stopSessionReplay(status.reason)
        } else if (SessionReplayController.instance == null) {
            startRecording(application, store)
        }
    }

    /** Builds the recorder and its controller for this application's windows, and starts recording. */
    fun startRecording(application: Application, store: FeatureFlagStore) {
        // The AppConfig's storage serves both as the recorder's device info and as the
        // controller's storage.
        val appConfig = AppConfig.getInstance(application)
        val projectSettings = ProjectSettings()
        val bridge = ConfigHolder()
        // The same collector is both the recorder's frame source and its only Disposable. bridge
        // is shared by the collector, the recorder and the controller's SinkPair.
        val frameSource = ViewLightCollector(bridge, Handler(Looper.getMainLooper()))
        val recorder = createEventTracker(
            SessionConfig.COMPRESSED_VISUAL,
            projectSettings,
            DensityConverter(application),
            application,
            EventSink(10),
            appConfig.storage,
            ElementHandler(ViewInfoProvider(), 13),
            Dependencies(store),
            listOf(frameSource),
            bridge,
            frameSource,
            appConfig,
        )
        // The instance becomes non-null here, and from then on applyRecordingConditions only stops
        // and no longer starts.
        SessionReplayController.instance = SessionReplayController(
            app.telemetry.ConfigHolder(projectSettings),
            app.telemetry.ConfigHolder(projectSettings),
            ModelHolder(projectSettings),
            ModelHolder(projectSettings),
            app.telemetry.ConfigHolder(projectSettings),
            app.telemetry.ConfigHolder(projectSettings),
            appConfig.storage,
            SinkPair(store, bridge),
            ReplayLinkProvider { replayLink(store) },
            recorder,
        ).apply {
            // The replay triggers' events (session and screen) wait in the replay's buffer while the recorder records.
            etrRecorder = ReplayEventRecorder({ recorder.isRecording }, EventBuffer)
            screenRecorder = ReplayEventRecorder({ recorder.isRecording }, EventBuffer)
        }
        // Recording is enabled only after the controller and its event recorders exist, so the
        // isRecording lambdas have a controller to report to.
        recorder.setEnabled(true)
    }

    /** The replay of the current session: its user's and its own id. */
    fun replayLink(store: FeatureFlagStore): String =
        "replay/${AppState.instance?.userIdManager?.getUserId() ?: ""}/${store.getInt(PreferenceKey.SESSION_ID, 0)}"

    /**
     * Recursively converts maps, booleans, numbers, strings, enums and null. For example,
     * mapOf("a" to 1, "b" to null) gives {"a":1,"b":null}. A non-String map key throws
     * ClassCastException, and lists or any other type throw IllegalStateException.
     */
    fun toSerializable(obj: Any?): JsonElement = when (obj) {
        null -> JsonNull
        is Map<*, *> -> JsonObject(obj.map { (k, v) -> k as String to toSerializable(v) }.toMap())
        is Boolean -> JsonPrimitive(obj)
        is Number -> JsonPrimitive(obj)
        is String -> JsonPrimitive(obj)
        is Enum<*> -> JsonPrimitive(obj.toString())
        else -> throw IllegalStateException("Can't serialize unknown type: $obj")
    }

    // Converts a captured view and its children into the replay protobuf format
    fun toViewProto(viewLight: ItemMask): ViewProto {
        // Recurses once per level of the captured tree, building children after the node's own
        // fields.
        val builder = ViewProto.newBuilder()
        builder.setId(viewLight.id)

        val node = ViewNodeProto.newBuilder().apply {
            setX(viewLight.x)
            setY(viewLight.y)
            setWidth(viewLight.width)
            setHeight(viewLight.height)
            val name = viewLight.name
            // A named view carries its name and, when bytes exist, a copied image; an unnamed view
            // carries only its color.
            if (name != null) {
                setName(name)
                val nameBytes = viewLight.nameBytes
                if (nameBytes != null) {
                    val byteString = com.google.protobuf.ByteString.copyFrom(nameBytes, 0, nameBytes.size)
                    setImageData(byteString)
                }
            } else {
                val color = com.bumptech.glide.e.n0(viewLight.color)
                setColor(color)
            }
            setAlpha(viewLight.alpha)
            setVisible(viewLight.visible)
            setClickable(viewLight.clickable)
        }.build()
        builder.setNode(node)

        // Only an extendedFormat of exactly true selects format 3; false selects 2.
        val format = when (viewLight.extendedFormat) {
            true -> ViewFormat.forNumber(3)
            else -> ViewFormat.forNumber(2)
        }
        builder.setFormat(format)

        // The text message is added only if text or hint exists, and a missing one is written as
        // an empty string.
        if (viewLight.text != null || viewLight.hint != null) {
            val text = ViewTextProto.newBuilder().apply {
                val textValue = viewLight.text ?: ""
                setText(textValue)
                val hintValue = viewLight.hint ?: ""
                setHint(hintValue)
            }.build()
            builder.setText(text)
        }

        // Children keep their captured order in the proto.
        for (child in viewLight.children) {
            val childProto = toViewProto(child)
            builder.addChildren(childProto)
        }
        return builder.build()
    }

    suspend fun awaitLayout(view: View) {
        // Returns without suspending when a layout has happened and none is pending.
        if (view.isLaidOut && !view.isLayoutRequested) return

        suspendCancellableCoroutine<Unit> { cont ->
            val listener = LayoutChangeListener(cont, 0)
            // The cancellation handler is registered before the listener is added, so a cancelled
            // wait never leaves the listener attached.
            cont.invokeOnCancellation { view.removeOnLayoutChangeListener(listener) }
            view.addOnLayoutChangeListener(listener)
        }
    }

    /**
     * Returns the view id's resource entry name, or fallback for these sentinel ids or when lookup
     * fails.
     */
    fun getViewResourceName(view: View, fallback: String): String {
        val ctx = view.context
        val viewId = view.id

        if (viewId.toLong() in listOf(-1L, 16777215L, 0L)) return fallback

        return try {
            // getResourceEntryName throws NotFoundException for ids outside the app's resources,
            // for example ids generated at runtime.
            ctx.resources.getResourceEntryName(viewId)
        } catch (_: Resources.NotFoundException) {
            return fallback
        } catch (_: NullPointerException) {
            return fallback
        }
    }

    /**
     * Flattens a JsonView tree bottom-up, copying each kept node. A node without children becomes
     * a single copy; a node with an empty list is kept with no children.
     */
    fun flattenNodes(node: JsonView, isRoot: Boolean): List<JsonView> {
        val children = node.children ?: return listOf(JsonView(node))

        val flattenedChildren = mutableListOf<JsonView>()
        for (child in children) {
            // Children are flattened first, so the list may hold grandchildren lifted in place of
            // merged children.
            flattenedChildren += flattenNodes(child, isRoot = false)
        }

        var shouldMergeToParent = false
        var index = 0

        // A non-root node is replaced by its children when it lies inside one of them or is not visible
        while (!isRoot && index < flattenedChildren.size && !shouldMergeToParent) {
            // The root is never merged. For the others, the loop stops at the first child that
            // triggers a merge.
            val nodeStyle: JSONObject? = node.style
            val childStyle: JSONObject? = flattenedChildren[index].style

            var isInside = false
            if (nodeStyle != null && childStyle != null) {
                val childX = nodeStyle.optInt("x")
                val childY = nodeStyle.optInt("y")
                val childWidth = nodeStyle.optInt("width")
                val childHeight = nodeStyle.optInt("height")

                val parentX = childStyle.optInt("x")
                val parentY = childStyle.optInt("y")
                val parentWidth = childStyle.optInt("width")
                val parentHeight = childStyle.optInt("height")

                // The node's own rectangle (the child* values) is tested against the child's
                // rectangle (the parent* values). For example, a node at 0,0 sized 100x100 with a
                // child at 0,0 sized 100x100 counts as inside.
                isInside = childX >= parentX &&
                        childY >= parentY &&
                        childX + childWidth <= parentX + parentWidth &&
                        childY + childHeight <= parentY + parentHeight
            }

            // A zero width or height, or a false or absent "visibility", also merges the node.
            // This is checked only when the node has at least one flattened child.
            val isInvisibleOrZeroSize = nodeStyle != null &&
                    (nodeStyle.optInt("width") == 0 || nodeStyle.optInt("height") == 0 || !nodeStyle.optBoolean("visibility"))

            shouldMergeToParent = isInside || isInvisibleOrZeroSize
            index++
        }

        // A merged node disappears and its flattened children take its place in the parent's list.
        return if (shouldMergeToParent) {
            flattenedChildren
        } else {
            val newNode = JsonView(node)
            newNode.children = flattenedChildren
            listOf(newNode)
        }
    }


    /**
     * Suspends until the RequestRunnable posted for the next animation frame runs.
     */
    suspend fun awaitNextFrame(view: View) = suspendCancellableCoroutine<Unit> { cont ->
        val task = RequestRunnable(cont, 0)
        // Cancelling removes the posted runnable so it does not run after the coroutine is gone.
        cont.invokeOnCancellation { view.removeCallbacks(task) }

        view.postOnAnimation(task)
    }


    /**
     * Installs the crash reporter as the default uncaught-exception handler only when project
     * config enables it. Any null along the config chain counts as disabled.
     */
    fun attachCrashReporter() {
        val logger = CrashReporter.logger
        logger.info("Trying to attach Crash reporter...")

        if (FeatureFlags.instance?.configuration?.getConfigData()?.general?.crashReporterEnabled == true) {
            if (CrashReporter.attached) {
                logger.info("The Crash reporter is already attached, aborting")
                return
            }

            // The previous default handler is handed to the CrashReporter rather than dropped.
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

            Thread.setDefaultUncaughtExceptionHandler(
                CrashReporter(defaultHandler)
            )

            // The flag makes later calls return early instead of wrapping the reporter a second
            // time.
            CrashReporter.attached = true

            logger.info("The Crash reporter has been successfully attached")
        } else {
            logger.info("The Crash reporter could not be attached because it was disabled from Project Config")
        }
    }

    /**
     * Forwards all arguments unchanged to HashCombiner.putEntry.
     */
    fun addToMap(cacheKey: Int, paramMap: HashMap<Any?, Any?>, viewMode: String, position: Int, value: String) {
        HashCombiner.putEntry(cacheKey, paramMap, viewMode, position, value)
    }

    /**
     * Adds four values; duplicates collapse, so the set grows by one to four entries.
     */
    fun addAllToSet(paramA: Int, set: HashSet<Int>, paramB: Int, paramC: Int, paramD: Int) {
        set.add(paramA)
        set.add(paramB)
        set.add(paramC)
        set.add(paramD)
    }

    /**
     * The instance is cleared after stopping, so later calls skip this block. Any exception is
     * logged, not rethrown. If stop throws, the instance stays set.
     */
    fun stopSessionReplay(reason: StopReason) {
        try {
            if (SessionReplayController.instance != null) {
                // The tree builder gets the stop reason before the instance is cleared.
                SessionReplayController.instance!!.treeBuilder.setMode(reason)

                SessionReplayController.instance = null

                // An unspecified reason is logged without a suffix; any other reason is logged by
                // its enum name.
                if (reason == StopReason.STOP_REASON_UNSPECIFIED) {
                    SessionReplayController.log.warning("Session Replay stopped")
                } else {
                    val stopReasonForLog = reason.name
                    SessionReplayController.log.warning("Session Replay stopped: $stopReasonForLog")
                }

                // Pending events are dropped only when a controller was actually stopped.
                SessionReplayController.pendingEvents.clear()
            }
        } catch (e: Exception) {
            logError(SessionReplayController.log, "Something went wrong. Session Replay couldn't be stopped.", e)
        }
    }

    /**
     * Logs locally, then passes description, exception class name, message and e.x's result to
     * e.G, with an empty string for each missing part.
     */
    @JvmStatic
    fun logError(logger: Logger2, description: String, throwable: Throwable?) {
        logger.error(description, throwable)

        com.bumptech.glide.e.G(
            description,
            throwable?.javaClass?.getName() ?: "",
            throwable?.message ?: "",
            throwable?.let { com.bumptech.glide.e.x(it) } ?: ""
        )
    }

    /**
     * Post-order walk: each initializer is added to result after all of its dependencies. Example:
     * A -> [B], B -> [] gives [B, A]. Names absent from the map have no dependencies. A name
     * already in result is skipped; one still only in temp throws, and entries are never removed from temp.
     */
    fun visitDependency(
        temp: LinkedHashSet<String>,
        dependencies: LinkedHashMap<String, List<String>>,
        result: ArrayList<String>,
        initializer: String
    ) {
        if (result.contains(initializer)) return
        if (temp.contains(initializer)) {
            throw IllegalArgumentException("Circular dependency detected for ${initializer}")
        }
        // Marking before recursing is what detects cycles. With A -> [B] and B -> [A], visiting A
        // marks A, then B marks B, and B's visit reaches A, which is marked but not yet in result,
        // so it throws.
        temp.add(initializer)
        dependencies[initializer].orEmpty().forEach { dep ->
            visitDependency(temp, dependencies, result, dep)
        }
        // The result check on entry keeps shared dependencies single. For example, A -> [B, C], B
        // -> [D], C -> [D] gives [D, B, C, A].
        result.add(initializer)
    }

    /**
     * True only for a Flutter path with neither wrapper. For example,
     * ">FlutterView>PlatformViewWrapper>WebView" is false here but true in isWebViewPath.
     */
    fun isFlutterViewPath(path: String): Boolean {
        return path.contains(
            ">FlutterView",
            false
        ) && (!path.contains(">PlatformViewWrapper", false))
                && !path.contains(">FlutterMutatorView", false)
    }


    /**
     * Builds an error event from web-content JSON, with the same timing rules as
     * createScreenViewEvent: a fallback to the current time and an offset from the stored screen
     * timestamp.
     */
    fun createErrorEvent(eventsBuildersFactory: PdfxHandler, json: JSONObject, screenViewTracker: Filter): ErrorEvent {
        val event = PdfxHandler.createEventBuilder(eventsBuildersFactory, 26) as ErrorEvent
        event.eventTime =
            com.bumptech.glide.e.K("date", json)
                ?: System.currentTimeMillis()
        event.timestamp = event.eventTime - (screenViewTracker.store as FeatureFlagStore).getLong(
            PreferenceKey.SCREEN_TIMESTAMP, 0L)
        event.message = com.bumptech.glide.e.P("message", json)
        event.fileName = com.bumptech.glide.e.P("filename", json)
        event.pageUrl = com.bumptech.glide.e.P("pageUrl", json)
        // Line and column come from e.J, separately from the string fields read through e.P.
        event.lineNo = com.bumptech.glide.e.J("lineno", json)
        event.colNo = com.bumptech.glide.e.J("colno", json)
        event.tag = "webview"

        return event
    }


}
