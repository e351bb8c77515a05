package com.lansano.otpublishers.headless.UI.TVUI.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a legacy TV list (j_2) whose focus DispatchRunnable kind 1 moves. Nothing in the tree creates one. */
open class i_2(view: View) : RecyclerView.ViewHolder(view)
