package app.telemetry

import android.content.Context
import android.net.Uri
import app.config.AppConfig
import app.consent2.SinkPair
import app.logging.Logger2
import app.prefs.PreferenceKey
import com.solraren.android.analytics.internal.features.deeplink.DeepLinkActivity

internal class DeepLinkHelper(
    activity: DeepLinkActivity,
    procContext: DeepLinkActivity,
    configuration: AppConfig,
    lifecycleOwner: SinkPair
) {

    /**
     * Only the application context is kept, so this helper does not hold on to the activity.
     */
    private val context: Context = activity.applicationContext

    /** The SDK's stored settings, where the client mode's activation state is kept. */
    private val store = configuration.store

    /**
     * A client mode link, `solraren://clientmode`, turns the client mode on (`?enabled=false` off); the client
     * mode's module shows or hides its overlay. False for any other link.
     */
    fun handle(link: Uri): Boolean {
        if (link.scheme != "solraren" || link.host != "clientmode") {
            log.warn("Not a client mode link: $link")
            return false
        }
        store.putBoolean(PreferenceKey.CLIENT_MODE_ACTIVATION_STATE, link.getQueryParameter("enabled") != "false")
        return true
    }

    public companion object {
        private val log = Logger2(null)
    }
}
