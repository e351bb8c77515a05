package app.dispatch

/** Holds one value (merged class; each role adds its constructor and members). */
class CacheHolder(@JvmField val value: Any?)
