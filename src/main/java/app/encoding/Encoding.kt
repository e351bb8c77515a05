package app.encoding

/** Encodes text payloads for a transport: UTF-8 bytes. */
object Encoding {
    @JvmStatic
    fun encode(content: Any?): ByteArray = content.toString().toByteArray(Charsets.UTF_8)
}
