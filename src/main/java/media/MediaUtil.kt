package media

import android.os.Build

/** Device facts read by the media code. */
object MediaUtil {
    @JvmField
    val deviceInfo: String = "${Build.MANUFACTURER} ${Build.MODEL} ${Build.VERSION.SDK_INT}"
}
