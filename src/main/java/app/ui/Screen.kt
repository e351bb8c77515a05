package app.ui

import androidx.lifecycle.LifecycleOwner

/** A screen of the app: a lifecycle owner under a key, told of its lifecycle actions by id. */
interface Screen : LifecycleOwner {
    val key: String

    fun onLifecycleAction(actionId: Int)
}
