package app.util

import sdk.SdkCore

/** Kind 25 keeps the configs ([value]) in the config store ([target]). */
class IndexedTask(private val kind: Int, private val target: Any?, private val value: Any?) : Runnable {
    override fun run() {
        (target as SdkCore.ConfigStore).configs = value
    }
}
