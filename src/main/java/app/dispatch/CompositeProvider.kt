package app.dispatch

/** A provider of the SDK's dependency graph that combines five parts; [kind] names what it makes. */
class CompositeProvider(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int,
)
