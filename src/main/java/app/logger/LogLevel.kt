package app.logger

/** The config SDK's log levels; a higher [priority] logs more (NONE logs nothing, VERBOSE everything). */
enum class LogLevel(private val priority: Int) {
    NONE(0), ERROR(1), WARN(2), INFO(3), DEBUG(4), VERBOSE(5);

    fun priority(): Int = priority
}
