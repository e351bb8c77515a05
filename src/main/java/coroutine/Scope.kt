package coroutine

/** The scope that a store's work runs in: kotlinx.coroutines'. */
typealias Scope = kotlinx.coroutines.CoroutineScope
