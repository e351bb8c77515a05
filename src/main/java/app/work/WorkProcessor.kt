package app.work

import app.processing.ProcessingOptions

/** Starts the work that a token stands for. */
fun interface WorkProcessor {
    fun process(token: ProcessingToken?, options: ProcessingOptions?)
}
