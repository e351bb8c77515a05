package app.telemetry

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import kotlin.math.abs

/** Drags the overlay's button; a touch that stays within the touch slop is a tap ([tapCandidate]), which clicks. */
class FabTouchListener(private val manager: FloatingButtonManager, private val windowManager: WindowManager) : View.OnTouchListener {
    var tapCandidate = true
    private var downX = 0f
    private var downY = 0f
    private var startX = 0
    private var startY = 0

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val params = manager.layoutParams
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                tapCandidate = true
                downX = event.rawX
                downY = event.rawY
                startX = params.x
                startY = params.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                val slop = ViewConfiguration.get(view.context).scaledTouchSlop
                if (abs(dx) > slop || abs(dy) > slop) tapCandidate = false
                if (!tapCandidate) {
                    // The button sits at the window's end: a move to the right brings it nearer the edge.
                    params.x = startX - dx.toInt()
                    params.y = startY + dy.toInt()
                    windowManager.updateViewLayout(manager.fabLayout, params)
                }
            }
        }
        return false
    }
}
