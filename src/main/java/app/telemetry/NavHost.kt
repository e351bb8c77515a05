/*
 * Holds an optional app state and a config, plus one logger shared by the whole class.
 */
package app.telemetry

import app.config.AppConfig
import app.core.AppState
import app.logging.Logger2

class NavHost(
    val navController: AppState?,
    val configuration: AppConfig
) {
    companion object {
        @JvmField
        val logger = Logger2("UserIdentifier")
    }
}
