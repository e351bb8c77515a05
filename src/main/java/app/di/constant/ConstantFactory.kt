package app.di.constant

/** A factory of the SDK's dependency graph that makes one fixed object, named by [kind]. */
class ConstantFactory(@JvmField val kind: Int)
