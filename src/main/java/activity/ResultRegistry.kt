package activity

import android.content.Intent

/**
 * The activity-result registry as its posted results (DispatchTask kinds 7 and 8) reach it: the
 * keys by request code, the callbacks by key, the results kept until a callback is registered, and
 * the keys launched and not answered yet.
 */
open class ResultRegistry {
    /** A registered callback of a launched request. */
    class CallbackEntry(@JvmField val callback: Callback)

    fun interface Callback {
        fun onResult(result: Any?)
    }

    @JvmField
    val keysByRequestCode = HashMap<Int, String>()
    @JvmField
    val callbacksByKey = HashMap<String, CallbackEntry>()
    @JvmField
    val pendingResults = HashMap<String, Any?>()
    @JvmField
    val parsedPendingResults = HashMap<String, Any?>()
    @JvmField
    val launchedKeys = ArrayList<String>()

    /** Delivers a result to the callback of [requestCode], or keeps it until one is registered. */
    open fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = keysByRequestCode[requestCode] ?: return false
        val callback = callbacksByKey[key]?.callback
        if (callback != null && launchedKeys.remove(key)) callback.onResult(data) else pendingResults[key] = data
        return true
    }
}
