/*
 * Immutable pair of a callback and its optional lifecycle owner.
 */
package app.backpress

import androidx.lifecycle.LifecycleOwner
import app.telemetry.BaseListAdapter

data class OnBackPressedCallbackInfo(
    val callback: BaseListAdapter,
    val owner: LifecycleOwner?
)
