package app.camera

import com.google.common.util.concurrent.ListenableFuture

/** A surface that a capture draws into: [a] marks it in use, [e] completes when it is released. */
class CaptureSource(@JvmField val e: ListenableFuture<Void?>) {
    @JvmField
    var uses = 0

    fun a() {
        uses++
    }
}
