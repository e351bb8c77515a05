package app.compat

object CompatHelper {
    /** A trace section's name, cut to the 127 characters a trace section may have. */
    @JvmStatic
    fun traceName(name: String): String = name.take(127)
}
