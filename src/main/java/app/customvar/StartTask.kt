package app.customvar

/**
 * A length limit on custom-variable text: [primary] cuts a text to [max] characters and
 * [secondary] is told the length of each text that was too long.
 */
abstract class StartTask(@JvmField val max: Int) {
    abstract val primary: app.coroutine.Callback2
    abstract val secondary: app.telemetry.ScrollUpdate

    fun sanitize(value: String): String {
        if (value.length > max) {
            secondary.invoke(value.length)
        }
        return primary.invoke(value) as String
    }
}
