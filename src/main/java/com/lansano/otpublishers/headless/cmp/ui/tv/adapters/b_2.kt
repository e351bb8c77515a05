package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a TV list (c_2) whose focus DispatchRunnable's last kind moves. Nothing in the tree creates one. */
open class b_2(view: View) : RecyclerView.ViewHolder(view)
