package app.telemetry2

import app.common.AppHelpers
import matching.MatchResultHolder
import java.util.regex.Pattern

/** The patterns that find e-mail addresses in the texts that the SDK anonymizes. */
object EmailPatterns {
    class EmailPattern(regex: String) {
        @JvmField
        val pattern: Pattern = Pattern.compile(regex)

        /** The first match in [input], or null. */
        fun find(input: CharSequence): MatchResultHolder? = AppHelpers.getOrder(pattern.matcher(input), 0, input)
    }

    /** Whether a text may hold an address at all (an "@" between two word characters). */
    @JvmField
    val emailPresence = EmailPattern("\\w@\\w")

    /** One whole address. */
    @JvmField
    val emailAddress = EmailPattern("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")
}
