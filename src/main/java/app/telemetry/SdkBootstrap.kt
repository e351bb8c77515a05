package app.telemetry

import app.logging.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The scope that the SDK's start runs in. */
object SdkBootstrap {
    @JvmField
    val job = SupervisorJob()

    @JvmField
    val coroutineScope = CoroutineScope(job + Dispatchers.Default)

    @JvmField
    val logger = Logger2("Solraren")
}
