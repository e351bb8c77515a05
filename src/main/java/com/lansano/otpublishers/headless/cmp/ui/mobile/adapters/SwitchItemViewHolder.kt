/*
 * Caches a switch list row's title, subtitle, status text, toggle, arrow icon and divider, each
 * looked up by id once when the holder is created.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R

class SwitchItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val titleText: TextView = view.findViewById(R.id.switchItemTitle)
    val subtitleText: TextView = view.findViewById(R.id.switchItemSubtitle)
    val statusText: TextView = view.findViewById(R.id.switchItemStatus)
    val toggleSwitch: SwitchCompat = view.findViewById(R.id.switchItemToggle)
    val arrowIcon: ImageView = view.findViewById(R.id.switchItemArrow)
    val divider: View = view.findViewById(R.id.switchItemDivider)
}
