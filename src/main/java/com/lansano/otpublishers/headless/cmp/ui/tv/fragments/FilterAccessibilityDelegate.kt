package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import base.BaseDialogFragment
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Handles accessibility interactions for the filter UI.
 *
 * @property owner The filter dialog using this delegate: the SDK list's (VendorListFilterFragment)
 * or the vendor list's (TvVendorListFilterFragment).
 * @property mode 0 for the apply button, 1 for the clear button, 2 for the back icon, and in the
 * vendor list's dialog 3 for the Google row, 4 for the IAB row.
 */
class FilterAccessibilityDelegate(
    private val owner: BaseDialogFragment,
    private val mode: Int
) : View.AccessibilityDelegate() {

    /**
     * Only the back icon advertises ACTION_CLICK explicitly. Super runs first, so the default node
     * info is filled before the action is appended; other modes keep the default info.
     */
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        when (mode) {
            2 -> { // backIcon
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }
            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    /**
     * Performs actions when accessibility interaction occurs.
     *
     * @param host The view that received the accessibility action.
     * @param action The action to perform.
     * @param args Optional arguments related to the action.
     * @return True if the action was handled, false otherwise.
     */
    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        // Each mode mirrors the matching D-pad handler in VendorListFilterFragment.onKey. Clicks
        // are handled here without calling super, so the view's own click handling is not run for
        // them. The vendor list's dialog gets the click as the select key on the same view.
        if (owner is TvVendorListFilterFragment) {
            return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                owner.onKey(host, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER))
            } else {
                super.performAccessibilityAction(host, action, args)
            }
        }
        val fragment = owner as VendorListFilterFragment
        when (mode) {
            0 -> { // btnApply
                return if (action == AccessibilityNodeInfo.ACTION_CLICK) {

                    // Applying keeps the current selection, so the cleared flag is reset
                    fragment.filtersCleared = false

                    // Send the selected vendors to the listener
                    fragment.selectedVendors?.let { fragment.listener?.updatePurposes(it) }

                    // Close the filter dialog
                    fragment.dismiss()
                    true
                } else {
                    // Default accessibility behavior for other actions
                    super.performAccessibilityAction(host, action, args)
                }
            }
            // Clearing leaves the dialog open, so a new selection can be made or applied.
            1 -> { // btnClear
                return if (action == AccessibilityNodeInfo.ACTION_CLICK) {

                    // Clear vendor list shown in adapter and notify change
                    fragment.adapter?.vendors = ArrayList()
                    fragment.adapter?.notifyDataSetChanged()

                    // Reset selected vendors and set cleared flag
                    fragment.selectedVendors = ArrayList()
                    fragment.filtersCleared = true

                    // Skipped when the fragment has no host activity; the cleared state is still
                    // set.
                    fragment.hostActivity?.let { activity ->
                        androidx.camera.core.impl.o.announce(
                            activity,
                            VendorListFilterFragment.uiProperty?.clearButtonAnnouncement ?: ""
                        )
                    }
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            else -> { // backIcon
                return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.dismiss()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }
}
