package app.telemetry

import android.app.Application
import app.logging.Logger2
import kotlinx.coroutines.Dispatchers

/** The SDK's start: where its components load, and the calls waiting for it to end. */
object SdkRuntime {
    @JvmField
    val dispatcher = Dispatchers.IO

    @JvmField
    val logger = Logger2("Solraren")

    @JvmField
    @Volatile
    var started = false

    fun attach(application: Application, listener: Application.ActivityLifecycleCallbacks) {
        application.registerActivityLifecycleCallbacks(listener)
    }

    /** Runs the API calls made before the start ended. */
    fun flushPending() {
        TaskQueue.instance.flush()
    }
}
