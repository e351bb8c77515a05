package app.text

import java.nio.charset.Charset

/** The charsets that text is encoded in. */
object TextCharsets {
    @JvmField
    val standard: Charset = Charsets.UTF_8
}
