/*
 * Handles window callbacks for a SessionReplayRecorder: id 0 turns a MotionEvent into touch
 * records and feeds the recorder's touch tracker, any other id registers view observers on a decor
 * view.
 */
package app.telemetry

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Lambda

/**
 * Window callbacks of [SessionReplayRecorder], selected by [id].
 */
class WindowCallbackLambda(private val receiver: SessionReplayRecorder, private val id: Int) :
    Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                // Touch events: convert, then keep them pending while the gesture goes on or emit them when it ends
                val motionEvent = p1 as MotionEvent

                val registrar = receiver.viewObserverRegistrar
                // The registrar lock guards the processor and pendingEvents; it is released before
                // the touch tracker's own lock is taken, so this callback never holds both
                // together.
                synchronized(registrar) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val touches = registrar.touchProcessor.process(motionEvent, currentTimeMillis)
                    if (motionEvent.actionMasked != MotionEvent.ACTION_UP &&
                        motionEvent.actionMasked != MotionEvent.ACTION_CANCEL
                    ) {
                        // Each mid-gesture event replaces pendingEvents rather than appending to
                        // it, then reposts the registrar through the throttled scheduler.
                        registrar.pendingEvents = touches
                        val scheduler = registrar.dispatcher
                        scheduler.postThrottled(registrar, scheduler.timeout)
                    } else {
                        for (touch in touches) {
                            registrar.touchConsumer.consume(touch)
                        }
                    }
                }

                synchronized(receiver.touchTracker) {
                    receiver.touchTracker.onTouch(motionEvent)
                }
            }

            else -> {
                // Decor view callback
                val view = p1 as View

                receiver.registerViewObservers(view)
            }
        }
    }
}
