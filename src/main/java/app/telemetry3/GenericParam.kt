package app.telemetry3

/** A body attribute of the API-error rules: its name and the JSON path where it is read. */
data class GenericParam(val name: String, val path: String)
