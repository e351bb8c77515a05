package rtsp

/** Parses a session description: its session lines and its media descriptions. */
object SdpParser {
    class SessionDescription(@JvmField val attributes: Map<String, String>, @JvmField val media: List<String>)

    @JvmStatic
    fun parse(body: String): SessionDescription {
        val attributes = LinkedHashMap<String, String>()
        val media = ArrayList<String>()
        for (line in body.split("\r\n", "\n")) {
            if (line.length < 2 || line[1] != '=') continue
            when (line[0]) {
                'm' -> media.add(line.substring(2))
                else -> if (media.isEmpty()) attributes[line.substring(0, 1)] = line.substring(2)
            }
        }
        return SessionDescription(attributes, media)
    }
}
