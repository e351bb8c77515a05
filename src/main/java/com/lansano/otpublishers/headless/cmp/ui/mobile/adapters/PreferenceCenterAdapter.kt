package com.lansano.otpublishers.headless.cmp.ui.mobile.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.impl.o
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.lansano.otpublishers.headless.Internal.Event.UiEventListener
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.adapter.AdapterRefreshListener
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PreferenceCenterData
import com.lansano.otpublishers.headless.cmp.ui.mobile.fragments.PostTask
import events.EventData
import org.json.JSONArray
import org.json.JSONObject

/**
 * The preference center's purpose groups: each row shows a group's name and description and its consent switch,
 * or the "always active" label for a group whose consent can't be changed. A switch updates the group's consent
 * through the SDK and sends UI event 7; the arrow opens the group's details.
 */
class PreferenceCenterAdapter(
    val context: Context,
    val sdk: OTPublishersHeadlessSDK,
    val eventDispatcher: UiEventListener?,
    val listener: AdapterRefreshListener,
    val otConfiguration: OTConfiguration?,
    var groups: JSONArray,
    val preferenceCenterData: PreferenceCenterData,
) : RecyclerView.Adapter<SwitchItemViewHolder>() {

    override fun getItemCount(): Int = groups.length()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwitchItemViewHolder =
        SwitchItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ot_pc_list_switch_item, parent, false))

    override fun onBindViewHolder(holder: SwitchItemViewHolder, position: Int) {
        val group = groups.getJSONObject(position)
        val groupId = group.optString("groupId")
        val property = preferenceCenterData.pcUiProperty
        holder.titleText.text = group.optString("groupName")
        o.showHtml(context, holder.subtitleText, group.optString("groupDescription"))
        property.itemTitle.textColor?.takeIf { it.isNotEmpty() }?.let {
            holder.titleText.setTextColor(ColorUtils.parseColor(Color.DKGRAY, it))
        }
        val alwaysActive = group.optInt("consentToggleStatus") == 2
        holder.statusText.visibility = if (alwaysActive) View.VISIBLE else View.GONE
        holder.statusText.text = property.alwaysActiveLabel.text
        holder.toggleSwitch.setOnCheckedChangeListener(null)
        holder.toggleSwitch.visibility = if (alwaysActive) View.GONE else View.VISIBLE
        holder.toggleSwitch.isChecked = sdk.getPurposeConsentLocal(groupId) == 1
        tintSwitch(holder, holder.toggleSwitch.isChecked)
        holder.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            sdk.updatePurposeConsent(groupId, isChecked)
            o.sendUiEvent(EventData(7, 1).also {
                it.data = groupId
                it.statusType = if (isChecked) 1 else 0
            }, eventDispatcher)
            tintSwitch(holder, isChecked)
        }
        holder.arrowIcon.setOnClickListener { showDetails(group) }
        holder.divider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
    }

    /** The list shows [count] groups anew (their consent may have changed elsewhere). */
    fun onGroupsUpdated(count: Int) {
        notifyDataSetChanged()
    }

    private fun tintSwitch(holder: SwitchItemViewHolder, checked: Boolean) {
        val property = preferenceCenterData.pcUiProperty
        val color = if (checked) property.toggleActiveColor else property.toggleInactiveColor
        if (!color.isNullOrEmpty()) holder.toggleSwitch.trackDrawable?.setTint(ColorUtils.parseColor(Color.GRAY, color))
    }

    private fun showDetails(group: JSONObject) {
        val activity = context as? androidx.fragment.app.FragmentActivity ?: return
        val details = PostTask()
        details.groupJson = group
        details.groupId = group.optString("groupId")
        details.otPublishersHeadlessSDK = sdk
        details.eventListener = eventDispatcher
        details.preferenceCenterData = preferenceCenterData
        details.refreshListener = listener
        details.show(activity.supportFragmentManager, "OT_PC_DETAILS")
    }

    companion object {
        /** The stored preference center data that the lists read. */
        @JvmStatic
        var pcData: JSONObject = JSONObject()
    }
}
