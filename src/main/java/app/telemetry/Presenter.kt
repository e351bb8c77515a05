package app.telemetry

import app.display.DensityConverter
import app.prefs.FeatureFlagStore

/** What [FactoryState] kind 0 makes: the settings store and the display's converter it works with. */
class Presenter(val configStore: FeatureFlagStore, val logger: DensityConverter)
