package com.solraren.android

import errors.ErrorEvent

/** Collects the error events that the error analysis reports, oldest first. */
class ErrorAnalysisModule {
    @JvmField
    val events: MutableList<ErrorEvent> = ArrayList()

    /** Takes [event] into the analysis. */
    fun b(event: ErrorEvent) {
        synchronized(events) { events.add(event) }
    }
}
