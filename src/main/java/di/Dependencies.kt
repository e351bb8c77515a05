package di

import app.capture.config.CaptureConfig
import app.config.AppConfig
import app.model.SessionReplayConfig
import app.prefs.FeatureFlagStore
import app.telemetry.ColorProperty
import app.telemetry.ViewCapturer
import app.telemetry.ZoomState

/**
 * Colours of a menu (kind 10 is the TV preference center's menu), or one of the session replay's parts:
 * its configuration (the stored settings it reads), the capture of the screen it configures, or its
 * dependencies for one recording.
 */
class Dependencies(val kind: Int) {
    var color: String? = null
    var textColor: String? = null
    var focusColor: String? = null
    var focusTextColor: String? = null
    var activeColor: String? = null
    var activeTextColor: String? = null

    /** The replay's stored settings (the configuration kind). */
    var store: FeatureFlagStore? = null

    /** Whether the caches of images already sent are dropped with each batch. */
    var clearCaches = false

    /** The replay's capture parts (the capture kind). */
    val zoomState = ZoomState()
    val viewCapturer = ViewCapturer()
    var replayWriter: ViewCapturer = viewCapturer
    var treeLogger: ColorProperty? = null
    var config: Dependencies? = null

    constructor(store: FeatureFlagStore) : this(REPLAY_CONFIG) {
        this.store = store
    }

    constructor(captureConfig: CaptureConfig, config: Dependencies, uploader: Any?) : this(REPLAY) {
        this.config = config
    }

    constructor(config: Dependencies, treeLogger: ColorProperty) : this(CAPTURE) {
        this.config = config
        this.treeLogger = treeLogger
    }

    fun shouldClearCaches(): Boolean = clearCaches

    /** The masking rules' view of the configuration kind: its settings, the project configuration, its remote rules. */
    val featureFlagStore: FeatureFlagStore
        get() = store!!

    val appConfig: AppConfig by lazy { AppConfig(featureFlagStore) }

    fun itemSource(): SessionReplayConfig? = appConfig.getConfigData()?.sessionReplay

    fun imageRemoteFlag(): Boolean? = itemSource()?.imageMasking?.maskAllImages

    /** The project configuration, as the version rule reads it. */
    val configProvider: Any
        get() = appConfig

    /** The remote text masking rule of the configuration: all text masked when its text is remote. */
    fun maskingConfig(): remoteconfig.MaskingConfig? =
        itemSource()?.remoteSettings?.let { remoteconfig.MaskingConfig(it) }

    companion object {
        const val REPLAY_CONFIG = 30
        const val REPLAY = 31
        const val CAPTURE = 32
    }
}
