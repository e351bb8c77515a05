/*
 * Redirects focus in the TV vendor list fragment between the recycler list, the vendor-type tabs,
 * the bottom buttons and the alphabet filter buttons. Each listener instance is fixed to one mode,
 * and every mode acts only when its view gains focus, never on loss. Modes share state through the
 * fragment's focusArea and isForwardingFocus: mode 2 records that focus went to the buttons, and
 * mode 1 reads both fields to choose between the last focused item and a vendor-type tab.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log
import android.view.View
import androidx.camera.core.impl.G_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout

class VendorListFocusListener(
    val fragment: TVVendorListFragment,
    val mode: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                if (hasFocus) {
                    OTLogger.log(
                        Log.DEBUG,
                        "TVVendorList",
                        "Forwarding focus to last RV item, called from details and subgroup list items."
                    )
                    // Set before the delayed work runs, so a mode-1 listener firing in the
                    // meantime takes the last-focused-item path.
                    fragment.focusArea = FocusArea.OTHER
                    val recyclerView = fragment.vendorList
                    // After scrolling to lastPosition, the G_2 runnable is posted with a 500
                    // ms delay instead of running at once.
                    recyclerView.scrollToPosition(fragment.lastPosition)
                    recyclerView.postDelayed(G_2(7, recyclerView, fragment), 500)
                }
            }

            1 -> {
                if (hasFocus) {
                    OTLogger.log(
                        Log.DEBUG,
                        "TVVendorList",
                        "Forwarding focus to last focused item, called from Button section."
                    )
                    // Focus returns to the last focused item unless it arrived from the buttons
                    // area while isForwardingFocus was false. In that case the vendor-type tab matching
                    // vendorType ("iab" or "google", any case) takes the focus, and any
                    // other vendor type does nothing.
                    if (fragment.isForwardingFocus || fragment.focusArea != FocusArea.BUTTONS) {
                        fragment.isForwardingFocus = true
                        fragment.focusLastFocusedItem()
                    } else {
                        // These are two independent checks, but one vendorType can match at most
                        // one of them, so at most one tab is asked for focus. A null vendorType or
                        // a null tab view does nothing.
                        if ("iab".equals(fragment.vendorType, ignoreCase = true)) {
                            fragment.iabFilter?.requestFocus()
                        }
                        if ("google".equals(fragment.vendorType, ignoreCase = true)) {
                            fragment.googleFilter?.requestFocus()
                        }
                    }
                    // Reset on both paths, so after one return from the buttons the next gain of
                    // focus goes to the last focused item.
                    fragment.focusArea = FocusArea.OTHER
                }
            }

            2 -> {
                if (hasFocus) {
                    OTLogger.log(
                        Log.DEBUG,
                        "TVVendorList",
                        "Forwarding focus to bottom buttons from RV items."
                    )
                    // Clearing isForwardingFocus and setting focusArea to BUTTONS is the exact
                    // pair mode 1 checks before it sends focus to a vendor-type tab instead of the
                    // last item.
                    fragment.isForwardingFocus = false
                    TvButtonLayout.requestFocusOnFirst(TvButtonLayout.buttons)
                    fragment.focusArea = FocusArea.BUTTONS
                }
            }

            3 -> {
                if (hasFocus) {
                    OTLogger.log(
                        Log.DEBUG,
                        "TVVendorList",
                        "Forwarding focus to last focused item, called from RV item section."
                    )
                    // Unlike mode 1, this always returns to the last focused item whatever
                    // focusArea holds, and it leaves focusArea unchanged.
                    fragment.isForwardingFocus = true
                    fragment.focusLastFocusedItem()
                }
            }

            else -> {
                if (hasFocus) {
                    OTLogger.log(
                        Log.DEBUG,
                        "TVVendorList",
                        "Forwarding focus to last focused item in filter section."
                    )
                    // filterCode picks one of four alphabet buttons. Any other code, including
                    // null, yields null, and then nothing happens.
                    when (fragment.filterCode) {
                        "A_F" -> fragment.filterAlphabetAF
                        "G_L" -> fragment.filterAlphabetGL
                        "M_R" -> fragment.filterAlphabetMR
                        "S_Z" -> fragment.filterAlphabetSZ
                        else -> null
                    }?.let { button ->
                        button.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        // The button is marked important for accessibility at once, but focus is
                        // requested from a runnable posted 300 ms later rather than inside this
                        // focus callback.
                        button.postDelayed({ button.requestFocus() }, 300)
                    }
                }
            }
        }
    }
}
