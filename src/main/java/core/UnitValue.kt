package core

/** The compiled lambdas' name for Kotlin's Unit value. */
object UnitValue {
    @JvmField
    val INSTANCE: Unit = Unit
}
