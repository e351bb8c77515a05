/*
 * Caches the views of one purpose row, including its consent switch and two nested lists for
 * options and sub-options. Each view is looked up by id once, when the holder is built.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.lansano.otpublishers.headless.R

class PurposeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    val descriptionView: TextView = itemView.findViewById(R.id.tvDescription)
    val consentToggle: SwitchCompat = itemView.findViewById(R.id.cbConsent)
    val optionsRecycler: RecyclerView = itemView.findViewById(R.id.rvOptions)
    val subOptionsRecycler: RecyclerView = itemView.findViewById(R.id.rvSubOptions)
    val container: View = itemView.findViewById(R.id.layoutReadMore)
}
