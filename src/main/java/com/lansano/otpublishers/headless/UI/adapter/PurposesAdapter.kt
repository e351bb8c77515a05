package com.lansano.otpublishers.headless.UI.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.impl.o
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colors.ColorUtils
import com.lansano.otpublishers.headless.Internal.Helper.UcPurposesDataHandler
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.UI.DataModels.ConsentOption
import com.lansano.otpublishers.headless.UI.OptionSelectionListener
import com.lansano.otpublishers.headless.UI.UIProperty.PreferenceCenterConfig
import com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.HeaderViewHolder
import com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.PurposeViewHolder
import com.lansano.otpublishers.headless.cmp.ucp.ui.adapters.PurposesOptionsAdapter
import org.json.JSONArray
import org.json.JSONObject
import vendordetails.VendorDetailsUiProperty

/**
 * A list of purposes, by kind. Kinds 0 and 1 list an IAB vendor's purposes (or data declarations, kind 0), one line
 * each in [accentColor], with the purpose's retention from [retention] in [retentionUnit] when it has one. Kind 2
 * lists the universal-consent purposes: a header, then each purpose with its consent switch and its custom
 * preferences' options (PurposesOptionsAdapter), which can be chosen while the purpose is consented.
 */
class PurposesAdapter private constructor(
    val kind: Int,
    val items: JSONArray?,
    val accentColor: String?,
    val uiProperties: VendorDetailsUiProperty?,
    val otConfiguration: OTConfiguration?,
    val retention: JSONObject?,
    val retentionUnit: String?,
    val context: Context?,
    val config: PreferenceCenterConfig?,
    val listener: OptionSelectionListener?,
    val dataHandler: UcPurposesDataHandler?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    constructor(
        items: JSONArray?,
        accentColor: String?,
        uiProperties: VendorDetailsUiProperty?,
        otConfiguration: OTConfiguration?,
        retention: JSONObject?,
        retentionUnit: String?,
        kind: Int,
    ) : this(kind, items, accentColor, uiProperties, otConfiguration, retention, retentionUnit, null, null, null, null)

    constructor(context: Context, config: PreferenceCenterConfig?, listener: OptionSelectionListener, dataHandler: UcPurposesDataHandler) :
        this(2, null, null, null, null, null, null, context, config, listener, dataHandler)

    class LineHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = if (kind == 2) 1 + (config?.purposes?.size ?: 0) else items?.length() ?: 0

    override fun getItemViewType(position: Int): Int = if (kind == 2 && position > 0) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            kind != 2 -> LineHolder(inflater.inflate(R.layout.ot_text_item, parent, false) as TextView)
            viewType == 0 -> HeaderViewHolder(inflater.inflate(R.layout.ot_ucp_header_item, parent, false))
            else -> PurposeViewHolder(inflater.inflate(R.layout.ot_ucp_purpose_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LineHolder -> bindLine(holder, position)
            is HeaderViewHolder -> {
                holder.titleView.text = config?.pageHeader
                holder.descriptionView.text = config?.cpOptionsTitle
                holder.container.visibility = if (config?.pageHeader.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            is PurposeViewHolder -> bindPurpose(holder, position - 1)
        }
    }

    private fun bindLine(holder: LineHolder, position: Int) {
        val item = items?.opt(position)
        val name = (item as? JSONObject)?.optString("name") ?: item?.toString().orEmpty()
        val id = (item as? JSONObject)?.optString("id") ?: item?.toString().orEmpty()
        val days = retention?.opt(id)
        holder.text.text = if (days != null && kind == 1) "$name ($days $retentionUnit)" else name
        holder.text.setTextColor(ColorUtils.parseColor(Color.BLACK, accentColor))
        o.setFont(holder.text, uiProperties?.detailsDescription?.textStyle, otConfiguration)
    }

    private fun bindPurpose(holder: PurposeViewHolder, index: Int) {
        val purpose = config?.purposes?.getOrNull(index) ?: return
        val context = context ?: return
        val handler = dataHandler ?: return
        holder.titleView.text = purpose.label
        o.showHtml(context, holder.descriptionView, purpose.description)
        holder.consentToggle.setOnCheckedChangeListener(null)
        holder.consentToggle.isChecked = purpose.consentStatus == "1"
        val preferences = purpose.customPreferences
        bindOptions(holder.optionsRecycler, preferences.take(1).flatMap { it.options }, preferences.firstOrNull()?.displayAs, handler, holder.consentToggle.isChecked)
        bindOptions(holder.subOptionsRecycler, preferences.drop(1).flatMap { it.options }, preferences.getOrNull(1)?.displayAs, handler, holder.consentToggle.isChecked)
        holder.consentToggle.setOnCheckedChangeListener { _, isChecked ->
            handler.updateConsent(null, purpose.id, isChecked)
            purpose.consentStatus = if (isChecked) "1" else "0"
            notifyItemChanged(index + 1)
        }
    }

    private fun bindOptions(list: RecyclerView, options: List<ConsentOption>, type: String?, handler: UcPurposesDataHandler, enabled: Boolean) {
        list.visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = PurposesOptionsAdapter(ArrayList(options), type, handler, enabled)
    }
}
