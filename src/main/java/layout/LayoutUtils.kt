package layout

import android.content.Context
import app.consent2.ExecutorHolder

/** Layout direction helpers of the consent screens. */
object LayoutUtils {
    /** True in a right-to-left locale. */
    @JvmStatic
    fun isRtl(context: Context): Boolean = ExecutorHolder.useStartAlignment(context)
}
