package util

/** A mutable holder of one value. */
typealias ValueHolder = app.values.ValueHolder
