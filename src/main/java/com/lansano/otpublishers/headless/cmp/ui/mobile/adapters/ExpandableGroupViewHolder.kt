/*
 * Holds the views of an expandable group row: its header, container, expand indicator, and name,
 * status and detail texts, all looked up once per row view.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class ExpandableGroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every lookup expects the id to exist in the inflated layout.
     */
    val headerText: TextView = view.findViewById(R.id.groupHeaderText)
    val container: RelativeLayout = view.findViewById(R.id.groupContainer)
    val indicator: View = view.findViewById(R.id.expandIndicator)
    val nameText: TextView = view.findViewById(R.id.groupName)
    val statusText: TextView = view.findViewById(R.id.groupStatus)
    val detailText: TextView = view.findViewById(R.id.groupDetail)
}
