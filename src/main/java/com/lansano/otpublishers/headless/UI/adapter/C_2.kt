package com.lansano.otpublishers.headless.UI.adapter

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView

/** A row of a single-choice list: its choice button [v] (ClickDispatcher kind 4). */
class C_2(itemView: View, @JvmField val v: CompoundButton) : RecyclerView.ViewHolder(itemView)
