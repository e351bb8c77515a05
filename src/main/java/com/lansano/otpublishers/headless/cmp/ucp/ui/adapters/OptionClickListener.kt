/*
 * Handles a click on one option row of PurposesOptionsAdapter, writing consent through the
 * adapter's dataHandler and mirroring it in the option's consentStatus. In radio-button mode the
 * clicked position becomes the adapter's selectedPosition and is consented, every other option in
 * the list is set to not consented, and the whole list is rebound. In checkbox mode only the
 * clicked option changes, following the checkbox's new checked state, and no rebind is requested.
 */
package com.lansano.otpublishers.headless.cmp.ucp.ui.adapters

import android.view.View

class OptionClickListener(
    private val holder: OptionViewHolder,
    private val adapter: PurposesOptionsAdapter,
    private val position: Int,
    optionType: Int
) : View.OnClickListener {

    /**
     * The adapter passes one of these when it attaches the listener; any value other than
     * RADIO_BUTTON takes the checkbox path.
     */
    companion object {
        const val CHECKBOX = 1
        const val RADIO_BUTTON = 0
    }

    private val optionType = optionType

    override fun onClick(view: View?) {
        if (optionType == RADIO_BUTTON) {
            // Handling radio button click
            holder.radioButton.isChecked = true
            // This is set before the rebind because the adapter's bind then checks only this
            // position and skips stored consent. For example, clicking position 2 of 4 leaves rows
            // 0, 1 and 3 unchecked.
            adapter.selectedPosition = position
            val dataHandler = adapter.dataHandler
            val customPrefOptionsList = adapter.purposesOptions
            val customPrefId =
                customPrefOptionsList[adapter.selectedPosition].id
            val parentCustomPrefId =
                customPrefOptionsList[adapter.selectedPosition].customPreferenceId
            val purposeId = customPrefOptionsList[adapter.selectedPosition].purposeId

            dataHandler.updateConsent(customPrefId, purposeId, true)
            // Rest of the option deselect
            for (i in 0 until customPrefOptionsList.size) {
                if (i != adapter.selectedPosition) {
                    val customPrefId =
                        customPrefOptionsList[i].id
                    val parentCustomPrefId =
                        customPrefOptionsList[i].customPreferenceId
                    val purposeId = customPrefOptionsList[i].purposeId
                    dataHandler.updateConsent(customPrefId, purposeId, false)
                }
            }
            customPrefOptionsList[adapter.selectedPosition].consentStatus = "OPT_IN"
            adapter.notifyDataSetChanged()
        } else {
            // Handling checkbox click
            val dataHandler = adapter.dataHandler
            val customPrefOptionsList = adapter.purposesOptions
            // Android toggles a CheckBox before calling its click listener, so this is the state
            // the user just chose.
            val isChecked = holder.checkBox.isChecked
            if (isChecked) {
                val customPrefId =
                    customPrefOptionsList[position].id
                val parentCustomPrefId =
                    customPrefOptionsList[position].customPreferenceId
                val purposeId = customPrefOptionsList[position].purposeId
                dataHandler.updateConsent(
                    customPrefId,
                    purposeId,
                    true
                )
                customPrefOptionsList[position].consentStatus = "OPT_IN"
            } else {
                val customPrefId =
                    customPrefOptionsList[position].id
                val parentCustomPrefId =
                    customPrefOptionsList[position].customPreferenceId
                val purposeId = customPrefOptionsList[position].purposeId
                dataHandler.updateConsent(
                    customPrefId,
                    purposeId,
                    false
                )
                customPrefOptionsList[position].consentStatus = "OPT_OUT"
            }
        }
    }
}
