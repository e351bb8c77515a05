/*
 * Adapts one Observer to three targets chosen by kind. Kind 0 passes every value, null included,
 * to BannerFragment.update. Kind 1 reacts to WorkInfo only once the work is finished. Any other
 * kind adds a_2(helper) as an observer on the lifecycle of each non-null LifecycleOwner emitted.
 */
package app.dispatch

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import com.lansano.otpublishers.headless.Internal.Helper.i_2
import com.lansano.otpublishers.headless.Internal.Network.b_2
import com.lansano.otpublishers.headless.UI.Helper.a_2

class ObserverAdapter(
    val target: Any,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (this.kind) {
            0 -> (this.target as BannerFragment).update(value)
            1 -> {
                val info = value as WorkInfo?
                if (info != null) {
                    val state = info.state
                    // Finished work passes true only for SUCCEEDED, so failed or cancelled work
                    // passes false.
                    if (state.isFinished) {
                        (this.target as b_2)
                            .onCompletion(state === WorkInfo.State.SUCCEEDED)
                    }
                }
            }
            else -> {
                val owner = value as LifecycleOwner?
                val helper = this.target as i_2
                if (owner != null) {
                    owner.lifecycle.addObserver(a_2(helper))
                }
            }
        }
    }
}
