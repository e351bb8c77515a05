package app.json

/**
 * How each character below 0x5D is escaped in a JSON string: [markers] is 0 for a plain character, 1 for one
 * written as its [replacements] text (\uXXXX), or the character that follows a backslash (", \, b, t, n, f, r).
 */
object EscapeTables {
    @JvmField
    val replacements: Array<String?> = arrayOfNulls(93)

    @JvmField
    val markers = ByteArray(93)

    init {
        for (c in 0 until 0x20) {
            replacements[c] = "\\u" + c.toString(16).padStart(4, '0')
            markers[c] = 1
        }
        for ((c, escape) in listOf('"' to '"', '\\' to '\\', '\b' to 'b', '\t' to 't', '\n' to 'n', '\u000C' to 'f', '\r' to 'r')) {
            replacements[c.code] = "\\$escape"
            markers[c.code] = escape.code.toByte()
        }
    }
}
