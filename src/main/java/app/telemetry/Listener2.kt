package app.telemetry

import app.prefs.FeatureFlagStore

/** What [FactoryState]'s other kinds make: the settings store it listens to. */
class Listener2(val configStore: FeatureFlagStore)
