package multi

import collect.Ut_BestEffortEmptyList

/**
 * Kind 29 builds the headers of an RTSP message from its lines; built with a user agent, a session and a
 * CSeq it holds the headers of a response. [owner] is the screen a vendor-disclosure response is for.
 */
class GetResponseCallback(@JvmField val kind: Int) {
    /** Header names and values in order. */
    @JvmField
    val entries = ArrayList<Pair<String, String>>()
    @JvmField
    var owner: Any? = null

    constructor(userAgent: String?, sessionId: String?, cseq: Int) : this(0) {
        entries.add("CSeq" to cseq.toString())
        if (userAgent != null) entries.add("User-Agent" to userAgent)
        if (sessionId != null) entries.add("Session" to sessionId)
    }

    /** Adds "Name: value" lines; a line starting with white space continues the previous value. */
    fun addLines(lines: List<*>) {
        for (line in lines) {
            val text = line as String
            if (text.isNotEmpty() && text[0].isWhitespace() && entries.isNotEmpty()) {
                val (name, value) = entries.removeAt(entries.size - 1)
                entries.add(name to value + " " + text.trim())
                continue
            }
            val colon = text.indexOf(':')
            if (colon > 0) entries.add(text.substring(0, colon).trim() to text.substring(colon + 1).trim())
        }
    }

    fun lines(): Ut_BestEffortEmptyList = Ut_BestEffortEmptyList(entries.map { it.first + ": " + it.second })
}
