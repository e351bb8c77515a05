package app.futures

import app.concurrent.PendingResult

/** Turns a value into a result still to come. */
interface AsyncTransform {
    fun apply(t: Any?): PendingResult
}
