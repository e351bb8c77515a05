package velnezo

import analytics.Analytics
import core.FeatureFlags
import app.logging.Logger2
import app.dispatch.RecordingConfig
import state.AppState

/**
 * A missing config chain leaves tagId null.
 */
class WebViewTagInjector {
    val tagId: String? = FeatureFlags.config?.velneZo?.androidConfig?.webViewTag?.sectionId

    /**
     * Empty when no app state or context exists.
     */
    val packageName: String = AppState.instance?.context?.packageName ?: ""
    val sdkKey: String? = AppState.instance?.userIdManager?.provider?.userId()
    val dispatcher = RecordingConfig(2)
    val networkMonitor = FeatureFlags.config?.expeditedNetworkMonitor
    val logger = Logger2("CsWebViewTagInjector")

    fun logTagNotAvailable(reason: String) {
        val msg = "Tracking tag is not available! - $reason"
        logger.log(msg)
        // tagAvailable only checks for null, so an empty tag id reports true. connectionType is -1
        // when no current network is known.
        val data = mutableMapOf(
            "tagAvailable" to (tagId != null).toString(),
            "connectionType" to (networkMonitor?.tracker?.current?.connectionType() ?: -1).toString(),
            "failureReason" to reason
        )
        Analytics.track(data, "tag_injection")
    }

    fun logTagInjection(local: Boolean) {
        val data = mutableMapOf(
            "injectionType" to (if (local) "local" else "remote"),
            "connectionType" to (networkMonitor?.tracker?.current?.connectionType() ?: -1).toString()
        )
        Analytics.track(data, "tag_injection")
    }
}
