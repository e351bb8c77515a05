package androidx.fragment.app

import android.app.SharedElementCallback

/** A fragment's transition state: c holds its enter transition callback. */
class E0_2(@JvmField val c: Transitions) {
    /** The shared-element callbacks of a fragment. */
    class Transitions(private val enterCallback: SharedElementCallback?) {
        fun getEnterTransitionCallback(): SharedElementCallback? = enterCallback
    }
}
