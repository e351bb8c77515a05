package deps

/** Two dependencies handed on together. */
class DependencyPair(@JvmField val first: Any?, @JvmField val second: Any?)
