package json

/** The other names under which a property is read from JSON. */
fun interface AlternativeNames {
    fun names(): Array<String>
}

/** A JSON format: kotlinx.serialization's. */
typealias JsonFormat = kotlinx.serialization.json.Json
