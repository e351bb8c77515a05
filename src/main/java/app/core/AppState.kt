package app.core

import android.app.Application
import android.content.Context
import app.consent2.EventSink
import app.consent2.PdfxHandler
import app.crypto.KeyEncryptor
import app.dispatch.RecordingConfig
import app.logging.Logger2
import app.store.ConsentStore
import app.telemetry.PipelineContext
import app.telemetry.ScreenChangeHandler
import app.telemetry.ScreenNumberThrottle
import app.telemetry.SdkUtils
import app.flags.FeatureFlags
import app.telemetry.NavHost
import app.telemetry.SessionManager
import app.telemetry2.AnalyticsPipeline
import app.telemetry2.UserIdTransformer
import app.tracking.TrackingPolicy
import app.userid.UserIdManager
import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface

/** The running SDK: set once its start has ended. */
class AppState(
    @JvmField val application: Application,
    @JvmField val featureFlags: FeatureFlags,
    @JvmField val session: SessionManager,
    @JvmField val settings: TrackingPolicy,
) {
    @JvmField
    val context: Context = application

    @JvmField
    val preferences = featureFlags.preferencesStore

    @JvmField
    val configRepository = featureFlags.configuration

    @JvmField
    val userIdManager = UserIdManager(preferences)

    @JvmField
    val eventsBuildersFactory = PdfxHandler()

    @JvmField
    val analyticsPipeline = AnalyticsPipeline(
        settings,
        UserIdTransformer(userIdManager, session),
        ConsentStore(preferences, configRepository, userIdManager::getUserId),
        KeyEncryptor(configRepository),
        ScreenNumberThrottle(SdkUtils.getClientModeModule(application)),
    )

    @JvmField
    val eventSink = analyticsPipeline

    @JvmField
    val navHost = NavHost(this, configRepository)

    /** The screen views' sender: each one is sent after the end of the screen before it, when that flag is on. */
    val screenChangeHandler: ScreenChangeHandler by lazy {
        ScreenChangeHandler(
            EventSink(preferences),
            PipelineContext(analyticsPipeline),
            eventsBuildersFactory,
            RecordingConfig(preferences, PipelineContext(analyticsPipeline)),
            Logger2("ScreenChangeHandler"),
        )
    }

    /** The cross-platform bridges registered with the SDK. */
    @JvmField
    val bridges = ArrayList<ExternalBridgeInterface>()

    @JvmField
    val commandBus = CommandBus(preferences, bridges)

    /** The WebView tracking's monitor and the current activity, once set: a tracker session needs both. */
    @JvmField
    var monitor: Any? = null

    @JvmField
    var activityProvider: app.telemetry.ActivityHolder? = null

    /** Takes the app's touches to the gesture tracking of heatmaps, once that is set up. */
    lateinit var touchEventConsumer: app.telemetry.TouchEventConsumer

    companion object {
        @JvmField
        @Volatile
        var instance: AppState? = null

        val current: AppState? get() = instance

        /** The running SDK; only once the start has ended. */
        @JvmStatic
        fun get(application: Application): AppState =
            checkNotNull(instance) { "Solraren SDK is not initialized for ${application.packageName}" }
    }
}
