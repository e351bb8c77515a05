package app.telemetry

/** The developer settings' store; handed to the view helpers of the settings' kind. */
class SettingsRepository
