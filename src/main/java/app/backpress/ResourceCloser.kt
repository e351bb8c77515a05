package app.backpress

/** Closes its [resource] when it is run (app.dispatch4.DispatchRunnable kind 6). */
class ResourceCloser(@JvmField val resource: AutoCloseable) {
    companion object {
        @JvmStatic
        fun close(closer: ResourceCloser) {
            closer.resource.close()
        }
    }
}
