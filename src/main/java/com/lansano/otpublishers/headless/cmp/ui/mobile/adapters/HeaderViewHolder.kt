/*
 * Caches a header row's title plus the name, status and detail texts.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleText: TextView = view.findViewById(R.id.headerTitle)
    /**
     * These three ids match ExpandableGroupViewHolder's name, status and detail views.
     */
    val subtitleText: TextView = view.findViewById(R.id.groupName)
    val statusText: TextView = view.findViewById(R.id.groupStatus)
    val detailText: TextView = view.findViewById(R.id.groupDetail)
}
