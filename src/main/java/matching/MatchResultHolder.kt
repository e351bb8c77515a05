package matching

import java.util.regex.Matcher

/** One match of a pattern in a text: the matcher, left on that match, and the text. */
class MatchResultHolder(@JvmField val matcher: Matcher, @JvmField val input: CharSequence)
