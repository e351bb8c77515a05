package app.values

/** A mutable holder of one value. */
class ValueHolder {
    @JvmField
    var value: Any? = null
}
