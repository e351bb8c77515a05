package app.startup

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.config.AppConfig
import app.config.ConfigLifecycleObserver
import app.core.AppState
import app.flags.FeatureFlags
import app.logging.LogLevelController
import app.telemetry2.ErrorAnalysisRegistry
import app.telemetry.AppDependencies
import app.telemetry.PerformanceAgent
import app.telemetry.SdkUtils
import app.telemetry.ServiceLocator
import app.telemetry.TelemetryService
import app.usage.ApiUsage
import app.xpf.XpfMessage

/** The end of the SDK's start: its modules are built and published. */
object Startup {
    @JvmField
    var application: Application? = null

    @JvmField
    var telemetryService: TelemetryService? = null

    fun setApplication(application: Application) {
        this.application = application
        ApiUsage.application = application
        if (telemetryService == null) telemetryService = TelemetryService()
    }

    fun onInitialized() {
        val application = application ?: return
        val state = AppState(
            application,
            FeatureFlags.getInstance(application),
            ServiceLocator.sessionManager,
            ServiceLocator.trackingPolicy,
        )
        AppState.instance = state
        XpfMessage.current = XpfMessage(state)
        ErrorAnalysisRegistry.shared.module = ErrorAnalysisRegistry.Module()
        LogLevelController(null, state.preferences, application)
        SdkUtils.getClientModeModule(application).start()
        val configuration = state.configRepository
        val onConfiguration = {
            AppConfig.logger.info("Project configuration version ${configuration.readConfig()?.configVersion ?: 0}")
            // The crash reporter joins once a configuration enables it.
            SdkUtils.attachCrashReporter()
        }
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            ConfigLifecycleObserver(AppDependencies(application, configuration, "", onConfiguration))
        )
        telemetryService?.timeMeasurements?.stop("sdk_initialize")
        telemetryService?.let(PerformanceAgent::start)
    }
}
