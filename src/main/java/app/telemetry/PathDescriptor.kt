package app.telemetry

/** The view path a gesture landed on, labelled by that path. */
open class PathDescriptor(val path: String) : Labeled {
    override fun label(): String = path
}
