package androidx.camera.core.impl

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * A surface that is handed out while in use and terminates when closed and unused: [a] guards its state,
 * [b] counts its uses, [c] tells whether it was closed, [e] completes when it terminates.
 */
open class DeferrableSurface(@JvmField val e: ListenableFuture<Void?>) {
    @JvmField
    val a = Any()
    @JvmField
    var b = 0
    @JvmField
    var c = false

    /** Logs a change of the surfaces' counts. */
    fun e(surfaceCount: Int, usedCount: Int, message: String) {
        android.util.Log.d("DeferrableSurface", "$message[total_surfaces=$surfaceCount, used_surfaces=$usedCount]($this}")
    }

    companion object {
        /** Surfaces in use, and surfaces alive. */
        @JvmField
        val m = AtomicInteger(0)
        @JvmField
        val n = AtomicInteger(0)
    }
}
