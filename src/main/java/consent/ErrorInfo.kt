package consent

import android.util.Log
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/** Reports an error of the consent SDK: where it happened, during which interaction, and what. */
object ErrorInfo {
    @JvmStatic
    fun log(tag: String, context: String, interactionType: String, message: String, error: Throwable?) {
        OTLogger.log(Log.ERROR, tag, "$context [$interactionType]: $message" + (error?.let { " - $it" } ?: ""))
    }
}
