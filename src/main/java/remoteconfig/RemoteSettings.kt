package remoteconfig

/** The remote text masking rule: all text masked, or only where [maskOnly]'s rules match. */
class RemoteSettings(val maskAllText: Boolean, val maskOnly: MaskOnly? = null)

class MaskOnly(val rules: List<MaskRule>)

/** Masks a text that matches [textPattern], where [contextPattern] (when given) matches it too. */
class MaskRule(val contextPattern: String?, val textPattern: String?)

/** The replay's masking configuration: its remote text rule, and its patterns compiled. */
class MaskingConfig(val textMasking: RemoteSettings?) {
    private val compiled = HashMap<String, Regex?>()

    /** A pattern's regular expression; null for no pattern or one that does not compile. */
    fun compile(pattern: String?): Regex? = pattern?.let {
        synchronized(compiled) { compiled.getOrPut(it) { runCatching { Regex(it) }.getOrNull() } }
    }
}
