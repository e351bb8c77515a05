package app.rules

/** A header that the API-error rules collect, or not ([enabled]), on requests, responses or both ([kind]). */
data class CustomHeader(val name: String, val enabled: Boolean, val kind: Int)
