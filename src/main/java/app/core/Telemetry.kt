package app.core

import android.app.Application

/** The settings screen's view of the telemetry SDK: its current session. */
class Telemetry private constructor(val application: Application) {
    /** The current session's id, made when the process first asks for it. */
    val session: String = java.util.UUID.randomUUID().toString()

    companion object {
        @Volatile
        private var instance: Telemetry? = null

        @JvmStatic
        fun getInstance(application: Application): Telemetry =
            instance ?: synchronized(this) { instance ?: Telemetry(application).also { instance = it } }
    }
}
