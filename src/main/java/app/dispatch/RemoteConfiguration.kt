package app.dispatch

/** Where a remote configuration is fetched from. */
class RemoteConfiguration(@JvmField val url: String)
