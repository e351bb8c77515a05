package app.processing

/** Extras that a run of work gets: the content URIs and authorities that triggered it. */
class ProcessingOptions(@JvmField val triggeredContentUris: List<String> = emptyList())
