package androidx.camera.core.impl

/** A camera step that app.dispatch.DispatchRunnable kind 0 runs. */
fun interface i_2 {
    fun a()
}
