package diagnostics

import android.util.Log
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/** Logs a value the consent screens are about to use, under its name (debug level). */
object ValueLogger {
    @JvmStatic
    fun log(value: Any?, name: String) {
        OTLogger.log(Log.DEBUG, "OTValue", "$name: $value")
    }
}
