package app.srm

import kotlinx.serialization.Serializable

@Serializable
data class SrmKeysCacheKey(val key: String, val additionTime: Long) {

    // Two keys are equal when their key strings match; the addition time is ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals a base instance.
        if (javaClass != other?.javaClass) return false
        other as SrmKeysCacheKey
        return key == other.key
    }

    /**
     * Hashes only the key string, matching equals, so entries that differ only in addition time
     * share a bucket.
     */
    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = "Key(key=$key, additionTime=$additionTime)"
}
