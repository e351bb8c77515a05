/*
 * Caches the checkbox and radio button of one option row; the adapter shows one and hides the
 * other depending on the purpose type.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton

import com.lansano.otpublishers.headless.R

import androidx.recyclerview.widget.RecyclerView

class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
    val radioButton: RadioButton = itemView.findViewById(R.id.radio_button)
}
