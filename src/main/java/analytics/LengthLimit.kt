package analytics

/** A custom variable's length limit: its [app.customvar.StartTask.max]. */
typealias LengthLimit = app.customvar.StartTask
