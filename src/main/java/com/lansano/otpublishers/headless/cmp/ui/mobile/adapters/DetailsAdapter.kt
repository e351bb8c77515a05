package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.impl.o
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PostTask
import org.json.JSONArray
import org.json.JSONObject

/**
 * The sub-groups of a purpose group's details: each with its consent switch (unless always active), its
 * legitimate-interest switch when it has one, and in the IAB template its vendors' switch. A switch stores the
 * change (ConsentToggleListener) and its click passes the state up to the parent group (ParentToggleClickListener).
 */
class DetailsAdapter(
    val context: Context,
    val consentHelper: OTPublishersHeadlessSDK,
    val eventDispatcher: UiEventListener?,
    val fragment: PostTask,
    val children: JSONArray,
    val preferenceCenterData: PreferenceCenterData?,
) : RecyclerView.Adapter<GroupDetailsViewHolder>() {
    val labelText: String? = preferenceCenterData?.consentText
    val onText: String = context.getString(R.string.ot_toggle_on)
    val offText: String = context.getString(R.string.ot_toggle_off)

    override fun getItemCount(): Int = children.length()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupDetailsViewHolder =
        GroupDetailsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_pc_group_details, parent, false))

    override fun onBindViewHolder(holder: GroupDetailsViewHolder, position: Int) {
        val child = children.getJSONObject(position)
        val groupId = child.optString("groupId")
        holder.nameText.text = child.optString("groupName")
        o.showHtml(context, holder.descriptionText, child.optString("groupDescription"))
        holder.purposeText.visibility = View.GONE
        holder.legalBasisText.visibility = View.GONE
        holder.consentText.text = labelText
        holder.showMoreText.visibility = View.GONE
        holder.hideText.visibility = View.GONE

        val alwaysActive = child.optInt("consentToggleStatus") == 2
        bindSwitch(holder, holder.consentSwitch, !alwaysActive, consentHelper.getPurposeConsentLocal(groupId) == 1, child, 0, 1)
        val legitInterest = consentHelper.getPurposeLegitInterestLocal(groupId)
        bindSwitch(holder, holder.legitInterestSwitch, legitInterest >= 0, legitInterest == 1, child, 2, 0)
        val vendors = preferenceCenterData?.isIabTemplate == true && !alwaysActive
        holder.vendorsText.visibility = if (vendors) View.VISIBLE else View.GONE
        bindSwitch(holder, holder.vendorSwitch, vendors, consentHelper.getPurposeConsentLocal(groupId) == 1, child, 1, 2)
        holder.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
    }

    private fun bindSwitch(
        holder: GroupDetailsViewHolder,
        toggle: androidx.appcompat.widget.SwitchCompat,
        shown: Boolean,
        checked: Boolean,
        child: JSONObject,
        changeMode: Int,
        parentMode: Int,
    ) {
        toggle.setOnCheckedChangeListener(null)
        toggle.visibility = if (shown) View.VISIBLE else View.GONE
        toggle.isChecked = checked
        o.labelToggle(context, toggle, labelText, if (checked) onText else offText)
        toggle.setOnCheckedChangeListener(ConsentToggleListener(changeMode, holder, this, child))
        toggle.setOnClickListener(ParentToggleClickListener(parentMode, holder, this, child))
    }

    /**
     * A sub-group ([groupId]) of [parent] changed: switching it off switches the parent off; switching it on
     * switches the parent on once all its sub-groups are on. For the legitimate interest ([legitInterest]) or the
     * consent.
     */
    fun updateParentStatus(parent: String, groupId: String, checked: Boolean, legitInterest: Boolean) {
        val allOn = checked && (0 until children.length()).all {
            val id = children.getJSONObject(it).optString("groupId")
            id == groupId || (if (legitInterest) consentHelper.getPurposeLegitInterestLocal(id) else consentHelper.getPurposeConsentLocal(id)) == 1
        }
        if (!checked || allOn) {
            if (legitInterest) consentHelper.updatePurposeLegitInterest(parent, allOn) else consentHelper.updatePurposeConsent(parent, allOn)
            fragment.showParentState(legitInterest, allOn)
        }
    }
}
