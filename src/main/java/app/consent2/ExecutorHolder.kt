package app.consent2

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Shared helpers by role (the consent SDK's preference writes, the TV screens' D-pad focus links; other roles add theirs). */
open class ExecutorHolder {
    companion object {
        private val shared: Executor by lazy { Executors.newCachedThreadPool() }

        /** The executor that callbacks of background results run on. */
        @JvmStatic
        fun executor(): Executor = shared

        /** Stores [value] under [key] and applies the edit. */
        @JvmStatic
        fun putString(preferences: SharedPreferences?, key: String, value: String?) {
            preferences?.edit()?.putString(key, value)?.apply()
        }

        /** Up from [view] goes to [id]; its own id keeps focus in place, -1 lets the system choose. */
        @JvmStatic
        fun linkFocusUp(view: View, id: Int) {
            view.nextFocusUpId = id
        }

        /** Down from [view] goes to [id]; its own id keeps focus in place. */
        @JvmStatic
        fun setNextFocusDown(view: View, id: Int) {
            view.nextFocusDownId = id
        }

        /** The start side (left, or right in a right-to-left layout) of [view] goes to [id]. */
        @JvmStatic
        fun setNextFocusStart(view: View, id: Int) {
            if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) view.nextFocusRightId = id else view.nextFocusLeftId = id
        }

        /** The end side (right, or left in a right-to-left layout) of [view] goes to [id]. */
        @JvmStatic
        fun setNextFocusEnd(view: View, id: Int) {
            if (view.layoutDirection == View.LAYOUT_DIRECTION_RTL) view.nextFocusLeftId = id else view.nextFocusRightId = id
        }

        /** Gives [view] the id that other views' focus links name. */
        @JvmStatic
        fun setId(view: View, id: Int) {
            view.id = id
        }

        /** True when texts start at the right, as in a right-to-left locale. */
        @JvmStatic
        fun useStartAlignment(context: Context): Boolean =
            context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }
}
