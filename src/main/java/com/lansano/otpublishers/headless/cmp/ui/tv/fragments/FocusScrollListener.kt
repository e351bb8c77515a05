/*
 * Keeps the focused filter row at the top of a filter list during D-pad navigation. As a global
 * focus listener, it acts only when the newly focused view has the title_text id. Mode 0 casts the
 * owner to VendorListFilterFragment and any other mode casts it to TvVendorListFilterFragment, and
 * a mismatch throws ClassCastException.
 */
package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansano.otpublishers.headless.R

class FocusScrollListener(private val owner: com.google.android.material.bottomsheet.BottomSheetDialogFragment, private val mode: Int) :
    ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        when (mode) {
            0 -> {
                val fragment = owner as VendorListFilterFragment
                if (newFocus != null && newFocus.id == R.id.title_text) {
                    val position = fragment.filterList.getChildAdapterPosition(newFocus)
                    // A result of -1 means the row has no view holder or no adapter position yet,
                    // so no scroll is attempted.
                    if (position != -1) {
                        val manager = fragment.filterList.layoutManager as LinearLayoutManager
                        // Prefetch is turned off before the jump.
                        // scrollToPositionWithOffset(position, 0) then puts that row's top edge at
                        // the start of the list, so a focused row 5 becomes the first visible row.
                        manager.isItemPrefetchEnabled = false
                        manager.scrollToPositionWithOffset(position, 0)
                    }
                }
            }
            else -> {
                val fragment = owner as TvVendorListFilterFragment
                if (newFocus != null && newFocus.id == R.id.title_text) {
                    val position = fragment.filterList.getChildAdapterPosition(newFocus)
                    if (position != -1) {
                        val manager = fragment.filterList.layoutManager as LinearLayoutManager
                        manager.isItemPrefetchEnabled = false
                        manager.scrollToPositionWithOffset(position, 0)
                    }
                }

            }
        }
    }
}
