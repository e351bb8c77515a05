package app.resources

import android.os.Handler
import android.os.Message

/** Recycles the resource that a message 1 carries (DelegatingCallback.runOrPost posts it). */
class RecycleCallback(val kind: Int) : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        if (message.what != 1) return false
        (message.obj as RecyclableResource).recycle()
        return true
    }
}
