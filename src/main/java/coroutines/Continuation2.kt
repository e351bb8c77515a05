package coroutines

/** The compiled lambdas' name for Kotlin's continuation. */
typealias Continuation2<T> = kotlin.coroutines.Continuation<T>
