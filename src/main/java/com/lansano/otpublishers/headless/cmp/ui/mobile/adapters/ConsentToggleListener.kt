/*
 * Records a change to a group's purpose consent or legitimate interest when one of its detail
 * switches is flipped, then relabels that switch. The constructor's mode chooses three things
 * together: which consent helper method runs, which event code is sent, and which of the holder's
 * switches is relabelled. groupData must hold a "groupId" string. The new state lives in
 * adapter.consentHelper and the event goes out through adapter.eventDispatcher, so the listener
 * keeps no state of its own.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import events.EventData

import android.widget.CompoundButton

import androidx.camera.core.impl.o
import androidx.camera.core.impl.x_2

import org.json.JSONException
import org.json.JSONObject

/**
 * Mode 0 and 1 update the purpose consent (on [GroupDetailsViewHolder.consentSwitch] and
 * [GroupDetailsViewHolder.vendorSwitch]); any other mode updates the legitimate interest.
 */
class ConsentToggleListener(
    val mode: Int,
    val holder: GroupDetailsViewHolder,
    val adapter: DetailsAdapter,
    val groupData: JSONObject,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                try {
                    // getString throws JSONException when "groupId" is absent; the catch below
                    // then logs and returns before any consent update or event happens.
                    val id = groupData.getString("groupId")
                    adapter.consentHelper.updatePurposeConsent(id, isChecked)
                    // The event carries the group id as data and the new state as statusType, 1
                    // for on and 0 for off; for example, switching a group off sends statusType 0.
                    val event =
                        EventData(7, 1).also {
                            it.data = id
                            it.statusType = if (isChecked) 1 else 0
                        }
                    o.sendUiEvent(event, adapter.eventDispatcher)
                } catch (e: JSONException){
                    x_2.logError("Error while updating consent status ", e.message, "OTPCDetailsAdapter")
                    // Returning here skips relabelling, so a failed update leaves the switch label
                    // unchanged.
                    return
                }
                // Relabelling runs in its own try, so a failure here is only logged, after the
                // consent update and event have already gone out.
                try {
                    o.labelToggle(
                        adapter.context, holder.consentSwitch, adapter.labelText,
                        if (isChecked) adapter.onText else adapter.offText
                    )
                } catch (e: JSONException){
                    x_2.logError("Error while updating consent status ", e.message, "OTPCDetailsAdapter")
                }
            }
            // Mode 1 differs from mode 0 only in relabelling vendorSwitch instead of
            // consentSwitch.
            1 -> {
                try {
                    val id = groupData.getString("groupId")
                    adapter.consentHelper.updatePurposeConsent(id, isChecked)
                    val event =
                        EventData(7, 1).also {
                            it.data = id
                            it.statusType = if (isChecked) 1 else 0
                        }
                    o.sendUiEvent(event, adapter.eventDispatcher)
                } catch (e: JSONException){
                    x_2.logError("Error while updating consent status ", e.message, "OTPCDetailsAdapter")
                    return
                }
                try {
                    o.labelToggle(
                        adapter.context, holder.vendorSwitch, adapter.labelText,
                        if (isChecked) adapter.onText else adapter.offText
                    )
                } catch (e: JSONException){
                    x_2.logError("Error while updating consent status ", e.message, "OTPCDetailsAdapter")
                }
            }
            else -> {
                // Every mode other than 0 or 1, such as 2 or -1, lands here and updates legitimate
                // interest, sending event code 11 instead of 7.
                try {
                    val id = groupData.getString("groupId")
                    adapter.consentHelper.updatePurposeLegitInterest(id, isChecked)
                    val event =
                        EventData(11, 1).also {
                            it.data = id
                            it.statusType = if (isChecked) 1 else 0
                        }
                    o.sendUiEvent(event, adapter.eventDispatcher)
                } catch (e: JSONException){
                    x_2.logError("Error while updating LI status ", e.message, "OTPCDetailsAdapter")
                    return
                }
                try {
                    o.labelToggle(
                        adapter.context, holder.legitInterestSwitch, adapter.labelText,
                        if (isChecked) adapter.onText else adapter.offText
                    )
                } catch (e: JSONException){
                    x_2.logError("Error while updating LI status ", e.message, "OTPCDetailsAdapter")
                }
            }
        }
    }
}
