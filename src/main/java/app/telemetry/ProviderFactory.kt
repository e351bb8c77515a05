/*
 * Builds a new consent provider on each call from one shared ConsentConfig: kind 0 state, 1
 * update, any other reset.
 */
package app.telemetry

public class ProviderFactory(
    private val consentConfig: ConsentConfig,
    private val kind: Int
) : Function0<Any> {
    override operator fun invoke(): Any =
        when (kind) {
            0 -> ConsentStateProvider(consentConfig)
            1 -> ConsentUpdateProvider(consentConfig)
            else -> ConsentResetProvider(consentConfig)
        }
}
