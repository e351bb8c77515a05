package logs

import kotlinx.serialization.Serializable

/** One line of the SDK's stored log. */
@Serializable
class LogEntry(val timestamp: Long, val level: String, val tag: String, val message: String)
