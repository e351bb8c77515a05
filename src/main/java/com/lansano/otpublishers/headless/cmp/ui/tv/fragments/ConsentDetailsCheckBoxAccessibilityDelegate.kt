/*
 * Presents a box of the consent details fragment to accessibility services as a checkable
 * CheckBox. While o.isScreenReaderOn passes, it also handles clicks on that box itself. Mode 0
 * covers the consent box, or the on box outside single-select, and any other mode covers the off
 * box. Both methods read and write the fragment's box fields directly, so those boxes must exist
 * before the delegate is queried.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.camera.core.impl.o

class ConsentDetailsCheckBoxAccessibilityDelegate(
    private val fragment: ConsentDetailsFragment,
    private val mode: Int
) :
    View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        when (mode) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.isCheckable = true
                info.className = "android.widget.CheckBox"
                // The checked state is read again on every node query, so it always matches what
                // the box shows at that moment.
                info.isChecked = fragment.consentCheckBox.isChecked
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
                info.className = "android.widget.CheckBox"
                info.isCheckable = true
                info.isChecked = fragment.offCheckBox.isChecked
            }
        }
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        val context = fragment.context
        return when (mode) {
            0 -> {
                // Custom handling applies only to clicks with a context present and o.isScreenReaderOn passing.
                // Everything else falls through to the default delegate.
                if (context != null && o.isScreenReaderOn(context) && action == AccessibilityNodeInfo.ACTION_CLICK) {
                    if (fragment.singleSelect) {
                        val checked = fragment.consentCheckBox.isChecked.not()
                        fragment.consentCheckBox.isChecked = checked
                        fragment.onConsentChanged(checked)
                    } else {
                        // Outside single-select, the on and off boxes work as a pair, and a click
                        // can select a box but never clear it. If the on box is already checked,
                        // nothing changes and the click is still reported as handled. Otherwise
                        // onConsentChanged(true) runs first, then on becomes true and off becomes
                        // false.
                        if(fragment.onCheckBox.isChecked.not()) {
                            fragment.onConsentChanged(true)
                            fragment.onCheckBox.isChecked = true
                            fragment.offCheckBox.isChecked = false
                        }
                    }
                    // Returning true consumes the click, so the default delegate never performs
                    // it.
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
            else -> {
                if (context != null && o.isScreenReaderOn(context) && action == AccessibilityNodeInfo.ACTION_CLICK) {
                    if (fragment.singleSelect) {
                        fragment.offCheckBox.isChecked = fragment.offCheckBox.isChecked.not()
                    } else {
                        // This mirrors the mode 0 pair logic: selecting off reports false, clears
                        // the on box and checks the off box.
                        if(fragment.offCheckBox.isChecked.not()) {
                            fragment.onConsentChanged(false)
                            fragment.onCheckBox.isChecked = false
                            fragment.offCheckBox.isChecked = true
                        }
                    }
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }
}
