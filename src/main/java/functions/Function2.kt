package functions

/** The compiled lambdas' name for Kotlin's two-argument function. */
typealias Function2<P1, P2, R> = kotlin.Function2<P1, P2, R>
