/*
 * Wraps the address list from a successful geocode as a value whose equality, hash and string form
 * all come from that list.
 */
package app.dispatch2

import android.location.Address
import app.logging.OtLogger

class GeocodeSuccess(val addresses: MutableList<Address?>?) : OtLogger() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeocodeSuccess) return false

        if (addresses != other.addresses) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, so every instance holding null shares one hash.
        return addresses?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Success(addresses=$addresses)"
    }
}
