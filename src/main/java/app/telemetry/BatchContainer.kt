/*
 * Pairs an upload URL with a byte payload and gives the pair value semantics: equality and hashing
 * compare the array's contents rather than its identity, and toString prints each byte.
 */
package app.telemetry

class BatchContainer(val url: String, val payload: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BatchContainer

        if (!payload.contentEquals(other.payload)) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = payload.contentHashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "BatchContainer(payload=${payload.contentToString()}, url=$url)"
    }
}
