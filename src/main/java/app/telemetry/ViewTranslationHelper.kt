package app.telemetry

import android.view.View

internal class ViewTranslationHelper {
    var mode:   Int = 0
    var offset: Int = 0
    var appVersion: String? = null
    val view: Any
    var buffer: Any

    constructor(
        mode: Int,
        offset: Int,
        appVersion: String
    ) {
        this.mode = mode
        this.appVersion = appVersion
        this.offset = offset
        this.view = mutableListOf<Int>()
        this.buffer = ByteArray(0)
    }

    constructor(
        view: View
    ) {
        // This constructor leaves mode and offset at 0 and appVersion null.
        this.buffer = IntArray(2)
        this.view = view
    }

    /**
     * view is cast to View here, so only instances built with the View constructor can call this.
     */
    fun translateViews(insets: s0.C0_2, anchors: List<s0.g0_2>) {
        for (anchor in anchors) {
            // Only the first entry whose mask has bit 8 set moves the view.
            if ((anchor.a.c() and 8) != 0) {
                val translation = e5.a_2.c(anchor.a.b(), offset, 0)
                val target = view as View
                target.translationY = translation.toFloat()
                break
            }
        }
    }
}
