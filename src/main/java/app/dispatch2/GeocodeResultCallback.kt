/*
 * Turns the outcome of a geocode lookup into the owner's result. Kind 0 treats its argument as the
 * address list and stores a GeocodeSuccess. Any other kind treats it as an Exception and stores a
 * GeocodeFailure.
 */
package app.dispatch2

import app.functions.Callback1
import android.location.Address
import kotlin.jvm.internal.Lambda

class GeocodeResultCallback(val owner: AddressLookup, val kind: Int) :
    Lambda<Any>(1), Callback1 {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                // A null list is kept as is, because GeocodeSuccess accepts a null address list.
                val addresses = p1 as MutableList<Address?>?
                owner.result = GeocodeSuccess(addresses)
                return Unit
            }

            else -> {
                val it = p1 as Exception
                // An exception without a message is described by its string form.
                val failure = it.message ?: it.toString()
                owner.result = GeocodeFailure(failure)
                return Unit
            }
        }
    }
}
