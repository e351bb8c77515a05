/*
 * Binds a purpose's consent options into rows that show either checkboxes or radio buttons, chosen
 * by the purposeType string "CHECKBOXES" or "BUTTONS". Checked state comes from dataHandler's
 * stored consent, except that for radio buttons a selection made since the adapter was created,
 * held in selectedPosition, overrides it. Each bind attaches an OptionClickListener that writes
 * consent back through the same dataHandler and list. The enabled flag turns every option control
 * on or off.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lansano.otpublishers.headless.Internal.Helper.UcPurposesDataHandler
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.DataModels.ConsentOption
import com.lansano.otpublishers.headless.UI.OptionSelectionListener

import androidx.recyclerview.widget.RecyclerView

class PurposesOptionsAdapter (val purposesOptions: ArrayList<ConsentOption>,
                              private val purposeType: String?,
                              val dataHandler: UcPurposesDataHandler,
                              private val enabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OptionSelectionListener {

    /**
     * A value of -1 means no radio option has been clicked yet; OptionClickListener sets this to
     * the clicked index.
     */
    var selectedPosition: Int = -1
    private val optionType = "customPrefOptionType"

    override fun getItemCount(): Int {
        return purposesOptions.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val holder = viewHolder as OptionViewHolder
        val position = holder.bindingAdapterPosition
        holder.checkBox.isEnabled = enabled
        holder.radioButton.isEnabled = enabled

        var isChecked = false
        if (optionType == "customPrefOptionType") {
            if ("CHECKBOXES".equals(purposeType)) {
                holder.radioButton.visibility = View.GONE
                holder.checkBox.visibility = View.VISIBLE
                holder.checkBox.text = purposesOptions[position].label
                // Stored status is looked up only when purposeId, id and customPreferenceId are
                // all non-null. If any of them is null, isOptedIn stays null and the box shows
                // unchecked.
                val isOptedIn = purposesOptions[position].purposeId?.let { groupId ->
                    purposesOptions[position].id?.let { preferenceId ->
                        purposesOptions[position].customPreferenceId?.let { customPreferenceKey ->
                            dataHandler.getConsentStatus(groupId, preferenceId, customPreferenceKey)
                        }
                    }
                }
                val checkConsent =isOptedIn == 1  // 1 means opted in
                holder.checkBox.isChecked = checkConsent
                holder.checkBox.setOnClickListener(
                    OptionClickListener(holder, this, position, OptionClickListener.CHECKBOX)
                )
            } else if ("BUTTONS".equals(purposeType)) {
                holder.radioButton.text = purposesOptions[position].label
                holder.radioButton.tag = position
                holder.checkBox.visibility = View.GONE
                holder.radioButton.visibility = View.VISIBLE
                if (selectedPosition == -1) { // no option selected yet: use the stored consent
                    val isOptedIn = purposesOptions[position].purposeId?.let { groupId ->
                        purposesOptions[position].id?.let { preferenceId ->
                            purposesOptions[position].customPreferenceId?.let { customPreferenceKey ->
                                dataHandler.getConsentStatus(groupId, preferenceId, customPreferenceKey)
                            }
                        }
                    }
                    isChecked = isOptedIn == 1
                    holder.radioButton.isChecked = isChecked
                }else holder.radioButton.isChecked = position == selectedPosition
            }

            // This listener is attached whatever the purpose type; in checkbox mode the radio
            // button is hidden, so clicks reach only the checkbox listener.
            holder.radioButton.setOnClickListener(
                OptionClickListener(holder, this, position, OptionClickListener.RADIO_BUTTON)
            )
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return OptionViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.cpra_custom_pref_item_option, viewGroup, false
            )
        )
    }

    override fun onNavigationEvent(id: Int) {
        throw NullPointerException()
    }

}
