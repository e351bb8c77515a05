package remoteconfig

/** The remote text masking rule: all text masked, or only where its maskOnly's rules match. */
typealias RemoteSettings = config.RemoteSettings

/** The replay's masking configuration: its remote text rule, and its patterns compiled. */
class MaskingConfig(val textMasking: RemoteSettings?) {
    private val compiled = HashMap<String, Regex?>()

    /** A pattern's regular expression; null for no pattern or one that does not compile. */
    fun compile(pattern: String?): Regex? = pattern?.let {
        synchronized(compiled) { compiled.getOrPut(it) { runCatching { Regex(it) }.getOrNull() } }
    }
}
