package app.telemetry

import app.config.AppConfig
import app.display.DensityConverter
import org.json.JSONObject

/** Builds a telemetry report's payload from the snapshot state, with the display's converter and the app's config. */
abstract class PayloadBuilder(val densityConverter: DensityConverter, val appConfig: AppConfig) {
    abstract fun buildPayload(state: SnapshotState): JSONObject
}
