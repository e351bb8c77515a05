/*
 * Routes accessibility actions on the TV SDK list views to SdkListFragment. The constructor's kind
 * fixes which view an instance serves. onInitializeAccessibilityNodeInfo adds a click action only
 * for kinds 0 and 7. performAccessibilityAction maps a click on each kind to one fragment call:
 * closing the screen, toggling one of four alphabet ranges, opening the vendor filter, sending a
 * list event, or passing a dismiss action to ViewHelper. Any action other than a click goes to the
 * platform's default handling.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.TVUI.datautils.TvDataUtils

/**
 * Accessibility delegate for the views of the SDK list screen; [kind] selects
 * which view's click action is handled.
 */
class AccessibilityActionDelegate(
    private val fragment: SdkListFragment,
    private val kind: Int
) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        when (kind) {
            0, 7 -> {
                // The default node info is built first and ACTION_CLICK is added on top of it, so
                // kinds 0 and 7 are announced as clickable even when the host view is not; every
                // other kind keeps the default node unchanged.
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        when (kind) {
            // Kind 0 dismisses on a click but still returns the default handler's result, so the
            // host view's own click handling also runs.
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.dismiss()
                }
                return super.performAccessibilityAction(host, action, args)
            }
            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Each alphabet kind passes a range key with its matching button;
                    // FocusForwardListener compares selectedAlphabet against these same keys to
                    // find the button to refocus.
                    fragment.toggleAlphabetFilter(
                        "S_Z", fragment.filterAlphabetSZ
                    )
                    // Returning true reports the click as consumed, so the default handler does
                    // not also click the view.
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
            2 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.showVendorFilter()
                    return true
                }
                return super.performAccessibilityAction(
                    host,
                    action,
                    args
                )
            }
            3 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Kinds 3 to 5 only send a numbered event with a fixed label through sendEvent
                    // and do not act on the list themselves.
                    fragment.sendEvent(41, "SDKList - Allow All")
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
            4 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.sendEvent(42, "SDKList - Reject All")
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
            5 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.sendEvent(43, "SDKList - Confirm")
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
            6 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Kinds 6 and 7 go straight to ViewHelper with the fragment's activity, sdk
                    // and eventHelper plus the dismiss options; they differ only in the action key
                    // string.
                    ViewHelper.handleUiAction(
                        fragment.activity, fragment.sdk,
                        fragment.eventHelper, "SDK_LIST_CONTINUE_WITHOUT_ACCEPTING", TvDataUtils.getDismissOptions()
                    )
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
            7 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    ViewHelper.handleUiAction(
                        fragment.activity, fragment.sdk,
                        fragment.eventHelper, "SDK_LIST_CLOSE", TvDataUtils.getDismissOptions()
                    )
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
            8 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.toggleAlphabetFilter(
                        "A_F", fragment.filterAlphabetAF
                    )
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
            9 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.toggleAlphabetFilter(
                        "G_L", fragment.filterAlphabetGL
                    )
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
            else -> {
                // Every kind outside 0 to 9 lands here and toggles the M_R range, so a new view
                // kind needs its own branch above this one.
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.toggleAlphabetFilter(
                        "M_R", fragment.filterAlphabetMR
                    )
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        }
    }
}
