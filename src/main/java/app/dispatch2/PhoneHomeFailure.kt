/*
 * A PhoneHomeResult for a failed phone-home call that carries the reason text, with equality, hash
 * and string form all based only on that reason.
 */
package app.dispatch2

class PhoneHomeFailure(val failureReason: String) : PhoneHomeResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneHomeFailure) return false

        if (failureReason != other.failureReason) return false

        return true
    }

    override fun hashCode(): Int {
        return failureReason.hashCode()
    }

    override fun toString(): String {
        return "Failed(failureReason=$failureReason)"
    }
}
