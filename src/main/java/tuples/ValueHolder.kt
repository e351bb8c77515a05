package tuples

/** A pair of values ([kind] names its use). */
class ValueHolder(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Int)
