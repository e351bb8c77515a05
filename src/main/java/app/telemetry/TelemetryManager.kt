package app.telemetry

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import app.config.AppConfig
import app.consent2.ConsentSdkHandler
import app.display.DensityConverter
import app.event.TelemetryEvent
import app.prefs.FeatureFlagStore
import org.json.JSONObject

/**
 * The SDK's self-telemetry that app.telemetry4.Telemetry starts: its time measurements ([eventSink]) and the
 * events published on its bus go to a [TelemetryService]'s report.
 */
class TelemetryManager(
    val application: Application,
    val store: FeatureFlagStore,
    val lifecycle: LifecycleOwner,
    val consent: ConsentSdkHandler,
    val customEvents: CustomEventCollector,
    val sessionManager: SessionManager2,
    val densityConverter: DensityConverter,
    val appConfig: AppConfig
) {
    val service = TelemetryService()
    val eventSink = service.timeMeasurements
    val dispatcher = this
    val bus = this

    /** Each event adds its count to the report's counter of its key. */
    fun publish(event: TelemetryEvent) {
        repeat(event.count.toInt()) { service.count(event.key) }
    }

    /** Starts the measurement of the SDK's start, which Telemetry.recordInitDuration ends. */
    fun start() {
        eventSink.startTimes["sdk_initialize"] = System.currentTimeMillis()
    }
}

/** The self-telemetry's session part: what it is made with. */
class SessionManager2(
    val densityConverter: DensityConverter,
    val appConfig: AppConfig,
    val classLoaderSink: Any,
    val application: Application
)

/** A collector of one device measure ("cpu" or "ram", its config's name) over its source. */
class SensorCollector(val source: Any, val config: Any)

/** The app's facts for the self-telemetry's report: its package and version. */
class AppInfoCollector(densityConverter: DensityConverter, appConfig: AppConfig) : PayloadBuilder(densityConverter, appConfig) {
    override fun buildPayload(state: SnapshotState): JSONObject {
        val context = densityConverter.context
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return JSONObject().put("packageName", context.packageName).put("versionName", info.versionName)
    }
}
