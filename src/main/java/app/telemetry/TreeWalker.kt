package app.telemetry

/** Walks a view tree (TreeWalkContinuation re-enters [walk]). */
fun interface TreeWalker {
    suspend fun walk(): Any?
}
