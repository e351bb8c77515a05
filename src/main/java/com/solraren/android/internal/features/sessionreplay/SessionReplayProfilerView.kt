package com.solraren.android.internal.features.sessionreplay

import android.content.Context
import android.view.View

/** The session replay's profiler overlay: a view that redraws when told ([g] counts the views made). */
class SessionReplayProfilerView(context: Context) : View(context) {
    init {
        g++
    }

    companion object {
        @JvmField
        var g = 0
    }
}
