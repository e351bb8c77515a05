package versioning

/** App version patterns: a `*` stands for any part, e.g. `2.1.*` matches 2.1.0 and 2.1.12. */
object VersionMatcher {
    fun matches(pattern: String, version: String): Boolean =
        "*" in pattern && Regex(pattern.split("*").joinToString(".*") { Regex.escape(it) }).matches(version)
}
