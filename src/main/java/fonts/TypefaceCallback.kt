package fonts

import android.graphics.Typeface

/** Takes a retrieved typeface. */
fun interface TypefaceCallback {
    fun deliver(typeface: Typeface?)
}
