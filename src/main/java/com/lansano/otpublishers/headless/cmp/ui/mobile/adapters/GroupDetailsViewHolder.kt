/*
 * Caches the views of a group detail row, looked up once when the holder is built. The toggle
 * listeners in this package reach these switches through the holder.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class GroupDetailsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameText: TextView = view.findViewById(R.id.detailGroupName)
    val descriptionText: TextView = view.findViewById(R.id.detailDescription)
    val purposeText: TextView = view.findViewById(R.id.purposeTitle)
    val legalBasisText: TextView = view.findViewById(R.id.detailLegalBasis)
    val consentText: TextView = view.findViewById(R.id.detailConsent)
    val vendorsText: TextView = view.findViewById(R.id.detailVendors)
    val showMoreText: TextView = view.findViewById(R.id.showMore)
    val hideText: TextView = view.findViewById(R.id.hideText)
    /**
     * ConsentToggleListener relabels this in mode 0, and ParentToggleClickListener reads its state
     * in mode 1.
     */
    val consentSwitch: SwitchCompat = view.findViewById(R.id.detailConsentToggle)
    /**
     * ConsentToggleListener relabels this outside modes 0 and 1, and ParentToggleClickListener
     * reads it in mode 0.
     */
    val legitInterestSwitch: SwitchCompat = view.findViewById(R.id.detailLegitToggle)
    /**
     * ConsentToggleListener relabels this in mode 1, and ParentToggleClickListener reads it
     * outside modes 0 and 1.
     */
    val vendorSwitch: SwitchCompat = view.findViewById(R.id.detailVendorToggle)
    val divider: View = view.findViewById(R.id.detailDivider)
    val container: LinearLayout = view.findViewById(R.id.detailContainer)
}
