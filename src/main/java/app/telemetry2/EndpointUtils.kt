package app.telemetry2

/** An API error's endpoint: its URL without query, masked; the query is kept apart as debug info. */
object EndpointUtils {
    fun normalizeEndpoint(url: String): String =
        ErrorAnalysisRegistry.shared.module?.d?.urlMasker?.mask(url.substringBefore('?')) ?: url.substringBefore('?')

    fun extractDebugInfo(url: String): ByteArray? =
        url.substringAfter('?', "").takeIf { it.isNotEmpty() }?.toByteArray()
}
