package solver

/** A variable of a layout solver, with its strength weights. */
class Variable(@JvmField val name: String) {
    @JvmField
    val weights = FloatArray(9)

    override fun toString() = name
}
