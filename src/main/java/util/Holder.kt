package util

/** A value and a flag kept together. */
class Holder(@JvmField var value: Any?, @JvmField var flag: Boolean)
