package com.lansano.otpublishers.headless.cmp.ui.tv.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.cmp.ui.tv.fragments.PreferenceCenterTvFragment
import org.json.JSONArray

/**
 * The group list of the TV preference center. The focused row's group shows in the details pane;
 * select moves focus into that pane; the other D-pad keys go to the preference center's
 * handleKeyCommand.
 */
class PreferenceListAdapter(
    private val context: Context,
    private val groups: JSONArray,
    private val fragment: PreferenceCenterTvFragment,
    private val uiProperty: PCUIProperty,
    private val showCloseButton: Boolean,
    private val isBottomLayout: Boolean
) : RecyclerView.Adapter<PreferenceListAdapter.Holder>() {
    /** The row whose group the details pane shows. */
    var selectedPosition = 0
    private var focusedPosition = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_list_item_name)
    }

    fun setFocusedPosition(position: Int) {
        focusedPosition = position
        selectedPosition = position
    }

    /** Focuses the row of the focused group, once it is laid out. */
    fun requestItemFocus() {
        val list = fragment.recyclerView ?: return
        val row = list.findViewHolderForAdapterPosition(focusedPosition)?.itemView
        if (row != null) {
            row.requestFocus()
        } else {
            // Not laid out yet: once the list has laid it out.
            list.scrollToPosition(focusedPosition)
            list.post { list.findViewHolderForAdapterPosition(focusedPosition)?.itemView?.requestFocus() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.ot_tv_list_item, parent, false))

    override fun getItemCount() = groups.length()

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val group = groups.getJSONObject(position)
        holder.name.text = group.optString("groupName")
        ViewHelper.applyRowStyle(holder.itemView, holder.name, uiProperty.menu, holder.itemView.hasFocus(), position == selectedPosition)
        holder.itemView.setOnFocusChangeListener { _, hasFocus ->
            val at = holder.bindingAdapterPosition
            if (hasFocus && at != RecyclerView.NO_POSITION) {
                focusedPosition = at
                fragment.selectGroup(groups.getJSONObject(at), at)
                fragment.saveFocusedItem(at)
            }
            ViewHelper.applyRowStyle(holder.itemView, holder.name, uiProperty.menu, hasFocus, at == selectedPosition)
        }
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            when (val code = ViewHelper.mapKeyEvent(keyCode, event)) {
                21 -> {
                    fragment.detailsFragment?.focusFirstItem()
                    true
                }
                22, 26 -> {
                    if ((code == 22) == !isBottomLayout) {
                        fragment.handleKeyCommand(code)
                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }
    }
}
