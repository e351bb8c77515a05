package com.lansano.otpublishers.headless.UI.adapter

import android.content.res.ColorStateList
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.TvVendorListFilterFragment
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.VendorListFilterFragment
import org.json.JSONArray

/**
 * The purposes of a TV filter dialog, each a checkable row: select toggles it. The SDK list's
 * filter keeps the chosen group ids in [vendors]; the vendor list's filter keeps id to name in
 * [selectedPurposeMap]. Each change is handed to the dialog as its selection.
 */
class VendorFilterAdapter private constructor(
    private val purposes: JSONArray,
    private val textColor: String?,
    private val owner: Any,
    private val property: PCUIProperty?
) : RecyclerView.Adapter<VendorFilterAdapter.Holder>() {
    var vendors: ArrayList<Any> = ArrayList()
    var selectedPurposeMap: HashMap<String, Any> = HashMap()

    constructor(
        purposes: JSONArray,
        textColor: String,
        selected: ArrayList<Any>?,
        fragment: VendorListFilterFragment,
        property: PCUIProperty
    ) : this(purposes, textColor, fragment, property) {
        vendors = selected ?: ArrayList()
    }

    constructor(
        purposes: JSONArray,
        textColor: String,
        selected: HashMap<String, Any>,
        fragment: TvVendorListFilterFragment,
        property: PCUIProperty?
    ) : this(purposes, textColor, fragment, property) {
        selectedPurposeMap = selected
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.filter_item_checkbox)
        val name: TextView = view.findViewById(R.id.filter_item_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.ot_tv_filter_item, parent, false))

    override fun getItemCount() = purposes.length()

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val purpose = purposes.getJSONObject(position)
        val id = purpose.optString("groupId")
        holder.name.text = purpose.optString("groupName")
        holder.name.setTextColor(ColorUtils.parseColor(android.graphics.Color.GRAY, textColor))
        holder.checkBox.buttonTintList = ColorStateList.valueOf(ColorUtils.parseColor(android.graphics.Color.GRAY, textColor))
        holder.checkBox.isChecked = isSelected(id)
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            val button = property?.savePreferencesButton
            holder.itemView.setBackgroundColor(ColorUtils.parseColor(0, if (hasFocus) button?.focusColor else null))
        }
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            if (ViewHelper.mapKeyEvent(keyCode, event) != 21) return@setOnKeyListener false
            toggle(id, purpose.optString("groupName"))
            holder.checkBox.isChecked = isSelected(id)
            true
        }
    }

    private fun isSelected(id: String) =
        if (owner is VendorListFilterFragment) vendors.contains(id) else selectedPurposeMap.containsKey(id)

    private fun toggle(id: String, name: String) {
        if (owner is VendorListFilterFragment) {
            if (!vendors.remove(id)) vendors.add(id)
            owner.selectedVendors = vendors
        } else if (owner is TvVendorListFilterFragment) {
            if (selectedPurposeMap.remove(id) == null) selectedPurposeMap[id] = name
            owner.selectedFilters = selectedPurposeMap
        }
    }

    /** Shows the selection again after it was replaced. */
    fun refresh() = notifyDataSetChanged()
}
