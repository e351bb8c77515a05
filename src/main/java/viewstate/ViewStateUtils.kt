package viewstate

import androidx.lifecycle.LiveData

/** Reads of the consent screens' view states. */
object ViewStateUtils {
    /** [data]'s value, which the view model always sets first. */
    @JvmStatic
    fun <T> requireValue(data: LiveData<T>): T = data.value!!

    /** The same read under the name the lists' "all" switches use (ClickDispatcher kinds 9 and 10). */
    @JvmStatic
    fun <T> unwrap(data: LiveData<T>): T = requireValue(data)
}
