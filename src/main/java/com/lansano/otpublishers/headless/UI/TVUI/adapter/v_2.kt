package com.lansano.otpublishers.headless.UI.TVUI.adapter

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/** A TV list row with a checkbox ([v]), as AccessibilityDispatcher announces it. */
open class v_2(view: View, @JvmField val v: CheckBox) : RecyclerView.ViewHolder(view)
