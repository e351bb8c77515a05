package app.telemetry

/** How the session replay transforms what it records (its [name]). */
class TransformerMode(@JvmField val name: String)
