/*
 * Stores a phone-home outcome on the client. Kind 0 stores the given PhoneHomeResult unchanged,
 * and any other kind wraps the Exception's message in a PhoneHomeFailure.
 */
package app.dispatch2

import app.functions.Callback1
import kotlin.jvm.internal.Lambda

class PhoneHomeResultCallback(val owner: PhoneHomeClient, val kind: Int) :
    Lambda<Any>(1), Callback1 {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val result = p1 as PhoneHomeResult
                owner.result = result
                return Unit
            }

            else -> {
                val it = p1 as Exception
                val reason = it.message
                // The exception must carry a message; with none, the !! throws before owner.result
                // is assigned, so the earlier result stays.
                owner.result = PhoneHomeFailure(reason!!)
                return Unit
            }
        }
    }
}
