package scroll

import android.os.Bundle

/** Hears the largest share of a screen scrolled so far (DispatchTask's other kinds). */
fun interface ScrollPercentageListener {
    fun onGreatestScrollPercentageIncreased(percentage: Int, extras: Bundle)
}
