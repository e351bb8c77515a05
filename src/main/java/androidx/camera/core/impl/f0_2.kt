package androidx.camera.core.impl

/** What a kind-1 app.dispatch.DispatchRunnable is made for beside its step; it is not kept. */
open class f0_2
