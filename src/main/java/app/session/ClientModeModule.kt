package app.session

import android.app.Application
import app.logging.Logger2
import app.prefs.FeatureFlagStore

/** The client mode's state: the stored settings, and the screen number its counts were made on. */
class ClientModeModule(val application: Application) {
    @JvmField
    val store = FeatureFlagStore(application)

    @JvmField
    var screenNumber = 0

    companion object {
        @JvmField
        var instance: ClientModeModule? = null

        @JvmField
        val logger = Logger2("CsClientModeModule")
    }
}
