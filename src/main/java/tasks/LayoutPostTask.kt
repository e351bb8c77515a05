package tasks

import app.consent2.ExecutorHolder
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout

/**
 * Runs after a layout pass. Kind 5 links D-pad focus along the TV buttons laid out in one row
 * (TvButtonLayout.buttons): start and end go to the neighbours, and the row's ends and down stay put.
 */
class LayoutPostTask(private val kind: Int) : Runnable {
    override fun run() {
        if (kind != 5) return
        val row = TvButtonLayout.buttons.map { it.view }
        row.forEachIndexed { index, button ->
            button.nextFocusDownId = button.id
            ExecutorHolder.setNextFocusStart(button, row.getOrNull(index - 1)?.id ?: button.id)
            ExecutorHolder.setNextFocusEnd(button, row.getOrNull(index + 1)?.id ?: button.id)
        }
    }
}
