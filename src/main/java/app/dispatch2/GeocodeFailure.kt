/*
 * Holds the message of a failed geocode lookup as a value, so two instances are equal and hash
 * alike exactly when their failure strings match.
 */
package app.dispatch2

import app.logging.OtLogger

class GeocodeFailure(val failure: String) : OtLogger() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeocodeFailure) return false

        if (failure != other.failure) return false

        return true
    }

    override fun hashCode(): Int {
        return failure.hashCode()
    }

    override fun toString(): String {
        return "Failed(failure=$failure)"
    }
}
