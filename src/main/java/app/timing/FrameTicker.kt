package app.timing

import android.os.SystemClock

/** The clock that frame timing reads. */
class FrameTicker {
    fun now(): Long = SystemClock.uptimeMillis()
}
