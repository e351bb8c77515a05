package app.telemetry

/** How an external view's part of a snapshot ended. */
enum class ResultFlags {
    SUCCESS,
    FAILURE,
}

/** A developer settings screen that holds the settings' view model (DeveloperFlagsCallback kind 1). */
typealias SettingsViewModelHolder = com.solraren.android.analytics.internal.features.clientmode.ui.settings.SettingsActivity
