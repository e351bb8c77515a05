package app.modules

import android.content.Context

/** An optional module of the SDK, found at run time, started and stopped with it. */
interface SdkModule {
    fun start(app: Context)

    fun stop(app: Context)
}
