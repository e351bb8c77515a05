/*
 * Reacts to lifecycle events in one of three roles chosen by kind. The first fixes the D-pad path
 * down from the SDK list close controls on resume. The second links a back-press dispatcher to an
 * activity on create. The third removes a menu provider on destroy. owner and param are stored
 * untyped and cast only when an event arrives.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event.ON_DESTROY
import androidx.lifecycle.Lifecycle.Event.ON_RESUME
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout

/**
 * kind decides what owner and param must be. With 0 they are SdkListFragment and
 * ConsentDetailsFragment, with 1 an OnBackPressedDispatcher and ComponentActivity, and otherwise a
 * MenuHostHelper and MenuProvider. A mismatch throws ClassCastException.
 */
class LifecycleStateHandler(
    private val kind: Int,
    private val owner: Any,
    private val param: Any
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (kind) {
            0 -> if (event == ON_RESUME) {
                val host  = owner  as SdkListFragment
                val frag  = param as ConsentDetailsFragment
                // All three action buttons lose focus on every resume, before the downward focus
                // target is worked out.
                host.btnSdkListReject.clearFocus()
                host.btnSdkListAccept.clearFocus()
                host.btnSdkListConfirm.clearFocus()
                if (host.isBottomButtons) {
                    // A target comes only from the cards: the first visible of consentOrOnCard,
                    // offCard and sdkDesc wins. For example, a hidden consent card and a visible
                    // off card give offCard's id.
                    val candidateId = when {
                        frag.hasCards -> when {
                            frag.consentOrOnCard?.isVisible == true -> frag.consentOrOnCard!!.id
                            frag.offCard?.isVisible == true -> frag.offCard!!.id
                            frag.sdkDesc?.isVisible == true -> frag.sdkDesc!!.id
                            else -> View.NO_ID
                        }
                        else -> View.NO_ID
                    }
                    val firstButtonId = TvButtonLayout.getFirstButtonId()
                    val targetDownId = if (candidateId != View.NO_ID) candidateId else firstButtonId
                    // If neither a card nor TvButtonLayout gives an id, the close controls keep
                    // whatever nextFocusDownId they already had.
                    if (targetDownId != View.NO_ID) {
                        if (host.sdkCloseIcon.isVisible) host.sdkCloseIcon.nextFocusDownId = targetDownId
                        if (host.btnClose.isVisible)     host.btnClose.nextFocusDownId     = targetDownId
                    }
                }
            }
            1 -> {
                if (event == Lifecycle.Event.ON_CREATE) {
                    val dispatcher = owner as OnBackPressedDispatcher
                    dispatcher.setOnBackInvokedDispatcher((param as ComponentActivity).onBackInvokedDispatcher)
                }
            }
            else -> {
                // This cast runs on every event, before the ON_DESTROY check, so a mismatched
                // owner throws on the first event received.
                val registry = owner as MenuHostHelper
                if (event == ON_DESTROY) {
                    registry.removeMenuProvider(param as MenuProvider)
                }
            }
        }
    }
}
