package velnezo

import analytics.Analytics
import app.di.Dependencies
import app.flags.FeatureFlags
import app.logging.Logger2
import app.dispatch.RecordingConfig
import app.core.AppState

/**
 * A missing config chain leaves tagId null.
 */
class WebViewTagInjector {
    val tagId: String? = FeatureFlags.instance?.configuration?.currentConfig()?.velneZo?.androidConfig?.webViewTag?.sectionId

    /**
     * Empty when no app state or context exists.
     */
    val packageName: String = AppState.instance?.context?.packageName ?: ""
    val sdkKey: String? = AppState.instance?.userIdManager?.getUserId()
    val dispatcher = RecordingConfig(2)
    val networkMonitor = AppState.instance?.let { Dependencies.get(it.application).networkMonitor }
    val logger = Logger2("CsWebViewTagInjector")

    /** Whether the tag was injected into the page (set before the injection's scripts run). */
    @Volatile
    var injected = false

    fun markInjected(value: Boolean) {
        injected = value
    }

    fun logTagNotAvailable(reason: String) {
        val msg = "Tracking tag is not available! - $reason"
        logger.log(msg)
        // tagAvailable only checks for null, so an empty tag id reports true. connectionType is -1
        // when no network monitor is known (the SDK has not started).
        val data = mutableMapOf(
            "tagAvailable" to (tagId != null).toString(),
            "connectionType" to (networkMonitor?.state?.type?.ordinal ?: -1).toString(),
            "failureReason" to reason
        )
        Analytics.track(data, "tag_injection")
    }

    fun logTagInjection(local: Boolean) {
        val data = mutableMapOf(
            "injectionType" to (if (local) "local" else "remote"),
            "connectionType" to (networkMonitor?.state?.type?.ordinal ?: -1).toString()
        )
        Analytics.track(data, "tag_injection")
    }
}
