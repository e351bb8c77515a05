package rtsp

import collect.Ut_BestEffortEmptyList
import multi.GetResponseCallback

/** The headers of an RTSP message, by canonical name; a name may have several values. */
class HeaderSet(builder: GetResponseCallback) {
    @JvmField
    val values = Multimap()

    init {
        for ((name, value) in builder.entries) values.put(normalize(name), value)
    }

    /** The last value of a header, or null. */
    fun get(name: String): String? = values.get(normalize(name)).lastOrNull() as String?

    /** Values by name, in the order the names came. */
    class Multimap {
        @JvmField
        val map = HeaderMap()

        fun put(name: String, value: String) {
            map.entries.getOrPut(name) { ArrayList() }.add(value)
        }

        fun get(name: String?): Ut_BestEffortEmptyList = Ut_BestEffortEmptyList(map.entries[name].orEmpty())
    }

    class HeaderMap {
        @JvmField
        val entries = LinkedHashMap<String, ArrayList<String>>()

        val keys: Names get() = Names(entries.keys)
    }

    class Names(private val names: Set<String>) {
        fun iterate(): Iterator<String> = names.iterator()
    }

    companion object {
        private val CANONICAL = listOf("CSeq", "WWW-Authenticate", "RTP-Info").associateBy { it.lowercase() }

        /** The canonical form of a header name: "content-length" is "Content-Length", "cseq" is "CSeq". */
        @JvmStatic
        fun normalize(name: String): String = CANONICAL[name.lowercase()]
            ?: name.lowercase().split('-').joinToString("-") { part -> part.replaceFirstChar { it.uppercase() } }
    }
}
