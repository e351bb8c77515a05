package J2

import android.app.Activity
import android.content.res.Configuration

/** An activity's configuration for the listener [e], told again after each configuration change. */
class i_2(@JvmField var e: Listener?) {
    fun a(activity: Activity): Configuration = activity.resources.configuration

    fun interface Listener {
        fun y(activity: Activity, configuration: Configuration)
    }
}
