package app.telemetry

import app.config.AppConfig
import x4.AppState

class NavHost(
    val navController: AppState?,
    val configuration: AppConfig
) {
    /**
     * Empty companion gives extension functions a NavHost-level receiver to attach to.
     */
    companion object
}
