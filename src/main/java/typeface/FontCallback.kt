package typeface

import android.graphics.Typeface

/** Hears a font request's outcome: the typeface, or a failure reason. */
interface FontCallback {
    fun onRetrieved(typeface: Typeface?)

    fun onFailed(reason: Int)
}
