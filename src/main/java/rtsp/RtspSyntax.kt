package rtsp

import android.net.Uri
import collect.Ut_BestEffortEmptyList
import java.util.regex.Pattern

/** The RTSP message syntax: start lines, methods, and the values of some headers. */
object RtspSyntax {
    @JvmField
    val requestPattern: Pattern = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0")
    @JvmField
    val responsePattern: Pattern = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)")
    const val lineSeparator = "\r\n"

    /** Method codes as the session uses them: 2 DESCRIBE, 4 OPTIONS, 5 PAUSE, 6 PLAY, 10 SETUP, ... */
    private val METHODS = listOf(
        "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT",
        "SETUP", "SET_PARAMETER", "TEARDOWN"
    )

    @JvmStatic
    fun methodName(method: Int): String = METHODS.getOrElse(method - 1) { throw IllegalStateException() }

    @JvmStatic
    fun parseMethod(name: String): Int = METHODS.indexOf(name).let { if (it < 0) 0 else it + 1 }

    /** The methods a Public header lists. */
    @JvmStatic
    fun parseMethods(header: String?): List<Int> =
        header?.split(',')?.map { parseMethod(it.trim()) }?.filter { it != 0 } ?: emptyList()

    /** The user name and password of a URI, or null. */
    @JvmStatic
    fun parseCredentials(uri: Uri): Credentials? {
        val userInfo = uri.userInfo ?: return null
        val colon = userInfo.indexOf(':')
        return if (colon < 0) null else Credentials(userInfo.substring(0, colon), userInfo.substring(colon + 1))
    }

    /** An authentication challenge: scheme 1 basic, 2 digest, with its realm and nonce. */
    @JvmStatic
    fun parseAuth(header: String): AuthInfo {
        val scheme = header.substringBefore(' ').trim()
        val params = Regex("(\\w+)=\"([^\"]*)\"").findAll(header).associate { it.groupValues[1] to it.groupValues[2] }
        return AuthInfo(if (scheme.equals("Digest", true)) 2 else 1, params["realm"].orEmpty(), params["nonce"].orEmpty())
    }

    /** A Session header: its id, and its timeout in ms (60 s when not given). */
    @JvmStatic
    fun parseSession(header: String): SessionHeader {
        val parts = header.split(';')
        val timeout = parts.drop(1).map { it.trim() }.firstOrNull { it.startsWith("timeout=") }
            ?.substringAfter('=')?.toLongOrNull()
        return SessionHeader(parts[0].trim(), (timeout ?: 60) * 1000)
    }

    class Credentials(@JvmField val username: String, @JvmField val password: String)

    class AuthInfo(@JvmField val scheme: Int, @JvmField val realm: String, @JvmField val nonce: String)

    class SessionHeader(@JvmField val value: Any?, @JvmField val number: Long)

    /** The lines of a message as sent: start line, headers, an empty line, the body. */
    @JvmStatic
    fun lines(start: String, headers: List<*>, body: String): Ut_BestEffortEmptyList =
        Ut_BestEffortEmptyList(listOf(start) + headers + listOf("", body))
}
