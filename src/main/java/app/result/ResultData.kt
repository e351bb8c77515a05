package app.result

/** An activity's result, under the name some callers import. */
typealias ResultData = androidx.activity.result.ActivityResult
