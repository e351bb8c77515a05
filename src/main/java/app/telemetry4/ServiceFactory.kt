/*
 * Builds Telemetry's services on demand. Each instance is a zero-argument function that, when
 * invoked, constructs the service or list of services selected by its index. The companion exposes
 * one instance per index, and Telemetry wraps these in lazy, so each build runs at most once per
 * lazy holder. Indices 0, 3 and 4 read Telemetry.application or Telemetry.getConfig, so they must
 * run only after Telemetry.init has set the application; indices 1 and 2 read neither.
 */
package app.telemetry4

import app.adapter.FileUtils
import app.consent2.EventSink
import app.consent2.SinkPair
import app.dispatch.RecordingConfig
import app.logging.Logger2
import app.telemetry.AppInfoCollector
import app.telemetry.CustomEventCollector
import app.telemetry.DeviceInfo
import app.telemetry.EmptyPayloadBuilder
import app.telemetry.SensorCollector
import app.telemetry.SessionManager2

/**
 * The index picks the branch in invoke: 0 to 3 each have their own branch, and 4 or any other
 * value, negative ones included, falls to the else branch.
 */
class ServiceFactory(private val index: Int) : () -> Any {

    override fun invoke(): Any {
        return when (index) {
            0 -> {
                val sensorHelper = DeviceInfo()
                // Both collectors share the FileUtils from Telemetry.dataSourceLazy. Its factory
                // is index 2, which returns a FileUtils, so the cast holds. The two collectors
                // differ only in their first argument and in the "cpu" or "ram" tag.
                listOf(
                    SensorCollector(
                        sensorHelper,
                        RecordingConfig(
                            Telemetry.dataSourceLazy.value as FileUtils,
                            Telemetry.application.applicationContext,
                            "cpu"
                        )
                    ),
                    SensorCollector(
                        SinkPair(8),
                        RecordingConfig(
                            Telemetry.dataSourceLazy.value as FileUtils,
                            Telemetry.application.applicationContext,
                            "ram"
                        )
                    ),
                )
            }

            1 -> CustomEventCollector()
            2 -> FileUtils()
            3 -> SessionManager2(
                Telemetry.getConfig().densityConverter(),
                Telemetry.getConfig().appConfig,
                EventSink(Telemetry.application.classLoader),
                Telemetry.application
            )
            else -> {
                val appInfoCollector = AppInfoCollector(
                    Telemetry.getConfig().densityConverter(),
                    Telemetry.getConfig().appConfig
                )
                val payloadBuilder =
                    EmptyPayloadBuilder(Telemetry.getConfig().densityConverter(), Telemetry.getConfig().appConfig)
                // Created but not added to the returned subscribers.
                Logger2("TelemetryLocalSubscriber")
                listOf(
                    appInfoCollector,
                    payloadBuilder,
                )
            }
        }
    }

    companion object {
        val sensorCollectors = ServiceFactory(0)
        val eventStore = ServiceFactory(1)
        val dataSource = ServiceFactory(2)

        val sessionManager = ServiceFactory(3)
        val subscribers = ServiceFactory(4)

    }
}
