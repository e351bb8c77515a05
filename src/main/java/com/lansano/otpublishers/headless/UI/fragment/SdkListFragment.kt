package com.lansano.otpublishers.headless.UI.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.impl.o
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.OptionSelectionListener
import com.lansano.otpublishers.headless.UI.adapter.AdapterRefreshListener
import com.lansano.otpublishers.headless.cmp.ui.mobile.adapters.SwitchItemViewHolder
import org.json.JSONArray
import org.json.JSONObject

/**
 * The preference center's SDK list: the SDKs of the groups in OT_GROUP_ID_LIST, each with its consent. With
 * sdkLevelOptOutShow "true" each SDK has its own switch, else its status; an always-active group's SDKs show
 * ALWAYS_ACTIVE_TEXT.
 */
class SdkListFragment : BottomSheetDialogFragment() {
    var soltaRio: OTPublishersHeadlessSDK? = null
    var listener: OptionSelectionListener? = null
    var otConfigParam: OTConfiguration? = null
    /** Each SDK: sdkId, name and alwaysActive. */
    val sdks = ArrayList<JSONObject>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = o.C(requireContext(), inflater, container, R.layout.ot_list_fragment) ?: return null
        view.findViewById<TextView>(R.id.ot_list_title).setText(R.string.ot_sdk_list_title)
        view.findViewById<View>(R.id.ot_list_back).setOnClickListener { dismiss() }
        readSdks()
        val list = view.findViewById<RecyclerView>(R.id.ot_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = SdkAdapter()
        return view
    }

    /** The SDKs of the listed groups (and of their children), from the stored preference center groups. */
    private fun readSdks() {
        sdks.clear()
        val groupIds = arguments?.getString("OT_GROUP_ID_LIST").orEmpty().trim('[', ']').split(", ").toSet()
        val stored = ActiveProfilePreferences.current(requireContext()).getString("OT_CMP_PC_GROUPS", null) ?: return
        addSdks(JSONArray(stored), groupIds)
    }

    private fun addSdks(groups: JSONArray, groupIds: Set<String>) {
        for (index in 0 until groups.length()) {
            val group = groups.optJSONObject(index) ?: continue
            if (group.optString("groupId") in groupIds) {
                val groupSdks = group.optJSONArray("sdks") ?: JSONArray()
                for (i in 0 until groupSdks.length()) {
                    val sdk = groupSdks.optJSONObject(i) ?: continue
                    sdks.add(JSONObject(sdk.toString()).put("alwaysActive", group.optInt("consentToggleStatus") == 2))
                }
            }
            group.optJSONArray("children")?.let { addSdks(it, groupIds) }
        }
    }

    private inner class SdkAdapter : RecyclerView.Adapter<SwitchItemViewHolder>() {
        override fun getItemCount() = sdks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SwitchItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ot_pc_list_switch_item, parent, false)
        )

        override fun onBindViewHolder(holder: SwitchItemViewHolder, position: Int) {
            val item = sdks[position]
            val sdkId = item.optString("sdkId")
            val sdk = soltaRio
            holder.titleText.text = item.optString("name")
            holder.subtitleText.visibility = View.GONE
            holder.arrowIcon.visibility = View.GONE
            val alwaysActive = item.optBoolean("alwaysActive")
            val optOut = arguments?.getString("sdkLevelOptOutShow").equals("true", ignoreCase = true)
            holder.toggleSwitch.setOnCheckedChangeListener(null)
            holder.toggleSwitch.visibility = if (optOut && !alwaysActive && sdk != null) View.VISIBLE else View.GONE
            holder.toggleSwitch.isChecked = sdk?.getConsentStatusForSDKId(sdkId) == 1
            holder.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                sdk?.updateSDKConsentStatus(sdkId, isChecked)
                (listener as? AdapterRefreshListener)?.refreshGroupCount()
            }
            holder.statusText.visibility = if (alwaysActive) View.VISIBLE else View.GONE
            holder.statusText.text = arguments?.getString("ALWAYS_ACTIVE_TEXT")
            arguments?.getString("ALWAYS_ACTIVE_TEXT_COLOR")?.let { holder.statusText.setTextColor(ColorUtils.parseColor(Color.DKGRAY, it)) }
        }
    }
}
