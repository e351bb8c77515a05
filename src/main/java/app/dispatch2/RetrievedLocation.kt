/*
 * Wraps one `Location` as an `ExecutorHolder`, as stored for a throttler's last fix.
 */
package app.dispatch2

import android.location.Location
import app.consent2.ExecutorHolder

data class RetrievedLocation(
    val location: Location
) : ExecutorHolder()
