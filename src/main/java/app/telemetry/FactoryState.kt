/*
 * Builds a new object on each invoke, chosen by kind: 0 gives a Presenter from the owner's first
 * and second values, and any other kind gives a Listener2 from first only.
 */
package app.telemetry

import app.consent2.ConsentSdkHandler
import app.prefs.FeatureFlagStore
import app.display.DensityConverter

class FactoryState(
    private val owner: ConsentSdkHandler,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        @Suppress("UNCHECKED_CAST")
        return when (kind) {
            0 -> Presenter(
                configStore = owner.first as FeatureFlagStore,
                logger = owner.second as DensityConverter,
            ) as Any
            else -> Listener2(
                configStore = owner.first as FeatureFlagStore,
            ) as Any
        }
    }
}
