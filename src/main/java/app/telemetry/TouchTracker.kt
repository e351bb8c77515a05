/*
 * Turns a stream of MotionEvents into one GestureEvent per touch. A down records the start point,
 * start time and a VelocityTracker, and later events feed that tracker. An up or cancel computes
 * speed, distance and duration, then classifies the gesture as a swipe or a press. It passes the
 * gesture to onGesture and then to the listener before reset, and subclasses may override both
 * hooks.
 */
package app.telemetry

import android.app.Application
import android.view.MotionEvent
import android.view.VelocityTracker
import app.adapter.AppConfig
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

open class TouchTracker(
    val application: Application?,
    val sink: AppConfig,
) {
    var listener: EventCallback? = null
    var velocityTracker: VelocityTracker? = null

    var startX = 0
    var startY = 0
    var startXDp = 0
    var startYDp = 0
    var endXDp = 0
    var endYDp = 0

    var endX = 0
    var endY = 0
    var distance = 0.0
    var speed = 0.0
    /**
     * Long.MIN_VALUE means no gesture is in progress, so onTouchUp ignores an up until a down has
     * set a real time.
     */
    var downTime = Long.MIN_VALUE
    var duration = 0L

    fun onTouchDown(event: MotionEvent) {
        startX = event.rawX.toInt()
        startY = event.rawY.toInt()
        startXDp = SdkUtils.dpToPx(startX, application)
        startYDp = SdkUtils.dpToPx(startY, application)
        downTime = System.currentTimeMillis()
        // The tracker is obtained once and then reused through clear on later downs.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        } else {
            velocityTracker!!.clear()
        }
        velocityTracker?.addMovement(event)
    }

    fun onTouchUp(event: MotionEvent) {
        if (downTime == Long.MIN_VALUE) return

        val id = event.getPointerId(event.actionIndex)
        val x = event.rawX.toInt()
        val y = event.rawY.toInt()
        velocityTracker?.addMovement(event)

        if (velocityTracker != null) {
            // A unit of 1000 gives velocities in pixels per second.
            velocityTracker!!.computeCurrentVelocity(1000)
            // Adding 0.5 before truncating rounds positive values to the nearest integer, e.g.
            // 12.6 becomes 13.
            val xVol = ((velocityTracker?.getXVelocity(id) ?: 0f) + 0.5f).toInt()
            val yVol = ((velocityTracker?.getYVelocity(id) ?: 0f) + 0.5f).toInt()
            // Without an application the density falls back to 160, which makes the scale factor
            // 1; at 320 dpi, 2000 becomes 1000.
            val dpi = application?.resources?.displayMetrics?.densityDpi ?: 160
            // velocities scaled to the 160 dpi baseline
            val xPVol =
                (xVol / (dpi / 160f) + 0.5f).toInt()
            val yPVol =
                (yVol / (dpi / 160f) + 0.5f).toInt()
            // Speed is the magnitude of the scaled velocities, e.g. 600 and 800 give 1000.
            speed = sqrt(xPVol.toDouble().pow(2.0) + yPVol.toDouble().pow(2.0))
        }
        endXDp = SdkUtils.dpToPx(x, application)
        endYDp = SdkUtils.dpToPx(y, application)
        endX = x
        endY = y

        // Straight-line length between the dpToPx-converted start and end points, e.g. offsets 30
        // and 40 give 50.
        distance = sqrt(
            (
                (endXDp - startXDp)
                    .toFloat()
                    .pow(2.0f)
                    .plus((endYDp - startYDp).toFloat().pow(2.0f))
            ).toDouble(),
        )
        duration = System.currentTimeMillis() - downTime

        val gesture = GestureEvent().apply {
            distance = this@TouchTracker.distance
            velocity = speed
            posX = endX.toDouble()
            posY = endY.toDouble()
            posXDp = SdkUtils.dpToPx(endX, application)
            posYDp = SdkUtils.dpToPx(posY.toInt(), application)
        }
        // Beyond 24 the gesture is a swipe, of type 10 above speed 1000 and otherwise 9; the
        // larger axis picks the direction, e.g. dx 30 and dy -40 give 1.
        if (distance > 24.0) {
            gesture.eventType = if (speed > 1000.0) 10 else 9
            gesture.direction = if (abs(endXDp - startXDp) > abs(endYDp - startYDp)) {
                if (endXDp - startXDp > 0) 4 else 3
            } else {
                if (endYDp - startYDp > 0) 2 else 1
            }
        } else {
            // A short move is classified by time: under 500 ms gives 6, otherwise 8.
            gesture.eventType = if (duration < 500L)
                6
            else
                8
        }

        onGesture(gesture)
        listener?.onEvent(gesture)
        // Resetting after delivery means a further up without a new down is ignored.
        reset()
    }

    /** A down starts a gesture and an up (or a cancel) ends it; other events are part of it. */
    fun handleTouch(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> onTouchDown(event)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onTouchUp(event)
            else -> velocityTracker?.addMovement(event)
        }
    }

    open fun reset() {
        // Clears the samples but keeps the tracker for the next down.
        velocityTracker?.clear()
        downTime = Long.MIN_VALUE
    }

    /**
     * Hook for subclasses, called before the listener; it does nothing here.
     */
    open fun onGesture(gesture: GestureEvent) {
    }
}
