package app.telemetry

import android.content.Context
import app.config.AppConfig
import app.consent2.SinkPair
import app.logging.Logger2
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

    public companion object {
        private val log = Logger2(null)
    }
}
