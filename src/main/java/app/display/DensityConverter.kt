package app.display

import android.content.Context

/** Converts between the screen's pixels and density-independent pixels (dp). */
class DensityConverter(val context: Context) {
    private val density: Float
        get() = context.resources.displayMetrics.density

    /** Rounds half up; for example 31 px at density 3 give 10 dp. */
    fun pxToDp(px: Int): Int = (px / density + 0.5f).toInt()

    fun toDevicePixels(dp: Int): Int = (dp * density + 0.5f).toInt()
}
