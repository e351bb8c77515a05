package app.di.composite

/** A factory of the SDK's dependency graph that combines three parts; [kind] names what it makes. */
class CompositeFactory(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int)
