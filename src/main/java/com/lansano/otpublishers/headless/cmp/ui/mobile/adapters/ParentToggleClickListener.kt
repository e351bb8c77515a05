/*
 * Passes a group detail switch's current state on to its parent group when that switch is clicked.
 * The mode chooses which switch is read and the last flag given to adapter.updateParentStatus.
 * That flag is true only in mode 0, where the legitimate interest switch is read. groupData must
 * hold a "parent" string, while "groupId" is optional. The listener changes nothing itself; the
 * adapter applies the update.
 */
package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.view.View

import androidx.camera.core.impl.x_2

import org.json.JSONException
import org.json.JSONObject

/**
 * Mode 0 passes the legitimate interest switch state, mode 1 the consent switch state
 * and any other mode the vendor switch state on to the parent group.
 */
class ParentToggleClickListener(
    val mode: Int,
    val holder: GroupDetailsViewHolder,
    val adapter: DetailsAdapter,
    val groupData: JSONObject,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                try {
                    // A missing "parent" makes getString throw, so the error is only logged and no
                    // parent update is made.
                    val parent = groupData.getString("parent")
                    // optString falls back to an empty id rather than throwing, so a group without
                    // "groupId" still updates its parent, with "" as the id.
                    val groupId = groupData.optString("groupId", "")
                    // The switch's isChecked is read when the click arrives, so the parent
                    // receives whatever state the switch holds at that moment.
                    adapter.updateParentStatus(
                        parent,
                        groupId,
                        holder.legitInterestSwitch.isChecked,
                        true
                    )
                } catch (e: JSONException) {
                    x_2.logError("Error while updating parent status ", e.message, "OTPCDetailsAdapter")
                }
            }
            // Mode 1 reads the consent switch and passes false as the last argument.
            1 -> {
                try {
                    val parent = groupData.getString("parent")
                    val groupId = groupData.optString("groupId", "")
                    adapter.updateParentStatus(
                        parent,
                        groupId,
                        holder.consentSwitch.isChecked,
                        false
                    )
                } catch (e: JSONException) {
                    x_2.logError("Error while setting parent status ", e.message, "OTPCDetailsAdapter")
                }
            }
            else -> {
                // Any mode other than 0 or 1 reads the vendor switch, and like mode 1 it passes
                // false.
                try {
                    val parent = groupData.getString("parent")
                    val groupId = groupData.optString("groupId", "")
                    adapter.updateParentStatus(
                        parent,
                        groupId,
                        holder.vendorSwitch.isChecked,
                        false
                    )
                } catch (e: JSONException) {
                    x_2.logError("Error while setting parent status ", e.message, "OTPCDetailsAdapter")
                }
            }
        }
    }
}
