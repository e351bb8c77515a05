package support

import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/** Argument checks and flag logs. */
object Checks {
    @JvmStatic
    fun checkArgument(condition: Boolean, message: String) {
        if (!condition) throw IllegalArgumentException(message)
    }

    /** Logs [message] + [flag] at [level] under [tag]. */
    @JvmStatic
    fun logFlag(level: Int, message: String, tag: String, flag: Boolean) = OTLogger.log(level, tag, message + flag)
}
