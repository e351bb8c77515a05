package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.SdkListFragment
import org.json.JSONArray
import org.json.JSONObject

/**
 * The SDKs of the stored preference center groups, for the TV SDK list: those of the chosen
 * purposes (all without a choice) whose names start in the chosen letter ranges (any without a
 * choice). The focused row's SDK shows in the details pane.
 */
class SdkListAdapter(
    private val activity: FragmentActivity,
    private val fragment: SdkListFragment,
    /** The chosen purposes' group ids. */
    var purposes: ArrayList<Any>?,
    private val uiProperty: PCUIProperty,
    private val isBottomButtons: Boolean
) : RecyclerView.Adapter<SdkListAdapter.Holder>() {
    /** The chosen letter ranges ("A_F", "G_L", "M_R", "S_Z"). */
    var selectedAlphabets: ArrayList<String> = ArrayList()
    var selectedPosition = 0
    private var rows = ArrayList<JSONObject>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_list_item_name)
    }

    /** The SDKs to show now (each {"SdkId", "Name", "groupId"}); the list shows this very list. */
    fun getFilteredList(): ArrayList<JSONObject> {
        val stored = ActiveProfilePreferences.current(activity).getString("OT_CMP_PC_GROUPS", null)
        val groups = androidx.camera.core.impl.o.flattenGroups(if (stored.isNullOrEmpty()) JSONArray() else JSONArray(stored))
        val chosen = purposes.orEmpty().map { it.toString() }
        val seen = HashSet<String>()
        val result = ArrayList<JSONObject>()
        for (index in 0 until groups.length()) {
            val group = groups.getJSONObject(index)
            val groupId = group.optString("groupId")
            if (chosen.isNotEmpty() && groupId !in chosen) continue
            val sdks = group.optJSONArray("sdks") ?: continue
            for (sdkIndex in 0 until sdks.length()) {
                val sdk = sdks.getJSONObject(sdkIndex)
                val name = sdk.optString("name")
                if (!inRanges(name) || !seen.add(sdk.optString("sdkId"))) continue
                result.add(JSONObject().put("SdkId", sdk.optString("sdkId")).put("Name", name).put("groupId", groupId))
            }
        }
        result.sortBy { it.optString("Name").lowercase() }
        rows = result
        return result
    }

    private fun inRanges(name: String): Boolean {
        if (selectedAlphabets.isEmpty()) return true
        val first = name.firstOrNull()?.uppercaseChar() ?: return false
        return selectedAlphabets.any { range -> range.length == 3 && first in range[0]..range[2] }
    }

    /** Focuses the row last focused in the list. */
    fun focusLast() {
        val list = fragment.sdkList
        val position = fragment.lastFocusedPosition
        val row = list.findViewHolderForAdapterPosition(position)?.itemView
        if (row != null) {
            row.requestFocus()
        } else {
            // Not laid out yet: once the list has laid it out.
            list.scrollToPosition(position)
            list.post { list.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.ot_tv_list_item, parent, false))

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = rows[position].optString("Name")
        ViewHelper.applyRowStyle(holder.itemView, holder.name, uiProperty.menu, false, position == selectedPosition)
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            val at = holder.bindingAdapterPosition
            if (hasFocus && at != RecyclerView.NO_POSITION) {
                fragment.lastFocusedPosition = at
                if (at != selectedPosition && !rows[at].optBoolean("IS_EMPTY_OBJECT")) {
                    selectedPosition = at
                    fragment.showSdkDetail(rows[at])
                }
            }
            ViewHelper.applyRowStyle(holder.itemView, holder.name, uiProperty.menu, hasFocus, at == selectedPosition)
        }
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            when (val code = ViewHelper.mapKeyEvent(keyCode, event)) {
                21 -> {
                    fragment.sdkDetailFragment?.focusLastItem()
                    true
                }
                22, 26 -> if ((code == 22) == !isBottomButtons) {
                    fragment.onButtonClicked(code)
                    true
                } else {
                    false
                }
                else -> false
            }
        }
    }
}
