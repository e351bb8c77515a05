package matching

import java.util.regex.Matcher

/** One match of a pattern in a text: the matcher, left on that match, and the text. */
class MatchResultHolder(@JvmField val matcher: Matcher, @JvmField val input: CharSequence) {
    /** The next match after this one (past an empty match, one character on), or null. */
    fun next(): MatchResultHolder? {
        val from = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        if (from > input.length) return null
        val next = matcher.pattern().matcher(input)
        return if (next.find(from)) MatchResultHolder(next, input) else null
    }
}
