/*
 * Routes accessibility clicks on the TV consent screen's custom views to ConsentFragment actions,
 * with the behavior fixed by the type code given at construction. Types 3 and 4 also advertise a
 * click action on their node. Each type handles only ACTION_CLICK itself, returning true, and
 * passes every other action to the default delegate. Several branches dereference fragment fields
 * with !!, so those fields must be set before a click arrives.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/** Class to set accessibility actions on custom buttons */
class TvAccessibilityDelegate(val fragment: ConsentFragment, val type: Int) :
    View.AccessibilityDelegate() {
    /**
     * Only types 3 and 4 add ACTION_CLICK; for other types the node offers a click only if the
     * default delegate already exposes one.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        when (type) {
            3, 4 -> {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
            }

            else -> super.onInitializeAccessibilityNodeInfo(host, info)
        }
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        return when (type) {
            0 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.onAcceptAll()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }

            1 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Sends fixed command 17 to the preference center; preferenceCenterFragment
                    // must be non-null here, and type 2 below does the same with 18.
                    fragment.preferenceCenterFragment!!
                        .handleKeyCommand(17)
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }

            2 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    fragment.preferenceCenterFragment!!
                        .handleKeyCommand(18)
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }

            3 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // In toggle mode the single consentToggle is flipped and its new state passed
                    // to updateConsent, so a checked toggle becomes unchecked and
                    // updateConsent(false) runs.
                    if (fragment.isToggleMode) {
                        fragment.consentToggle!!.apply {
                            val newChecked = !isChecked
                            isChecked = newChecked
                            OTLogger.log(Log.DEBUG, fragment.logTag, "updateStatusForConsentCheckBox: $newChecked")
                            fragment.updateConsent(newChecked)
                        }
                    } else {
                        // In checkbox mode a click on an already checked accept box does nothing;
                        // otherwise consent is granted and the reject box is cleared, so at most
                        // one box of the pair ends up checked.
                        fragment.acceptCheckBox!!.apply {
                            if (!isChecked) {
                                fragment.updateConsent(true)
                                fragment.acceptCheckBox!!.isChecked = true
                                fragment.rejectCheckBox!!.isChecked = false
                            }
                        }
                    }
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }

            4 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    if (fragment.isToggleMode) {
                        // In toggle mode this branch only flips rejectToggle's checked state and
                        // makes no updateConsent call of its own.
                        fragment.rejectToggle!!.apply { isChecked = !isChecked }
                    } else {
                        // Mirrors type 3: an unchecked reject box withdraws consent and becomes
                        // the only checked box of the pair.
                        fragment.rejectCheckBox!!.apply {
                            if (!isChecked) {
                                fragment.updateConsent(false)
                                fragment.acceptCheckBox!!.isChecked = false
                                fragment.rejectCheckBox!!.isChecked = true
                            }
                        }
                    }
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }

            5 -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    val fm = fragment.childFragmentManager
                    // Show the illustration details only if not already added
                    val existing = fm.findFragmentByTag("OT_IAB_ILLUSTRATION_DETAILS_TAG")
                    // A tagged fragment that exists but is no longer added does not block a new
                    // dialog.
                    if (existing == null || !existing.isAdded) {
                        val illustrationFragment = IllustrationDetailsFragment().apply {
                            dataModel = fragment.pcData
                            // A fresh instance has no groupData, so hadData is false and
                            // population is left to onCreateView. Without groupData, the
                            // description and illustrations are skipped.
                            fragment.groupData?.let { json ->
                                val hadData = groupData != null
                                groupData = json
                                if (hadData) populateUi()
                            }
                        }
                        // Shown under the same tag that the lookup above uses, so later clicks can
                        // find it.
                        illustrationFragment.show(fm, "OT_IAB_ILLUSTRATION_DETAILS_TAG")
                    }
                    // Returns true even when an existing dialog keeps a new one from being shown.
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }

            else -> {
                if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                    // Any type not matched above, such as 6 or -1, rejects all.
                    fragment.onRejectAll()
                    true
                } else {
                    super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }
}
