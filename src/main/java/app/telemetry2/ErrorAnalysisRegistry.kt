package app.telemetry2

/** The error-analysis module of the running SDK, and its URL masking. */
class ErrorAnalysisRegistry {
    @Volatile
    var module: Module? = null

    class Module {
        /** The URL masking of API endpoints. */
        @JvmField
        val d = UrlMasking()
    }

    class UrlMasking {
        @JvmField
        val urlMasker = UrlMasker()
    }

    /** Replaces what each pattern (a regular expression) matches in a URL by "CS_MASKED". */
    class UrlMasker {
        @JvmField
        val patterns: MutableList<String> = ArrayList()

        fun mask(url: String): String = synchronized(patterns) { patterns.toList() }
            .fold(url) { masked, pattern -> masked.replace(Regex(pattern), "CS_MASKED") }
    }

    companion object {
        @JvmField
        val shared = ErrorAnalysisRegistry()
    }
}
