/*
 * Holds the header row's title, description and container views, looked up once when the holder is
 * created so binding code can reuse them.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lansano.otpublishers.headless.R

import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.tvHeaderTitle)
    val descriptionView: TextView = itemView.findViewById(R.id.tvHeaderDescription)
    val container: LinearLayout = itemView.findViewById(R.id.viewHeaderContainer)
}
