/*
 * Represents a failed screen result by its failure reason and screen name; equality compares both
 * fields, and hashCode mixes the same two fields so that equal results hash alike.
 */
package app.telemetry

class FailedResult(
    val failureReason: Any,
    val screenName: String
) : ScreenResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FailedResult) {
            return false
        }
        if (failureReason != other.failureReason) {
            return false
        }
        if (screenName != other.screenName) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The reason's hash is weighted by 31 and the name's is added: hashes 2 and 5 give 5 + 2 *
        // 31 = 67.
        return screenName.hashCode() + failureReason.hashCode() * 31
    }

    override fun toString(): String {
        return "Failed(failureReason=$failureReason, screenName=$screenName)"
    }
}
