package androidx.camera.core.impl

/** A camera step that app.dispatch.DispatchRunnable kind 1 runs. */
fun interface d0_2 {
    fun a()
}
