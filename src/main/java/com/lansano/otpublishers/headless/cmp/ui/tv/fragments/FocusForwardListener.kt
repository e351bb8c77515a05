/*
 * Moves TV focus on the SDK list screen to a place chosen by focusSection when the view carrying
 * this listener gains focus; losing focus does nothing. The sections share state on
 * SdkListFragment. focusArea and hasRedirectedToButtons are written by some sections and read by
 * the button section. lastFocusedPosition is read here and by DelayedFocusRunnable.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.util.Log.DEBUG
import android.view.View
import androidx.core.view.ViewCompat
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.TVUI.fragments.ButtonFocusRunnable
import com.lansano.otpublishers.headless.cmp.ui.tv.TvButtonLayout

class FocusForwardListener(private val fragment: SdkListFragment, private val focusSection: Int) :
    View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (focusSection) {
            0 -> { // Forward focus to the last focused list item
                if (hasFocus) {
                    OTLogger.log(DEBUG, "TV_PC_CONTENT", "Forwarding focus to last RV item, called from details and subgroup list items.")
                    fragment.focusArea = FocusArea.OTHER
                    // Scrolling first gives the row at lastFocusedPosition a chance to be laid
                    // out. The runnable posted 500 ms later with action 1 looks that row up
                    // through the layout manager and focuses it; it does nothing if the row still
                    // has no view.
                    fragment.sdkList.scrollToPosition(fragment.lastFocusedPosition)
                    fragment.sdkList.postDelayed(DelayedFocusRunnable(fragment, 1), 500)
                }
            }
            1 -> { // Buttons section focus listener
                if (hasFocus) { // Forward focus back to last focused item
                    OTLogger.log(DEBUG, "TV_PC_CONTENT", "Forwarding focus to last focused item, called from Button section.")
                    // Right after focus enters the button section, the flag is false and the area
                    // is BUTTONS, so focus goes to the list adapter. Once section 2 has set the
                    // flag, or the area is anything else, focus goes to the detail fragment
                    // instead.
                    if (fragment.hasRedirectedToButtons || fragment.focusArea != FocusArea.BUTTONS) {
                        fragment.hasRedirectedToButtons = true
                        fragment.sdkDetailFragment?.focusLastItem()
                    } else {
                        fragment.listAdapter?.focusLast()
                    }
                }
            }
            2 -> { // Focus action for RV item forwarding
                if (hasFocus) {
                    OTLogger.log(DEBUG, "TV_PC_CONTENT", "Forwarding focus to last focused item, called from RV item section.")
                    fragment.hasRedirectedToButtons = true
                    fragment.sdkDetailFragment?.focusLastItem()
                }
            }
            3 -> { // Filter section focus listener
                if (hasFocus) { // Forward focus back to last focused item
                    OTLogger.log(DEBUG, "TV_PC_CONTENT", "Forwarding focus to last focused item in filter section.")
                    // An unset or unrecognised selectedAlphabet yields null, and focus is then not
                    // redirected at all.
                    val targetButton = when (fragment.selectedAlphabet) {
                        "A_F" -> fragment.filterAlphabetAF
                        "G_L" -> fragment.filterAlphabetGL
                        "M_R" -> fragment.filterAlphabetMR
                        "S_Z" -> fragment.filterAlphabetSZ
                        else -> null
                    }
                    targetButton?.let {
                        ViewCompat.setImportantForAccessibility(
                            it,
                            ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES
                        )
                        it.postDelayed(ButtonFocusRunnable(it, 2), 300)
                    }
                }
            }
            else -> { // Focus entered the button section
                if (hasFocus) {
                    // Clearing the flag here is what lets the next section-1 focus reach the list
                    // adapter rather than the detail fragment.
                    fragment.hasRedirectedToButtons = false

                    TvButtonLayout.requestFocusOnFirst(TvButtonLayout.buttons)

                    fragment.focusArea = FocusArea.BUTTONS
                }
            }
        }
    }
}
