package platform

/** A fragment hosted for a platform view. */
class HostedFragment(@JvmField val tag: String?)
