/*
 * Function object that either refreshes the recorder's masking state and returns true (kind 0) or
 * Unit (kind 1), or otherwise returns the application's WindowManager system service.
 */
package app.telemetry

import android.content.Context
import android.view.WindowManager

// kind selects the action performed by invoke()
class WindowManagerProvider(
    val contextHolder: SessionReplayRecorder,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                contextHolder.updateMaskingState()
                true
            }
            1 -> {
                contextHolder.updateMaskingState()
                Unit
            }
            else ->
                contextHolder
                    .application
                    .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
}
