package common

/** Holds one value for the touch handling that reads it. */
class ValueHolder(@JvmField val value: Any?)
