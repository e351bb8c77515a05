/*
 * Holds the process-wide telemetry state: the Application, the TelemetryManager, and lazy holders
 * for services built by ServiceFactory. init must run first. It stores the application, which
 * getConfig and most factories read, then builds and starts the manager using the forced event
 * store and session manager lazies. recordInitDuration and recordEvent do nothing while telemetry
 * is null.
 */
package app.telemetry4

import android.app.Application
import androidx.lifecycle.K_2
import app.consent2.ConsentSdkHandler
import app.event.CustomEvent
import app.event.TelemetryEvent
import app.flags.FeatureFlags
import app.telemetry.CustomEventCollector
import app.telemetry.SessionManager2
import app.telemetry.TelemetryManager

object Telemetry {
    lateinit var application: Application
    var telemetry: TelemetryManager? = null
    val dataSourceLazy = lazy(ServiceFactory.dataSource)
    val sessionManagerLazy = lazy(ServiceFactory.sessionManager)

    init {
        // Lazies created without being kept.
        lazy(ServiceFactory.sensorCollectors)
        lazy(ServiceFactory.subscribers)
    }

    val lifecycle = K_2.i
    val eventStoreLazy = lazy(ServiceFactory.eventStore)

    fun init(application: Application) {
        // Only the first call takes effect. The application is assigned before TelemetryManager is
        // built because getConfig and the session manager factory both read it.
        if (!this::application.isInitialized) {
            this.application = application
            telemetry = TelemetryManager(
                application,
                getConfig().featureFlagStore,
                lifecycle,
                ConsentSdkHandler(getConfig().featureFlagStore, getConfig().densityConverter()),
                eventStoreLazy.value as CustomEventCollector,
                sessionManagerLazy.value as SessionManager2,
                getConfig().densityConverter(),
                getConfig().appConfig
            )
            telemetry?.start()
        }
    }

    fun recordInitDuration() {
        val manager = telemetry
        if (manager != null) {
            val now = System.currentTimeMillis()
            val sink = manager.eventSink
            val startTimes = sink.startTimes
            // Without a matching start, the call logs and returns. The start is removed after use,
            // so a second call also lands here.
            if (!startTimes.containsKey("sdk_initialize")) {
                sink.logger.log("Time measurement with key \"sdk_initialize\" not started")
                return
            }
            val start = startTimes["sdk_initialize"]
            if (start != null) {
                // Gives elapsed milliseconds: a start of 1000 and a now of 1250 give 250, which is
                // appended to any earlier durations for the key.
                val duration = now - start
                val durations = sink.durations
                if (durations.containsKey("sdk_initialize")) {
                    durations["sdk_initialize"]?.add(duration)
                } else {
                    durations["sdk_initialize"] = mutableListOf(duration)
                }
                startTimes.remove("sdk_initialize")
            }
        }
    }

    fun addCustomEvent(value: Any, key: String) {
        val collector = eventStoreLazy.value as CustomEventCollector
        // A key "clicks" is stored as "custom.clicks", and a later event with the same key
        // replaces the earlier one. This path works before init, because the event store factory
        // reads no application.
        val eventKey = "custom.$key"
        val eventValue = value.toString()
        collector.events[eventKey] = CustomEvent(eventKey, eventValue)
        collector.logger.log("Telemetry collected custom event: $eventKey with value: $eventValue")
    }

    fun recordEvent(key: String) {
        val manager = telemetry
        if (manager != null) {
            val event = TelemetryEvent(key, 1L)
            manager.dispatcher.bus.publish(event)
        }
    }

    fun getConfig(): FeatureFlags {
        return FeatureFlags.provider.featureFlags(application)
    }

}
