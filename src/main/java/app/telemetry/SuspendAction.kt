/*
 * Runs one of several suspending actions, chosen by caseIndex and applied to target, as a function
 * object a coroutine can invoke. invoke ignores its scope and delegates to run, which casts target
 * to the type its case expects. Most cases start a worker's process call or collect a flow. Case 2
 * performs the whole SDK start-up sequence, and any other index flushes a TelemetryService report
 * and resets it.
 */
package app.telemetry

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import app.callbacks.StateCallback
import app.core.AppState
import app.device.DeviceInfo
import app.lifecycle.AppLifecycleObserver
import app.prefs.PreferenceKey
import app.shared.LifecycleListener
import app.startup.Startup
import app.storage.StorageProvider
import app.tracking.TrackingPolicy
import com.solraren.android.internal.features.initialize.SolrarenModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SuspendAction(
    private val target: Any,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = run()

    suspend fun run(): Any? {
        return when (caseIndex) {
            0 -> (target as WorkerHost).worker.process()
            1 -> (target as WorkerController).worker.process()
            // Components load on SdkRuntime.dispatcher before the already-initialized check, and
            // any exception after the Context cast, including a context that is not an
            // Application, is caught and only logged, returning Unit.
            2 -> {
                val context = target as Context
                try {
                    val application = context as Application
                    val storage = StorageProvider(application)
                    val components = withContext(SdkRuntime.dispatcher, ComponentsLoadTask(context, storage, 0))
                    Startup.setApplication(application)
                    // A repeated start-up stops here with Unit after flushing pending work,
                    // leaving preferences and services as they were.
                    if (AppState.instance != null) {
                        SdkRuntime.logger.e("Solraren SDK is already initialized.")
                        SdkRuntime.flushPending()
                        return Unit
                    }
                    val telemetryService = Startup.telemetryService
                    if (telemetryService != null) {
                        val currentTimeMillis = System.currentTimeMillis()
                        val timeMeasurements = telemetryService.timeMeasurements
                        val startTimes = timeMeasurements.startTimes
                        // The first recorded start time for this key is kept; a repeated start
                        // only logs a debug message.
                        if (startTimes.containsKey("sdk_initialize")) {
                            timeMeasurements.logger.debug("Time measurement with key \"sdk_initialize\" already in progress")
                        } else {
                            startTimes["sdk_initialize"] = currentTimeMillis
                        }
                    }
                    SolrarenModule.b(context)
                    val preferences = components.preferences
                    // Each start-up clears both flags, so an earlier forget-me or paused state
                    // does not carry over.
                    preferences.putBoolean(PreferenceKey.FORGET_ME, false)
                    preferences.putBoolean(PreferenceKey.PAUSE_TRACKING, false)
                    val deviceInfo = DeviceInfo(application)
                    val trackingPolicy = TrackingPolicy(preferences, components.configuration, deviceInfo)
                    // One trackingPolicy instance is shared by the session starter and the service
                    // locator.
                    val sessionStarter = SessionStarter(application, preferences, trackingPolicy)
                    ServiceLocator.sessionManager = SessionManager(application, preferences, sessionStarter)
                    ServiceLocator.trackingPolicy = trackingPolicy
                    SdkRuntime.attach(application, LifecycleListener(2))
                    AppLifecycleObserver(
                        application,
                        ProcessLifecycleOwner.get(),
                        StateCallback(2),
                        StateCallback(1)
                    )
                    ScreenTracker.install(context)
                    Startup.onInitialized()
                    SdkUtils.watchRecordingConditions(application)
                    // The flag makes this flush run only on the first pass that finds it unset.
                    if (!SdkRuntime.started) {
                        SdkRuntime.started = true
                        SdkRuntime.flushPending()
                    }
                } catch (exception: Exception) {
                    val logger = SdkRuntime.logger
                    logger.e("Something went wrong, Solraren SDK couldn't be initialized. $exception")
                    LogUtils.logError(logger, "Failed to initialize Solraren SDK.", exception)
                }
                Unit
            }
            3 -> {
                // collect suspends until the metrics flow completes, so this case keeps running
                // for the whole life of that flow.
                val recorder = target as NetworkMetricRecorder
                // Every emitted metric is handed to store
                recorder.repository.networkMetrics.onEach(recorder::store).collect()
            }
            4 -> (target as WorkerScheduler).worker.process()
            5 -> {
                val stream = target as EventStream
                // Suspends until the events flow completes, handing each event to an
                // EventForwarder.
                stream.events.collect(EventForwarder(stream, 0))
            }
            6 -> (target as SessionSynchronizer).synchronize()
            7 -> (target as PendingAction).invoke()
            8 -> {
                val relay = target as FlowRelay
                relay.source.collect(relay.sink)
            }
            9 -> (target as WorkerController).worker.process()
            else -> {
                val telemetryService = target as TelemetryService
                try {
                    // If the forced report throws, the method returns early, so the report below
                    // is not cleared.
                    TelemetryService.processReport(telemetryService, "forced")
                } catch (exception: Exception) {
                    LogUtils.logError(telemetryService.logger, "Failed to process report when flush Telemetry service", exception)
                    return Unit
                }
                try {
                    // Clearing both lists and swapping in new empty JSON objects leaves the report
                    // empty after the forced flush; a failure here is logged with the same message
                    // as above.
                    val report = telemetryService.report
                    report.events.clear()
                    report.metrics.clear()
                    report.deviceJson = JSONObject()
                    report.sessionJson = JSONObject()
                    report.countersJson = JSONObject()
                    report.timersJson = JSONObject()
                    telemetryService.logger.debug("Flush & stop Telemetry service")
                } catch (exception: Exception) {
                    LogUtils.logError(telemetryService.logger, "Failed to process report when flush Telemetry service", exception)
                }
            }
        }
    }
}
