package support

import android.view.View

/** Names a view in the snapshot of touch targets. */
fun interface ViewMapper {
    fun map(view: View): String
}
